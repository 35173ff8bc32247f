/*
 * Shows a compensation row with a label and a status text, where a button container dispatches the
 * cell's click event. The factory creates the holder and its view, and onCreateView finds the two
 * texts and the container. bind fills them from an OrderCompensationInfoCell. Items of other cell
 * types are ignored, and bind always returns false.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderCompensationInfoCell;

public final class OrderCompensationInfoViewHolder extends CellViewHolder {
    OrderCompensationInfoCell cell;
    private View container;
    private TextView showTextView;
    private TextView statusView;

    @Override
    public final boolean bind(Object item) {
        ItemCell itemCell = (ItemCell) item;
        if ((itemCell instanceof OrderCompensationInfoCell)) {
            this.cell = ((OrderCompensationInfoCell) itemCell);
            // Both texts are set unconditionally, so a recycled holder never shows a previous
            // row's label or status.
            this.showTextView.setText(this.cell.getLeftText());
            this.statusView.setText(this.cell.getRightText());
            // The listener reads the cell field when clicked. getClickEvent is therefore called
            // then, on the last bound cell.
            this.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    EventCenter.dispatch(context, cell.getClickEvent());
                }
            });
        }
        return false;
    }

    public OrderCompensationInfoViewHolder(Context context) {
        super(context);
    }

    @Override
    public final View onCreateView(ViewGroup parentView) {
        // The container found here is the click target in bind, not the whole root view.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.compensation_view_item, parentView, false);
        this.showTextView = inflate.findViewById(R.id.show_text);
        this.statusView = inflate.findViewById(R.id.status_text);
        this.container = inflate.findViewById(R.id.rl_btn_container);
        return inflate;
    }

    /**
     * Stores the holder as the root view's tag, the only link from the returned view back to its
     * holder.
     */
    public static final class OrderCompensationInfoViewHolderFactory implements ViewFactory {
        @Override
        public final View create(Context context, ViewGroup viewGroup) {
            OrderCompensationInfoViewHolder orderCompensationInfoViewHolder = new OrderCompensationInfoViewHolder(context);
            View createView = orderCompensationInfoViewHolder.createView(viewGroup);
            createView.setTag(orderCompensationInfoViewHolder);
            return createView;
        }
    }
}
