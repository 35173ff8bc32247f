/*
 * Pull-to-refresh frame layout where every constructor creates a classic default header and
 * installs it as both the header view and a UI handler. The refreshEnabled flag decides at each
 * touch dispatch whether the pull logic sees the event at all.
 */
package com.valsaro.android.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 下拉刷新布局, 带默认的下拉刷新头 (箭头 + 文案 + 上次更新时间).
 * 刷新回调用 {@link #setPtrHandler}, 刷新结束调用 {@link #refreshComplete()}.
 */
public class PtrDefaultFrameLayout extends PtrFrameLayout {

    private PtrClassicDefaultHeader header;

    /** false: touches go straight to the content and no pull starts a refresh. */
    public boolean refreshEnabled = true;

    public PtrDefaultFrameLayout(Context context) {
        super(context);
        initHeader();
    }

    public PtrDefaultFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader();
    }

    public PtrDefaultFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeader();
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    private void initHeader() {
        header = new PtrClassicDefaultHeader(getContext());
        setHeaderView(header);
        // Registering the header as a UI handler lets it receive the layout's pull and refresh
        // state changes, not only be drawn as the header.
        addPtrUIHandler(header);
    }

    public PtrClassicDefaultHeader getHeader() {
        return header;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // With refreshing off, the event goes through the library's dispatchTouchEventSupper
        // instead of the pull-handling dispatch, so the content still gets touches but no pull can
        // start.
        if (!refreshEnabled) {
            return dispatchTouchEventSupper(e);
        }
        return super.dispatchTouchEvent(e);
    }
}
