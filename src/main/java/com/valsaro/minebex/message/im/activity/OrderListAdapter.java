/*
 * Binds C2COrder items to rows of a list. getView inflates c2c_item_order only when no recycled
 * row is given, looks up its five child views, and fills them from the item at that position. The
 * icon is loaded through ImageLoader, the fee gets a currency sign, and the order time is turned
 * from a numeric string into a date-minute text.
 */
package com.valsaro.minebex.message.im.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.c2c.im.immodel.C2COrder;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.message.R;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ViewCache;

import java.util.List;

public final class OrderListAdapter extends BaseDataAdapter<C2COrder> {
    public OrderListAdapter(Activity activity, List<C2COrder> items) {
        super(activity, items);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A non-null convertView is a recycled row built from this same layout, so it is reused as
        // is.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(this.mActivity);
            convertView = inflater.inflate(R.layout.c2c_item_order, parent, false);
        }
        ImageView orderIcon = (ImageView) ViewCache.findViewCached(convertView, R.id.img_order_icon);
        TextView orderId = (TextView) ViewCache.findViewCached(convertView, R.id.tv_order_id);
        TextView orderFee = (TextView) ViewCache.findViewCached(convertView, R.id.tv_order_fee);
        TextView orderTime = (TextView) ViewCache.findViewCached(convertView, R.id.tv_order_time);
        TextView orderStatus = (TextView) ViewCache.findViewCached(convertView, R.id.tv_order_status);
        C2COrder data = getItem(position);
        if (data != null) {
            ImageRequest request = ImageLoader.with(this.mActivity).load(data.mImg);
            request.displayMode = 2;
            request.into(orderIcon);
            if (!TextUtils.isEmpty(data.mOrderId)) {
                orderId.setText(data.mOrderId);
            }
            // The fee is a leading fullwidth yen sign followed by mTotalFee as formatted by
            // AppUtils3.formatTrimmedDecimal with 100 passed as its second argument.
            orderFee.setText("\uffe5" + AppUtils3.formatTrimmedDecimal(data.mTotalFee, 100));
            if (!TextUtils.isEmpty(data.mOrderGmt)) {
                // mOrderGmt must be a whole number Long.parseLong accepts; anything else, such as
                // "12.5" or "abc", throws, is printed, and leaves the time text as it was.
                try {
                    orderTime.setText(TimeUtils.formatDateMinuteFromSeconds(Long.parseLong(data.mOrderGmt)));
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(data.mStatus)) {
                orderStatus.setText(data.mStatus);
            }
        }
        return convertView;
    }
}
