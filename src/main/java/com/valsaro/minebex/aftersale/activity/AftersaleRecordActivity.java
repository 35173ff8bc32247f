/*
 * Shows a paged list of after-sale refund records, in the seller's view when the "is_seller" extra
 * is "1" and the buyer's view otherwise. onCreate builds the list with an ad header and a notice
 * header, wires pull-to-refresh to loadRefundList and auto load-more to a request for the page
 * after currentPage, then starts the first load. Only the latest request is kept in
 * refundListRequest, and starting one finishes any unfinished one. RefreshListener replaces the
 * shared refunds list and resets currentPage to 1, while LoadMoreListener appends and advances it;
 * both recompute hasMore by comparing the list size to the server's total. EventBus events reload
 * the ads or the whole list.
 */
package com.valsaro.minebex.aftersale.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.aftersale.adapter.RefundListAdapter;
import com.valsaro.minebex.aftersale.model.OrderRefund;
import com.valsaro.minebex.aftersale.model.OrderRefundList;
import com.valsaro.minebex.aftersale.request.GetOrderRefundListRequest;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.e.AftersaleHolder;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.MotionTrackListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Reachable under two route paths, and the router requires a logged-in user.
 */
@Router(bundleName = "Core", value = {"bb/trade/refund_list", "refund_list"}, login = true)
@PageTrack
public class AftersaleRecordActivity extends BaseSwipeBackActivity {

    private AutoLoadMoreListView refreshListView;
    private EmptyView emptyView;
    private RefundListAdapter adapter;
    // The adapter is built on this same list and the callbacks change it in place before
    // notifying, so the field must not be reassigned.
    private List<OrderRefund> refunds = new ArrayList<>();
    private LinearLayout headerLayout;

    GetOrderRefundListRequest refundListRequest;
    ListView listView;
    // Cleared at the start of every refresh and recomputed on each successful response, so
    // load-more cannot fire while page 1 is being reloaded.
    boolean hasMore;
    // Last page appended to the list; it advances only when a load-more succeeds.
    int currentPage = 1;
    int pageSize = 10;
    boolean isSeller = false;

