/*
 * Builds and fills the shop coupon row of the store home list. createViewHolder inflates
 * store_layout_coupon_container without attaching it, since the outer RecyclerView adds the row
 * itself. bindViewHolder fills the holder's inner RecyclerView with a StoreCouponAdapter over the
 * coupon list, which scrolls sideways. The layout manager and spacing decoration are set up once
 * per holder, and a new adapter is set on every bind.
 */
package com.valsaro.minebex.store.home.holderwrapper;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.recyclerview.decoration.spacing.ItemDecorationHelper;
import com.valsaro.minebex.store.home.StoreHomeActivity;
import com.valsaro.minebex.store.home.adapter.StoreCouponAdapter;
import com.valsaro.minebex.store.home.model.CouponModelList;
import com.valsaro.minebex.utils.DisplayUtils;

/**
 * 店铺优惠券相关的Holder
 */
public class StoreCouponHolderWrapper {
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView RecyclerView mRecyclerView;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Fills mRecyclerView from the inflated row; bindViewHolder depends on this having
            // run.
            ButterKnife.bind(this,itemView);
        }
    }

    public static MyViewHolder createViewHolder(ViewGroup parent) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.store_layout_coupon_container, parent, false));
    }

    /**
     * couponModelList must not be null, because isValid is called on it directly.
     */
    public static void bindViewHolder(MyViewHolder holder, CouponModelList couponModelList,
                                      Context context, StoreHomeActivity activity) {
        // A null or empty coupon list skips all work, so a recycled holder keeps whatever it
        // showed before.
        if (couponModelList.isValid()) {
            // A null layout manager marks the first bind of this holder. Adding the decoration
            // again on later binds would stack the offsets each time the holder is reused.
            if (holder.mRecyclerView.getLayoutManager() == null) {
                LinearLayoutManager linear = new LinearLayoutManager(context);
                linear.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.mRecyclerView.setLayoutManager(linear);

                holder.mRecyclerView.addItemDecoration(new ItemDecorationHelper.Builder()
                        .setLeft(DisplayUtils.dpToPx(6.0F))
                        .setRight(DisplayUtils.dpToPx(12.0F))
                        .setTop(DisplayUtils.dpToPx(12.0F))
                        .build());
            }

            // The adapter is rebuilt on each bind, so a reused holder always shows the list passed
            // in this time.
            StoreCouponAdapter adapter = new StoreCouponAdapter(context, couponModelList.couponActivityList, activity);
            holder.mRecyclerView.setAdapter(adapter);
        }
    }
}
