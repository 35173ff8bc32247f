/*
 * Lists the cash coupons offered by one talent user, whose id comes from the "uid" extra, and lets
 * the user claim an unclaimed coupon by tapping it. Coupons are loaded in pages of 20.
 * Pull-to-refresh reloads page 1, and auto load-more fetches the following pages while hasMore is
 * true. Both paths use the single listRequest slot, so starting one finishes whatever list request
 * was pending. A tap on a coupon with status 0 sends a claim request for its activityId. On
 * success the tapped coupon, kept in selectedCoupon, is marked as claimed in place.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.adapter.CouponAdapter;
import com.valsaro.minebex.adapter.CouponAdapter.CouponClickListener;
import com.valsaro.minebex.model.Coupon;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.c2c.bean.CouponGet;
import com.valsaro.minebex.module.c2c.bean.CouponListResult;
import com.valsaro.minebex.module.c2c.bean.TalentCoupon;
import com.valsaro.minebex.module.c2c.request.C2CTalentCouponGetRequest;
import com.valsaro.minebex.module.c2c.request.C2CTalentCouponListRequest;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 达人现金券列表，用户点击后立即领取
 */
public class C2CTalentCouponActivity extends BaseActivity {

    private String userId;

    AutoLoadMoreListView listView;
    private ListView refreshableList;
    EmptyView emptyView;

    CouponAdapter couponAdapter;
    /**
     * Shared with the adapter. The listeners change this list and then call notifyDataSetChanged.
     */
    List<Coupon> coupons;

