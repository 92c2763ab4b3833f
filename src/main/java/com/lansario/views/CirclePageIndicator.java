/*
 * Draws one circle per adapter page, spaced three radii apart, and fills the circle of
 * currentPage. setViewPager makes this view the pager's page-change listener, and the indicator
 * tracks the selected page from there. Callers who want page events register through
 * setOnPageChangeListener and receive every callback, forwarded after the indicator has updated
 * itself.
 */
package com.lansario.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of circles, one per page, with the current page's circle filled. It listens to its pager
 * and forwards every page change to the listener set with setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Four dp in pixels: at density 2.0 the radius is 8 px and the stroke is 2 px.
        radius = 4 * getResources().getDisplayMetrics().density;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(radius / 4);
        strokePaint.setColor(Color.DKGRAY);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.DKGRAY);
    }

    private int getCount() {
        // Without a pager or an adapter the count is 0, and no circle is drawn.
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each circle takes a pitch of 3 radii, a 2-radius diameter plus a 1-radius gap, with one
        // radius added. Five pages at radius 8 need 128 px plus padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + getCount() * 3 * radius + radius);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 3 * radius);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        // Centres the drawn span of count*3r - r. For a width of 128, 5 pages and r of 8, the span
        // is 112, startX is 16, and the centres fall at 16, 40, 64, 88 and 112.
        float startX = (getWidth() - (count * 3 * radius - radius)) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * 3 * radius, y, radius, i == currentPage ? fillPaint : strokePaint);
        }
    }

    @Override
    public void setViewPager(ViewPager view) {
        viewPager = view;
        // This replaces any listener already set on the pager.
        viewPager.setOnPageChangeListener(this);
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // setViewPager must be called first, because viewPager is used here.
        viewPager.setCurrentItem(item);
        currentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // A changed page count changes the measured width, so the view is laid out again as well
        // as redrawn.
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
