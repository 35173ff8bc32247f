/*
 * Shows a bottom-sheet dialog that lists a talent user's coupons and lets the user claim one by
 * tapping it. The coupons are fetched 20 per page for the uid passed to newInstance. setupDialog
 * builds the list and starts the first-page request, and the load-more helper then pulls further
 * pages while hasMore is true. Both list requests share the single listRequest slot, so starting
 * one finishes any request still held there. Tapping an unclaimed coupon stores it in
 * selectedCoupon and sends a claim request, and that request's callback marks the same object as
 * claimed.
 */
package com.valsaro.minebex.c2c.fragment;

import android.app.Dialog;
import android.os.Bundle;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.c2c.C2CResources.C2CIds;
import com.valsaro.minebex.c2c.C2CResources.C2CLayouts;
import com.valsaro.minebex.c2c.adapter.CouponListAdapter;
import com.valsaro.minebex.c2c.bean.CouponGet;
import com.valsaro.minebex.c2c.bean.TalentCoupon;
import com.valsaro.minebex.c2c.bean.CouponListInfo;
import com.valsaro.minebex.c2c.request.C2CTalentCouponGetRequest;
import com.valsaro.minebex.c2c.request.C2CTalentCouponListRequest;
import com.valsaro.minebex.fragment.BaseBottomSheetDialogFragment;
import com.valsaro.minebex.model.Coupon;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.views.EmptyView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

public class C2CCouponGetFragment extends BaseBottomSheetDialogFragment {
    /**
     * Talent uid read from the arguments in onCreate and sent with every list request.
     */
    private String userId;

    private AutoLoadMoreListView couponListView;
    private ListView listView;
    private EmptyView emptyView;
    private CouponListAdapter couponAdapter;
    /**
     * Backing list handed to couponAdapter; the callbacks change it in place and then notify the
     * adapter, so it must stay the same instance.
     */
    private List<TalentCoupon> coupons;

    private C2CTalentCouponListRequest listRequest;
    public C2CTalentCouponGetRequest couponGetRequest;

    /**
     * Last page loaded successfully; the next-page request asks for pageIndex + 1.
     */
    private int pageIndex = 1;
    /**
     * Read by canLoadMore; set false when a page comes back short or empty.
     */
    private boolean hasMore = true;

