/*
 * Binds each Coupon in the adapter's list to a recycled row showing its title, tip, category,
 * validity period, and either a product image or a price. Views are found once per inflated row
 * and cached in a CouponViewHolder stored as the row's tag. Every call to getView first resets the
 * arrow and click handler, then restyles the row red or gray from the coupon's status. Only
 * coupons whose useType is "c2c_coupon" or "brand", or that carry at least one product, show the
 * arrow. Taps on those rows go to the CouponClickListener passed to setListener.
 */
package com.valsaro.minebex.mine.wallet;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.Coupon;
import com.valsaro.minebex.model.CouponProduct;
import com.valsaro.minebex.utils.AppUtils3;

import java.util.List;

public class CouponAdapter extends BaseListAdapter<Coupon> {

    /**
     * Held alongside the base class's activity and used only to look up drawables and colors.
     */
    private Context context;

    public CouponAdapter(Activity context, List<Coupon> dataList) {
        super(context, dataList);
        this.context = context;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponViewHolder viewHolder;
        // Declared final because the click listener created further down captures it.
        final Coupon coupon = mData.get(position);

        if (convertView == null) {
            // Inflating with a null parent means the layout params on the root of the item XML are
            // not applied to the row.
            convertView = LayoutInflater.from(mActivity).inflate(AppResources.LayoutRes.item_cash_coupon, null);
            viewHolder = new CouponViewHolder();
            viewHolder.rootView = convertView;
            viewHolder.backgroundLayout = (LinearLayout) convertView.findViewById(AppResources.IdRes.lv_item_cash_coupon);
            viewHolder.describeView = (TextView) convertView.findViewById(AppResources.IdRes.tv_cash_coupon_describe);
            viewHolder.eventView = (TextView) convertView.findViewById(AppResources.IdRes.tv_cash_coupon_event);
            viewHolder.titleView = (TextView) convertView.findViewById(AppResources.IdRes.tv_cash_coupon_name);
            viewHolder.priceView = (TextView) convertView.findViewById(AppResources.IdRes.tv_cash_coupon_price);
            viewHolder.symbolView = (TextView) convertView.findViewById(AppResources.IdRes.tv_cash_symbol);
            viewHolder.arrowView = (ImageView) convertView.findViewById(AppResources.IdRes.iv_cash_coupon_arrow);
            viewHolder.productImage = (ImageView) convertView.findViewById(AppResources.IdRes.iv_product);
            viewHolder.timeView = (TextView) convertView.findViewById(AppResources.IdRes.tv_cash_coupon_time);
            // Storing the holder as the tag lets recycled rows skip findViewById on later binds.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CouponViewHolder) convertView.getTag();
        }
        // Rows are recycled, so the arrow and click handler from the previous coupon are cleared
        // here; otherwise a non-clickable coupon could inherit the last row's arrow and listener.
        viewHolder.arrowView.setVisibility(View.GONE);
        viewHolder.rootView.setOnClickListener(null);
        // Status 0 gets the red background and red title, price and symbol; any other status value
        // falls through to the all-gray styling below.
        if(coupon.status == 0){
            // setBackground exists only from API 16, so older devices use the deprecated
            // setBackgroundDrawable with the same drawable.
            if (Build.VERSION.SDK_INT >= 16) {
                viewHolder.backgroundLayout.setBackground(context.getResources().getDrawable(AppResources.DrawableIds.bg_mycash_red));
            } else {
                viewHolder.backgroundLayout.setBackgroundDrawable(context.getResources().getDrawable(AppResources.DrawableIds.bg_mycash_red));
            }
            viewHolder.titleView.setTextColor(context.getResources().getColor(AppResources.ColorRes.bg_red));
            viewHolder.priceView.setTextColor(context.getResources().getColor(AppResources.ColorRes.bg_red));
            viewHolder.symbolView.setTextColor(context.getResources().getColor(AppResources.ColorRes.bg_red));
            viewHolder.describeView.setTextColor(context.getResources().getColor(AppResources.ColorRes.favor_black));
            viewHolder.eventView.setTextColor(context.getResources().getColor(AppResources.ColorRes.text_main_66));
            viewHolder.timeView.setTextColor(context.getResources().getColor(AppResources.ColorRes.text_main_66));
        }else{
            if (Build.VERSION.SDK_INT >= 16) {
                viewHolder.backgroundLayout.setBackground(context.getResources().getDrawable(AppResources.DrawableIds.bg_mycash_gray));
            } else {
                viewHolder.backgroundLayout.setBackgroundDrawable(context.getResources().getDrawable(AppResources.DrawableIds.bg_mycash_gray));
            }
            viewHolder.titleView.setTextColor(context.getResources().getColor(AppResources.ColorRes.text_main_99));
            viewHolder.priceView.setTextColor(context.getResources().getColor(AppResources.ColorRes.text_main_99));
            viewHolder.symbolView.setTextColor(context.getResources().getColor(AppResources.ColorRes.text_main_99));
            viewHolder.describeView.setTextColor(context.getResources().getColor(AppResources.ColorRes.text_main_99));
            viewHolder.eventView.setTextColor(context.getResources().getColor(AppResources.ColorRes.text_main_99));
            viewHolder.timeView.setTextColor(context.getResources().getColor(AppResources.ColorRes.text_main_99));
        }

        // Only the first product is used; a null or empty product list leaves this null and the
        // row shows a price instead.
        CouponProduct product = null;
        if(coupon.couponProducts != null && !coupon.couponProducts.isEmpty()){
            product = coupon.couponProducts.get(0);
        }

        // A product image takes the place of the price and currency symbol, so each branch sets
        // all three visibilities to keep recycled rows consistent.
        if(product != null){
            viewHolder.productImage.setVisibility(View.VISIBLE);
            ImageLoader.with(mActivity).load(product.url).into(viewHolder.productImage);

            viewHolder.symbolView.setVisibility(View.GONE);
            viewHolder.priceView.setVisibility(View.GONE);
        }else{
            viewHolder.productImage.setVisibility(View.GONE);
            viewHolder.symbolView.setVisibility(View.VISIBLE);
            viewHolder.priceView.setVisibility(View.VISIBLE);
        }

        // TextUtils.equals returns false for a null useType, so such a coupon is clickable only
        // when it has a product.
        if(TextUtils.equals("c2c_coupon", coupon.useType)
                || TextUtils.equals("brand", coupon.useType)
                || product != null){
            viewHolder.arrowView.setVisibility(View.VISIBLE);
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked at tap time, so a listener set after the row was bound still
                    // receives the click, and taps are ignored while none is set.
                    if(listener != null){
                        listener.onClick(coupon);
                    }
                }
            });
        }

        viewHolder.titleView.setText(coupon.subTitle);
        viewHolder.describeView.setText(coupon.tip);
        // The stored denomination is divided by 100 before display, so the view shows a value one
        // hundredth of the raw field.
        viewHolder.priceView.setText(String.valueOf(coupon.denominations / 100));
        viewHolder.eventView.setText(coupon.app_category);
        // The label means "valid period", followed by start and end times joined by a hyphen.
        viewHolder.timeView.setText( "有效期：" + AppUtils3.formatDateTime(coupon.start_time) + "-" + AppUtils3.formatDateTime(coupon.end_time));
        return convertView;
    }

    /**
     * Cache for one row's child views, created once per inflated row and reused through the tag.
     */
    private class CouponViewHolder {
        public View rootView;
        public LinearLayout backgroundLayout;
        public TextView describeView;
        public TextView titleView;
        public TextView eventView;
        public TextView priceView;
        public TextView symbolView;
        public TextView timeView;
        private ImageView arrowView;
        private ImageView productImage;
    }

    /**
     * Receives the coupon of a tapped row; only rows that showed the arrow call it.
     */
    public interface CouponClickListener{
        void onClick(Coupon coupon);
    }

    /**
     * Stays null until setListener is called.
     */
    private CouponClickListener listener;

    public void setListener(CouponClickListener listener) {
        this.listener = listener;
    }
}
