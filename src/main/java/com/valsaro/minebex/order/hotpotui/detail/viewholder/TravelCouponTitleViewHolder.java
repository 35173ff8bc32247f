/*
 * Binds the voucher title row of the family-travel order detail by putting the cell's left text
 * into the single title view. A cell of any other type leaves the view unchanged. The nested
 * factory creates the holder, has it build its view and tags the view with the holder. bind
 * returns false in both cases.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderTravelCouponTitleCell;

/**
 * 亲子游订单详情，凭证标题
 */
public final class TravelCouponTitleViewHolder extends CellViewHolder {

    /**
     * Holds the last matching cell; nothing else in this class reads it.
     */
    private OrderTravelCouponTitleCell cell;
    private TextView titleText;

    public TravelCouponTitleViewHolder(Context context) {
        super(context);
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_order_travel_coupon_title, parent, false);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        return view;
    }

    @Override
    public final boolean bind(Object data) {
        // Null data passes this cast, fails the instanceof test and binds nothing.
        ItemCell cell = (ItemCell) data;
        if (cell instanceof OrderTravelCouponTitleCell) {
            this.cell = (OrderTravelCouponTitleCell) cell;
            titleText.setText(this.cell.getLeftText());
        }
        return false;
    }

    public final static class TravelCouponTitleFactory implements ViewFactory {
        @Override
        public final View create(Context context, ViewGroup parent) {
            TravelCouponTitleViewHolder cell = new TravelCouponTitleViewHolder(context);
            final View view = cell.createView(parent);
            view.setTag(cell);
            return view;
        }
    }
}
