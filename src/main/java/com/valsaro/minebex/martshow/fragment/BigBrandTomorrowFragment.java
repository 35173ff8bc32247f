/*
 * Lists tomorrow's big-brand shows with pull-to-refresh, automatic loading of further pages and a
 * notice header. Refresh and load-more each replace the single tracked request with a new
 * GetBigBrandTomorrowRequest. The first-page listener clears the adapter and resets the page
 * counter, while the load-more listener appends rows and advances it. Both listeners recompute
 * hasMore, which gates further loading. Tapping a collect control stores the event id, brand id
 * and start time in fields, then opens a collect or uncollect action whose callback updates the
 * collection cache and the adapter's state.
 */
package com.valsaro.minebex.martshow.fragment;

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

import com.minebex.log.Logger;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.core.ActionResult;
import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.martshow.model.MartShow;
import com.valsaro.minebex.martshow.model.MartShowList;
import com.valsaro.minebex.martshow.request.GetBigBrandTomorrowRequest;
import com.valsaro.minebex.martshow.tomorrow.BigBrandAdapter;
import com.valsaro.minebex.martshow.util.BrandNavigator;
import com.valsaro.minebex.model.CollectionEvent;
import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.CollectionCache;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class BigBrandTomorrowFragment extends BaseFragment {

    private AutoLoadMoreListView loadMoreListView;
    /**
     * The ListView wrapped by the pull-to-refresh view; the header, the adapter and the empty view
     * are attached to it.
     */
    private ListView contentList;

    private EmptyView emptyView;
    private TextView noticeView;

    private BackToTopButton backTopButton;
    /**
     * The same list is given to the adapter, and hasMore is computed from its size.
     */
    private List<MartShow> items = new ArrayList<MartShow>();
    private BigBrandAdapter adapter;
    private GetBigBrandTomorrowRequest request;
    /**
     * Read by the load-more helper; starts true and becomes false once a page comes back empty or
     * the count is reached.
     */
    private boolean hasMore = true;
    private int pageSize = 10;
    /**
     * The last page loaded successfully; the next request asks for this number plus one.
     */
    private int pageNumber = 1;

    // 活动ID
    private int eventId;
    // 品牌ID
    private int brandId;
    // 场次开始时间
    private long beginTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.martshow_fragment_big_brand_online, container, false);

        loadMoreListView = (AutoLoadMoreListView) mFragmentView
                .findViewById(R.id.lv_big_brands);
        contentList = loadMoreListView.getRefreshableView();
        emptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_empty);
        contentList.setEmptyView(emptyView);
        emptyView.resetAsFetching();

        View header = inflater.inflate(R.layout.martshow_header_bigbrand_tomorrow, null);
        noticeView = (TextView) header.findViewById(R.id.tv_notice);
        // The header is added before setAdapter, which older Android list views require.
        contentList.addHeaderView(header);
        // collectListener is a field initialised at construction, so it is already set here.
        adapter = new BigBrandAdapter(getActivity(), items, collectListener);

        loadMoreListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFirstPage();
            }
        });
        loadMoreListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });

        contentList.setAdapter(adapter);
        // Starts the first request straight away; the empty view stays in its fetching state until
        // a response replaces it.
        loadFirstPage();

        backTopButton = (BackToTopButton) findViewById(R.id.back_top);
        backTopButton.attachToList(loadMoreListView, 7);
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels any toast still showing so it does not stay on screen after leaving the page.
        ToastUtils.cancelToast();
    }

    private void showToast(String msg) {
        ToastUtils.show(msg);
    }


    /**
     * Handles the first page for both the initial load and pull-to-refresh.
     */
    private RequestListener<MartShowList> firstPageListener = new RequestListener<MartShowList>() {

        @Override
        public void onComplete() {
            loadMoreListView.onRefreshComplete();
        }

        @Override
        public void onSuccess(MartShowList result) {
            // A first page replaces everything: the counter goes back to 1 and old rows are
            // cleared before the new ones are added.
            pageNumber = 1;
            adapter.clear();
            if (result.mMartShows != null && !result.mMartShows.isEmpty()) {
                adapter.addMartShows(result);
                noticeView.setText(result.mNotice);
                // For example, a count of 25 with 10 rows held gives true; once all 25 are held it
                // gives false.
                hasMore = result.mCount > items.size();
            } else {
                // An empty first page shows the server's empty description and stops load-more.
                emptyView.resetAsEmpty(result.mEmptyDesc, -1, null);
                hasMore = false;
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception exception) {
            // getActivity is null once the fragment is detached, so the exception is only handed
            // on while attached.
            if (getActivity() != null) {
                ((BaseActivity)getActivity()).handleException(exception);
            }
            // The failed state offers a retry that reloads page one and returns to the fetching
            // state.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("View onClick eventinject:" + v);
                    loadFirstPage();
                    emptyView.resetAsFetching();
                }
            });
        }
    };

    private RequestListener<MartShowList> loadMoreListener = new RequestListener<MartShowList>() {
        @Override
        public void onComplete() {
            loadMoreListView.onLoadMoreCompleted();
        }

        @Override
        public void onSuccess(MartShowList result) {
            // The counter advances even when the page comes back empty, which also ends load-more.
            pageNumber++;
            if (result.mMartShows != null && !result.mMartShows.isEmpty()) {
                adapter.addMartShows(result);
                hasMore = result.mCount > items.size();
            } else {
                hasMore = false;
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception exception) {
            if (getActivity() != null) {
                ((BaseActivity)getActivity()).handleException(exception);
            }
            // Tells the list this load failed; hasMore and pageNumber stay as they were, so a
            // later load asks for the same page again.
            loadMoreListView.onLoadMoreFailed();
        }
    };

    /**
     * Finishes any earlier request and drops it, so only the new first-page request is tracked.
     */
    private void loadFirstPage() {
        if (request != null) {
            request.finish();
            request = null;
        }
        request = new GetBigBrandTomorrowRequest();
        request.setPageSize(pageSize)
                .setPage(1)
                .setRequestListener(firstPageListener);
        addRequestToQueue(request);
    }

    private void loadNextPage() {
        // Does nothing until loadFirstPage has created a request; after that the field is non-null
        // whenever this runs, so a next page can only follow a first page.
        if (request != null) {
            if (request != null) {
                request.finish();
                request = null;
            }
            request = new GetBigBrandTomorrowRequest();
            request.setPageSize(pageSize)
                    .setPage(pageNumber + 1)
                    .setRequestListener(loadMoreListener);
            addRequestToQueue(request);
        }
    }

    /**
     * When not logged in the user is sent to log in. Otherwise the ids and time are saved in
     * fields because the callbacks read them later, so a second tap before the first reply
     * overwrites them.
     */
    private BigBrandAdapter.CollectionListener collectListener = new BigBrandAdapter.CollectionListener() {

        @Override
        public void onCollectionClick(boolean isCollected, int eventId, int brandId, long beginTime) {
            if(!UserManager.isLoggedIn()) {
                BrandNavigator.requireLogin(getActivity());
            } else {
                BigBrandTomorrowFragment.this.eventId = eventId;
                BigBrandTomorrowFragment.this.beginTime = beginTime;
                BigBrandTomorrowFragment.this.brandId = brandId;
                if (isCollected) {
                    // Uncollecting sends only the brand id; for brand 42 the URL ends
                    // collect=false&brandId=42 and the reply goes to cancelCallback.
                    ActionRouter.open(String.format("beibeiaction://minebex/event_collect?collect=false&brandId=%d",
                            BigBrandTomorrowFragment.this.brandId), cancelCallback);
                } else {
                    // Collecting sends both ids; eventId 7 and brandId 42 give
                    // collect=true&eventId=7&brandId=42, and the reply goes to collectCallback.
                    ActionRouter.open(String.format("beibeiaction://minebex/event_collect?collect=true&eventId=%d&brandId=%d",
                            BigBrandTomorrowFragment.this.eventId, BigBrandTomorrowFragment.this.brandId), collectCallback);
                }
            }
        }
    };

    public ActionCallback collectCallback = new ActionCallback() {
        @Override
        public void onSuccess(ActionResult action, Object result) {
            // The action's result must be a String holding JSON, as it is cast before being parsed
            // into CollectionResult.
            CollectionResult addResult = JsonUtils.fromJsonClass((String) result, CollectionResult.class);
            if (addResult.success) {
                CollectionEvent e = new CollectionEvent();
                // Uses the brand id and start time saved by the last collect tap.
                e.brandId = brandId;
                e.beginTime = beginTime;
                CollectionCache.addCollectionEvent(mApp, e);
                showToast("已收藏");
                // The adapter is told only the new state, true here.
                adapter.updateCollectionState(true);
            } else {
                // The out_of_limit code opens a dialog whose positive button starts the
                // collection intent with type 1. Other failures only show the message.
                if (TextUtils.equals("out_of_limit", addResult.data)) {
                    new AlertDialog.Builder(mApp)
                            .setTitle(R.string.dialog_title_notice)
                            .setMessage(addResult.message)
                            .setPositiveButton(R.string.dialog_btn_go_to_collection, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Logger.log("Dialog onclick eventinject:" + dialog + "; i:" + which);
                                    Intent intent = BrandNavigator.getCollectionIntent();
                                    intent.putExtra("type", 1);
                                    BrandNavigator.startActivity(getActivity(), intent);
                                }
                            })
                            .setNegativeButton(R.string.dialog_btn_cancel, null)
                            .show();
                } else {
                    showToast(addResult.message);
                }
            }
        }

        @Override
        public void onFailure(ActionResult action, Throwable throwable) {
        }

        @Override
        public void onComplete() {
        }
    };

    public ActionCallback cancelCallback = new ActionCallback() {
        @Override
        public void onSuccess(ActionResult action, Object result) {
            CollectionResult addResult = JsonUtils.fromJsonClass((String) result, CollectionResult.class);
            if (addResult.success) {
                // Removes the cached entry by the saved brand id alone, matching the uncollect
                // request, which sent only that id.
                CollectionCache.removeCollectionEvent(mApp, brandId);
                showToast("已取消");
                adapter.updateCollectionState(false);
            } else {
                showToast(addResult.message);
            }
        }

        @Override
        public void onFailure(ActionResult action, Throwable throwable) {
        }

        @Override
        public void onComplete() {
        }
    };

}
