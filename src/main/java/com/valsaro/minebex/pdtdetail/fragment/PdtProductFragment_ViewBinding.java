/*
 * Binds three views of PdtProductFragment, found in the source view by id, to its fields, and
 * unbind clears them again.
 */
package com.valsaro.minebex.pdtdetail.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.views.EmptyView;

public class PdtProductFragment_ViewBinding implements Unbinder {
    private PdtProductFragment target;

    /**
     * Each lookup is required, so a missing view or a view of the wrong type fails here rather
     * than leaving a null field.
     */
    @UiThread
    public PdtProductFragment_ViewBinding(PdtProductFragment target, View source) {
        this.target = target;

        target.mPullToRefreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.pdt_recycler, "field 'mPullToRefreshRecyclerView'", PullToRefreshRecyclerView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.ev_empty, "field 'mEmptyView'", EmptyView.class);
        target.mImgBackTop = Utils.findRequiredView(source, R.id.img_back_top, "field 'mImgBackTop'");
    }

    @Override
    @CallSuper
    public void unbind() {
        PdtProductFragment target = this.target;
        // A second unbind fails because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPullToRefreshRecyclerView = null;
        target.mEmptyView = null;
        target.mImgBackTop = null;
    }
}
