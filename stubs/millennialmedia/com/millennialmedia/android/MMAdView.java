// Stand-in for the Millennial Media ad SDK's MMAdView. The ad service is no package registry's,
// so a plain stand-in lets the app's ad code run: it fetches nothing and draws a placeholder.
package com.millennialmedia.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A banner slot that shows a grey rectangle with the word "Ad". It measures to the size given
 * with setWidth and setHeight, in dp.
 */
public class MMAdView extends View {

    private static final String LABEL = "Ad";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int widthDp;
    private int heightDp;

    public MMAdView(Context context) {
        super(context);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** The stand-in fetches no ads, so the request is not used. */
    public void setMMRequest(MMRequest request) {
    }

    /** The stand-in fetches no ads, so the placement id is not used. */
    public void setApid(String apid) {
    }

    public void setWidth(int dp) {
        widthDp = dp;
        requestLayout();
    }

    public void setHeight(int dp) {
        heightDp = dp;
        requestLayout();
    }

    /** Fetches nothing: the placeholder is all this view ever shows. */
    public void getAd() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize(Math.round(widthDp * density), widthMeasureSpec),
                resolveSize(Math.round(heightDp * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(0, 0, width, height, paint);
        paint.setColor(Color.BLACK);
        paint.setTextSize(height / 2f);
        float baseline = height / 2f - (paint.ascent() + paint.descent()) / 2f;
        canvas.drawText(LABEL, width / 2f, baseline, paint);
    }
}
