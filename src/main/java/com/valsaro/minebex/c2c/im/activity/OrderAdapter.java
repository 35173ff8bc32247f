/*
 * Binds each C2COrder in the adapter's list to an order row showing icon, id, total fee, time and
 * status. getView inflates the row only when no recycled view is offered, then looks up its child
 * views and copies the item's fields into them.
 */
package com.valsaro.minebex.c2c.im.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.c2c.C2CResources;
import com.valsaro.minebex.c2c.im.immodel.C2COrder;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ViewFinder;

import java.util.List;

public class OrderAdapter extends BaseListAdapter<C2COrder> {

    public OrderAdapter(Activity activity, List<C2COrder> list) {
        super(activity, list);
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            // The row is inflated with attachToRoot false, because the list attaches the returned
            // view to the parent itself.
            convertView = LayoutInflater.from(mActivity).inflate(C2CResources.C2CLayouts.c2c_item_order,parent,false);
        }
        ImageView img_order_icon = (ImageView) ViewFinder.findView(convertView, C2CResources.C2CIds.img_order_icon);
        TextView tv_order_id = (TextView) ViewFinder.findView(convertView, C2CResources.C2CIds.tv_order_id);
        TextView tv_order_fee = (TextView) ViewFinder.findView(convertView, C2CResources.C2CIds.tv_order_fee);
        TextView tv_order_time = (TextView) ViewFinder.findView(convertView, C2CResources.C2CIds.tv_order_time);
        TextView tv_order_status = (TextView) ViewFinder.findView(convertView, C2CResources.C2CIds.tv_order_status);
        C2COrder order = getItem(position);
        // A null item skips all binding, so the row comes back as freshly inflated or as it was
        // last bound.
        if(order != null){
            ImageLoader.with(mActivity).load(order.mImg).applyDefaultOptions().into(img_order_icon);
            if(!TextUtils.isEmpty(order.mOrderId))
                tv_order_id.setText(order.mOrderId);
            // The fee is always written, prefixed with a currency sign, even when other fields are
            // skipped.
            tv_order_fee.setText("￥" + DisplayUtils.formatPrice(order.mTotalFee, 100));
            if(!TextUtils.isEmpty(order.mOrderGmt)){
                try {
                    // The time field holds epoch seconds as text; a non-numeric value throws, is
                    // caught and logged, and the time view keeps its earlier text.
                    tv_order_time.setText(TimeUtils.formatDateMinuteFromSeconds(Long.parseLong(order.mOrderGmt)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if(!TextUtils.isEmpty(order.mStatus))
                tv_order_status.setText(order.mStatus);
        }
        return convertView;
    }
}
