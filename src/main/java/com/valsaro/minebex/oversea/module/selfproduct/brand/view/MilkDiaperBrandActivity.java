/*
 * Shows a two-column, pull-to-refresh grid of brands as the view side of a brand contract, backed
 * by a BrandPresenter that it creates and reaches only through RetryListener. Its show*,
 * setAdapter and setTitle methods are the BrandView callbacks that set its state, and getBrandType
 * reads the brand type from the launch intent. The layout manager, refresh listener and
 * back-to-top wiring are set up in showLoading. That is also the only place the recycler view
 * field is assigned, so setAdapter depends on showLoading having run first.
 */
package com.valsaro.minebex.oversea.module.selfproduct.brand.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.RecyclerViewPageListener;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.R2;
import com.valsaro.minebex.oversea.module.selfproduct.brand.BrandContract.BrandView;
import com.valsaro.minebex.oversea.module.selfproduct.brand.BrandContract.RetryListener;
import com.valsaro.minebex.oversea.module.selfproduct.brand.persenter.BrandPresenter;
import com.valsaro.minebex.recyclerview.HeaderFooterSpanSizeLookup;
import com.valsaro.minebex.recyclerview.GridSpacingItemDecoration;
import com.valsaro.minebex.utils.Conditions;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

@PageTrack()
@Router(bundleName = "Oversea", value = {"bb/oversea/milkdiaper/brands"})
public class MilkDiaperBrandActivity extends BaseSwipeBackActivity implements BrandView {

    @BindView(R2.id.hbtopbar)
    HBTopbar mTopBar;
    @BindView(R2.id.rl_brands)
    PullToRefreshRecyclerView mPullToRefreshView;
    @BindView(R2.id.ev_empty)
    EmptyView mEmptyView;
    @BindView(R2.id.bt_back)
    BackToTopButton mBtBack;

    private RetryListener presenter;
    private RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.oversea_activity_milk_diaper_brands);
        // Binding looks views up in the inflated layout, so it must follow setContentView, and the
        // presenter is created only after the views are bound.
        ButterKnife.bind(this);
        presenter = new BrandPresenter(this);
    }

    @Override
    public final void showLoading() {
        // The 100-pixel width cap is applied only when the top bar has this middle view.
        TextView tv = (TextView) mTopBar.getView(Layout.MIDDLE, 1);
        if (Conditions.isNonNull(tv)) {
            tv.setMaxWidth(100);
        }

        mBtBack.attachToList(mPullToRefreshView, 10);
        // Pulling down hands control to the presenter's onRetry.
        mPullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> pullToRefreshBase) {
                presenter.onRetry();
            }
        });
        recyclerView = mPullToRefreshView.getRefreshableView();
        // Two columns; the span lookup built from the recycler view decides how many columns each
        // position spans.
        GridLayoutManager mGLM = new GridLayoutManager(this, 2);
        mGLM.setOrientation(RecyclerView.VERTICAL);
        mGLM.setSpanSizeLookup(new HeaderFooterSpanSizeLookup(recyclerView));
        recyclerView.setLayoutManager(mGLM);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(0, false));
        // The empty view starts in its fetching state; showContent later hides it and showError
        // shows it.
        mEmptyView.resetAsFetching();
    }

    @Override
    public final void showContent() {
        mPullToRefreshView.onRefreshComplete();
        mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public final void showLoadMoreComplete() {
        // Unlike showContent, this leaves the pull-to-refresh state as it is and only hides the
        // empty view.
        mEmptyView.setVisibility(View.GONE);

    }

    @Override
    public final void showError(Exception e) {
        // Ends the refresh and shows the empty view before the base class handles the exception.
        mPullToRefreshView.onRefreshComplete();
        mEmptyView.setVisibility(View.VISIBLE);
        handleException(e);
    }

    @Override
    public final void showLoadMoreError(Exception e) {
        // A failed page load leaves the list and the empty view unchanged.
        handleException(e);
    }

    @Override
    public final void setAdapter(PageRecyclerViewAdapter adapter) {
        adapter.attachLoadMoreScrollListener(recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public final void setTitle(String title) {
        mTopBar.setTitle(title);
    }

    @Override
    public final String getBrandType() {
        // Reads the brand type string from the launch intent's extras through the router helper.
        return HBRouter.getString(getIntent().getExtras(), "");
    }

    @Override
    public List<PageListener> getPageListener() {
        // A fresh list is built on each call, holding one page listener tied to the
        // pull-to-refresh view.
        List<PageListener> pageTrackListeners = new ArrayList<>();
        pageTrackListeners.add(new RecyclerViewPageListener(mPullToRefreshView));
        return pageTrackListeners;
    }

    @Override
    public final Activity getActivity() {
        return this;
    }
}
