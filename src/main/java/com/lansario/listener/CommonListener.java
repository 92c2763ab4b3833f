/*
 * Callback for a click on a view together with the position of its item.
 */
package com.lansario.listener;

import android.view.View;

public interface CommonListener {

	public void commonClick(View view, final int position);
}
