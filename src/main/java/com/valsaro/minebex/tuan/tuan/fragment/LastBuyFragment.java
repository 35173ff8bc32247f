/*
 * Shows a paged list of TuanItem entries loaded from the URL in the "api_url" argument, with an ad
 * banner container and a tips image as list headers, pull-to-refresh, auto-load-more and per-item
 * remind subscriptions. obtainRequest builds a new GetTuanListRequest only after the previous one
 * has finished. firstPageListener resets page and the adapter, and loadMoreListener advances page
 * and appends after dropping one overlapping item. The adapter's subscribe and unsubscribe actions
 * call MartRemindHelper behind a loading dialog, then refresh the rows and show a toast. The
 * fragment stays on EventBus from onCreate to onDestroy, so it can refill banners on AdsEvent and
 * scroll to the top on a matching TuanTabEvent.
 */
package com.valsaro.minebex.tuan.tuan.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.minebex.log.Logger;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.analyse.ListViewPageListener;
import com.valsaro.minebex.analyse.PageComponent;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.module.tuan.model.TuanItem;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.tuan.api.OnCancelRemindListener;
import com.valsaro.minebex.tuan.api.OnSetRemindListener;
import com.valsaro.minebex.tuan.event.TuanTabEvent;
import com.valsaro.minebex.tuan.support.TuanAdBinder;
import com.valsaro.minebex.tuan.util.MartRemindHelper;
import com.valsaro.minebex.tuan.tuan.adapter.TuanListAdapter;
import com.valsaro.minebex.tuan.tuan.model.TuanLimitedList;
import com.valsaro.minebex.tuan.tuan.request.GetTuanListRequest;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.remind.RemindCallback;
import com.valsaro.minebex.utils.remind.model.RemindResponseModel;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

@PageTrack(name="最后疯抢")
public class LastBuyFragment extends BaseFragment {
    /**
     * Matched against TuanTabEvent tags so that only events for this fragment scroll its list.
     */
    public static final String TAG = LastBuyFragment.class.getName();
    private AutoLoadMoreListView listView;

    private AutoLoadMoreListView.LoadMoreListView innerListView;

    private EmptyView emptyView;

    private TuanListAdapter adapter;

    /**
     * Gates footer loading through canLoadMore. It is taken from mHasMore on each successful page
     * and cleared by an empty page.
     */
    private boolean hasMore;
    /**
     * Last page loaded successfully; load-more requests page + 1 and advances this only on
     * success.
     */
    private int page = 1;

    private GetTuanListRequest request;

