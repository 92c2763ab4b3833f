/*
 * Turns MotionEvents into gestures reported to an attached OnGestureListener.
 */
package com.lansario.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    void setOnGestureListener(OnGestureListener onGestureListener);

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();
}
