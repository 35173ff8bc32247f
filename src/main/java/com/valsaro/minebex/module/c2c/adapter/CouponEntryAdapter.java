/*
 * A RecyclerView adapter for the coupon row of the profile page. It starts with no data, and
 * setUid supplies the profile owner whose coupon page a tap opens. Each bind builds the coupon
 * label from the cent amounts and attaches a click handler that reads uid at tap time. Calling
 * setUid after binding is therefore still seen by later taps.
 */
package com.valsaro.minebex.module.c2c.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.R;
import com.valsaro.minebex.module.c2c.activity.C2CTalentCouponActivity;
import com.valsaro.minebex.module.c2c.bean.TalentCoupon;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.IntentHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * Horizontal coupon entry row of the profile page: each coupon reads "threshold减amount", and a tap
 * opens the talent coupon page for the uid given to setUid. Filled through setData.
 */
public class CouponEntryAdapter extends BaseRecyclerViewAdapter<TalentCoupon> {

    /**
     * Read only inside the click handler. While it is null or empty, taps do nothing.
     */
    private String uid;

    public CouponEntryAdapter(Context context) {
        super(context, null);
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the item layout's root layout attributes are not
        // applied.
        return new CouponEntryViewHolder(mInflater.inflate(R.layout.c2c_profile_coupon_item, null));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        CouponEntryViewHolder viewHolder = (CouponEntryViewHolder) holder;
        TalentCoupon coupon = mData.get(position);

        // amounts are in cents; whole yuan are shown without decimals
        StringBuilder str = new StringBuilder();
        // Whole yuan use integer division and fractions use float division. For example, 10000
        // becomes "100", 9950 becomes "99.5", and condition 10000 with denominations 500 reads
        // "100减5".
        if (coupon.condition % 100 == 0) {
            str.append(String.valueOf(coupon.condition / 100));
        } else {
            str.append(String.valueOf(coupon.condition / 100f));
        }
        str.append("减");
        if (coupon.denominations % 100 == 0) {
            str.append(String.valueOf(coupon.denominations / 100));
        } else {
            str.append(String.valueOf(coupon.denominations / 100f));
        }
        viewHolder.descView.setText(str.toString());

        viewHolder.descContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page opens only when needJumpToLogin returns false and uid is non-empty.
                // mContext must be an Activity, or the casts here throw.
                if (!IntentHelper.needJumpToLogin((Activity) mContext) && !TextUtils.isEmpty(uid)) {
                    Intent intent = new Intent(mContext, C2CTalentCouponActivity.class);
                    intent.putExtra("uid", uid);
                    IntentHelper.startActivityAnimFromLeft((Activity) mContext, intent);
                    // The analytics event is recorded only when the page actually opens.
                    MobclickAgent.onEvent(AppHelper.getApplication(), "kCtcHomepageCouponClick");
                }
            }
        });
    }

    /**
     * Looks up the clickable container and the label once, when the holder is created.
     */
    static class CouponEntryViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout descContainer;
        TextView descView;

        CouponEntryViewHolder(View itemView) {
            super(itemView);
            descContainer = (RelativeLayout) itemView.findViewById(R.id.rl_coupon_desc_container);
            descView = (TextView) itemView.findViewById(R.id.tv_profile_coupon_desc);
        }
    }
}
