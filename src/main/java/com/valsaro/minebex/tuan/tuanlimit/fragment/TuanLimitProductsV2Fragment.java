/*
 * Product list fragment that drives its empty view from the list controller's state changes and
 * turns that empty view into a tap-to-retry target after each completed load. onCreateView calls
 * super first because the inflated view and the inherited listController it wires up come from the
 * base class. emptyView has to be assigned before the state listener is installed, since the
 * listener dereferences it on every state change.
 */
package com.valsaro.minebex.tuan.tuanlimit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.bizview.autumn_box.AutumnListBoxFragment;
import com.valsaro.minebex.bizview.autumn_box.AutumnListController;
import com.valsaro.minebex.tuan.R;
import com.valsaro.minebex.views.EmptyView;

@PageTrack
public class TuanLimitProductsV2Fragment extends AutumnListBoxFragment {
    EmptyView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        emptyView = (EmptyView) view.findViewById(R.id.recyclerview_empty_view);
        // State 1 resets the empty view to fetching, 0 hides it, and 3 shows the "商品为空" message
        // with code -2; any other state leaves the view as it was.
        listController.stateListener = new AutumnListController.StateListener() {
            @Override
            public final void onStateChanged(int i) {
                if (i == 1) {
                    emptyView.resetAsFetching();
                } else if (i == 0) {
                    emptyView.setVisibility(View.GONE);
                } else if (i == 3) {
                    emptyView.reset(-2, "商品为空", null, null, null);
                }
            }
        };
        doneCallback = new RetryDoneCallback(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.tuan_limit_fragment_products_v2;
    }
}
