/*
 * Satisfies ViewTemplate with no behaviour: it builds no layout, exposes no empty or refresh view,
 * and ignores the controller, page requests and release.
 */
package com.valsaro.minebex.frame.viewstrategy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.frame.RequestController;
import com.valsaro.minebex.views.EmptyView;

public class NoOpViewStrategy implements ViewTemplate {
    public NoOpViewStrategy() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void setControlManager(RequestController controlManager) {
        // do nothing
    }

    @Override
    public View createLayout(LayoutInflater inflater, ViewGroup container) {
        // Callers receive null here and from both view getters, so they must cope with a template
        // that provides no views.
        return null;
    }

    @Override
    public EmptyView getEmptyView() {
        return null;
    }

    @Override
    public PullToRefreshBase getRefreshView() {
        return null;
    }

    @Override
    public void pageRequest() {
        // do nothing
    }

    @Override
    public void release() {
        // do nothing
    }
}
