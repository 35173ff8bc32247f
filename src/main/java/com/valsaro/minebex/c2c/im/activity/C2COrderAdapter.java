/*
 * Binds each C2COrder in the adapter's list to a c2c_item_order row. getView inflates a new row
 * only when no recycled view is passed in, finds the five child views through ViewHolder, and
 * fills the icon, order id, fee, time and status from getItem(position). The activity and list go
 * to BaseDataAdapter through the constructor, and mActivity from there serves both the inflater
 * and the image loader.
 */
package com.valsaro.minebex.c2c.im.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.im.immodel.C2COrder;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ViewHolder;

import java.util.List;

/**
 * 订单adapter
 */
public class C2COrderAdapter extends BaseDataAdapter<C2COrder> {

    public C2COrderAdapter(Activity activity, List<C2COrder> list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing parent with false gives the row the parent's layout params without attaching
            // it, because the list view attaches the row itself.
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.c2c_item_order, parent, false);
        }
        ImageView img = ViewHolder.getView(convertView, R.id.img_order_icon);
        TextView tvOrderId = ViewHolder.getView(convertView, R.id.tv_order_id);
        TextView tvOrderPrice = ViewHolder.getView(convertView, R.id.tv_order_fee);
        TextView tvOrderTime = ViewHolder.getView(convertView, R.id.tv_order_time);
        TextView tvOrderStatus = ViewHolder.getView(convertView, R.id.tv_order_status);
        //设置数据
        C2COrder order = getItem(position);
        if (order != null) {
            ImageLoader.with(mActivity).load(order.mImg).small().into(img);
            // Empty text fields are skipped rather than cleared, so a recycled row keeps the text
            // it showed for its previous order.
            if (!TextUtils.isEmpty(order.mOrderId)) {
                tvOrderId.setText(order.mOrderId);
            }
            // The fee is passed to CommonUtils.deRound together with 100, and the result is
            // prefixed with the full-width yen sign.
            tvOrderPrice.setText("\uffe5" + CommonUtils.deRound(order.mTotalFee, 100));
            if (!TextUtils.isEmpty(order.mOrderGmt)) {
                try {
                    // mOrderGmt is parsed as a long count of seconds. A non-numeric value throws
                    // NumberFormatException, which is caught and printed, and the time view is
                    // left as it was.
                    tvOrderTime.setText(TimeUtils.formatDateMinuteFromSeconds(Long.parseLong(order.mOrderGmt)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(order.mStatus)) {
                tvOrderStatus.setText(order.mStatus);
            }
        }
        return convertView;
    }
}
