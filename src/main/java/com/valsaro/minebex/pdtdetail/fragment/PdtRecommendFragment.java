/*
 * Shows the product's recommendation list. onCreate builds a presenter bound to the host
 * PdtDetailActivity, plus an adapter whose load-more hooks read presenter.hasMore and call
 * presenter.reload. onCreateView wires the pull-to-refresh list, shows the fetching state and
 * sends the first request. The presenter answers through the callback methods, which fill or clear
 * the adapter and switch the empty view. requestRecommend sends only once item detail exists, and
 * the requested flag lets setUserVisibleHint retry when the tab becomes visible. onDestroy
 * detaches the presenter and finishes any request still running.
 */
package com.valsaro.minebex.pdtdetail.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbpoplayer.ScreenUtils.StatusBarHelper;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.automation.PageNeZhaListShowListener;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.pdtdetail.PdtDetailActivity;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.recommend.page.RecommendPageAdapter;
import com.valsaro.minebex.pdtdetail.recommend.page.RecommendPagePresenter;
import com.valsaro.minebex.pdtdetail.recommend.page.model.RecommendPageModel;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情推荐tab
 */
@PageAnalyse
public class PdtRecommendFragment extends BaseFragment implements RecommendPagePresenter.RecommendPageCallback {

    private PullToRefreshRecyclerView pullToRefresh;
    private EmptyView emptyView;

    private PageRecyclerViewAdapter adapter;
    private RecommendPagePresenter presenter;

    /**
     * Set only when a request was actually sent, not merely attempted.
     */
    private boolean requested = false;
    /**
     * Null until getPageListener runs, and while it is null the list-show report is skipped.
     */
    private PageNeZhaListShowListener listShowListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host activity to be a PdtDetailActivity.
        presenter = new RecommendPagePresenter((PdtDetailActivity) getActivity(), this);
        adapter = new RecommendPageAdapter(getContext());
        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return presenter.hasMore;
            }

            @Override
            public void onLoadMore() {
                presenter.reload();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.pdt_recommend_fragment, container, false);
        int topBarHeight = getResources().getDimensionPixelSize(R.dimen.pdt_top_bar_height);
        // The padding keeps the list below the top bar, and on API 21 and later also below the
        // status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            int statusBarHeight = StatusBarHelper.getStatusBarHeight(getActivity());
            mFragmentView.setPadding(0, statusBarHeight + topBarHeight, 0, 0);
        } else {
            mFragmentView.setPadding(0, topBarHeight, 0, 0);
        }

        pullToRefresh = (PullToRefreshRecyclerView) mFragmentView.findViewById(R.id.auto_load);
        emptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_empty);

        pullToRefresh.setOnRefreshListener(new PdtRecommendFragment$2(this));
        RecyclerView refreshableView = pullToRefresh.getRefreshableView();
        refreshableView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshableView.setAdapter(adapter);
        emptyView.resetAsFetching();
        requestRecommend();
        return mFragmentView;
    }

    protected final void requestRecommend() {
        // Also reached from pull-to-refresh and from visibility changes, possibly while detached;
        // it returns without sending and leaves requested false.
        if (getActivity() == null) {
            return;
        }
        ItemDetail itemDetail = ((PdtDetailActivity) getActivity()).getItemDetail();
        if (itemDetail == null) {
            return;
        }
        requested = true;
        // Type 4 is what this path sends; onRequestStart shows fetching only for type 1, and
        // onRequestFailed treats only type 3 as a load-more failure.
        presenter.loadPage(4, "recom_tab");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !requested) {
            // 没请求过，就自动来一波
            requestRecommend();
        }
    }

    @Override
    public final void onDataReceived(RecommendPageModel data, boolean isRefresh) {
        // A null page or a null item list leaves the list as it is.
        if (data == null || data.items == null) {
            return;
        }

        // A refresh replaces the items and reports a list show; any other page is appended.
        if (isRefresh) {
            adapter.clear();
            if (listShowListener != null) {
                listShowListener.reportListShow();
            }
        }
        adapter.addAll(data.items);
    }

    @Override
    public final void onRequestStart(int requestType) {
        // The null check covers calls arriving after onDestroy has cleared emptyView.
        if (requestType == 1 && emptyView != null) {
            emptyView.resetAsFetching();
        }
    }

    @Override
    public final void clearItems() {
        // Hides the empty view and tells the adapter that loading has finished.
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        adapter.onLoadFinished();
    }

    @Override
    public final void onRequestFinished() {
        pullToRefresh.onRefreshComplete();
    }

    @Override
    public final void onRequestFailed(int requestType, Exception exception) {
        ((BaseActivity)getActivity()).handleException(exception);
        // A type-3 failure only marks the adapter's load as failed and leaves the empty view
        // unchanged.
        if (requestType == 3) {
            adapter.onLoadFailed2();
            return;
        }

        if (emptyView == null) {
            return;
        }

        emptyView.resetAsFailed(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry sends type 1, so onRequestStart switches the empty view back to fetching.
                presenter.loadPage(1, "recom_tab");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing activity and callback drops the presenter's references to the host and this
        // fragment, and an unfinished request is finished.
        presenter.activity = null;
        presenter.callback = null;
        if (presenter.request != null && !presenter.request.isFinish()) {
            presenter.request.finish();
        }
        if (emptyView != null) {
            emptyView = null;
        }
    }

    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> listeners = new ArrayList<>();
        // Reads pullToRefresh, so onCreateView must have run first; each call creates a new
        // listener and replaces the stored one.
        listShowListener = new PageNeZhaListShowListener(pullToRefresh.getRefreshableView());
        listeners.add(listShowListener);
        return listeners;
    }
}
