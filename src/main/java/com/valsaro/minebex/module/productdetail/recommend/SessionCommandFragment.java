/*
 * Shows a paged list of recommended items in a pull-to-refresh list nested inside an outer
 * ScrollView. The first page loads from onActivityCreated through refresh(), and the list triggers
 * loadMore() while mHasMore is true. Both paths share one mRequest slot: refresh cancels any
 * request in flight, while loadMore waits for it. Refresh replaces the adapter contents and resets
 * the page to 1, while load-more appends and takes the page number from the response. The empty
 * view switches between fetching, empty and failed-with-retry states.
 */
package com.valsaro.minebex.module.productdetail.recommend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.ListViewPageListener;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.annotation.PageTrack2;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.NestedListView;
import com.valsaro.minebex.views.ParentAwareScrollView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@PageTrack2
public class SessionCommandFragment extends BaseFragment {
    protected NestedListView mListContainer; // list 容器
    protected EmptyView mEmptyView;
    protected AutoLoadMoreListView.LoadMoreListView mListView;
    private SessionCommandAdapter mAdapter;
    private ScrollView mScrollView;
    protected BackToTopButton mBackToTop;
    private int mPage = 1;//当前请求页
    private GetSessionCommandRequest mRequest;
    private int mPageSize = 30;
    /**
     * Sent as the iid of every request; setSessionId must run before onActivityCreated to affect
     * the first page.
     */
    private int mCatId = 264901;
    /**
     * Read by the load-more helper; true until a response shows that all items are loaded.
     */
    protected boolean mHasMore = true;// 是否有下一页的界面
    private List<SessionCommandModel> mSessionCommandModels;
    private PullToRefreshBase.Mode mRefreshMode = PullToRefreshBase.Mode.PULL_FROM_START;

    public void setSessionId(int beauty222SessionId) {
        mCatId = beauty222SessionId;
    }

    /**
     * 设置下拉刷新模式，默认为前端刷新
     *
     * @param mode
     */
    public void setRefreshMode(PullToRefreshBase.Mode mode) {
        mRefreshMode = mode;
    }

