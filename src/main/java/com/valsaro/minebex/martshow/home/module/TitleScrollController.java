package com.valsaro.minebex.martshow.home.module;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.martshow.home.view.TSScrollView;

/**
 * 时间轴控制：显示或隐藏时间轴，列表停下或回到顶部时把选中的时间段滚回中间。
 */
public final class TitleScrollController {
    private Context context;
    private ViewGroup headerRoot;
    public TSScrollView scrollView;
    private boolean visible;

    public TitleScrollController(Context context, ViewGroup headerRoot, TSScrollView scrollView,
                                 TSScrollView.OnTimeSlotSelectedListener listener) {
        this.context = context;
        this.headerRoot = headerRoot;
        this.scrollView = scrollView;
        scrollView.setCallback(listener);
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
        scrollView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * True when the list has settled or is back at the top; the selected slot is then centred
     * again. Scrolling (false) leaves the bar where it is.
     */
    public final void onScrollChanged(boolean settled) {
        if (settled && visible && scrollView.container.getChildCount() > 0) {
            scrollView.postCenterChild(scrollView.selectedIndex);
        }
    }
}
