/*
 * Renders the order-time header of a trade. The factory builds and tags the holder, and bind shows
 * the OrderHeaderCell's order time.
 */
package com.valsaro.minebex.order.hotpotui.renderer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.order.hotpotui.cell.OrderHeaderCell;
import com.valsaro.minebex.utils.ViewUtils;

public class TradeHeaderHolder extends CellViewHolder<ItemCell> {

    /**
     * Package-private fields: the text view found in onCreateView and the last bound header cell.
     */
    TextView tradeTimeView;
    OrderHeaderCell headerCell;

    public TradeHeaderHolder(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        final View view = LayoutInflater.from(context).inflate(R.layout.order_list_trade_header_view, parent, false);
        tradeTimeView = (TextView) view.findViewById(R.id.order_list_tv_trade_time);
        return view;
    }

    @Override
    protected boolean bind(ItemCell itemCell) {
        if (itemCell instanceof OrderHeaderCell) {
            headerCell = (OrderHeaderCell) itemCell;
            // Only an OrderHeaderCell updates the time; a cell of any other type passes through
            // with the view untouched.
            ViewUtils.setTextOrHide(tradeTimeView, headerCell.getOrderTime());
        }
        // The result is false in every case.
        return false;
    }

    /**
     * Stores each new holder as its view's tag.
     */
    public static class TradeHeaderFactory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            TradeHeaderHolder holder = new TradeHeaderHolder(context);
            View v = holder.createView(parent);
            v.setTag(holder);
            return v;
        }
    }
}
