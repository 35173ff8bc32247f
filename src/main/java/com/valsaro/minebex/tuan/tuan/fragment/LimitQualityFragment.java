/*
 * Shows a pull-to-refresh list of group-buy items that loads more by itself, fetched 20 per page
 * from the URL in the "api_url" argument. onCreateView sets up the list, an optional ad header and
 * a footer, then calls refresh(). refresh() and loadMore() share one request object through
 * buildRequest(), so only one fetch can be pending at a time. refreshListener replaces the adapter
 * data and resets pageIndex, while loadMoreListener appends the next page and advances it. Both
 * recompute hasMore from the server's total count, and the list checks hasMore before it loads
 * more on its own.
 */
package com.valsaro.minebex.tuan.tuan.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.analyse.annotation.PageTrack2;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.module.tuan.model.TuanItem;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.tracking.TrackingReporter;
import com.valsaro.minebex.tuan.R;
import com.valsaro.minebex.tuan.common.TextSpanUtils;
import com.valsaro.minebex.tuan.tuan.activity.LimitActivity;
import com.valsaro.minebex.tuan.tuan.limit.LimitTuanAdapter3;
import com.valsaro.minebex.tuan.tuan.model.TuanLimitedList;
import com.valsaro.minebex.tuan.tuan.request.LimitSearchByTagRaquest;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.List;

@PageTrack2()
public class LimitQualityFragment extends BaseFragment {

    protected LimitTuanAdapter3 adapter;
    /**
     * Last page loaded successfully: it is 1 after onCreate and after each refresh, and goes up by
     * one on each load-more success. The next load asks for pageIndex + 1.
     */
    private int pageIndex;
    private AutoLoadMoreListView pullListView;
    private AutoLoadMoreListView.LoadMoreListView loadMoreListView;
    private LinearLayout headerView;
    private LinearLayout footerView;
    /**
     * Returned by canLoadMore(). It starts false and becomes true only when the server's mCount
     * exceeds the number of items the adapter holds.
     */
    private boolean hasMore;
    private EmptyView emptyView;
    private BackToTopButton backToTopButton;
    private String apiUrl;
    /**
     * The single request shared by refresh and loadMore. buildRequest replaces it only once
     * isFinished is set.
     */
    private LimitSearchByTagRaquest mRequest;