    /**
     * First list header. TuanAdBinder fills it with ads, and it is filled again when a matching
     * AdsEvent arrives.
     */
    private LinearLayout bannerContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events arrive for the
        // fragment's whole lifetime, not just while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_tuan_listview, container, false);
        listView = (AutoLoadMoreListView) mFragmentView.findViewById(R.id.listview);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                loadFirstPage();
            }
        });
        innerListView = (AutoLoadMoreListView.LoadMoreListView) (listView.getRefreshableView());

        innerListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }

            @Override
            public boolean canLoadMore() {
                return hasMore;
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Tells the adapter whether the list is scrolling; when it goes idle, the visible
                // rows are refreshed.
                if (i == SCROLL_STATE_IDLE) {
                    adapter.setScrolling(false);
                    adapter.refreshVisibleItems();
                } else {
                    adapter.setScrolling(true);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        emptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_empty);
        listView.setEmptyView(emptyView);
        emptyView.resetAsFetching();

        // Headers are added before setAdapter, because older Android ListView versions reject
        // headers added after an adapter is set.
        initHeaderViews();

        adapter = new TuanListAdapter(getActivity());
        // Passes the same tab label that the PageTrack annotation uses.
        adapter.setTab("最后疯抢");
        adapter.setListView(innerListView);
        // Field initializers run at construction, so remindListener and cancelRemindListener
        // already exist when these method references are taken.
        adapter.setSubscribeListener(remindListener::onSetRemind);
        adapter.setUnsubscribeListener(cancelRemindListener::onCancelRemind);
        innerListView.setAdapter(adapter);

        loadFirstPage();
        return mFragmentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initHeaderViews() {

        // The banner container is added first and the tips image second, which fixes their order
        // above the rows.
        bannerContainer = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.tuan_linearlayout_container, innerListView, false);
        innerListView.addHeaderView(bannerContainer);

        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.last_buy_header_banner_tips, innerListView, false);
        ImageView imgliBanner = (ImageView) headerView.findViewById(R.id.img_banner);
        // The tips image is resized only if the layout contains img_banner.
        if (imgliBanner != null) {
            // The height comes from AppUtils3.scaleToScreenWidth(68, 750), and the image spans the
            // full width. The FrameLayout params type must match the image's parent layout.
            int height = AppUtils3.scaleToScreenWidth(68, 750);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
            imgliBanner.setLayoutParams(params);
        }

        innerListView.addHeaderView(headerView);

        loadBanners();
    }

    private void loadBanners() {
        TuanAdBinder.fillAdsList(getActivity(), bannerContainer, MineBexAdsManager.AdsType.TuanLastBuyBanners);
    }

    public void onEventMainThread(AdsEvent adsEvent) {
        // Refills only on a successful event for the last-buy banner slot; other ad types are
        // ignored.
        if (adsEvent.success && MineBexAdsManager.AdsType.TuanLastBuyBanners == adsEvent.adsType) {
            loadBanners();
        }
    }

    public void onEventMainThread(TuanTabEvent event) {
        if (TAG.equals(event.getTag()) && innerListView != null) {
            // Scrolls to the top only if the view has been created.
            innerListView.setSelection(0);
        }
    }

    private GetTuanListRequest obtainRequest() {
        if (request == null || request.isFinished) {
            // Requires the creator to supply an "api_url" argument, and passes it to every
            // request.
            request = new GetTuanListRequest(getArguments().getString("api_url"));
            return request;
        } else return null;
    }

    private void loadFirstPage() {
        if (obtainRequest() == null) return;
        // No page size is set here, so the request's own default applies.
        request.setPage(1).setRequestListener(firstPageListener);
        addRequestToQueue(request);
    }

    private void loadNextPage() {
        // Another request is running, so the footer is released at once so it can retry later.
        if (obtainRequest() == null) {
            innerListView.onLoadMoreCompleted();
            return;
        }
        request.setPage(page + 1).setRequestListener(loadMoreListener);
        addRequestToQueue(request);
    }

    private RequestListener<TuanLimitedList> firstPageListener = new SimpleListener<TuanLimitedList>() {
        @Override
        public void onComplete() {
            listView.onRefreshComplete();
        }

        @Override
        public void onSuccess(TuanLimitedList list) {
            // A null response leaves the current rows and the empty view unchanged.
            if (list == null) {
                return;
            }
            // Resets paging and clears the old rows, so a refresh replaces the list.
            page = 1;
            adapter.clear();
            if (list.mTuanItems == null || list.mTuanItems.isEmpty()) {
                String emptyDesc = list.mEmptyDesc;

                // Uses the server's empty text when present, and otherwise this bundled message.
                if (TextUtils.isEmpty(emptyDesc)) {
                    emptyDesc = "啊哦，该场次还没有商品哦，快去往期捡漏~";
                }

                emptyView.resetAsEmpty(emptyDesc, -1, null);
                hasMore = false;
            } else {
                adapter.addItems(list.mTuanItems);
                BackToTopButton backToTopButton = (BackToTopButton) findViewById(R.id.back_top);
                // The back-to-top button is attached only when rows exist.
                backToTopButton.attachToList(listView, 10);
                hasMore = hasMore(list);
            }
            // Invalidated because the whole data set was replaced.
            adapter.notifyDataSetInvalidated();
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() == null) {
                return;
            }
            ((BaseActivity) getActivity()).handleException(e);
            // The retry click reloads page one and shows the fetching state again.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.log("View " + "onClick eventinject:" + view);
                    loadFirstPage();
                    emptyView.resetAsFetching();
                }
            });
        }
    };


    private RequestListener<TuanLimitedList> loadMoreListener = new SimpleListener<TuanLimitedList>() {

        @Override
        public void onSuccess(TuanLimitedList list) {
            // Advances even when the returned page is empty.
            page++;
            innerListView.onLoadMoreCompleted();
            if (list.mTuanItems == null || list.mTuanItems.isEmpty()) {
                hasMore = false;
            } else {
                // Only one overlapping entry is handled: the last shown item and the first new
                // item are compared by mIId. If both are 42, for example, the new 42 is removed
                // before appending.
                List<TuanItem> tuanItems = adapter.getData();
                // 由于加载下一页时数据有重复,所以删除
                if (tuanItems.get(tuanItems.size() - 1).mIId == list.mTuanItems.get(0).mIId) {
                    list.mTuanItems.remove(0);
                }
                adapter.addItems(list.mTuanItems);
                hasMore = hasMore(list);
            }
            // Rows were only appended, so a plain change notification is enough.
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() == null) {
                return;
            }
            ((BaseActivity) getActivity()).handleException(e);
            // 分页失败
            innerListView.onLoadMoreFailed();
        }
    };

    private boolean hasMore(TuanLimitedList model) {
        return model.mHasMore;
    }

    /**
     * The adapter is the only component reported for page tracking.
     */
    @Override
    public List<PageComponent> getPageComponents() {
        List<PageComponent> components = new ArrayList<>();
        components.add(adapter);
        return components;
    }

    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> listeners = new ArrayList<>();
        // Unlike a tracker with extra parameters, this listener gets no extra parameters.
        ListViewPageListener listViewTracker = new ListViewPageListener(listView);
        listeners.add(listViewTracker);
        return listeners;
    }

    private OnSetRemindListener<TuanItem> remindListener = new OnSetRemindListener<TuanItem>() {
        @Override
        public void onSetRemind(TuanItem model) {
            // The dialog is dismissed in onComplete, which both callbacks use to close it on success
            // or failure.
            showLoadingDialog();
            // Passes the item id, title and begin time with the "tuanLimit" type so
            // MartRemindHelper can schedule the remind.
            MartRemindHelper.setRemind(model.mIId, model.mTitle, model.mBeginTime, "tuanLimit", setRemindCallback);
        }
    };

    private OnCancelRemindListener<TuanItem> cancelRemindListener = new OnCancelRemindListener<TuanItem>() {
        @Override
        public void onCancelRemind(TuanItem model) {
            showLoadingDialog();
            // Only the item id is needed to cancel a remind.
            MartRemindHelper.cancelRemind(model.mIId, cancelRemindCallback);
        }
    };

    /**
     * Shared by every set action. On success it redraws the rows so they show the new remind
     * state, and the dialog opened in onSetRemind closes in onComplete.
     */
    private RemindCallback setRemindCallback = new RemindCallback<RemindResponseModel>() {
        @Override
        public void onSuccess(RemindResponseModel model) {
            adapter.notifyDataSetChanged();
            ToastUtils.showToast("设置成功，将在开抢前5分钟提醒\n可在“我的提醒”中查看");
        }

        @Override
        public void onError(Throwable error) {
            // A failure is only printed; no toast is shown, and onComplete still closes the
            // dialog.
            error.printStackTrace();
        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }
    };

    /**
     * Mirrors setRemindCallback for cancelling: it redraws the rows on success and closes the
     * dialog in onComplete.
     */
    private RemindCallback cancelRemindCallback = new RemindCallback<RemindResponseModel>() {
        @Override
        public void onSuccess(RemindResponseModel model) {
            adapter.notifyDataSetChanged();
            ToastUtils.showToast("取消成功，可能会抢不到商品哦！");
        }

        @Override
        public void onError(Throwable error) {
            // Like a failed set, a failed cancel is only printed, and the dialog closes in
            // onComplete.
            error.printStackTrace();
        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }
    };
}
