/*
 * Turns a ViewPager into a vertical one. Touch coordinates are swapped between the axes before the
 * base pager sees them, so vertical swipes drive its horizontal paging logic. A page transformer
 * then cancels the horizontal slide and moves each page along Y instead. Over-scroll effects are
 * turned off.
 */
package com.valsaro.minebex.c2c.filtershow.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        super(context);
        initPager();
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPager();
    }

    private void initPager() {
        setPageTransformer(true, new VerticalPageTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private MotionEvent swapAxes(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();
        // Each axis is scaled into the other's range. In a pager 100 wide and 200 tall, a touch at
        // (20, 150) becomes (150 / 200 * 100, 20 / 100 * 200) = (75, 40).
        event.setLocation(event.getY() / height * width, event.getX() / width * height);
        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercepted = super.onInterceptTouchEvent(swapAxes(event));
        // The event is changed in place, so swapping again restores its coordinates before it
        // travels on to other handlers.
        swapAxes(event);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(swapAxes(event));
    }

    final class VerticalPageTransformer implements PageTransformer {

        private VerticalViewPager pager = VerticalViewPager.this;

        @Override
        public void transformPage(View view, float position) {

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);

            } else if (position <= 1) { // [-1,1]
                // Example: a page at position -0.5 shifts right by half its width, undoing the
                // default slide, and up by half its height.
                view.setAlpha(1);

                // Counteract the default slide transition
                view.setTranslationX(view.getWidth() * -position);

                //set Y position to swipe in from top
                float yPosition = position * view.getHeight();
                view.setTranslationY(yPosition);

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }


}
