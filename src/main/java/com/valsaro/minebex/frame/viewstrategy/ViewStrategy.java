package com.valsaro.minebex.frame.viewstrategy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.frame.PageLoader;
import com.valsaro.minebex.views.EmptyView;

/**
 * 页面基本行为. * <p> * 页面的基本行为，根据不同的实现页面有不同的定制。 * </p> *
 *
 * @see ListViewStrategy
 */
public interface ViewStrategy {

    /**
     * 设置PageLoader
     *
     * @param loader @see com.valsaro.minebex.frame.PageLoader
     */
    public void setLoader(PageLoader loader);

    /**
     * 创建页面视图
     *
     * @param inflater  用于膨胀页面视图
     * @param container 页面视图的父视图
     * @return 创建的页面视图
     */
    public View createView(LayoutInflater inflater, ViewGroup container);

    /**
     * This reloads from the start. List implementations reset page to 1 and hasMore to true.
     */
    public void refresh();

    public EmptyView getEmptyView();

    /**
     * List implementations drop their data here, so later refresh calls do nothing.
     */
    public void destroy();

    /**
     * This may return null, as NullViewStrategy does.
     */
    public PullToRefreshBase getPullToRefresh();
}
