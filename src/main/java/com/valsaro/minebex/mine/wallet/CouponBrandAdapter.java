/*
 * Binds CouponBrand items into list rows of brand coupons, reusing each row view through a
 * BrandCouponViewHolder stored in its tag. Each bind sets the title, status styling, amount, tip
 * and validity period. It also installs a click handler that opens the brand page for the coupon's
 * event.
 */
package com.valsaro.minebex.mine.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.model.CouponBrand;
import com.valsaro.minebex.utils.AppUtils2;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.UserNavigator;

import java.util.List;

/**
 * 品牌优惠券列表
 */
public final class CouponBrandAdapter extends BaseDataAdapter<CouponBrand> {
    /**
     * The Activity passed to the constructor, used for looking up drawables and colors.
     */
    private Context context;

    public CouponBrandAdapter(Activity activity, List<CouponBrand> datas) {
        super(activity, datas);
        this.context = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final CouponBrand coupon = mData.get(position);
        final BrandCouponViewHolder holder;
        // A new row is inflated only when no recycled view is given; otherwise the holder from the
        // tag supplies the cached child views.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_brand_coupon, null);
            holder = new BrandCouponViewHolder();
            holder.container = (LinearLayout) convertView.findViewById(R.id.lv_item_brand_coupon);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_brand_coupon_name);
            holder.describeText = (TextView) convertView.findViewById(R.id.tv_brand_coupon_describe);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_brand_coupon_time);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_brand_coupon_price);
            holder.couponText = (TextView) convertView.findViewById(R.id.tv_coupon);
            holder.itemView = convertView;
            convertView.setTag(holder);
        } else {
            holder = (BrandCouponViewHolder) convertView.getTag();
        }

        holder.nameText.setText(coupon.mTitle);

        // Status 0 uses the red background and red accents; any other value uses the gray
        // background and the text_flash_bg color.
        if (coupon.mStatus == 0) {// 正常
            holder.container.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_redpacket_red));
            holder.nameText.setTextColor(context.getResources().getColor(R.color.bg_red));
            holder.couponText.setTextColor(context.getResources().getColor(R.color.bg_red));
            holder.priceText.setTextColor(context.getResources().getColor(R.color.bg_red));
            holder.describeText.setTextColor(context.getResources().getColor(R.color.favor_black));
        } else {// 不可用
            holder.container.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_redpacket_gray));
            holder.nameText.setTextColor(context.getResources().getColor(R.color.text_flash_bg));
            holder.couponText.setTextColor(context.getResources().getColor(R.color.text_flash_bg));
            holder.priceText.setTextColor(context.getResources().getColor(R.color.text_flash_bg));
            holder.describeText.setTextColor(context.getResources().getColor(R.color.text_flash_bg));
            holder.timeText.setTextColor(context.getResources().getColor(R.color.text_flash_bg));
        }

        // The denomination is divided by 100 before being shown as text.
        holder.priceText.setText(String.valueOf(coupon.mDenominations / 100));

        holder.describeText.setText(coupon.mTip);
        holder.timeText.setText("有效期：" + AppUtils2.formatDateTime(coupon.mStartTime) + "-" + AppUtils2.formatDateTime(coupon.mEndTime));

        // A new listener is set on every bind, replacing the one left from the row's previous
        // coupon, and it captures this bind's coupon.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An event id of 0 means there is no brand page, so the tap is ignored. Otherwise
                // the id is passed as the "event_id" extra on the intent from PageNavigator, and
                // the page is started without a transition animation.
                if (coupon.mEventId != 0) {
                    Intent intent = PageNavigator.createBrandIntent();
                    intent.putExtra("event_id", coupon.mEventId);
                    UserNavigator.startActivityWithoutAnim(mActivity, intent);
                }
            }
        });

        return convertView;
    }

    /**
     * Caches the row's child views found at inflation time.
     */
    final class BrandCouponViewHolder {
        public View itemView;
        public LinearLayout container;
        public TextView nameText;
        public TextView describeText;
        public TextView timeText;
        public TextView priceText;
        public TextView couponText;
    }
}
