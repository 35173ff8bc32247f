/*
 * Shows a tappable row for viewing identity information on an order: two titles and a container
 * whose click dispatches the cell's event. The factory builds the holder, creates its view and
 * stores the holder as the view's tag; bind then fills the titles, wires the click and reports
 * whether it accepted the data.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.order.hotpotui.cell.OrderCheckIDCardCell;
import com.valsaro.minebex.utils.TextViewHelper;

/**
 * 交易查看身份信息
 */
public final class OrderCheckIdCardViewHolder extends CellViewHolder {

    private LinearLayout container;
    private TextView leftTitleView;
    private TextView rightTitleView;

    /**
     * The last bound cell. The click listener reads this field when tapped, so a tap after a
     * rebind dispatches the newer cell's event.
     */
    OrderCheckIDCardCell cell;

    public OrderCheckIdCardViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.order_list_check_id_card_view, parent, false);
        container = (LinearLayout) view.findViewById(R.id.order_list_ll_check);
        leftTitleView = (TextView) view.findViewById(R.id.order_list_tv_left_title);
        rightTitleView = (TextView) view.findViewById(R.id.order_list_tv_right_title);
        return view;
    }

    @Override
    public boolean bind(Object data) {
        // Only OrderCheckIDCardCell is accepted; any other data, including null, returns false and
        // leaves the views as they were.
        if (data instanceof OrderCheckIDCardCell) {
            cell = (OrderCheckIDCardCell) data;
            TextViewHelper.setTextOrHide(leftTitleView, cell.getLeftTitle());
            TextViewHelper.setTextOrHide(rightTitleView, cell.getRightTitle());
            // A new listener is set on each accepted bind; it reads the cell field at tap time,
            // not at bind time.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventCenter.dispatch(context, cell.getClickEvent());
                }
            });
            return true;
        } else {
            return false;
        }
    }

    public final static class OrderCheckIdCardViewHolderFactory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            OrderCheckIdCardViewHolder viewHolder = new OrderCheckIdCardViewHolder(context);
            // Goes through the base class's createView rather than calling onCreateView directly.
            View view = viewHolder.createView(parent);
            view.setTag(viewHolder);
            return view;
        }
    }
}