    /**
     * Last page loaded. It is reset to 1 by a refresh and goes up by one only when a next-page
     * request succeeds.
     */
    int page = 1;
    /**
     * Read by the load-more helper's canLoadMore, so setting it to false stops further page
     * requests.
     */
    boolean hasMore = true;
    /**
     * One slot serves both first-page and next-page requests.
     */
    private C2CTalentCouponListRequest listRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c2c_activity_get_coupon);
        userId = getIntent().getStringExtra("uid");
        // The action bar is fetched here directly, and up navigation is routed to onBackPressed in
        // onOptionsItemSelected.
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setTitle("现金券领取");
        listView = (AutoLoadMoreListView) findViewById(R.id.lv_concern);
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        refreshableList = listView.getRefreshableView();
        refreshableList.setEmptyView(emptyView);
        emptyView.resetAsFetching();

        coupons = new ArrayList<>();
        couponAdapter = new CouponAdapter(this, coupons);
        couponAdapter.setClickListener(couponClickListener);
        refreshableList.setAdapter(couponAdapter);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFirstPage();
            }
        });

        listView.setOnLoadMoreHelper(new com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });

        loadFirstPage();
    }



    private CouponClickListener couponClickListener = new CouponClickListener() {
        @Override
        public void onClick(Coupon coupon) {
            // Only coupons with status 0 can be claimed. Claimed coupons, which have status 1
            // after handleCouponGet, ignore taps.
            if (coupon.status == 0) {
                // The tapped coupon is kept so that the claim response can update it. Every item
                // in this list is expected to be a TalentCoupon.
                selectedCoupon = (TalentCoupon) coupon;
                requestCoupon(selectedCoupon.activityId);
            }
        }
    };



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation behaves like the back key and reports the event as handled.
                onBackPressed();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }

        return ret;
    }


    final void loadFirstPage() {
        if (listRequest != null) {
            listRequest.finish();
            listRequest = null;
        }
        listRequest = new C2CTalentCouponListRequest();

        // Always asks for page 1 with the same page size of 20 that handleFirstPage compares
        // against.
        listRequest.setTalentUid(userId)
                .setPage(1).setPageSize(20);
        listRequest.setRequestListener(refreshListener);
        addRequestToQueue(listRequest);
    }

    private ApiRequestListener refreshListener = new ApiRequestListener<CouponListResult>() {
        @Override
        public void onSuccess(CouponListResult result) {
            handleFirstPage(result);
        }

        @Override
        public void onComplete() {
            // Only the first-page listener stops the pull-to-refresh spinner.
            listView.onRefreshComplete();
        }

        @Override
        public void onError(Exception e) {
            C2CTalentCouponActivity.this.handleException(e);
            // If a refresh fails while coupons are already shown, they stay on screen. The failed
            // state with a retry handler appears only when the list is empty.
            if (coupons.isEmpty()) {
                emptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadFirstPage();
                        emptyView.resetAsFetching();
                    }
                });
            }
        }

        public void handleFirstPage(CouponListResult result) {
            // The page counter is reset and the list cleared before filling, so a refresh replaces
            // earlier pages instead of adding to them.
            page = 1;
            coupons.clear();

            if (result.coupons != null && !result.coupons.isEmpty()) {
                coupons.addAll(result.coupons);
                couponAdapter.notifyDataSetChanged();
                // A full page means more may follow. For example, 20 results keep hasMore true,
                // while 13 results set it false.
                if (result.coupons.size() == 20) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }
            } else {
                couponAdapter.notifyDataSetChanged();
                // An empty first page shows the "no coupons" message, and load-more is switched
                // off.
                emptyView.resetAsEmpty("暂无优惠券", -1, null);
                hasMore = false;
            }
        }
    };

    final void loadNextPage() {
        if (listRequest != null) {
            listRequest.finish();
            listRequest = null;
        }
        listRequest = new C2CTalentCouponListRequest();
        listRequest.setTalentUid(userId)
                .setPage(page + 1).setPageSize(20);
        // This listener handles next-page responses even though its name says first page.
        listRequest.setRequestListener(firstPageListener);
        addRequestToQueue(listRequest);
    }

    ApiRequestListener firstPageListener = new ApiRequestListener<CouponListResult>() {
        @Override
        public void onSuccess(CouponListResult result) {
            appendPage(result);
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onError(Exception e) {
            // On failure the page counter is not advanced, so the next load-more asks for the same
            // page again.
            listView.onLoadMoreFailed();
        }

        public void appendPage(CouponListResult result) {
            // The counter is raised only on success, so it always matches the last page received.
            page = page + 1;
            if (result.coupons != null && !result.coupons.isEmpty()) {
                coupons.addAll(result.coupons);
            } else {
                // An empty page ends paging. A non-empty page leaves hasMore as it was.
                hasMore = false;
            }

            couponAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Set by the coupon tap and read by the claim response, which marks this coupon as claimed.
     */
    public TalentCoupon selectedCoupon;

    public C2CTalentCouponGetRequest getCouponRequest;

    private void requestCoupon(String activity_id) {
        // A tap while an earlier claim is pending finishes that earlier request, so only the most
        // recent tap gets a response.
        if (getCouponRequest != null) {
            getCouponRequest.finish();
            getCouponRequest = null;
        }
        getCouponRequest = new C2CTalentCouponGetRequest();
        getCouponRequest.setActivityId(activity_id);
        getCouponRequest.setRequestListener(getCouponListener);
        addRequestToQueue(getCouponRequest);
    }

    ApiRequestListener getCouponListener = new ApiRequestListener<CouponGet>() {
        @Override
        public void onSuccess(CouponGet result) {
            handleCouponGet(result);
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onError(Exception e) {
            C2CTalentCouponActivity.this.handleException(e);
        }

        public void handleCouponGet(CouponGet result) {
            if (result.mSuccess) {
                // The coupon is marked claimed locally instead of reloading the list, and
                // redrawing makes the change visible.
                selectedCoupon.status = 1;
                couponAdapter.notifyDataSetChanged();
                ToastUtils.showToast("领取成功");
            } else {
                // When a claim fails, the server's message is shown to the user.
                ToastUtils.showToast(result.mMessage);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
