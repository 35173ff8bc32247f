/*
 * Renders an order's summary line from HTML. The factory creates and tags the holder, and bind
 * parses the OrderSummaryCell's text as HTML into one TextView.
 */
package com.valsaro.minebex.order.hotpotui.renderer;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.order.hotpotui.cell.OrderSummaryCell;

public class SummaryHolder extends CellViewHolder<ItemCell> {

    /**
     * Last bound summary cell, kept only as a field.
     */
    private OrderSummaryCell summaryCell;
    private TextView summaryView;

    public SummaryHolder(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        final View view = LayoutInflater.from(context).inflate(R.layout.order_list_summary_view, parent, false);
        summaryView = (TextView) view.findViewById(R.id.order_list_tv_summary);
        return view;
    }

    @Override
    protected boolean bind(ItemCell itemCell) {
        if (itemCell instanceof OrderSummaryCell) {
            summaryCell = (OrderSummaryCell) itemCell;
            // Html.fromHtml turns markup such as bold or font color into styled spans. The view's
            // visibility is never changed here.
            summaryView.setText(Html.fromHtml(summaryCell.getSummaryInfo()));
        }
        // Returns false for every cell, matching or not.
        return false;
    }

    public static class SummaryFactory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            SummaryHolder holder = new SummaryHolder(context);
            View v = holder.createView(parent);
            v.setTag(holder);
            return v;
        }
    }
}
