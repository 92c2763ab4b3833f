package com.lansario.main;

import android.content.Context;
import android.net.Uri;

/**
 * The Play Store page of this app.
 */
public class GoogleMarket implements Market {

    @Override
    public Uri getMarketURI(Context context) {
        return Uri.parse("market://details?id=" + context.getPackageName());
    }
}
