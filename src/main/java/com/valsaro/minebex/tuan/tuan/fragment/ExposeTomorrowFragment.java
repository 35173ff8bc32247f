/*
 * Lists tomorrow's tuan items with pull-to-refresh, automatic paging, a header of advertisement
 * images and per-item reminders. Refreshes and load-mores share one request slot, and no new
 * request is built while the current one is unfinished. Page-1 responses replace the adapter
 * content; later pages are appended after dropping a first item that repeats the last one shown.
 * The fragment registers on the default EventBus when its view is created and unregisters when the
 * view is destroyed, and it redraws the ad header when an AdsEvent reports this page's ads loaded.
 * Setting or cancelling a reminder shows a loading dialog that the remind callbacks dismiss.
 */
package com.valsaro.minebex.tuan.tuan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.minebex.log.Logger;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.module.tuan.model.TuanItem;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.tuan.api.OnCancelRemindListener;
import com.valsaro.minebex.tuan.api.OnSetRemindListener;
import com.valsaro.minebex.tuan.tuan.adapter.TuanListAdapter;
import com.valsaro.minebex.tuan.tuan.model.TuanLimitedList;
import com.valsaro.minebex.tuan.tuan.request.GetTuanTomorrowRequest;
import com.valsaro.minebex.tuan.util.MartRemindHelper;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.utils.remind.RemindCallback;
import com.valsaro.minebex.utils.remind.model.RemindResponseModel;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ExposeTomorrowFragment extends BaseFragment {

    private AutoLoadMoreListView mListView;
    private AutoLoadMoreListView.LoadMoreListView mLoadMoreListView;
    private EmptyView mEmptyView;
    private LinearLayout mHeaderContainer;
    private TuanListAdapter mAdapter;
    /**
     * Holds the one request in use; buildRequest will not replace it until it has finished.
     */
    private GetTuanTomorrowRequest mRequest;
    /**
     * Copied from each response and read by the load-more helper; false stops automatic paging.
     */
    private boolean mHasMore;
    /**
     * Holds the last page loaded; refresh resets it to 1 and each successful load-more increments
     * it, including an empty one.
     */
    private int mPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_tuan_listview, container, false);
        mListView = (AutoLoadMoreListView) mFragmentView.findViewById(R.id.listview);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshView) {
                loadData();
            }
        });
        mLoadMoreListView = (AutoLoadMoreListView.LoadMoreListView) mListView.getRefreshableView();
        mLoadMoreListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return mHasMore;
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The adapter is told while the list is scrolling, and it refreshes the visible
                // rows once the list comes to rest.
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                    mAdapter.setScrolling(false);
                    mAdapter.refreshVisibleItems();
                } else {
                    mAdapter.setScrolling(true);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        mEmptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_empty);
        mListView.setEmptyView(mEmptyView);
        mEmptyView.resetAsFetching();
        // A plain container that showAds fills; it is in the list even when no ads are shown.
        mHeaderContainer = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.tuan_linearlayout_container, mLoadMoreListView, false);
        mLoadMoreListView.addHeaderView(mHeaderContainer);
        EventBus.getDefault().register(this);
        mAdapter = new TuanListAdapter(getActivity());
        mAdapter.setListView(mLoadMoreListView);
        // Method references adapt the two listener fields to the adapter's subscribe and
        // unsubscribe callbacks.
        mAdapter.setSubscribeListener(mItemClickListener::onSetRemind);
        mAdapter.setUnsubscribeListener(mItemListener::onCancelRemind);
        mLoadMoreListView.setAdapter(mAdapter);
        BackToTopButton btn = (BackToTopButton) findViewById(R.id.back_top);
		btn.attachToList(mListView,10);

        // Ads the manager already holds are shown at once; ads that arrive later come through
        // onEventMainThread.
        loadData();

        showAds();

        return mFragmentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Rebuilds the header with one full-width image per ad, each sized to the ad's aspect ratio.
     * It returns early without touching the header when the view or activity is missing or there
     * are no ads, so any earlier ads stay in place.
     */
    private void showAds() {
        if (mHeaderContainer == null || getActivity() == null) return;
        List<Ads> ads = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.TuanTomorrow);
        if (ads == null || ads.isEmpty()) return;
        mHeaderContainer.removeAllViews();
        for (final Ads ad : ads) {
            ImageView iv = new ImageView(getActivity());
            int screenWidth = DisplayUtils.getScreenWidth(getActivity());
            int height;
            // A zero width or height falls back to 100/640 of the screen width. With integer math
            // a 1080-pixel screen gives 168 for the fallback, and a 750×150 ad gives 216.
            if (ad.width == 0 || ad.height == 0) {
                height = screenWidth * 100 / 640;
            } else {
                height = screenWidth * ad.height / ad.width;
            }
            iv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, height));
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.with(this).load(ad.img).into(iv);
            mHeaderContainer.addView(iv);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("View onClick eventinject:" + v);
                    AdRouter.openAd(ad, getActivity());
                }
            });
        }
    }

    /**
     * Only successful loads of the TuanTomorrow ad type rebuild the header.
     */
    public void onEventMainThread(AdsEvent event) {
        if (event.success) {
            if (MineBexAdsManager.AdsType.TuanTomorrow == event.adsType) {
                showAds();
            }
        }
    }

    /**
     * Returns null while a request is busy. loadData then does nothing, and loadMore closes the
     * footer's loading state instead of queuing a request.
     */
    private GetTuanTomorrowRequest buildRequest() {
        GetTuanTomorrowRequest prevRequest = null;

        if (mRequest != null && !mRequest.isFinished) {
            prevRequest = mRequest;
        }

        // A request still in flight is left running and no new one is built
        if (prevRequest == null) {
            mRequest = new GetTuanTomorrowRequest();
            return mRequest;
        }
        return null;
    }

    /**
     * Always asks for page 1, so a successful response replaces the list.
     */
    private void loadData() {
        if (buildRequest() != null) {
            mRequest.setPage(1)
                    .setRequestListener(mRefreshListener);
            addRequestToQueue(mRequest);
        }
    }

    private void loadMore() {
        if (buildRequest() != null) {
            mRequest.setPage(mPage + 1)
                    .setRequestListener(mLoadMoreListener);
            addRequestToQueue(mRequest);
        } else {
            // Closes the footer's loading state because no request was queued.
            mLoadMoreListView.onLoadMoreCompleted();
        }
    }

    /**
     * Handles page-1 responses: it resets mPage and clears the adapter before adding items, so a
     * refresh replaces the rows instead of appending; a null result leaves the list as it was.
     */
    private RequestListener<TuanLimitedList> mRefreshListener = new SimpleListener<TuanLimitedList>() {

        @Override
        public void onSuccess(TuanLimitedList result) {
            if (result != null) {
                mPage = 1;
                mAdapter.clear();
                if (result.mTuanItems != null && !result.mTuanItems.isEmpty()) {
                    mAdapter.addItems(result.mTuanItems);
                    mHasMore = result.mHasMore;
                } else {
                    // An empty result shows the server's mEmptyDesc text.
                    mEmptyView.resetAsEmpty(result.mEmptyDesc, -1, null);
                    mHasMore = false;
                }
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
                // The retry prompt reloads page 1 and switches the empty view back to fetching.
                mEmptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.log("View onClick eventinject:" + v);
                        loadData();
                        mEmptyView.resetAsFetching();
                    }
                });
            }
        }

        // Ends the pull-to-refresh indicator.
        @Override
        public void onComplete() {
            mListView.onRefreshComplete();
        }
    };

    /**
     * Handles pages after the first: mPage advances even for an empty page, and an empty or null
     * result ends paging.
     */
    private RequestListener<TuanLimitedList> mLoadMoreListener = new SimpleListener<TuanLimitedList>() {

        @Override
        public void onSuccess(TuanLimitedList result) {
            mPage++;
            mLoadMoreListView.onLoadMoreCompleted();

            if (result != null && result.mTuanItems != null && !result.mTuanItems.isEmpty()) {
                // Pages can overlap by one item, so if the new page starts with the id of the last
                // item already shown, that item is dropped. For example, if the list ends with id
                // 42 and the new page begins 42, 43, only 43 is appended.
                List list = mAdapter.getData();
                if (((TuanItem) list.get(list.size() - 1)).mIId == result.mTuanItems.get(0).mIId)
                    result.mTuanItems.remove(0);//去掉与上一页重复的首项
                mAdapter.addItems(result.mTuanItems);
                mAdapter.notifyDataSetChanged();
                mHasMore = result.mHasMore;
            } else {
                mHasMore = false;
            }
        }

        // A failure leaves mPage unchanged and marks the footer failed, so a retry asks for the
        // same page.
        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
                mLoadMoreListView.onLoadMoreFailed();
            }
        }
    };

    /**
     * Passes the item's id, title and mBeginTime to MartRemindHelper under the 'tuanLimit' type;
     * mRemindListener.onComplete closes the loading dialog.
     */
    private OnSetRemindListener<TuanItem> mItemClickListener = new OnSetRemindListener<TuanItem>() {
        @Override
        public void onSetRemind(TuanItem product) {
            showLoadingDialog();
            MartRemindHelper.setRemind(product.mIId, product.mTitle, product.mBeginTime, "tuanLimit", mRemindListener);
        }
    };

    /**
     * Cancels the reminder for the item's id; mCancelRemindListener.onComplete closes the loading
     * dialog.
     */
    private OnCancelRemindListener<TuanItem> mItemListener = new OnCancelRemindListener<TuanItem>() {
        @Override
        public void onCancelRemind(TuanItem product) {
            showLoadingDialog();
            MartRemindHelper.cancelRemind(product.mIId, mCancelRemindListener);
        }
    };

    /**
     * On success the adapter is redrawn so rows show the new reminder state, and errors are only
     * printed; onComplete closes the loading dialog.
     */
    private RemindCallback<RemindResponseModel> mRemindListener = new RemindCallback<RemindResponseModel>() {

        @Override
        public void onSuccess(RemindResponseModel result) {
            mAdapter.notifyDataSetChanged();
            ToastUtils.showToast("设置成功，将在开抢前5分钟提醒\n可在“我的提醒”中查看");
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }
    };

    /**
     * Does the same for cancellations, with its own toast text.
     */
    private RemindCallback<RemindResponseModel> mCancelRemindListener = new RemindCallback<RemindResponseModel>() {

        @Override
        public void onSuccess(RemindResponseModel result) {
            mAdapter.notifyDataSetChanged();
            ToastUtils.showToast("取消成功，可能会抢不到商品哦！");
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }
    };


}
