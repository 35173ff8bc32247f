/*
 * Shows a profile's talent coupons as short "threshold minus discount" labels and opens the full
 * coupon page for the profile's uid when a label is tapped. updateData replaces the list and
 * refreshes. setUid provides the uid that the click handler needs; until a non-empty uid is set,
 * taps do nothing. The context must be an Activity, because the click handler casts it.
 */
package com.valsaro.minebex.c2c.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.activity.C2CTalentCouponActivity;
import com.valsaro.minebex.c2c.bean.TalentCoupon;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;
import com.valsaro.minebex.utils.IntentHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ProfileCouponAdapter extends HeaderFooterAdapter<TalentCoupon> {

    private String uid;

    public ProfileCouponAdapter(Context context) {
        super(context, null);
    }

    public void updateData(List<TalentCoupon> list) {
        // A null list is allowed and shows zero items.
        mData = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        return new ProfileCouponViewHolder(mLayoutInflater.inflate(R.layout.c2c_profile_coupon_item, null));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        final ProfileCouponViewHolder viewHolder = (ProfileCouponViewHolder) holder;
        final TalentCoupon couponItem = mData.get(position);

        StringBuilder str = new StringBuilder();

        // condition and denominations are in hundredths; whole amounts print as integers, others
        // as floats, for example 10000 and 500 give "100减5", and 9950 and 550 give "99.5减5.5".
        if (couponItem.condition % 100 == 0) {
            str.append(String.valueOf(couponItem.condition / 100)).append("减");
            if (couponItem.denominations % 100 == 0) {
                str.append(String.valueOf(couponItem.denominations / 100));
            } else {
                str.append(String.valueOf(couponItem.denominations / 100f));
            }
        } else {
            str.append(String.valueOf(couponItem.condition / 100f)).append("减");
            // The discount is formatted the same way in both branches; only the threshold
            // formatting depends on the outer test.
            if (couponItem.denominations % 100 == 0) {
                str.append(String.valueOf(couponItem.denominations / 100));
            } else {
                str.append(String.valueOf(couponItem.denominations / 100f));
            }
        }

        viewHolder.descView.setText(str.toString());

        viewHolder.descContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login check runs first; if it returns true the uid is not checked and
                // nothing is launched here.
                if (!IntentHelper.needJumpToLogin((Activity) mContext) && !TextUtils.isEmpty(uid)) {
                    Intent intent = new Intent(mContext, C2CTalentCouponActivity.class);
                    // The uid is read when the tap happens, so a later setUid call takes effect on
                    // labels already shown.
                    intent.putExtra("uid", uid);
                    IntentHelper.startActivityAnimFromLeft((Activity) mContext, intent);
                    // The event is logged only after the coupon page has been started.
                    MobclickAgent.onEvent(AppHelper.getApplication(), "kCtcHomepageCouponClick");
                }
            }
        });
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class ProfileCouponViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout descContainer;
        TextView descView;

        public ProfileCouponViewHolder(View itemView) {
            super(itemView);
            descContainer = (RelativeLayout) itemView.findViewById(R.id.rl_coupon_desc_container);
            descView = (TextView) itemView.findViewById(R.id.tv_profile_coupon_desc);
        }

    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}