    public LimitQualityFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageIndex = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() must be present and hold api_url, because the refresh() at the end of
        // this method builds the request from apiUrl.
        apiUrl = getArguments().getString("api_url");
        mFragmentView = inflater.inflate(R.layout.tuan_fragment_limit_quality_page, container, false);
        // Paired with the unregister in onDestroyView, so each created view registers exactly
        // once.
        EventBus.getDefault().register(this);
        pullListView = (AutoLoadMoreListView) mFragmentView.findViewById(R.id.listview);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }
        });
        loadMoreListView = (AutoLoadMoreListView.LoadMoreListView) pullListView.getRefreshableView();
        loadMoreListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {

            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        // The ad header exists only under LimitActivity; otherwise headerView stays null, and
        // onEventMainThread checks the same condition before using it.
        if (getActivity() instanceof LimitActivity) {
            headerView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
                    R.layout.tuan_layout_header_listview, loadMoreListView, false);
            loadMoreListView.addHeaderView(headerView);
            ((LimitActivity) getActivity()).bindAds(headerView, MineBexAdsManager.AdsType.TuanQualityBanners);
        }

        emptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_empty);
        pullListView.setEmptyView(emptyView);
        emptyView.resetAsFetching();
        adapter = new LimitTuanAdapter3(getActivity());
        pullListView.setAdapter(adapter);
        backToTopButton = (BackToTopButton) findViewById(R.id.back_top);
        // An empty container: showFooterSpace fills it with a spacer, and it is cleared again when
        // a page of items is appended.
        footerView = new LinearLayout(getActivity());
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
        footerView.setLayoutParams(layoutParams);
        pullListView.getRefreshableView().addFooterView(footerView);

        // A threshold of 5 is used only here; after each successful refresh, refreshListener
        // reattaches the button with 10.
        backToTopButton.attachToList(pullListView, 5);
        refresh();
        return mFragmentView;
    }

    /**
     * 创建新的request；上一个request未完成时返回null
     */
    protected LimitSearchByTagRaquest buildRequest() {
        if (mRequest == null || mRequest.isFinished) {
            mRequest = new LimitSearchByTagRaquest();
            mRequest.setPageSize(20).setApiUrl(apiUrl);
            return mRequest;
        }
        return null;
    }

    protected void refresh() {
        // A refresh asked for while any request is still pending is dropped.
        if (buildRequest() != null) {
            mRequest.setPage(1).setRequestListener(refreshListener);
            addRequestToQueue(mRequest);
        }
    }

    protected void loadMore() {
        if (buildRequest() != null) {
            // Example: after two pages pageIndex is 2, so page 3 is requested. pageIndex advances
            // only on success, so a failed page is requested again with the same number.
            mRequest.setPage(pageIndex + 1).setRequestListener(loadMoreListener);
            addRequestToQueue(mRequest);
        } else {
            // When busy, the load-more state must still be ended, or the list would not trigger
            // loading again.
            loadMoreListView.onLoadMoreCompleted();
        }
    }

    /**
     * 后加载的用兜底（即下一页数据）
     */
    protected ApiCallback<TuanLimitedList> loadMoreListener = new SimpleListener<TuanLimitedList>() {

        @Override
        public void onSuccess(TuanLimitedList list) {
            // Incremented before logging, so the event reports the page number just loaded.
            pageIndex++;
            TrackingReporter.logEvent(getActivity(), 6032, String.valueOf(pageIndex), "数据加载");
            loadMoreListView.onLoadMoreCompleted();
            if (list.mTuanItems == null || list.mTuanItems.isEmpty()) {
                hasMore = false;
                showFooterSpace();
            } else {

                // The adapter must hold at least one item, since data.get(-1) would throw. hasMore
                // only turns true after a refresh appended a non-empty page.
                List<TuanItem> data = adapter.getData();
                int lastIndex = data.size() - 1;
                TuanItem lastItem = data.get(lastIndex);
                // Only the first item of the new page is compared with the last item shown, so a
                // repeat further into the page is kept.
                if (lastItem.mIId == list.mTuanItems.get(0).mIId) {
                    // 移除重复内容
                    list.mTuanItems.remove(0);
                }

                // Removes the end-of-list spacer, since more items may follow.
                footerView.removeAllViews();
                adapter.append(list.mTuanItems);
                // Example: with mCount 45, pages of 20 give sizes 20 then 40, so hasMore stays
                // true; at 45 it turns false. A dropped duplicate is not counted.
                hasMore = list.mCount > adapter.getData().size();
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception e) {

            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
            loadMoreListView.onLoadMoreFailed();
        }
    };

    /**
     * 刷新用的兜底（即第一页数据）
     */
    private ApiCallback<TuanLimitedList> refreshListener = new SimpleListener<TuanLimitedList>() {

        @Override
        public void onSuccess(TuanLimitedList list) {
            // Resetting to 1 makes the next loadMore ask for page 2.
            pageIndex = 1;
            adapter.clear();
            if (list.mTuanItems == null || list.mTuanItems.isEmpty()) {
                // Falls back to a default empty text when the server sends none.
                if (TextUtils.isEmpty(list.mEmptyDesc)) {
                    list.mEmptyDesc = "暂无商品";
                }
                emptyView.resetAsEmpty(list.mEmptyDesc, -1, null);
                hasMore = false;
                showFooterSpace();
            } else {
                adapter.append(list.mTuanItems);
                hasMore = list.mCount > adapter.getData().size();
                if (!hasMore) {
                    showFooterSpace();
                }
            }
            // A non-zero mNewCount is shown as a number on the back-to-top button.
            if (list.mNewCount == 0) {
                backToTopButton.attachToList(pullListView, 10);
            } else {
                backToTopButton.attachWithNumber(pullListView, 10, list.mNewCount, 1);
            }
            adapter.notifyDataSetChanged();
            // Hands the first page to an enclosing LimitFrameFragment when nested in one.
            if (getParentFragment() instanceof LimitFrameFragment) {
                ((LimitFrameFragment) getParentFragment()).bindLimitedList(list);
            }
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
            // The retry click runs refresh again and shows the fetching state.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refresh();
                    emptyView.resetAsFetching();
                }
            });
        }

        @Override
        public void onComplete() {
            // Stops the pull indicator once the refresh request completes.
            pullListView.onRefreshComplete();
        }
    };

    // 列表底部留出48dp的空白
    private void showFooterSpace() {
        // The old spacer is removed first, so repeated calls leave exactly one.
        footerView.removeAllViews();
        View view = new View(getActivity());
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, TextSpanUtils.dpToPx(MineBexApplication.getInstance(), 48.0F)));
        footerView.addView(view);
    }

    /**
     * Called by EventBus on the main thread. It rebinds the header only for a successful
     * quality-banner event under LimitActivity, the same condition under which the header was
     * created.
     */
    public void onEventMainThread(AdsEvent event) {
        if (event.success && getActivity() instanceof LimitActivity) {
            if (event.adsType == MineBexAdsManager.AdsType.TuanQualityBanners) {
                ((LimitActivity) getActivity()).bindAds(headerView, MineBexAdsManager.AdsType.TuanQualityBanners);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
