/*
 * Stands for a page with no view: every method does nothing, and createView, getEmptyView and
 * getPullToRefresh return null, so callers get no view, no empty view and no pull-to-refresh.
 */
package com.valsaro.minebex.frame.viewstrategy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.frame.PageLoader;
import com.valsaro.minebex.views.EmptyView;

public final class NullViewStrategy implements ViewStrategy {

    @Override
    public void setLoader(PageLoader loader) {

    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public void refresh() {

    }

    @Override
    public EmptyView getEmptyView() {
        return null;
    }

    @Override
    public void destroy() {

    }

    @Override
    public PullToRefreshBase getPullToRefresh() {
        return null;
    }
}