    /**
     * Handles first-page and pull-to-refresh responses: a non-empty list replaces the adapter
     * data, and an empty one shows the invalid-product empty state.
     */
    private ApiCallback<SessionCommandItemList> mRefreshListener = new ApiCallback<SessionCommandItemList>() {
        @Override
        public void onSuccess(SessionCommandItemList result) {//这个地方更新数据
            mSessionCommandModels = result.sessionCommandModels;
            if (result != null) {
                mListView.setSelection(0);//刷新列表跳到 0
                mEmptyView.setVisibility(View.GONE);
                if (result.sessionCommandModels != null && result.sessionCommandModels.size() > 0) {
                    showList(result);
                }
                if (result.sessionCommandModels == null || result.sessionCommandModels.size() == 0) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyView.resetAsEmpty(AppResources.StringRes.invalid_product, -1, null);
                }
            }
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
            ToastUtils.showToast("商祥专场加载失败");
            // Turns the empty view into a failure state whose click calls refresh() again.
            mEmptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTrace.onClickEvent(view);
                    refresh();
                }
            });
        }

        @Override
        public void onComplete() {
            // Ends the pull-to-refresh animation started by a pull gesture.
            mListContainer.onRefreshComplete();
        }
    };

    /**
     * Handles next-page responses. Load-more completion is only signalled when a result arrives;
     * errors mark the load as failed.
     */
    protected ApiCallback<SessionCommandItemList> mLoadMoreListener = new ApiCallback<SessionCommandItemList>() {
        @Override
        public void onSuccess(SessionCommandItemList result) {
            if (result != null) {
                appendList(result);
                mListView.onLoadMoreCompleted();
            }
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
            ToastUtils.showToast(AppResources.StringRes.product_detail_recom_load_failed);
            mListView.onLoadMoreFailed();
        }

        @Override
        public void onComplete() {
        }
    };

    public SessionCommandFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(AppResources.LayoutRes.fragment_session_command, null);
        initViews();
        return mFragmentView;
    }

    public void setScrollView(ScrollView scrollView) {
        mScrollView = scrollView;
    }

    private void initViews() {
        mListContainer = (NestedListView) findViewById(AppResources.IdRes.listview);
        mEmptyView = (EmptyView) findViewById(AppResources.IdRes.ev_empty);
        mListView = (AutoLoadMoreListView.LoadMoreListView) mListContainer.getRefreshableView();
        // Adds a full-width header one pixel tall, which shifts adapter positions by one inside
        // the ListView.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        View view = new View(getContext());
        view.setLayoutParams(params);
        mListView.addHeaderView(view);

        mAdapter = new SessionCommandAdapter(getActivity(), new ArrayList<SessionCommandModel>());
        mListView.setAdapter(mAdapter);
        mBackToTop = (BackToTopButton) findViewById(AppResources.IdRes.back_top);
        // The mode is applied here and again in showList, so setRefreshMode must be called before
        // the view is created to take effect at first.
        mListContainer.setMode(mRefreshMode);

        mListContainer.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }
        });

        mListContainer.setParentScrollProvider(new ParentAwareScrollView.ParentScrollProvider() {
            @Override
            public boolean isChildScrollable() {
                // The inner list may scroll only once the outer ScrollView is at its bottom. For
                // example, content 2000px, height 800px and scrollY 1200px gives 2000 == 2000, so
                // true. setScrollView must be called before this runs.
                return mScrollView.getScrollY() + mScrollView.getHeight() == mScrollView.getChildAt(0).getHeight();
            }

            @Override
            public ViewGroup getParentView() {
                return mScrollView;//父容器
            }
        });

        mListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper(){
            @Override
            public boolean canLoadMore() {
                return mHasMore;
            }
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
    }

    private void showList(SessionCommandItemList result) {
        // For example, count 75 with page size 30 allows more pages, while count 30 does not; a
        // zero page size disables load-more.
        setHasMore(result.mPageSize != 0 && result.mCount > result.mPageSize);//初始化第一页 mHasMore 是这种
        mPage = 1;

        // Mutates the adapter's own list in place, so the adapter sees the new rows after
        // notifyDataSetChanged.
        mAdapter.getData().clear();
        mAdapter.getData().addAll(result.sessionCommandModels);

        mAdapter.notifyDataSetChanged();
        mListContainer.setMode(mRefreshMode);
    }

    /**
     * 创建请求
     */
    protected GetSessionCommandRequest buildRequest(int iid, int page, int pageSize) {
        // Kept in mRequest so that refresh and loadMore can see whether a request is still in
        // flight.
        mRequest = new GetSessionCommandRequest();
        mRequest.setIid(iid);
        mRequest.setPage(page);
        mRequest.setPageSize(pageSize);
        return mRequest;
    }

    /**
     * 刷新
     */
    protected void refresh() {
        if (mRequest != null && !mRequest.isFinished) {
            // Cancels an in-flight request, for example a pending load-more, so its late response
            // cannot append to the refreshed list.
            mRequest.finish();
            mRequest = null;
        }

        mListView.setSelection(0); // 有下拉刷新的话，需要跳到列表头部
        // A refresh always asks for page 1 at the current page size.
        buildRequest(mCatId, 1, mPageSize);
        mRequest.setRequestListener(mRefreshListener);
        addRequestToQueue(mRequest);

        // 下拉刷新不显示progress.
        if (!mListContainer.isRefreshing()) {
            // Only a programmatic refresh shows the fetching state; a pull gesture already shows
            // its own indicator.
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.resetAsFetching();
        }
    }

    /**
     * 加载更多
     */
    public void loadMore() {
        if (mRequest != null && !mRequest.isFinished){
            // Skips while any request is pending, so pages are never requested twice or out of
            // order.
            return;
        }
        // mPage advances only in appendList, so a failed load retries the same next page.
        buildRequest(mCatId, mPage + 1, mPageSize);
        mRequest.setRequestListener(mLoadMoreListener);
        addRequestToQueue(mRequest);
    }

    protected void appendList(SessionCommandItemList result) {
        // The page counter and rows change only when the response reports a positive page size;
        // the page number is taken from the response.
        if (result.mPageSize > 0) {
            mPage = result.mPage;
            mAdapter.getData().addAll(result.sessionCommandModels);
            mAdapter.notifyDataSetChanged();
        }
        // Stops loading once the adapter holds at least the total count. For example, pages of 30,
        // 30 and 15 reach 75 of 75.
        if (result.mCount <= mAdapter.getData().size()) {
            setHasMore(false);
        }
    }

    /**
     * 控制是否初始化自动加载更多
     *
     * @param hasMore
     */
    protected void setHasMore(boolean hasMore) {
        mHasMore = hasMore;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads the first page once the activity exists, since refresh() uses the views built in
        // onCreateView.
        refresh();//刷新第一页
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> listenerList = new ArrayList<>();

        // Reports list exposure for the list container, tagged with the event name passed in
        // extraParams.
        ListViewPageListener PageListener = new ListViewPageListener(mListContainer);
        HashMap<String, Object> extraParams = new HashMap<>();
        extraParams.put("e_name", "商品详情页_专场推荐_list_曝光");
        PageListener.setExtraParams(extraParams);

        listenerList.add(PageListener);
        return listenerList;
    }
}
