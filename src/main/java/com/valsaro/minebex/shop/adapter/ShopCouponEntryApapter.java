/*
 * Renders coupons as single-line text showing the condition amount, then 减, then the denomination.
 * A tap on the row opens a coupon page keyed by the adapter's uid. Amounts are stored in cents.
 * Whole-yuan values are printed as integers and others as float quotients. The tap passes through
 * PageNavigator's login check first.
 */
package com.valsaro.minebex.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.c2c.bean.TalentCoupon;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.shop.R;
import com.valsaro.minebex.utils.PageNavigator;

import java.util.List;

public class ShopCouponEntryApapter extends BaseRecyclerViewAdapter<TalentCoupon> {

    private String uid;

    protected ShopCouponEntryApapter() {
        super((Context) null, (List<TalentCoupon>) null);
    }

    @Override
    public int getItemCount2() {
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    @Override
    public int getItemViewType2(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root drops the layout_* attributes of the row's root element, so
        // the row uses the parent's default params.
        View view = mInflater.inflate(R.layout.shop_profile_coupon_item, null);
        CouponViewHolder holder = new CouponViewHolder(view);
        return holder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        CouponViewHolder viewHolder = (CouponViewHolder) holder;
        final TalentCoupon coupon = mData.get(position);
        StringBuilder builder = new StringBuilder();

        // amounts are in cents; whole yuan are shown without decimals
        if (coupon.condition % 100 == 0) {
            builder.append(String.valueOf(coupon.condition / 100));
            builder.append("减");
            if (coupon.denominations % 100 == 0) {
                builder.append(String.valueOf(coupon.denominations / 100));
            } else {
                builder.append(String.valueOf(coupon.denominations / 100f));
            }

        } else {
            builder.append(String.valueOf(coupon.condition / 100f));
            builder.append("减");
            if (coupon.denominations % 100 == 0) {
                builder.append(String.valueOf(coupon.denominations / 100));
            } else {
                builder.append(String.valueOf(coupon.denominations / 100f));
            }

        }
        viewHolder.descView.setText(builder.toString());

        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation happens only when redirectIfNotLoggedIn returns false and uid is
                // non-empty. The cast requires mContext to be an Activity.
                if (!PageNavigator.redirectIfNotLoggedIn((Activity) mContext) && !TextUtils.isEmpty(uid)) {
                    HBRouter.open(mContext, "minebex://bb/c2c/cash_coupon?uid=" + uid);
                }
            }
        });
    }

    final class CouponViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        TextView descView;
        private ShopCouponEntryApapter outerAdapter;

        public CouponViewHolder(View view) {
            super(view);
            outerAdapter = ShopCouponEntryApapter.this;
            container = (RelativeLayout) view.findViewById(R.id.rl_coupon_desc_container);
            descView = (TextView) view.findViewById(R.id.tv_profile_coupon_desc);
        }
    }
}
