/*
 * Shows an order's summary line in the list, parsing the cell's summary string as HTML so that
 * markup in it becomes styled text. onCreateView finds the single text view; bind fills it from an
 * OrderSummaryCell and returns false for every input. The factory builds the view through
 * createView and tags it with the holder.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.order.hotpotui.cell.OrderSummaryCell;
import com.valsaro.minebex.trade.CellBackgroundHolder;

/**
 * 订单列表汇总信息
 */
public final class OrderSummaryViewHolder extends CellBackgroundHolder {

    private TextView summaryText;

    public OrderSummaryViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.order_list_summary_view, parent, false);
        summaryText = (TextView) view.findViewById(R.id.order_list_tv_summary);
        return view;
    }

    @Override
    public boolean bind(ItemCell data) {
        ItemCell cell1 = (ItemCell) data;
        // Any other type, including null, leaves the summary text unchanged.
        if (cell1 instanceof OrderSummaryCell) {
            OrderSummaryCell cell = (OrderSummaryCell) cell1;
            // The text is always set, never hidden, and markup in the summary string is turned
            // into styled spans.
            summaryText.setText(Html.fromHtml(cell.getSummaryInfo()));
        }
        return false;
    }

    public final static class OrderSummaryViewHolderFactory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            OrderSummaryViewHolder viewHolder = new OrderSummaryViewHolder(context);
            View view = viewHolder.createView(parent);
            view.setTag(viewHolder);
            return view;
        }
    }
}
