/*
 * Shows the paged list of tomorrow's brand events in a pull-to-refresh list, and lets a logged-in
 * user collect or uncollect an event. onCreateView wires up the list, the header notice, the empty
 * view and the loading dialog, then calls loadFirstPage. Pull-to-refresh reloads page 1, and the
 * auto-load helper calls loadMore while hasMore is true. Both loads share the single
 * tomorrowRequest field, so starting one finishes the request it holds, and their listeners update
 * page and hasMore. A tap on the adapter's collect control stores eventId, brandId and beginTime
 * in fields, then sends an add or delete request whose reply listener reads those fields back to
 * update CollectionCache and the adapter.
 */
package com.valsaro.minebex.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.LoginActivity;
import com.valsaro.minebex.model.CollectionEvent;
import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.MartShow;
import com.valsaro.minebex.model.MartShowList;
import com.valsaro.minebex.model.net.request.AddCollectionEventRequest;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.DelCollectionEventRequest;
import com.valsaro.minebex.model.net.request.GetBigBrandTomorrowRequest;
import com.valsaro.minebex.mine.collect.MyCollectionActivity;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import com.valsaro.minebex.utils.CollectionCache;

/**
 * @desc 明日预告
 */
public class BigBrandTomorrowFragment extends BaseMinebexFragment {
    /**
     * Read by the load-more helper's canLoadMore. It starts true and turns false when a page comes
     * back empty or the listed count reaches the server's total.
     */
    boolean hasMore = true;
    EmptyView emptyView;
    AutoLoadMoreListView refreshListView;
    /**
     * Backing list handed to the adapter in onCreateView; hasMore compares its size with the
     * server's mCount.
     */
    List<MartShow> martShows = new ArrayList<MartShow>();
    private ListView listView;
    /**
     * One dialog shared by the add and delete collection requests; the onComplete of each
     * dismisses it.
     */
    LoadingDialog loadingDialog2;

    TextView noticeView;

    private GetBigBrandTomorrowRequest tomorrowRequest;
    private AddCollectionEventRequest addCollectionRequest;
    private DelCollectionEventRequest delCollectionRequest;

    private BackToTopButton backToTopButton;
    /**
     * eventId, brandId and beginTime hold the arguments of the latest collect tap for the request
     * builders and reply listeners; a second tap before a reply arrives overwrites them.
     */
    int eventId;
    int brandId;
    long beginTime;

    private int pageSize = 10;
    /**
     * Last page loaded. loadMore asks for page + 1, and only loadMoreListener's success raises it,
     * so a failed load asks for the same page again. Example: after page 1, loadMore requests 2,
     * and success sets page to 2.
     */
    int page = 1;
    com.valsaro.minebex.adapter.BigBrandTomorrowAdapter adapter;

