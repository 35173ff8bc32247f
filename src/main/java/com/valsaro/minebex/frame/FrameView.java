/*
 * Host that the frame drives during a request: it supplies the empty view, its resources and retry
 * click, the pull-to-refresh view and a loading dialog for each request, and it receives request
 * exceptions.
 */
package com.valsaro.minebex.frame;

import android.app.Dialog;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.views.EmptyView;

import java.util.Map;

/**
 * 作为扩展加载模式的两种容器，其需要对一些UI加载，和公共接口的操作的包装。
 */
public interface FrameView {
    EmptyView getEmptyView();

    PullToRefreshBase getRefreshView();

    /**
     * 提供一组用于Empty View的《配置资源》。
     */
    Map<String, Object> emptyResources();

    View.OnClickListener errorClickListener();

    /**
     * 获取加载对话框。
     */
    Dialog getLoadingDialog(FrameRequest request);

    /**
     * 请求发生异常时的回调。
     */
    void callbackException(Exception e);
}