    // 返回顶部按钮
    View backToTopButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aftersale_record);
        // Only the exact string "1" selects seller mode; missing extras or any other value leave
        // buyer mode.
        if (getIntent() != null
                && getIntent().getExtras() != null
                && "1".equals(getIntent().getExtras().getString("is_seller"))) {
            isSeller = true;
        }

        if (isSeller) {
            setCenterTitle("售后管理");
        } else {
            setCenterTitle("我的售后");
        }

        refreshListView = (AutoLoadMoreListView) findViewById(R.id.listview);
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        backToTopButton = findViewById(R.id.img_back_top);
        listView = refreshListView.getRefreshableView();
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        listView.setEmptyView(emptyView);

        TextView mHeaderNotice = (TextView) LayoutInflater.from(this).inflate(R.layout.aftersale_layout_header_notice, null);
        mHeaderNotice.setVisibility(View.VISIBLE);
        if (isSeller) {
            mHeaderNotice.setText("请优先与买家沟通协商并及时处理您的售后");
        } else {
            mHeaderNotice.setText("如要申请售后，可以在\"全部订单->订单详情\"中申请");
        }

        // Inflated against listView for its layout params but not attached; it stays empty until
        // loadAds fills it with banners.
        headerLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_header_listview, listView, false);
        listView.addHeaderView(headerLayout);
        // Added after the ad container and marked not selectable, so the rows read ads, notice,
        // then refunds; adapter positions are offset by these two headers.
        listView.addHeaderView(mHeaderNotice, null, false);
        adapter = new RefundListAdapter(this, refunds);

        listView.setAdapter(adapter);

        ((AutoLoadMoreListView.LoadMoreListView) listView).setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                if (hasMore) {
                    // Finishes whichever request is still pending, refresh or earlier load-more,
                    // so only one listener writes to refunds.
                    if (refundListRequest != null && !refundListRequest.isFinished) {
                        refundListRequest.finish();
                    }
                    refundListRequest = new GetOrderRefundListRequest(isSeller);
                    // Asks for the page after the last one stored: with two pages loaded,
                    // currentPage is 2 and page 3 is requested. A failed load leaves currentPage
                    // unchanged, so the next attempt asks for the same page.
                    refundListRequest.setPage(currentPage + 1);
                    refundListRequest.setPageSize(pageSize);
                    refundListRequest.setRequestListener(loadMoreCallback);
                    addRequestToQueue(refundListRequest);
                }
            }
        });
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadRefundList();
            }
        });
        MotionTrackListView.DirectionScrollListener scrollListener = new MotionTrackListView.DirectionScrollListener(new MotionTrackListView.ScrollDirectionCallback() {
            @Override
            public void onScrollUp() {
                // The button appears only while scrolling up with the first visible row beyond
                // position 4, and header rows count toward that position.
                if (listView.getFirstVisiblePosition() > 4) {
                    backToTopButton.setVisibility(View.VISIBLE);
                } else {
                    backToTopButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollDown() {
                backToTopButton.setVisibility(View.GONE);
            }
        });
        listView.setOnScrollListener(scrollListener);
        backToTopButton.setVisibility(View.GONE);
        backToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the ad header, so this jumps to the very top of the list.
                listView.setSelection(0);
                backToTopButton.setVisibility(View.GONE);
            }
        });
        // Ads are drawn from whatever the ads manager holds now; if none are ready, a later
        // AdsEvent calls loadAds again.
        loadAds();
        loadRefundList();
        // Subscribes to AdsEvent and RefundChangedEvent through the onEventMainThread
        // methods. It is balanced by unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void loadAds() {
        List<Ads> adsList = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.AfterSalesShow);
        // Clears earlier banners so repeated calls from AdsEvent replace them instead of stacking
        // duplicates.
        headerLayout.removeAllViews();
        if (adsList == null || adsList.isEmpty()) {
            return;
        } else {
            for (final Ads ad : adsList) {
                ImageView img = new CustomImageView(this);
                int screenWidth = CommonUtils.getScreenWidth(this);
                int imageHeight;
                if (ad.width != 0 && ad.height != 0) {
                    // Keeps the ad's aspect ratio with integer math: screen 1080, ad 750x200 gives
                    // 1080*200/750 = 288. The fallback gives 1080*100/640 = 168, with the fraction
                    // truncated.
                    imageHeight = screenWidth * ad.height / ad.width;
                } else {
                    // no size given: fall back to a 640x100 banner ratio
                    imageHeight = screenWidth * 100 / 640;
                }
                img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageHeight));
                ImageLoader.with(this).load(ad.img).into(img);
                headerLayout.addView(img);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AdRouter.openAd(ad, AftersaleRecordActivity.this.mContext);
                    }
                });
            }
        }
    }

    public void onEventMainThread(AdsEvent e) {
        // Reacts only to successful events for the after-sales ad slot.
        if (e.success && e.adsType == MineBexAdsManager.AdsType.AfterSalesShow) {
            loadAds();
        }
    }

    final void loadRefundList() {
        // An unfinished load-more is finished here too, so it cannot append an old page after the
        // list is replaced.
        if (refundListRequest != null && !refundListRequest.isFinished) {
            refundListRequest.finish();
        }
        // Blocks load-more until the page-1 response recomputes hasMore.
        hasMore = false;
        refundListRequest = new GetOrderRefundListRequest(isSeller);
        refundListRequest.setPage(1);
        refundListRequest.setPageSize(pageSize);
        refundListRequest.setRequestListener(refreshCallback);
        addRequestToQueue(refundListRequest);
        // Shows the fetching state, which is visible only while the list has no rows.
        emptyView.resetAsFetching();
    }

    // Any EmptyResultB event reloads the list from page 1.
    public void onEventMainThread(AftersaleHolder.EmptyResultB event) {
        loadRefundList();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only RESULT_OK for request code 1001 reloads the list; every other result is ignored.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 1001:
                        loadRefundList();
                        break;
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private RequestListener<OrderRefundList> refreshCallback = new RefreshListener();

    final class RefreshListener implements RequestListener<OrderRefundList> {

        private RefreshListener() {
        }

        public final void onSuccess(OrderRefundList result) {
            if (result != null) {
                // A refresh always restarts paging at page 1, whatever was loaded before.
                currentPage = 1;
                refunds.clear();
                refunds.addAll(result.mOrderRefundList);
                adapter.notifyDataSetChanged();
                // With a total of 25 and 10 rows it stays true; after loads of 10 and then 5 the
                // size reaches 25 and it turns false.
                hasMore = refunds.size() < result.mCount;
                if (refunds.isEmpty()) {
                    // The empty state's button opens the full order list and closes this screen.
                    emptyView.reset(-3, R.string.no_after_sale, R.string.maybe_in_order, R.string.jump_to_order, new View.OnClickListener() {
                        public final void onClick(View v) {
                            HBRouter.open(AftersaleRecordActivity.this, "minebex://bb/trade/order_list?status=All");
                            finish();
                        }
                    });
                }
            }
        }

        public final void onComplete() {
            // Ends the pull-to-refresh spinner started by the gesture.
            refreshListView.onRefreshComplete();
        }

        public final void onError(Exception e) {
            handleException(e);
            ToastUtils.showShortToastRes(R.string.aftersale_refund_record_load_failed);
            // The retry button in the failed state restarts the load from page 1.
            emptyView.resetAsFailed(new View.OnClickListener() {
                public final void onClick(View v) {
                    loadRefundList();
                    emptyView.resetAsFetching();
                }
            });
        }
    }

    RequestListener<OrderRefundList> loadMoreCallback = new LoadMoreListener();

    final class LoadMoreListener implements RequestListener<OrderRefundList> {
        /**
         * The same instance as the enclosing activity, used to reach its listView.
         */
        final AftersaleRecordActivity activity;

        private LoadMoreListener() {
            this.activity = AftersaleRecordActivity.this;
        }

        public final void onSuccess(OrderRefundList result) {
            if (result != null) {
                // Advanced only when a non-null page arrives, so the next request asks for the
                // following page.
                currentPage += 1;
                refunds.addAll(result.mOrderRefundList);
                adapter.notifyDataSetChanged();
                hasMore = refunds.size() < result.mCount;
                ((AutoLoadMoreListView.LoadMoreListView) activity.listView).onLoadMoreCompleted();
            }
        }

        public final void onComplete() {
            // Also signals on the pull-to-refresh wrapper that load-more has ended.
            refreshListView.onLoadMoreCompleted();
        }

        public final void onError(Exception e) {
            // currentPage is left as is, so a retried load-more requests the same page again.
            handleException(e);
            ((AutoLoadMoreListView.LoadMoreListView) activity.listView).onLoadMoreFailed();
            ToastUtils.showShortToastRes(R.string.aftersale_refund_record_load_failed);
        }
    }
}
