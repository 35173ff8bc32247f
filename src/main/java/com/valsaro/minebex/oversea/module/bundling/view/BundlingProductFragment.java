/*
 * Shows one tab's bundling products in a two-column grid, fed page by page by an injected
 * Paginator presenter. The host activity passes tab_id and top_ids as arguments, and getTabId and
 * getTopIds expose them to the contract. Page 1 results replace the list and later pages append to
 * it, with the adapter's load-more helper asking the presenter for the next page as the list
 * scrolls. A failure on page 1 turns the empty view into a retry, and a failure on a later page
 * marks the load-more footer as failed.
 */
package com.valsaro.minebex.oversea.module.bundling.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.log.Logger;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.ExposureTracker;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.frame.adapter.LoadStateListener;
import com.valsaro.minebex.oversea.OverseaBaseFragment;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.oversea.module.bundling.BundlingContract;
import com.valsaro.minebex.oversea.module.bundling.DaggerProductComponent;
import com.valsaro.minebex.oversea.module.bundling.ProductModule;
import com.valsaro.minebex.oversea.module.bundling.data.model.BundlingItem;
import com.valsaro.minebex.oversea.module.bundling.view.adapter.BundlingItemAdapter;
import com.valsaro.minebex.oversea.view.DividerItemDecoration;
import com.valsaro.minebex.oversea.view.StableGridLayoutManager;
import com.valsaro.minebex.recyclerview.HeaderFooterSpanSizeLookup;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class BundlingProductFragment extends OverseaBaseFragment implements BundlingContract.BundlingProductView {

    @BindView(R.id.back_top)
    BackToTopButton mBackToTop;

    @BindView(R.id.rv_bundling_items)
    PullToRefreshRecyclerView mPullToRefreshView;

    @BindView(R.id.empty_view)
    EmptyView mEmptyView;

    @BindView(R.id.tv_bundling_tips)
    TextView mTvTips;

    /**
     * Never assigned in the shown code; load-more and reload call it, and onDestroy clears it.
     */
    BundlingContract.Paginator presenter;

    private BundlingItemAdapter adapter;
    private int tabId;
    private String topIds;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.oversea_fragment_bundling_items, container, false);
        ButterKnife.bind(this, mFragmentView);
        init();
        // Injection happens after init, so the adapter and its load-more helper are set up before
        // the presenter is in place.
        DaggerProductComponent.builder().
                productModule(new ProductModule(this)).
                build().inject(this);
        return mFragmentView;
    }

    public void init() {
        readArguments();
        initRecyclerView();
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        // When the bundle fails the check, tabId stays 0 and topIds stays null.
        if (!CollectionUtils.isEmpty(arguments)) {
            tabId = arguments.getInt("tab_id", 0);
            topIds = arguments.getString("top_ids", "");
        }
    }

    private void initRecyclerView() {
        mEmptyView.resetAsFetching();
        mPullToRefreshView.setPullToRefreshOverScrollEnabled(false);
        // The fragment's own pull-to-refresh is turned off; refreshing comes from the activity's
        // pull-to-refresh view, which calls reload.
        mPullToRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        StableGridLayoutManager layoutManager = new StableGridLayoutManager(getActivity(), 2);
        mPullToRefreshView.getRefreshableView().setLayoutManager(layoutManager);
        // The span lookup comes from the recycler view, so header and footer rows can take a
        // different width from the two product columns.
        layoutManager.setSpanSizeLookup(new HeaderFooterSpanSizeLookup(mPullToRefreshView.getRefreshableView()));
        mPullToRefreshView.getRefreshableView().addItemDecoration(new DividerItemDecoration.Builder().build());
        mPullToRefreshView.getRefreshableView().setFocusable(false);
        mPullToRefreshView.getRefreshableView().clearFocus();
        // Nested scrolling is off so the list doesn't scroll on its own inside the activity's
        // pull-to-refresh scroll view.
        mPullToRefreshView.getRefreshableView().setNestedScrollingEnabled(false);
        // The adapter starts empty; showItems fills it.
        adapter = new BundlingItemAdapter(this, null);
        // The helper reads hasMore before each load-more and calls loadNext when it triggers, so
        // paging state lives only in the presenter.
        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return presenter.hasMore();
            }

            @Override
            public void onLoadMore() {
                presenter.loadNext();
            }
        });
        adapter.attachLoadMoreScrollListener(mPullToRefreshView.getRefreshableView());
        DisplayUtils.initImageLoader(adapter, new ImageView(getContext()), getContext());
        mPullToRefreshView.getRefreshableView().setAdapter(adapter);
        mBackToTop.attachToList(mPullToRefreshView, 10);
    }

    @Override
    public int getTabId() {
        return tabId;
    }

    @Override
    public String getTopIds() {
        return topIds;
    }

    @Override
    public void showItems(List<BundlingItem> items, int page) {
        // Page 1 clears the list first, so a reload or retry replaces the items instead of
        // appending to them. Later pages are added at the end.
        if (page == 1) {
            adapter.clear();
        }
        adapter.addAll(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        mEmptyView.resetAsFetching();
    }

    /**
     * Hides the empty view and tells the adapter's load-more footer that loading has finished. The
     * adapter is cast to LoadStateListener, so it must implement that interface.
     */
    @Override
    public void onPageLoaded(int page) {
        mEmptyView.setVisibility(View.GONE);
        ((LoadStateListener) mPullToRefreshView.getRefreshableView().getAdapter()).onLoadFinished();
    }

    @Override
    public void showError(Exception e, int page) {
        // Nothing is handled unless the host activity passes the CollectionUtils check. After
        // that, page 1 failures show a full retry and later pages show a footer error.
        if (!CollectionUtils.isEmpty(getBaseActivity())) {
            getBaseActivity().handleException(e);
            if (page == 1) {
                showEmptyRetry();
            } else {
                showLoadMoreError();
            }
        }
    }

    private void showEmptyRetry() {
        mEmptyView.resetAsFailed(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.log("View onClick eventinject:" + view);
                reload();
            }
        });
    }

    private void showLoadMoreError() {
        ((LoadStateListener) mPullToRefreshView.getRefreshableView().getAdapter()).onLoadFailed2();
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    @Override
    public void onDestroy() {
        // After this, reload skips loading because it checks presenter before calling it.
        super.onDestroy();
        presenter = null;
    }

    public void reload() {
        if (!CollectionUtils.isEmpty(presenter)) {
            // Reloading always restarts at page 1, which clears the list in showItems.
            presenter.loadPage(1);
        }
    }

    @Override
    public List<PageListener> getPageListener() {
        // Builds a new list on each call, holding one exposure tracker for the product list.
        List<PageListener> pageListeners = new ArrayList<>();
        pageListeners.add(new ExposureTracker(mPullToRefreshView));
        return pageListeners;
    }
}