    /**
     * Handles the page-1 reply for both the first load and pull-to-refresh; clearing the adapter
     * before appending makes a refresh replace the list rather than extend it.
     */
    private ApiRequestListener<MartShowList> loadFirstPageListener = new ApiRequestListener<MartShowList>() {
        @Override
        public void onSuccess(MartShowList data) {
            page = 1;
            adapter.clear();
            if (data.mMartShows != null && !data.mMartShows.isEmpty()) {
                adapter.append(data);
                noticeView.setText(data.mNotice);
                // Example: with mCount 25 and 10 shows listed, hasMore is true; once 25 are listed
                // it becomes false.
                hasMore = data.mCount > martShows.size();
            } else {
                // With no shows, the empty view displays the server's mEmptyDesc and further loads
                // stop.
                emptyView.resetAsEmpty(data.mEmptyDesc, -1, null);
                hasMore = false;
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onComplete() {
            // Runs after success or error, so the refresh indicator always ends.
            refreshListView.onRefreshComplete();
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
            // Turns the empty view into a retry control; a click reloads page 1 and shows the
            // fetching state again.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadFirstPage();
                    emptyView.resetAsFetching();
                }
            });
        }
    };

    private ApiRequestListener<MartShowList> loadMoreListener = new ApiRequestListener<MartShowList>() {
        @Override
        public void onSuccess(MartShowList data) {
            // page advances before the contents are checked, so an empty page still moves the
            // counter and then stops later loads through hasMore.
            page++;
            if (data.mMartShows != null && !data.mMartShows.isEmpty()) {
                adapter.append(data);
                hasMore = data.mCount > martShows.size();
            } else {
                hasMore = false;
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onComplete() {
            refreshListView.onLoadMoreCompleted();
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
            // page is left unchanged, so the next attempt requests the same page.
            refreshListView.onLoadMoreFailed();
        }
    };

    /**
     * Handles the add-collection reply; the brandId and beginTime it caches come from the fields
     * set by the latest tap, not from the reply.
     */
    private ApiRequestListener<CollectionResult> addCollectionListener = new ApiRequestListener<CollectionResult>() {
        @Override
        public void onSuccess(CollectionResult data) {
            if (data.success) {
                CollectionEvent tempCn = new CollectionEvent();
                tempCn.brandId = brandId;
                tempCn.beginTime = beginTime;
                // Cache changes lock on the CollectionCache class, the same lock the delete
                // listener takes.
                synchronized (CollectionCache.class) {
                    CollectionCache.addCollectionEvent(app, tempCn);
                }
                showToast("已收藏");
                adapter.setCollected(true);// 收藏成功
            } else if (TextUtils.equals("out_of_limit", data.data)) {
                new AlertDialog.Builder(app).setTitle(R.string.dialog_title_notice).setMessage(data.message)
                        .setPositiveButton(R.string.dialog_btn_go_to_collection, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(app, MyCollectionActivity.class);
                                intent.putExtra("type", 1);
                                IntentUtils.startActivity(getActivity(), intent);
                            }
                        }).setNegativeButton(R.string.dialog_btn_cancel, null).show();
            } else {
                showToast(data.message);
            }
        }

        @Override
        public void onComplete() {
            // Runs after either outcome; the isShowing check skips a dialog that is already
            // closed.
            if (loadingDialog2.isShowing()) {
                loadingDialog2.dismiss();
            }
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
        }
    };

    /**
     * On confirmed success, removes the entry from CollectionCache by brandId alone and clears the
     * adapter's collected flag.
     */
    private ApiRequestListener<CollectionResult> delCollectionListener = new ApiRequestListener<CollectionResult>() {
        @Override
        public void onSuccess(CollectionResult data) {
            if (data.success) {
                synchronized (CollectionCache.class) {
                    CollectionCache.removeCollectionEvent(app, brandId);
                }
                showToast("已取消");
                adapter.setCollected(false);// 删除了收藏
            } else {
                showToast(data.message);
            }
        }

        @Override
        public void onComplete() {
            if (loadingDialog2.isShowing()) {
                loadingDialog2.dismiss();
            }
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
        }
    };

    // 用户收藏/取消收藏监听
    private com.valsaro.minebex.adapter.OnCollectListener collectListener = new com.valsaro.minebex.adapter.OnCollectListener() {
        @Override
        public void onCollect(boolean isCollected, int eventId, int brandId, long beginTime) {
            // When not logged in, the tap is not stored: a toast shows and LoginActivity opens.
            // When logged in, the ids are stored and isCollected picks delete for an already
            // collected event or add through clearInjectedFields.
            if (!MineBexApplication.getApp().isLogin()) {
                showToast(getString(R.string.no_login));
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                IntentUtils.startActivity(getActivity(), intent);
            } else {
                BigBrandTomorrowFragment.this.eventId = eventId;
                BigBrandTomorrowFragment.this.beginTime = beginTime;
                BigBrandTomorrowFragment.this.brandId = brandId;
                if (isCollected) {
                    delCollection();
                } else {
                    clearInjectedFields();
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_big_brand_online, container, false);
        refreshListView = (AutoLoadMoreListView) rootView.findViewById(R.id.lv_big_brands);
        listView = refreshListView.getRefreshableView();

        emptyView = (EmptyView) rootView.findViewById(R.id.ev_empty);
        // The list shows emptyView only while the adapter is empty; it stays in the fetching state
        // until the first reply arrives.
        listView.setEmptyView(emptyView);
        emptyView.resetAsFetching();

        View headerView = inflater.inflate(R.layout.header_bigbrand_tomorrow, null);
        noticeView = (TextView) headerView.findViewById(R.id.tv_notice);
        // The header carries the notice text from the first page's mNotice, and it is added before
        // setAdapter, which older ListView versions require.
        listView.addHeaderView(headerView);

        adapter = new com.valsaro.minebex.adapter.BigBrandTomorrowAdapter(getActivity(), martShows, collectListener);

        loadingDialog2 = new LoadingDialog(getActivity(),R.style.LoadingDialogTheme,"处理中...");
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFirstPage();
            }
        });

        refreshListView.setOnLoadMoreHelper(new com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                // Auto-load calls onLoadMore only while this returns hasMore.
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        listView.setAdapter(adapter);

        // Requested at once; the reply either fills the list or resets the empty view.
        loadFirstPage();

        backToTopButton = (BackToTopButton) findInRootView(R.id.back_top);
        backToTopButton.attachToList(refreshListView, 7);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels any toast still showing so it doesn't linger over the next screen.
        ToastUtils.cancelToast();
    }

    private void showToast(String text) {
        ToastUtils.showToast((CharSequence) text);
    }

    /**
     * Shows the loading dialog unless it is already up, then queues an add-collection request for
     * the stored eventId and brandId; the reply goes to addCollectionListener.
     */
    private void clearInjectedFields() {
        if (!loadingDialog2.isShowing()) {
            loadingDialog2.show();
        }
        addCollectionRequest = new AddCollectionEventRequest();
        addCollectionRequest.setEventId(eventId).setBrandId(brandId).setRequestListener(addCollectionListener);
        addRequestToQueue(addCollectionRequest);
    }

    final void delCollection() {
        if (!loadingDialog2.isShowing()) {
            loadingDialog2.show();
        }
        delCollectionRequest = new DelCollectionEventRequest();
        // The delete request carries only brandId, sent as a String.
        delCollectionRequest.setBrandId("" + brandId).setRequestListener(delCollectionListener);
        addRequestToQueue(delCollectionRequest);
    }

    /**
     * Finishes and drops any held page request before queueing page 1, so tomorrowRequest refers
     * to one page request at a time.
     */
    final void loadFirstPage() {
        if (tomorrowRequest != null) {
            tomorrowRequest.finish();
            tomorrowRequest = null;
        }
        tomorrowRequest = new GetBigBrandTomorrowRequest();
        tomorrowRequest.setPageSize(pageSize).setPage(1).setRequestListener(loadFirstPageListener);
        addRequestToQueue(tomorrowRequest);
    }

    /**
     * Builds a request for page + 1 only when tomorrowRequest is non-null, finishing the held one
     * first; the reply goes to loadMoreListener.
     */
    final void loadMore() {
        if (tomorrowRequest != null) {
            if (tomorrowRequest != null) {
                tomorrowRequest.finish();
                tomorrowRequest = null;
            }
            tomorrowRequest = new GetBigBrandTomorrowRequest();
            tomorrowRequest.setPageSize(pageSize).setPage(page + 1).setRequestListener(loadMoreListener);
            addRequestToQueue(tomorrowRequest);
        }
    }
}
