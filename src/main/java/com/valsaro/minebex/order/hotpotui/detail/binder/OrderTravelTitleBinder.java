/*
 * Shows a travel order's product title as a single text line in the order detail list.
 * Creator.create makes the holder, inflates its row through createView and tags the row with the
 * holder. bind then copies the left_text of an OrderTravelTitleCell into the TextView found during
 * inflation.
 */
package com.valsaro.minebex.order.hotpotui.detail.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderTravelTitleCell;

/**
 * 旅游订单商品标题
 */
public class OrderTravelTitleBinder extends CellViewHolder<ItemCell> {

    /**
     * Found in onCreateView and null until then, so the row must be inflated before bind runs.
     */
    private TextView titleView;
    private OrderTravelTitleCell cell;

    public OrderTravelTitleBinder(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected boolean bind(ItemCell cell) {
        // Other cell types leave the title unchanged; false is returned whether or not the cell
        // matched.
        if (cell instanceof OrderTravelTitleCell) {
            this.cell = (OrderTravelTitleCell) cell;
            titleView.setText(this.cell.getLeftText());
        }
        return false;
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.layout_order_detail_travel_title_item, parent, false);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);

        return itemView;
    }

    public static class Creator implements ViewFactory {
        public Creator() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public View create(Context context, ViewGroup parent) {
            OrderTravelTitleBinder orderTravelTitleBinder = new OrderTravelTitleBinder(context);
            View view = orderTravelTitleBinder.createView(parent);
            // Tagging lets code that holds only the row View get back to this holder through
            // getTag.
            view.setTag(orderTravelTitleBinder);
            return view;
        }
    }
}
