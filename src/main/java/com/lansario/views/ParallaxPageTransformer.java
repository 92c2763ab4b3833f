package com.lansario.views;

import android.annotation.TargetApi;
import android.support.v4.view.ViewPager;
import android.view.View;

public class ParallaxPageTransformer implements ViewPager.PageTransformer {

    /**
     * setAlpha needs API 11. Pages more than one width away are reset to full opacity. Pages
     * within [-1,1] keep their current state.
     */
    @Override
    @TargetApi(11)
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();

        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(1);
        } else if (position <= 1) { // [-1,1]
            // visible pages are left unchanged
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(1);
        }
    }
}
