package com.lansario.listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a horizontal swipe to the left. It never consumes the touch, so the view it is set on
 * still scrolls.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

    private static final float SWIPE_DISTANCE = 100;
    private float downX, downY;

    public OnSwipeTouchListener() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            if (dx < -SWIPE_DISTANCE && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                onSwipeLeft();
            }
        }
        return false;
    }

    public void onSwipeLeft() {
    }
}
