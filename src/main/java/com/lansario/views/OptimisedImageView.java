/*
 * An ImageView that, below API level 14, skips the layout pass caused by swapping in a drawable
 * with the same intrinsic width and height as the current one. setImageDrawable sets a one-shot
 * flag before calling the superclass, and the next requestLayout consumes it.
 */
package com.lansario.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

public class OptimisedImageView extends ImageView {

    public OptimisedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This one-shot flag is cleared on every requestLayout call, whether or not layout was
     * skipped.
     */
    private boolean mIgnoreNextRequestLayout = false;

    @Override
    public void setImageDrawable(Drawable newDrawable) {
        if (Build.VERSION.SDK_INT < 14) {
            Drawable oldDrawable = getDrawable();
            if (oldDrawable != null && newDrawable != null) { // if dimensions unchanged, ignore request layout
                if ((oldDrawable != newDrawable) && (oldDrawable != null)) {
                    int oldH = oldDrawable.getIntrinsicHeight();
                    int oldW = oldDrawable.getIntrinsicWidth();
                    int newH = newDrawable.getIntrinsicHeight();
                    int newW = newDrawable.getIntrinsicWidth();
                    // Example: replacing a 100x100 drawable with another 100x100 one sets the
                    // flag, while 100x120 leaves it false.
                    mIgnoreNextRequestLayout = ((oldH == newH) && (oldW == newW));
                }
            }
        }

        // The flag must be set before this call, because the superclass may request layout here.
        super.setImageDrawable(newDrawable);
    }

    @Override
    public void requestLayout() {
        if (!mIgnoreNextRequestLayout) {
            super.requestLayout();
        }

        mIgnoreNextRequestLayout = false;
    }
}
