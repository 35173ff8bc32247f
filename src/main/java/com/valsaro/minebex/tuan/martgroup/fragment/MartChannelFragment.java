/*
 * Shows one channel's products in a pull-to-refresh list that fetches further pages on its own as
 * the user scrolls. onCreate reads the channel format and category from the arguments, and
 * onCreateView wires the refresh and load-more callbacks to loadData and loadMore and then starts
 * the first load. Both loads get a fresh request from buildRequest and attach their own listener.
 * refreshListener replaces the shared items list and resets page to 1, while loadMoreListener
 * appends to the list and advances page. hasMore, taken from each response, decides whether the
 * list may ask for another page.
 */
package com.valsaro.minebex.tuan.martgroup.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.minebex.log.Logger;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.tuan.martgroup.adapter.MartGroupAdapter;
import com.valsaro.minebex.tuan.martgroup.model.MartGroupItemModel;
import com.valsaro.minebex.tuan.martgroup.model.MartGroupListModel;
import com.valsaro.minebex.tuan.tuan.request.GetMartGroupChannalRequest;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 超级量贩频道
 */
@PageAnalyse
public class MartChannelFragment extends BaseFragment {

    // 频道format
    private String format;
    // 类目key
    private String category;

    /**
     * The same list instance is handed to the adapter. It is changed in place, and
     * notifyDataSetChanged is called after every change.
     */
    private final List<MartGroupItemModel> items = new ArrayList<>();
    private MartGroupAdapter adapter;

    private AutoLoadMoreListView listView;
    private EmptyView emptyView;
    private GetMartGroupChannalRequest request;

    /**
     * The number of the last page handled. loadMore asks for page + 1, so after a refresh sets it
     * to 1 the next request is for page 2.
     */
    private int page;
    private boolean hasMore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here. The "format" and "cat" keys become the request
        // parameters.
        format = getArguments().getString("format");
        category = getArguments().getString("cat");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_tuan_listview, container, false);

        listView = (AutoLoadMoreListView) mFragmentView.findViewById(R.id.listview);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();
            }
        });
        // init 加载更多
        AutoLoadMoreListView.LoadMoreListView refListView = (AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();
        refListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                // hasMore starts false, so nothing loads more until a refresh has succeeded with
                // items.
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        emptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_empty);
        // The list shows the fetching state until the first response replaces it with data, an
        // empty message or a retry view.
        emptyView.resetAsFetching();
        listView.setEmptyView(emptyView);

        adapter = new MartGroupAdapter(getActivity(), items);
        adapter.setTab(getTab());
        refListView.setAdapter(adapter);

        loadData();
        return mFragmentView;
    }

    private GetMartGroupChannalRequest buildRequest() {
        // If an earlier refresh or load-more has not finished, it is finished before the field is
        // replaced, so the field always holds the newest request.
        if (request != null && !request.isFinished) {
            request.finish();
            request = null;
        }
        request = new GetMartGroupChannalRequest();
        request.setCat(category);
        request.setFormat(format);
        return request;
    }

    private void loadData() {
        if (buildRequest() == null) {
            return;
        }

        // A refresh always starts again from page 1, whatever page the list had reached.
        request.setPage(1);
        request.setRequestListener(refreshListener);
        addRequestToQueue(request);
    }

    private void loadMore() {
        if (buildRequest() == null) {
            return;
        }

        request.setPage(page + 1);
        request.setRequestListener(loadMoreListener);
        addRequestToQueue(request);
    }

    private RequestListener<MartGroupListModel> refreshListener = new SimpleListener<MartGroupListModel>() {

        @Override
        public void onComplete() {
            // Ends the pull-to-refresh indicator once the request completes.
            listView.onRefreshComplete();
        }

        @Override
        public void onSuccess(MartGroupListModel result) {
            // page is reset and the list is cleared before adding, so a refresh replaces the list
            // rather than appending to it.
            page = 1;
            items.clear();
            if (result != null && result.mTuanItems != null && result.mTuanItems.size() > 0) {
                items.addAll(result.mTuanItems);
                hasMore = result.mHasMore;

                // 展示backTop
                BackToTopButton backTop = (BackToTopButton) findViewById(R.id.back_top);
                backTop.attachToList(listView, 10);
            } else {
                // An empty or missing result shows the empty message, and hasMore becomes false so
                // scrolling does not request page 2.
                emptyView.resetAsEmpty("啊哦，暂时没有该频道商品~", -1, null);
                hasMore = false;
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception e) {
            // The response can arrive after the fragment has been detached. In that case no error
            // handling or view update is done.
            if (getActivity() == null) {
                return;
            }
            ((BaseActivity) getActivity()).handleException(e);
            // The retry button reloads page 1 and puts the empty view back into its fetching
            // state.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("View onClick eventinject:" + v);
                    loadData();
                    emptyView.resetAsFetching();
                }
            });
        }
    };

    private RequestListener<MartGroupListModel> loadMoreListener = new SimpleListener<MartGroupListModel>() {

        @Override
        public void onSuccess(MartGroupListModel result) {
            // page advances even when the page comes back empty. hasMore then turns false, so no
            // further page is requested.
            ++page;

            listView.onLoadMoreCompleted();
            if (result != null && result.mTuanItems != null && result.mTuanItems.size() > 0) {
                items.addAll(result.mTuanItems);
                hasMore = result.mHasMore;
            } else {
                hasMore = false;
            }
            adapter.notifyDataSetChanged();

        }

        @Override
        public void onError(Exception e) {
            if (getActivity() == null) {
                return;
            }
            ((BaseActivity) getActivity()).handleException(e);
            // page is not advanced on failure, so the next load-more asks for the same page again.
            listView.onLoadMoreFailed();
        }
    };
}
