/*
 * Contract for supplying a store Uri for the app, given a Context.
 */
package com.lansario.main;

import android.content.Context;
import android.net.Uri;

public interface Market {
    Uri getMarketURI(Context context);
}
