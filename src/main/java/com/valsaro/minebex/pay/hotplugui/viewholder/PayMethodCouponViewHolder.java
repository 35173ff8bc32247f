/*
 * Shows a payment-method coupon row with left and right icons and a title, and turns a tap on the
 * row into a ClickEventMessage posted on the default EventBus. The factory creates the holder,
 * gets its view from createView and tags it with the holder. bind fills the views captured at
 * inflation and replaces the row's click listener.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.event.HotPlugEvents;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.pay.hotplugui.cell.PayMethodCouponCell;
import com.valsaro.minebex.utils.ViewTextUtils;

import de.greenrobot.event.EventBus;

/**
 * 支付方式优惠券
 */
public final class PayMethodCouponViewHolder extends CellViewHolder {

    /**
     * The inner clickable row, found in the inflated layout; the local variable in onCreateView
     * shadows it.
     */
    private View rootView;
    private TextView titleView;
    private ImageView rightIconView;
    private ImageView leftIconView;

    PayMethodCouponCell cell;

    public PayMethodCouponViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup container) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.pay_ui_method_coupon, container, false);
        titleView = (TextView) rootView.findViewById(R.id.tv_pay_with_coupon);
        rightIconView = (ImageView) rootView.findViewById(R.id.cb_pay_with_coupon);
        leftIconView = (ImageView) rootView.findViewById(R.id.img_pay_with_coupon);
        this.rootView = rootView.findViewById(R.id.rl_pay_with_coupon);
        return rootView;
    }

    @Override
    public boolean bind(Object data) {
        ItemCell itemCell = (ItemCell) data;
        if (itemCell instanceof PayMethodCouponCell) {
            cell = (PayMethodCouponCell) itemCell;

            // Both icons are passed to loadImage on every matching bind, with no URL check in this
            // class.
            ViewTextUtils.loadImage(context, leftIconView, cell.getLeftIcon());
            ViewTextUtils.loadImage(context, rightIconView, cell.getRightIcon());
            ViewTextUtils.setText(titleView, cell.getTittleLabel());
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click event is wrapped and posted rather than dispatched here, so
                    // whichever subscriber receives ClickEventMessage handles it. It reads the
                    // cell bound most recently.
                    HotPlugEvents.ClickEventMessage event = new HotPlugEvents.ClickEventMessage();
                    event.clickEvent = PayMethodCouponViewHolder.this.cell.getClickEvent();
                    EventBus.getDefault().post(event);
                }
            });
        }
        // Returns false on every path.
        return false;
    }

    /**
     * 工厂
     */
    public static final class PayMethodCouponViewHolderFactory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup container) {
            PayMethodCouponViewHolder holder = new PayMethodCouponViewHolder(context);
            View convertView = holder.createView(container);
            convertView.setTag(holder);
            return convertView;
        }
    }
}
