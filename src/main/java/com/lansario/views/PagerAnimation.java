/*
 * A ViewPager page transformer that leaves every page unchanged.
 */
package com.lansario.views;

import android.support.v4.view.ViewPager;
import android.view.View;

public class PagerAnimation implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
    }
}
