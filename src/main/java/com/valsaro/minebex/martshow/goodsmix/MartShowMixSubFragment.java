/*
 * Shows one tab's goods as a two-column grid that reloads from page 1 on refresh and appends
 * further pages as the user scrolls. onActivityCreated reads page size, category and tab from the
 * arguments and calls refreshData, whose listener replaces the adapter's items; the adapter's
 * load-more helper calls loadMore, whose listener appends items. Both listeners share page,
 * hasMore and tabId, and each path finishes its own unfinished request before queueing a new one.
 * When tabId is 0 the fragment also pushes tabs, title and empty state to the host
 * MartShowGoodsMixActivity, casting getActivity() to it.
 */
package com.valsaro.minebex.martshow.goodsmix;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.log.Logger;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.martshow.goodsmix.adapter.GoodsMixAdapter;
import com.valsaro.minebex.martshow.goodsmix.model.GoodsMix;
import com.valsaro.minebex.martshow.goodsmix.model.GoodsMixList;
import com.valsaro.minebex.martshow.goodsmix.request.GetMixGoodsRequest;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.recyclerview.GridSpacingItemDecoration;
import com.valsaro.minebex.recyclerview.HeaderFooterSpanSizeLookup;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;

public class MartShowMixSubFragment extends BaseFragment {

    private PullToRefreshRecyclerView pullToRefresh = null;
    private RecyclerView recyclerView = null;
    private GoodsMixAdapter adapter = null;
    private BackToTopButton backToTopButton;
    private EmptyView emptyView;

    /**
     * Saved in onAttach, which runs before onCreateView, so initViews can hand it to the adapter
     * and layout manager.
     */
    private Context context = null;

