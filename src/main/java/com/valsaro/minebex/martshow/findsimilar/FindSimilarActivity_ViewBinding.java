/*
 * Looks up the five views of FindSimilarActivity by id when constructed and assigns them to its
 * fields, then sets those fields back to null on unbind.
 */
package com.valsaro.minebex.martshow.findsimilar;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

public class FindSimilarActivity_ViewBinding implements Unbinder {

    private FindSimilarActivity target;

    @UiThread
    public FindSimilarActivity_ViewBinding(FindSimilarActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType fails if the id is missing from the layout or has another type;
        // the quoted field name appears in that error.
        target.mFlBack = Utils.findRequiredViewAsType(source, R.id.fl_back, "field 'mFlBack'", FrameLayout.class);
        target.mFlMore = Utils.findRequiredViewAsType(source, R.id.fl_more, "field 'mFlMore'", FrameLayout.class);
        target.mPullToRefreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh_recyclerview, "field 'mPullToRefreshRecyclerView'", PullToRefreshRecyclerView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
        target.mBackToTop = Utils.findRequiredViewAsType(source, R.id.back_top, "field 'mBackToTop'", BackToTopButton.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FindSimilarActivity target = this.target;
        // A second unbind throws, because the target reference is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are nulled, so the binding no longer holds
        // the activity.
        this.target = null;

        target.mFlBack = null;
        target.mFlMore = null;
        target.mPullToRefreshRecyclerView = null;
        target.mEmptyView = null;
        target.mBackToTop = null;
    }
}
