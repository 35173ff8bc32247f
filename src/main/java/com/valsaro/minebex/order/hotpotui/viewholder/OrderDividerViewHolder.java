/*
 * Supplies a static divider line with blank space for the order list. The layout carries no data,
 * so bind has nothing to fill. The factory creates the holder, builds its view through the base
 * class's createView and tags the view with the holder.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;

/**
 * 订单列表分割线
 */
public final class OrderDividerViewHolder extends CellViewHolder {

    public OrderDividerViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.order_list_item_divider_line_with_blank_view, parent, false);
    }

    @Override
    public boolean bind(Object data) {
        // Returns false for any input, and the inflated divider is never changed.
        return false;
    }

    public final static class OrderDividerViewHolderFactory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            OrderDividerViewHolder viewHolder = new OrderDividerViewHolder(context);
            View view = viewHolder.createView(parent);
            view.setTag(viewHolder);
            return view;
        }
    }
}
