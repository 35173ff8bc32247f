/*
 * Adapts ListPageStrategy, whose model must be a BridgeListModel, to the ViewStrategy calls the
 * frame makes. setLoader goes to setControlManager, createView to createLayout, and refresh to
 * pageRequest. destroy goes to release, and getPullToRefresh to getRefreshView.
 */
package com.minebex.android.bridge.frame.viewstrategy;

import com.minebex.android.bridge.frame.model.BridgeListModel;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.frame.PageLoader;
import com.valsaro.minebex.frame.RequestController;
import com.valsaro.minebex.frame.viewstrategy.ListPageStrategy;

public abstract class BridgePullListView<D, M extends BridgeListModel<D>> extends ListPageStrategy<D, M> implements BridgeViewTemple {
    public BridgePullListView() {
        if (Boolean.FALSE.booleanValue()) {
            System.out.println(Hack.class);
        }
    }

    // The frame drives a ViewStrategy; these hand its calls to the list page's own steps.
    @Override
    public void setLoader(PageLoader loader) {
        // Throws ClassCastException when the loader given is not also a RequestController.
        setControlManager((RequestController) loader);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return createLayout(inflater, container);
    }

    @Override
    public void refresh() {
        pageRequest();
    }

    @Override
    public void destroy() {
        release();
    }

    @Override
    public PullToRefreshBase getPullToRefresh() {
        return getRefreshView();
    }
}
