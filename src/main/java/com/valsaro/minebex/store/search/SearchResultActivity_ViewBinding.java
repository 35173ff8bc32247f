/*
 * Binds a SearchResultActivity's view fields to views found under a given root view, and clears
 * them again. The constructor looks up sixteen views by id, checks each against its declared type,
 * and writes it into the activity's field. unbind nulls those same fields and drops the held
 * activity, so each binding instance can be unbound once only. Both run on the UI thread.
 */
package com.valsaro.minebex.store.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.store.R;
import com.valsaro.minebex.views.AutoCompleteEditText;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

public class SearchResultActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; it becomes null after unbind, which is how a second unbind
     * is detected.
     */
    private SearchResultActivity target;

    @UiThread
    public SearchResultActivity_ViewBinding(SearchResultActivity target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of another class fails here with the
        // quoted field name in the error, so the layout under source must contain all sixteen ids.
        target.mRlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'mRlBack'", RelativeLayout.class);
        target.mLlFocus = Utils.findRequiredViewAsType(source, R.id.ll_focus, "field 'mLlFocus'", LinearLayout.class);
        target.mAutoEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search_key_with_cannel, "field 'mAutoEtSearch'", AutoCompleteEditText.class);
        target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
        target.mPullToRefreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_search, "field 'mPullToRefreshRecyclerView'", PullToRefreshRecyclerView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
        target.mTvIntegrate = Utils.findRequiredViewAsType(source, R.id.tv_integrate, "field 'mTvIntegrate'", TextView.class);
        target.mLlIntegrate = Utils.findRequiredViewAsType(source, R.id.ll_integrate, "field 'mLlIntegrate'", LinearLayout.class);
        target.mTvSale = Utils.findRequiredViewAsType(source, R.id.tv_sale, "field 'mTvSale'", TextView.class);
        target.mLlSale = Utils.findRequiredViewAsType(source, R.id.ll_sale, "field 'mLlSale'", LinearLayout.class);
        target.mTvNew = Utils.findRequiredViewAsType(source, R.id.tv_new, "field 'mTvNew'", TextView.class);
        target.mLlNew = Utils.findRequiredViewAsType(source, R.id.ll_new, "field 'mLlNew'", LinearLayout.class);
        target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
        target.mIvHorArrow = Utils.findRequiredViewAsType(source, R.id.iv_hor_arrow, "field 'mIvHorArrow'", ImageView.class);
        target.mLlPrice = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'mLlPrice'", LinearLayout.class);
        target.mBackToTopButton = Utils.findRequiredViewAsType(source, R.id.back_top, "field 'mBackToTopButton'", BackToTopButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchResultActivity target = this.target;
        // A repeated unbind throws instead of quietly nulling the fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so the binding no longer holds the activity
        // even if a later step were to fail.
        this.target = null;

        // The fields nulled here match the constructor's list one to one, so the activity keeps no
        // view references after unbind; adding a binding means adding it in both places.
        target.mRlBack = null;
        target.mLlFocus = null;
        target.mAutoEtSearch = null;
        target.mTvCancel = null;
        target.mPullToRefreshRecyclerView = null;
        target.mEmptyView = null;
        target.mTvIntegrate = null;
        target.mLlIntegrate = null;
        target.mTvSale = null;
        target.mLlSale = null;
        target.mTvNew = null;
        target.mLlNew = null;
        target.mTvPrice = null;
        target.mIvHorArrow = null;
        target.mLlPrice = null;
        target.mBackToTopButton = null;
    }
}
