/*
 * A product detail pager that blocks swipe interception while its hosting PdtDetailActivity has no
 * item detail loaded.
 */
package com.valsaro.minebex.pdtdetail.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.pdtdetail.PdtDetailActivity;

public class PdtDetailViewPager extends ViewPagerAnalyzer {
    public PdtDetailViewPager(Context context) {
        super(context);
    }

    public PdtDetailViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves the touch to child views, so paging cannot start. Hosts that are
        // not PdtDetailActivity fall through to the default behaviour.
        if (getContext() instanceof PdtDetailActivity && ((PdtDetailActivity) getContext()).getItemDetail() == null) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
