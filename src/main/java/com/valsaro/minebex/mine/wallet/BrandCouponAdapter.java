/*
 * Binds each brand coupon in the adapter's list to one row showing its title, tip, price and
 * validity period. Rows with status 0 get the red style and every other status gets the gray
 * style. Tapping a row opens the brand page only when the coupon carries an event id. Inflated
 * rows are reused: the child views are looked up once, kept in a holder stored as the row's tag,
 * and refilled on each later call.
 */
package com.valsaro.minebex.mine.wallet;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.AppResources.ColorRes;
import com.valsaro.minebex.AppResources.DrawableIds;
import com.valsaro.minebex.AppResources.IdRes;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.model.CouponBrand;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

public class BrandCouponAdapter extends BaseListAdapter<CouponBrand> {
    private Context context;

    public BrandCouponAdapter(Activity activity, List<CouponBrand> data) {
        super(activity, data);
        this.context = activity;
        Class<Hack> hack = Hack.class;
    }

    @TargetApi(23)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The position comes from the list view and indexes the same list the adapter was built
        // with, so it must stay within that list's size.
        final CouponBrand coupon = mData.get(position);
        CouponViewHolder viewHolder;

        // A null convertView means there is no recycled row, so a new one is inflated and its
        // child views are looked up once. A recycled row already carries its holder in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(AppResources.LayoutRes.item_brand_coupon, null);
            viewHolder = new CouponViewHolder();
            viewHolder.itemView = convertView;
            viewHolder.container = (LinearLayout) convertView.findViewById(IdRes.lv_item_brand_coupon);
            viewHolder.nameView = (TextView) convertView.findViewById(IdRes.tv_brand_coupon_name);
            viewHolder.describeView = (TextView) convertView.findViewById(IdRes.tv_brand_coupon_describe);
            viewHolder.timeView = (TextView) convertView.findViewById(IdRes.tv_brand_coupon_time);
            viewHolder.priceView = (TextView) convertView.findViewById(IdRes.tv_brand_coupon_price);
            viewHolder.unitView = (TextView) convertView.findViewById(IdRes.tv_coupon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CouponViewHolder) convertView.getTag();
        }
        viewHolder.nameView.setText(coupon.mTitle);
        // Status 0 selects the red background with red title, unit and price. Any other value
        // falls through to the gray style.
        if (coupon.mStatus == 0) {
            viewHolder.container.setBackgroundDrawable(context.getResources().getDrawable
                    (DrawableIds.bg_redpacket_red));
            viewHolder.nameView.setTextColor(context.getResources().getColor(ColorRes.bg_red));
            viewHolder.unitView.setTextColor(context.getResources().getColor(ColorRes.bg_red));
            viewHolder.priceView.setTextColor(context.getResources().getColor(ColorRes.bg_red));
            viewHolder.describeView.setTextColor(context.getResources().getColor(ColorRes.favor_black));
        } else {
            viewHolder.container.setBackgroundDrawable(
                    context.getResources().getDrawable(DrawableIds.bg_redpacket_gray));
            viewHolder.nameView.setTextColor(
                    context.getResources().getColor(ColorRes.text_flash_bg));
            viewHolder.unitView.setTextColor(
                    context.getResources().getColor(ColorRes.text_flash_bg));
            viewHolder.priceView.setTextColor(
                    context.getResources().getColor(ColorRes.text_flash_bg));
            viewHolder.describeView.setTextColor(
                    context.getResources().getColor(ColorRes.text_flash_bg));
            viewHolder.timeView.setTextColor(
                    context.getResources().getColor(ColorRes.text_flash_bg));
        }
        // The stored denomination is divided by 100 before display, so a stored 500 becomes 5
        // before string conversion.
        viewHolder.priceView.setText(String.valueOf(coupon.mDenominations / 100));
        viewHolder.describeView.setText(coupon.mTip);
        // The validity text joins the formatted start and end times with a dash after a fixed
        // label.
        viewHolder.timeView.setText("有效期：" + AppUtils3.formatDateTime(coupon.mStartTime) + "-"
                + AppUtils3.formatDateTime(coupon.mEndTime));
        // The listener is set again on every bind because recycled rows would otherwise keep a
        // listener bound to the coupon they showed before.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            {
                Class<Hack> hack = Hack.class;
            }

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // An event id of 0 means there is no brand event, so the tap only records the
                // click trace. Otherwise an analytics event is logged and the brand route is
                // opened with the id passed as "event_id".
                if (coupon.mEventId != 0) {
                    AnalyticsUtils.onEvent("kRedEnvelopeListClick");
                    Intent brandIntent = RouteNavigator.getBrandIntent();
                    brandIntent.putExtra("event_id", coupon.mEventId);
                    IntentHelper.startActivity(mActivity, brandIntent);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches one row's child views so rebinding does not call findViewById again.
     */
    private class CouponViewHolder {
        public View itemView;
        public LinearLayout container;
        public TextView nameView;
        public TextView describeView;
        public TextView timeView;
        public TextView priceView;
        public TextView unitView;

        private CouponViewHolder() {
            Class<Hack> hack = Hack.class;
        }
    }
}