    /**
     * Stores the uid under the "uid" key that onCreate reads back, so the fragment needs to be
     * created through this factory to have arguments.
     */
    public static C2CCouponGetFragment newInstance(String uid) {
        C2CCouponGetFragment fragment = new C2CCouponGetFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getArguments().getString("uid");
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View view = View.inflate(getContext(), C2CLayouts.c2c_fragment_get_coupon, null);
        couponListView = (AutoLoadMoreListView) view.findViewById(C2CIds.lv_concern);
        // The pull gesture is off; further pages come only from the load-more helper set up below.
        couponListView.setPullToRefreshEnabled(false);
        emptyView = (EmptyView) view.findViewById(C2CIds.ev_empty);

        listView = couponListView.getRefreshableView();
        // The ListView shows emptyView whenever the adapter has no rows, which covers the
        // fetching, empty and failed states set by the callbacks.
        listView.setEmptyView(emptyView);
        view.findViewById(C2CIds.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                dismiss();
            }
        });

        coupons = new ArrayList<>();
        couponAdapter = new CouponListAdapter(getActivity(), coupons);
        couponAdapter.setListener(couponClickListener);
        listView.setAdapter(couponAdapter);

        couponListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                requestFirstPage();
            }
        });

        couponListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                requestNextPage();
            }
        });

        // The fetching state is shown before the first request so the sheet is not blank while
        // waiting.
        emptyView.resetAsFetching();
        requestFirstPage();

        // Content height is the value from getScreenHeight less 250 dp in pixels; the same value
        // becomes the peek height below, so the collapsed sheet shows the whole content.
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceInfo2.getScreenHeight(getContext()) - DeviceInfo2.dipToPx(getContext(), 250.0F)));
        // This must follow setContentView, which gives the view its parent; the cast relies on
        // that parent sitting in a CoordinatorLayout that carries the sheet behavior.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

        if ((behavior != null) && (behavior instanceof BottomSheetBehavior)) {
            ((BottomSheetBehavior) behavior).setPeekHeight(DeviceInfo2.getScreenHeight(getContext()) - DeviceInfo2.dipToPx(getContext(), 250.0F));
        }
    }

    /**
     * Handles first-page results: it resets pageIndex to 1 and replaces the list contents.
     */
    private ApiCallback refreshListener = new ApiCallback<CouponListInfo>() {
        @Override
        public void onSuccess(CouponListInfo result) {
            pageIndex = 1;
            coupons.clear();
            // With no activities, the empty message is shown and hasMore is set false so load-more
            // never starts.
            if (result.couponActivities == null || result.couponActivities.isEmpty()) {
                emptyView.resetAsEmpty("暂无优惠券", -1, null);
                hasMore = false;
                return;
            }

            coupons.addAll(result.couponActivities);
            couponAdapter.notifyDataSetChanged();
            // Only a full page suggests more data: 20 rows gives true, 13 gives false. If the
            // total is exactly 20, one extra request returns empty, which loadMoreListener turns
            // into hasMore false.
            hasMore = result.couponActivities.size() == 20;
        }

        @Override
        public void onError(Exception e) {
            // The failure view with retry appears only when nothing is listed; if coupons are
            // already shown, an error leaves them in place.
            if (coupons.isEmpty())
                emptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        requestFirstPage();
                        emptyView.resetAsFetching();
                    }
                });
        }

        @Override
        public void onComplete() {
            // Runs after both success and error, so the refresh indicator always stops.
            couponListView.onRefreshComplete();
        }
    };

    ApiCallback loadMoreListener = new ApiCallback<CouponListInfo>() {
        @Override
        public void onSuccess(CouponListInfo result) {
            // pageIndex advances on every success, even an empty one: after the first page it is
            // 1, requestNextPage asks for 2, and success makes it 2.
            pageIndex += 1;
            if (result.couponActivities == null || result.couponActivities.isEmpty()) {
                hasMore = false;
            } else {
                coupons.addAll(result.couponActivities);
            }

            couponAdapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception e) {
            // pageIndex is unchanged on failure, so the next load-more asks for the same page
            // again.
            couponListView.onLoadMoreFailed();
        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * On success it sets selectedCoupon.status to 1, which couponClickListener ignores because it
     * acts only on 0; otherwise it shows the server's message.
     */
    ApiCallback getCouponListener = new ApiCallback<CouponGet>() {
        @Override
        public void onSuccess(CouponGet result) {
            if (result.mSuccess) {
                selectedCoupon.status = 1;
                couponAdapter.notifyDataSetChanged();
                ToastUtils.showToast("领取成功");
            } else {
                ToastUtils.showToast(result.mMessage);
            }
        }

        @Override
        public void onError(Exception e) {
        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * Finishes any list request still held (first or next page) before queuing a page-1 request,
     * so listRequest always refers to the latest one.
     */
    private void requestFirstPage() {
        if (listRequest != null) {
            listRequest.finish();
            listRequest = null;
        }

        listRequest = new C2CTalentCouponListRequest();
        listRequest.setTalentUid(userId).setPage(1).setPageSize(20);
        listRequest.setRequestListener(refreshListener);
        addRequest(listRequest);
    }

    private void requestNextPage() {
        if (listRequest != null) {
            listRequest.finish();
            listRequest = null;
        }

        listRequest = new C2CTalentCouponListRequest();
        // Asks for the page after the last one loaded, with the same size of 20 that the hasMore
        // check assumes.
        listRequest.setTalentUid(userId).setPage(pageIndex + 1).setPageSize(20);
        listRequest.setRequestListener(loadMoreListener);
        addRequest(listRequest);
    }

    public TalentCoupon selectedCoupon;

    /**
     * Uses the same finish-then-replace pattern, with couponGetRequest holding only the latest
     * claim request.
     */
    private void receiveCoupon(String couponId) {
        if (couponGetRequest != null) {
            couponGetRequest.finish();
            couponGetRequest = null;
        }

        couponGetRequest = new C2CTalentCouponGetRequest();
        couponGetRequest.setActivityId(couponId);
        couponGetRequest.setRequestListener(getCouponListener);
        addRequest(couponGetRequest);
    }

    private CouponListAdapter.CouponClickListener couponClickListener = new CouponListAdapter.CouponClickListener() {
        @Override
        public void onClick(Coupon coupon) {
            // Only coupons with status 0 start a claim; the cast holds because the adapter was
            // built on a List<TalentCoupon>.
            if (coupon.status == 0) {
                selectedCoupon = (TalentCoupon) coupon;
                receiveCoupon(selectedCoupon.activityId);
            }
        }
    };

}
