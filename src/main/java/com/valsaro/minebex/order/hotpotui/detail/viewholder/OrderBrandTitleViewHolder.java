/*
 * Shows a single title line taken from an OrderBrandTitleCell's left text. The factory creates the
 * holder and its view, and onCreateView looks up the title view that bind later fills. Items of
 * other cell types are ignored, and bind returns false for every item.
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
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderBrandTitleCell;

public final class OrderBrandTitleViewHolder extends CellViewHolder {
    private OrderBrandTitleCell cell;
    private TextView titleView;

    @Override
    public final boolean bind(Object item) {
        // A non-ItemCell item makes this cast throw ClassCastException.
        ItemCell cell = (ItemCell) item;
        if ((cell instanceof OrderBrandTitleCell)) {
            this.cell = ((OrderBrandTitleCell) cell);
            this.titleView.setText(this.cell.getLeftText());
        }
        return false;
    }

    public OrderBrandTitleViewHolder(Context context) {
        super(context);
    }

    @Override
    public final View onCreateView(ViewGroup parentView) {
        // Only the title view is looked up, so onCreateView must run before bind.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_order_detail_travel_item, parentView, false);
        this.titleView = (TextView) view.findViewById(R.id.tv_title);
        return view;
    }

    /**
     * Stores the holder as the root view's tag, the only link from the returned view back to its
     * holder.
     */
    public static final class OrderBrandTitleViewHolderFactory implements ViewFactory {
        @Override
        public final View create(Context context, ViewGroup viewGroup) {
            OrderBrandTitleViewHolder orderBrandTitleViewHolder = new OrderBrandTitleViewHolder(context);
            View createView = orderBrandTitleViewHolder.createView(viewGroup);
            createView.setTag(orderBrandTitleViewHolder);
            return createView;
        }
    }
}
