/*
 * A ViewPager that pages vertically. Before the base class handles a touch, the event's X and Y
 * are swapped, so a vertical drag is read as a horizontal swipe. A page transformer, installed by
 * init from both constructors, then moves each page so that the horizontal scroll appears as
 * vertical motion. Overscroll is turned off in the same init step.
 */
package com.valsaro.minebex.oversea.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;

/**
 * 实现上下滚动切换
 */
@Deprecated
public class OverseaVerticalViewPager extends ViewPager {

    public OverseaVerticalViewPager(Context context) {
        super(context);
        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public OverseaVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void init() {
        setPageTransformer(true, new VerticalPageTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private class VerticalPageTransformer implements ViewPager.PageTransformer {
        private VerticalPageTransformer() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void transformPage(View view, float position) {

            // position is the page's offset from the current page in page widths; pages more than
            // one page away on either side are made fully transparent.
            if (position < -1) {
                view.setAlpha(0);

            } else if (position <= 1) {
                view.setAlpha(1);
                // The X translation cancels the pager's horizontal offset, and the Y translation
                // moves the page by the same fraction of its height. For example, at position 0.5
                // the page is moved back to x = 0 and placed half a height down.
                view.setTranslationX(view.getWidth() * -position);
                view.setTranslationY(view.getHeight() * position);

            } else {
                view.setAlpha(0);
            }
        }

    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();

        // Each coordinate is rescaled to the other axis. On a 1080×1920 view, a touch at (270,
        // 960) becomes (540, 480). The event is changed in place, not copied.
        float x = ev.getY() / height * width;
        float y = ev.getX() / width * height;

        ev.setLocation(x, y);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = super.onInterceptTouchEvent(swapXY(ev));
        // Swapping a second time gives back the original coordinates: y/h·w, rescaled again by
        // h/w, returns x. The event therefore leaves this method unchanged for any later handlers.
        swapXY(ev);
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
