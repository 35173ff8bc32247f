/*
 * Lists what a page hosting managed requests supplies for loading, empty and error states. That
 * covers the empty view, an optional pull-to-refresh view, empty-page resources and the error
 * click handler. It also includes a loading dialog chosen per request and a sink for request
 * exceptions.
 */
package com.valsaro.minebex.frame;

import android.app.Dialog;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.views.EmptyView;

import java.util.Map;

/**
 * 承载 RequestController 请求的页面（FrameActivity、FrameFragment）：提供加载、空页面和出错时需要的界面。
 */
public interface FrameHost {
    EmptyView getEmptyView();

    /**
     * 可能为 null。
     */
    PullToRefreshBase getRefreshView();

    /**
     * 空页面的配置资源。
     */
    Map<String, Object> emptyResources();

    /**
     * 出错页面的点击事件。
     */
    View.OnClickListener errorClickListener();

    /**
     * 获取加载对话框。
     */
    Dialog getLoadingDialog(PageRequest2 request);

    /**
     * 请求发生异常时的回调。
     */
    void callbackException(Exception e);
}
