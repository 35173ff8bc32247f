/*
 * Shows an order row with a left and a right title; when the cell is clickable, tapping the row
 * dispatches the cell's click event through EventCenter. bind keeps the latest cell in a field
 * that the listener reads at tap time, and it clears the listener for non-clickable cells. bind
 * returns false whether or not the data matched.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.order.hotpotui.cell.OrderAskAllCell;
import com.valsaro.minebex.utils.TextViewHelper;

public final class OrderAskAllViewHolder extends CellViewHolder {

    private RelativeLayout container;
    private TextView leftTitleView;
    private TextView rightTitleView;
    /**
     * The click listener reads this field when tapped rather than capturing a cell, so it always
     * dispatches the most recently bound cell's event.
     */
    OrderAskAllCell cell;

    public OrderAskAllViewHolder(final Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        // Inflates with the parent's context, whereas the click dispatch uses the holder's
        // context.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_list_ask_all_view, parent, false);
        container = (RelativeLayout) view.findViewById(R.id.order_list_rl_ask_all_container);
        leftTitleView = (TextView) view.findViewById(R.id.order_list_tv_ask_all_left_title);
        rightTitleView = (TextView) view.findViewById(R.id.order_list_tv_ask_all_right_title);
        return view;
    }

    @Override
    public boolean bind(Object data) {
        final ItemCell cell = (ItemCell) data;
        if (cell instanceof OrderAskAllCell) {
            this.cell = (OrderAskAllCell) cell;
            TextViewHelper.setTextOrHide(leftTitleView, this.cell.getLeftTitle());
            TextViewHelper.setTextOrHide(rightTitleView, this.cell.getRightTitle());
            if (this.cell.isClickable()) {
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventCenter.dispatch(context, OrderAskAllViewHolder.this.cell.getClickEvent());
                    }
                });
            } else {
                // The view is reused across cells, so the listener must be removed; otherwise a
                // listener left from an earlier clickable bind would dispatch this non-clickable
                // cell's event.
                container.setOnClickListener(null);
            }
        }
        return false;
    }

    public static final class ViewHolderFactory implements ViewFactory {
        @Override
        public View create(final Context context, ViewGroup parent) {
            OrderAskAllViewHolder viewHolder = new OrderAskAllViewHolder(context);
            // The holder is stored as the view's tag, where it can be looked up from the view
            // later.
            final View view = viewHolder.createView(parent);
            view.setTag(viewHolder);
            return view;
        }
    }
}
