/*
 * Shows a complaint entry whose whole root view is tappable. The entry has a title set from the
 * cell's left text and coloured from an optional color string. The factory creates the holder and
 * view, onCreateView keeps the root and the title view, and bind fills them from an
 * OrderComplainCell. Taps dispatch that cell's click event through EventCenter. Items of other
 * types are ignored.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderComplainCell;
import com.valsaro.minebex.utils.TextViewHelper;

public final class OrderComplainViewHolder extends CellViewHolder {
    private TextView titleView;
    /**
     * The root view returned by onCreateView, which is also the click target.
     */
    private View container;

    public OrderComplainViewHolder(Context context) {
        super(context);
    }

    @Override
    public final boolean bind(Object item) {
        return bindCell((ItemCell) item);
    }

    @Override
    public final View onCreateView(ViewGroup parentView) {
        this.container = LayoutInflater.from(this.context).inflate(R.layout.layout_order_detail_complain, parentView, false);
        this.titleView = (TextView) this.container.findViewById(R.id.tv_title);
        return this.container;
    }

    private boolean bindCell(ItemCell cell) {
        boolean consumed = false;
        if ((cell instanceof OrderComplainCell)) {
            final OrderComplainCell complainCell = (OrderComplainCell) cell;
            // Text display and hiding are delegated to TextViewHelper.setHtmlTextOrHide with the
            // left text.
            TextViewHelper.setHtmlTextOrHide(this.titleView, complainCell.mLeftText);
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse. The
            // catch logs it and leaves the title color as it was.
            try {
                if (!TextUtils.isEmpty(complainCell.mLeftTextColor)) {
                    this.titleView.setTextColor(Color.parseColor(complainCell.mLeftTextColor));
                } else {
                    // A fixed ARGB value is applied when the cell gives no color, so the title is
                    // recolored on every bind.
                    this.titleView.setTextColor(-7368817);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The listener captures the local complainCell. Each click therefore dispatches the
            // event of the cell bound at this time.
            this.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    EventCenter.dispatch(context, complainCell.getClickEvent());
                }
            });
        }
        // consumed is never reassigned, so this returns false for every item.
        return consumed;
    }

    /**
     * Stores the holder as the root view's tag, the only link from the returned view back to its
     * holder.
     */
    public static final class OrderComplainViewHolderFactory implements ViewFactory {
        @Override
        public final View create(Context context, ViewGroup viewGroup) {
            OrderComplainViewHolder orderComplainViewHolder = new OrderComplainViewHolder(context);
            View createView = orderComplainViewHolder.createView(viewGroup);
            createView.setTag(orderComplainViewHolder);
            return createView;
        }
    }
}