    /**
     * Read by the load-more helper's canLoadMore and recomputed after every successful response by
     * comparing loaded items with the server's total.
     */
    private boolean hasMore = true;
    /**
     * Last page already shown: refresh resets it to 1 and loadMore asks for page + 1.
     */
    private int page = 1;
    private int pageCount = 30;
    private String catId = "jujia";
    private int tabId = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.martshow_fragment_goodsmix_sub_page, container, false);
        initViews();
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt returns 0 and getString returns null for absent keys, so a caller must
            // supply all three values.
            pageCount = bundle.getInt("page_count");
            catId = bundle.getString("cat_id");
            tabId = bundle.getInt("tab_id");
            // Without arguments no request is made here; the defaults above only matter for later
            // refreshes.
            page = 1;
            refreshData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each pending request is finished and dropped.
        if (null != refreshRequest && !refreshRequest.isFinished) {
            refreshRequest.finish();
            refreshRequest = null;
        }
        if (null != loadMoreRequest && !loadMoreRequest.isFinished) {
            loadMoreRequest.finish();
            loadMoreRequest = null;
        }
    }

    private void initViews() {
        //初始化列表控件
        pullToRefresh = (PullToRefreshRecyclerView) mFragmentView.findViewById(R.id.pcv_mix_sub);
        recyclerView = pullToRefresh.getRefreshableView();
        adapter = new GoodsMixAdapter(context, new ArrayList<GoodsMix>());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        gridLayoutManager.setSpanSizeLookup(new HeaderFooterSpanSizeLookup(recyclerView));
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);//设置适配器
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, false));//设置Item之间的间隔

        //初始化EmptyView
        emptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_empty);
        // The empty view starts in its failed state with a retry handler; refreshData also
        // switches it to fetching, so the first load shows fetching.
        emptyView.resetAsFailed(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("xlog event:" + v);
                refreshData();
                emptyView.resetAsFetching();
            }
        });

        //设置加载更多
        adapter.enableLoadMore(recyclerView);
        // Paging stops as soon as hasMore is false, so loadMore is never triggered past the last
        // page.
        adapter.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        backToTopButton = (BackToTopButton) mFragmentView.findViewById(R.id.back_top);
        backToTopButton.attachToList(pullToRefresh, 10);
        backToTopButton.setOnBackTopListener(new BackToTopButton.BackTopListener() {
            @Override
            public void onBackTop() {
                ((MartShowGoodsMixActivity) getActivity()).scrollToTop();
            }
        });
    }

    /**
     * Appends a further page; page only advances on a non-null response, so a failed page is
     * requested again on retry.
     */
    private ApiRequestListener<GoodsMixList> loadMoreListener = new ApiRequestListener<GoodsMixList>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(GoodsMixList data) {
            if (null != data && null != data.mGoodsMixList) {
                emptyView.setVisibility(View.GONE);
                // Example: after a refresh page is 1, loadMore asks for 2, and on success page
                // becomes 2 so the next call asks for 3.
                page++;
                adapter.addItems(data.mGoodsMixList);
                adapter.notifyDataSetChanged();
                int count = data.mCount;
                // Example: with mCount 45 and 30 items loaded hasMore stays true; the next page
                // adds 15, 45 >= 45, and paging stops.
                if (adapter.getBasicItemCount() >= count) {//判断是否到底（需要加载更多）
                    hasMore = false;
                } else {
                    hasMore = true;
                }
                adapter.onLoadMoreCompleted();
            } else {
                hasMore = false;
            }
        }

        @Override
        public void onError(Exception e) {
            emptyView.setVisibility(View.VISIBLE);
            // Retrying calls loadMore again with page unchanged, so the same page is fetched.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("xlog event:" + v);
                    loadMore();
                    emptyView.resetAsFetching();
                }
            });
        }
    };

    public void refresh() {
        refreshData();
    }

    private GetMixGoodsRequest refreshRequest = null;
    /**
     * Replaces the whole list; onComplete hands control back to the host activity through
     * finishRefresh.
     */
    private ApiRequestListener<GoodsMixList> refreshListener = new ApiRequestListener<GoodsMixList>() {
        @Override
        public void onComplete() {
            ((MartShowGoodsMixActivity) getActivity()).finishRefresh();
        }

        @Override
        public void onSuccess(GoodsMixList data) {
            // A missing list or an empty tab list counts as a failure and offers a retry that
            // refreshes again.
            if (data == null || data.mGoodsMixList == null
                    || data.mTabs == null || data.mTabs.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.log("xlog event:" + v);
                        refreshData();
                        emptyView.resetAsFetching();
                    }
                });
                if (tabId == 0) {
                    ((MartShowGoodsMixActivity) getActivity()).showEmptyView();
                }
            } else {
                // A response with no items or a zero count leaves the current items and hasMore
                // untouched.
                if (data.mGoodsMixList.size() != 0 && data.mCount != 0) {
                    page = 1;
                    emptyView.setVisibility(View.GONE);
                    // The tab 0 check must run before tabId is overwritten below, otherwise the
                    // server's tab id would decide it.
                    if (tabId == 0) {
                        ((MartShowGoodsMixActivity) getActivity()).setTabs(data.mTabs);
                        ((MartShowGoodsMixActivity) getActivity()).setActionBarTitle(data.mTitle);
                    }
                    // Later refreshes and loadMore calls use the tab id the server returned.
                    tabId = data.mTabId;
                    adapter.replaceItems(data.mGoodsMixList);
                    adapter.notifyDataSetChanged();
                    int count = data.mCount;
                    if (adapter.getBasicItemCount() >= count) {//判断是否到底（需要加载更多）
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                } else {
                    emptyView.reset(-2, null, -1, -1, null);
                }
            }
        }

        @Override
        public void onError(Exception e) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("xlog event:" + v);
                    refreshData();
                    emptyView.resetAsFetching();
                }
            });
            if (tabId == 0) {
                ((MartShowGoodsMixActivity) getActivity()).showEmptyView();
            }
        }
    };

    /**
     * 加载数据
     */
    public void loadMore() {
        // The earlier request is finished but not cleared, since it is replaced right after.
        if (null != loadMoreRequest && !loadMoreRequest.isFinished) {
            loadMoreRequest.finish();
        }
        loadMoreRequest = new GetMixGoodsRequest();
        loadMoreRequest.setPage(page + 1).setPageSize(pageCount).setCatId(catId).setTabId(tabId);
        loadMoreRequest.setRequestListener(loadMoreListener);
        addRequestToQueue(loadMoreRequest);
    }

    private GetMixGoodsRequest loadMoreRequest = null;

    private void refreshData() {
        emptyView.resetAsFetching();
        // Jumping to the top first keeps the reloaded first page in view.
        recyclerView.scrollToPosition(0);
        if (null != refreshRequest && !refreshRequest.isFinished) {
            refreshRequest.finish();
            refreshRequest = null;
        }
        refreshRequest = new GetMixGoodsRequest();
        refreshRequest.setPage(1).setPageSize(pageCount).setCatId(catId).setTabId(tabId);
        refreshRequest.setRequestListener(refreshListener);
        addRequestToQueue(refreshRequest);
    }
}
