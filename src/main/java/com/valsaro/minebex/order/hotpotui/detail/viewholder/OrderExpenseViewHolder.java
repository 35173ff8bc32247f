/*
 * Shows an expense line as a title and a value. Their size and colors depend on whether the
 * OrderExpenseCell is highlighted. The factory creates the holder and view, onCreateView finds the
 * two text views, and bind styles them and copies the left and right texts. Items of other types
 * are ignored, and bind always returns false.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderExpenseCell;

public final class OrderExpenseViewHolder extends CellViewHolder {
    private TextView titleView;
    private TextView descView;
    private OrderExpenseCell cell;

    @Override
    public final boolean bind(Object item) {
        ItemCell cell = (ItemCell) item;
        if ((cell instanceof OrderExpenseCell)) {
            this.cell = ((OrderExpenseCell) cell);
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP. Highlighted rows get 14 dp text and two
            // distinct colors, while other rows get 12 dp with one shared color. Both branches set
            // all four properties, so a recycled holder never keeps the previous row's style.
            if (this.cell.isHighlighted()) {
                this.titleView.setTextColor(Color.parseColor("#FF333333"));
                this.titleView.setTextSize(1, 14.0f);
                this.descView.setTextColor(Color.parseColor("#FFFF1A1A"));
                this.descView.setTextSize(1, 14.0f);
            } else {
                this.titleView.setTextColor(Color.parseColor("#FF999999"));
                this.titleView.setTextSize(1, 12.0f);
                this.descView.setTextColor(Color.parseColor("#FF999999"));
                this.descView.setTextSize(1, 12.0f);
            }
            // Texts are set after styling and always applied, even when null.
            this.titleView.setText(this.cell.getLeftText());
            this.descView.setText(this.cell.getRightText());
        }
        return false;
    }

    public OrderExpenseViewHolder(Context context) {
        super(context);
    }

    @Override
    public final View onCreateView(ViewGroup parentView) {
        // bind relies on these two views being set here before it runs.
        View view = LayoutInflater.from(this.context).inflate(R.layout.layout_order_detail_youhui_item, parentView, false);
        this.titleView = view.findViewById(R.id.tv_title);
        this.descView = view.findViewById(R.id.tv_desc);
        return view;
    }

    /**
     * Stores the holder as the root view's tag, the only link from the returned view back to its
     * holder.
     */
    public static final class OrderExpenseViewHolderFactory implements ViewFactory {
        @Override
        public final View create(Context context, ViewGroup viewGroup) {
            OrderExpenseViewHolder orderExpenseViewHolder = new OrderExpenseViewHolder(context);
            View createView = orderExpenseViewHolder.createView(viewGroup);
            createView.setTag(orderExpenseViewHolder);
            return createView;
        }
    }
}
