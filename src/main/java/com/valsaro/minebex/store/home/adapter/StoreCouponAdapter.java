/*
 * Lists a store's coupons in a RecyclerView and lets a logged-in user claim one by tapping its
 * row. A tap calls requestCoupon, which finishes any pending request, remembers the tapped coupon
 * in selectedCoupon and queues a StoreCouponGetRequest through StoreHomeActivity.enqueueRequest.
 * The shared requestListener then handles the reply for selectedCoupon: on success it marks it
 * claimed, redraws all rows, shows a toast and records tracking; otherwise it shows the server
 * message.
 */
package com.valsaro.minebex.store.home.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.store.home.StoreHomeActivity;
import com.valsaro.minebex.store.home.model.CouponGet;
import com.valsaro.minebex.store.home.model.CouponModel;
import com.valsaro.minebex.store.home.request.StoreCouponGetRequest;
import com.valsaro.minebex.store.track.StoreTracker;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.PriceTextView;

import java.util.List;

public class StoreCouponAdapter extends BaseRecyclerViewAdapter<CouponModel> {

    private StoreHomeActivity homeActivity;
    /**
     * The coupon of the latest claim request; the listener reads it when the reply arrives.
     */
    private CouponModel selectedCoupon;

    private StoreCouponGetRequest couponRequest;

    /**
     * One listener serves every request, which is why the coupon must be kept in selectedCoupon.
     */
    private RequestListener<CouponGet> requestListener = new RequestListener<CouponGet>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(CouponGet result) {
            if (result.success) {
                if (selectedCoupon != null) {
                    // Status 1 is the value onBindViewHolder draws with the "got" background.
                    selectedCoupon.status = 1;
                }
                // Redraws every row, since the position of selectedCoupon is not tracked.
                notifyDataSetChanged();
                ToastUtils.showToast("领取成功");
                //埋点需要用到的params
                StoreTracker.trackCouponReceived(homeActivity.getSellerUid(),
                        selectedCoupon.activityId);
            } else {
                ToastUtils.showToast(result.message);
            }
        }

        @Override
        public void onError(Exception e) {
            // Failures are only logged; no toast is shown and selectedCoupon is left as it was.
            e.printStackTrace();
        }
    };


    public StoreCouponAdapter(Context context, List<CouponModel> couponList, StoreHomeActivity
            storeHomeActivity) {
        super(context, couponList);
        this.homeActivity = storeHomeActivity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_layout_coupon_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share the single coupon layout.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CouponModel coupon = mData.get(position);
        if (coupon != null) {
            // Precedence is claimed (status 1), then used up (applyOut 1), then claimable; a
            // coupon that is both claimed and used up shows as claimed.
            if (coupon.status == 1) {
                ((MyViewHolder) holder).mRlContainer.setBackgroundResource(R.drawable
                        .store_coupon_got);
            } else if (coupon.applyOut == 1) {
                ((MyViewHolder) holder).mRlContainer.setBackgroundResource(R.drawable
                        .store_coupon_out);
            } else {
                ((MyViewHolder) holder).mRlContainer.setBackgroundResource(R.drawable
                        .store_coupon_getting);
            }
            ((MyViewHolder) holder).mRlContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guests are sent to the login screen instead of sending a request.
                    if (!UserManager.isLoggedIn()) {
                        ToastUtils.showToast("请先登录");
                        Intent intent = IntentUtils.getLoginIntent((Context) homeActivity);
                        IntentUtils.startActivity(homeActivity, intent);
                    } else {
                        requestCoupon(coupon);
                    }
                }
            });
            ((MyViewHolder) holder).mPvDesc.setPrice(coupon.denominations);
            ((MyViewHolder) holder).mTvPromotion.setText(coupon.tip);
        }
    }

    /**
     * 领取优惠券
     * @param coupon
     */
    private void requestCoupon(CouponModel coupon) {
        // Tapping a second coupon before the first reply finishes the first request, so replies
        // only ever apply to the latest coupon.
        if (couponRequest != null) {
            couponRequest.finish();
            couponRequest = null;
        }
        selectedCoupon = coupon;
        couponRequest = new StoreCouponGetRequest();
        couponRequest.setActivityId(coupon.activityId);
        couponRequest.setRequestListener(requestListener);
        // Without an activity, no request is queued, though selectedCoupon has already changed.
        if (homeActivity != null) {
            homeActivity.enqueueRequest(couponRequest);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView
        RelativeLayout mRlContainer;
        @BindView
        PriceTextView mPvDesc;
        @BindView
        TextView mTvPromotion;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ViewGroup.LayoutParams layoutParams = mRlContainer.getLayoutParams();
            //屏幕宽度的336/750
            layoutParams.width = DisplayUtils.getScreenWidth(MineBexApplication.getAppContext()) * 336 / 750;
            layoutParams.height = layoutParams.width * 114 / 336;
        }
    }

}
