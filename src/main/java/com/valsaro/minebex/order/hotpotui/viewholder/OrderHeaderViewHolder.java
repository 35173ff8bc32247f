/*
 * Shows the order time at the top of an order list item; the class is marked deprecated.
 * onCreateView finds the single time view and bind fills it from an OrderHeaderCell. The factory
 * creates the view through createView and tags it with the holder so binding code can retrieve it.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.order.hotpotui.cell.OrderHeaderCell;
import com.valsaro.minebex.utils.TextViewHelper;

/**
 * 订单列表item头部，展示订单时间
 */
@Deprecated
public final class OrderHeaderViewHolder extends CellViewHolder {

    private TextView timeText;

    private OrderHeaderCell cell;

    public OrderHeaderViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.order_list_trade_header_view, parent, false);
        timeText = (TextView) view.findViewById(R.id.order_list_tv_trade_time);
        return view;
    }

    @Override
    public boolean bind(Object data) {
        // Any data that is not an OrderHeaderCell, including null, leaves the time text unchanged.
        if (data instanceof OrderHeaderCell) {
            cell = (OrderHeaderCell) data;
            TextViewHelper.setTextOrHide(timeText, cell.getOrderTime());
            // The result is false whether or not the data matched, so callers cannot tell from it
            // whether the view was updated.
            return false;
        }

        return false;
    }

    public final static class OrderHeaderViewHolderFactory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            OrderHeaderViewHolder viewHolder = new OrderHeaderViewHolder(context);
            View view = viewHolder.createView(parent);
            // Tagging lets code that has only the view recover this holder for later binds.
            view.setTag(viewHolder);
            return view;
        }
    }
}
