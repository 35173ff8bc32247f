/*
 * Shows the paged brand list for one category as the view of MilkDiaperBrandPresenter, which is
 * built in onCreate after the views are bound. showLoading sets up a two-column pull-to-refresh
 * grid with a back-to-top button and a fetching empty view. showData then hands a paging adapter
 * to that grid. The category comes from the intent extra "category", which getTitleText returns,
 * and showToast sets the top bar title.
 */
package com.valsaro.minebex.oversea.module.milkdiaper.view;

import android.app.Activity;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.analyse.RecyclerViewPageListener;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.oversea.module.milkdiaper.MilkDiaperContract;
import com.valsaro.minebex.oversea.module.milkdiaper.persenter.MilkDiaperBrandPresenter;
import com.valsaro.minebex.recyclerview.GridSpacingItemDecoration;
import com.valsaro.minebex.recyclerview.HeaderFooterSpanSizeLookup;
import com.valsaro.minebex.utils.Conditions;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 奶纸列表activity
 */

@Router(bundleName = "Oversea", value = "bb/oversea/milkdiaper/brands")
@PageTrack
public class MilkDiaperBrandActivity extends BaseActivity implements MilkDiaperContract.MilkDiaperView {
    @BindView(R.id.toolbar)
    HBTopbar mTopBar;
    @BindView(R.id.pullToRefreshView)
    PullToRefreshRecyclerView mPullToRefreshView;
    @BindView(R.id.bt_back)
    BackToTopButton mBtBack;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;

    private RecyclerView mRecyclerView;
    private MilkDiaperBrandPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.oversea_activity_milk_diaper_brands);
        ButterKnife.bind(this);
        // The presenter is created after binding, so the bound fields are set before it is given
        // this view.
        mPresenter = new MilkDiaperBrandPresenter(this);
    }

    @Override
    public void showLoading() {
        TextView middleTitle = (TextView) mTopBar.getChildView(Layout.MIDDLE, 1);
        if (Conditions.isNonNull(middleTitle)) {
            // setMaxWidth takes pixels, so this cap is 100px, unlike the dp-converted cap on the
            // landing page.
            middleTitle.setMaxWidth(100);
        }

        GridLayoutManager layoutManager;
        // The back-to-top button is attached to the same pull-to-refresh list whose RecyclerView
        // is configured below.
        mBtBack.attachToList(mPullToRefreshView, 10);
        mPullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // A pull hands control to the presenter's onComplete; the indicator is stopped
                // later by hideLoading or showError.
                mPresenter.onComplete();
            }
        });

        mRecyclerView = mPullToRefreshView.getRefreshableView();
        // Two columns. HeaderFooterSpanSizeLookup is given the RecyclerView it sizes items for.
        layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        layoutManager.setSpanSizeLookup(new HeaderFooterSpanSizeLookup(mRecyclerView));
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(0, false));
        // The empty view starts in its fetching state until hideLoading or hideEmptyView hides it,
        // or showError makes it visible.
        mEmptyView.resetAsFetching();
    }

    @Override
    public void hideLoading() {
        mPullToRefreshView.onRefreshComplete();
        mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void hideEmptyView() {
        mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void showError(Exception e) {
        // Unlike hideLoading, this makes the empty view visible, and the exception also goes to
        // the base handler.
        mPullToRefreshView.onRefreshComplete();
        mEmptyView.setVisibility(View.VISIBLE);
        handleException(e);
    }

    /**
     * Only reports the exception, leaving the list and empty view as they are.
     */
    @Override
    public void handleError(Exception e) {
        handleException(e);
    }

    @Override
    public void showData(PageRecyclerViewAdapter adapter) {
        // The load-more listener is attached to the list before the adapter is set on it.
        adapter.attachLoadMoreScrollListener(mRecyclerView);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void showToast(String title) {
        // Only sets the top bar title text.
        mTopBar.setTitle(title);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public String getTitleText() {
        // Reads the "category" extra sent by the landing page's all-items controls, such as
        // milk_powder or babythings_diaper.
        return HBRouter.getString(getIntent().getExtras(), "category");
    }

    @Override
    public List<PageListener> getPageListener() {
        // A new list is built on each call, holding one listener tied to the pull-to-refresh view.
        List<PageListener> list = new ArrayList<>();
        list.add(new RecyclerViewPageListener(mPullToRefreshView));
        return list;
    }
}
