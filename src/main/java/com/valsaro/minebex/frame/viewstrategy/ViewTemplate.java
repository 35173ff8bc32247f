/*
 * Implementations build the page's layout, expose its empty and pull-to-refresh views, and send
 * the page's data request through the controller given to setControlManager; release is called
 * when the page is destroyed.
 */
package com.valsaro.minebex.frame.viewstrategy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.frame.RequestController;
import com.valsaro.minebex.views.EmptyView;

/**
 * FrameActivity / FrameFragment 的页面模板：创建页面布局，通过 RequestController 发起页面请求。
 */
public interface ViewTemplate {

    /**
     * 设置发起请求用的 RequestController
     */
    void setControlManager(RequestController controlManager);

    /**
     * 创建页面布局
     */
    View createLayout(LayoutInflater inflater, ViewGroup container);

    /**
     * Returns the page's EmptyView; of these getters, only getRefreshView is marked as possibly
     * null.
     */
    EmptyView getEmptyView();

    /**
     * 可能为 null
     */
    PullToRefreshBase getRefreshView();

    /**
     * 发起页面的数据请求
     */
    void pageRequest();

    /**
     * 页面销毁时释放
     */
    void release();
}
