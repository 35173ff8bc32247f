/*
 * Binds Coupon items into list rows of cash coupons, reusing each row view through a
 * CashCouponViewHolder kept in the view's tag. Each bind first clears the row's arrow and click
 * listener. It then styles the row by status and shows either a product image or a price. The row
 * is made clickable only for certain use types or when a product is attached. Taps are forwarded
 * to the CouponClickListener held in couponAdapter, and when that field is null a tap does
 * nothing.
 */
package com.valsaro.minebex.mine.wallet;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.Coupon;
import com.valsaro.minebex.model.CouponProduct;
import com.valsaro.minebex.utils.AppUtils2;

import java.util.List;

/**
 * 现金券列表
 */
public final class CashCouponAdapter extends BaseDataAdapter<Coupon> {

    /**
     * The same Activity as the base class's mActivity, kept as a Context for looking up drawables
     * and colors.
     */
    private Context context;

    /**
     * Callback for taps on clickable rows; it receives the coupon bound to the tapped row at the
     * time of the tap.
     */
    public interface CouponClickListener{
        void onCouponClick(Coupon coupon);
    }

    /**
     * Receiver of row taps; while it is null, the click handler returns without effect.
     */
    CouponClickListener couponAdapter;

    public CashCouponAdapter(Activity activity, List<Coupon> datas) {
        super(activity, datas);
        context = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final Coupon coupon = mData.get(position);
        final CashCouponViewHolder holder;
        // A row is inflated only when no recycled view is given; otherwise the holder stored in
        // the tag supplies the cached child views, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_cash_coupon, null);
            holder = new CashCouponViewHolder();
            holder.container = (LinearLayout) convertView.findViewById(R.id.lv_item_cash_coupon);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_cash_coupon_name);
            holder.describeText = (TextView) convertView.findViewById(R.id.tv_cash_coupon_describe);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_cash_coupon_time);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_cash_coupon_price);
            holder.eventText = (TextView) convertView.findViewById(R.id.tv_cash_coupon_event);
            holder.symbolText = (TextView) convertView.findViewById(R.id.tv_cash_symbol);
            holder.arrowImage = (ImageView) convertView.findViewById(R.id.iv_cash_coupon_arrow);
            holder.productImage = (ImageView) convertView.findViewById(R.id.iv_product);
            holder.itemView = convertView;
            convertView.setTag(holder);
        } else {
            holder = (CashCouponViewHolder) convertView.getTag();
        }

        // Recycled rows keep the arrow and listener of the coupon they showed before, so both are
        // cleared here and re-enabled below only when this coupon qualifies.
        holder.arrowImage.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(null);
        // Status 0 gets the red background and red accents; any other status value renders every
        // text in the gray used for unusable coupons.
        if (coupon.status == 0) {// 正常
            holder.container.setBackground(context.getResources().getDrawable(R.drawable.bg_mycash_red));
            holder.nameText.setTextColor(context.getResources().getColor(R.color.bg_red));
            holder.priceText.setTextColor(context.getResources().getColor(R.color.bg_red));
            holder.symbolText.setTextColor(context.getResources().getColor(R.color.bg_red));
            holder.describeText.setTextColor(context.getResources().getColor(R.color.favor_black));
            holder.eventText.setTextColor(context.getResources().getColor(R.color.text_main_66));
            holder.timeText.setTextColor(context.getResources().getColor(R.color.text_main_66));
        } else {// 不可用
            holder.container.setBackground(context.getResources().getDrawable(R.drawable.bg_mycash_gray));
            holder.nameText.setTextColor(context.getResources().getColor(R.color.text_main_99));
            holder.priceText.setTextColor(context.getResources().getColor(R.color.text_main_99));
            holder.symbolText.setTextColor(context.getResources().getColor(R.color.text_main_99));
            holder.describeText.setTextColor(context.getResources().getColor(R.color.text_main_99));
            holder.eventText.setTextColor(context.getResources().getColor(R.color.text_main_99));
            holder.timeText.setTextColor(context.getResources().getColor(R.color.text_main_99));
        }

        // Only the first entry of couponProducts is used; a null or empty list leaves product
        // null.
        CouponProduct product = null;
        if (coupon.couponProducts != null && !coupon.couponProducts.isEmpty())
            product = coupon.couponProducts.get(0);
        // A product coupon shows the product picture in place of the currency symbol and amount,
        // and without one the image is hidden and the price shown. Both branches set all three
        // visibilities so a recycled row never keeps the previous layout.
        if (product != null) {
            holder.productImage.setVisibility(View.VISIBLE);
            ImageLoader.with(mActivity).load(product.url).into(holder.productImage);
            holder.symbolText.setVisibility(View.GONE);
            holder.priceText.setVisibility(View.GONE);
        } else {
            holder.productImage.setVisibility(View.GONE);
            holder.symbolText.setVisibility(View.VISIBLE);
            holder.priceText.setVisibility(View.VISIBLE);
        }

        // Rows become tappable when useType is exactly "c2c_coupon" or "brand", or when a product
        // is attached. TextUtils.equals treats a null useType as unequal, so such a coupon stays
        // inert unless it has a product.
        if (TextUtils.equals("c2c_coupon", coupon.useType) || TextUtils.equals("brand", coupon.useType) || product != null) {
            holder.arrowImage.setVisibility(View.VISIBLE);
            // The listener captures the coupon of this bind, so a recycled row reports the coupon
            // it currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(couponAdapter != null){
                        couponAdapter.onCouponClick(coupon);
                    }
                }
            });
        }

        holder.nameText.setText(coupon.subTitle);
        holder.describeText.setText(coupon.tip);
        // The stored denomination is divided by 100 before it is turned into text.
        holder.priceText.setText(String.valueOf(coupon.denominations / 100));
        holder.eventText.setText(coupon.app_category);

        // The validity line is "有效期：" followed by the formatted start and end times joined by a
        // hyphen.
        holder.timeText.setText("有效期：" + AppUtils2.formatDateTime(coupon.start_time) + "-" + AppUtils2.formatDateTime(coupon.end_time));

        return convertView;
    }

    /**
     * Caches a row's child views so that rebinding skips repeated lookups.
     */
    final class CashCouponViewHolder {
        public View itemView;
        public LinearLayout container;
        public TextView nameText;
        public TextView describeText;
        public TextView timeText;
        public TextView priceText;
        public TextView eventText;
        public TextView symbolText;
        ImageView productImage;
        ImageView arrowImage;
    }
}
