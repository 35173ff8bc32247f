/*
 * Shows a compensation card made of a description and an apply button. The factory creates the
 * holder and its view, and onCreateView looks up the description, the button and a bottom panel.
 * bind fills these from an OrderCompensationCell. The description dispatches the cell's click
 * event, and the button parses its own action with ClickEventParser before dispatching it through
 * EventCenter. Items of other cell types are ignored, and bind always returns false.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventParser;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderCompensationCell;

public final class OrderCompensationViewHolder extends CellViewHolder {
    OrderCompensationCell cell;
    private RelativeLayout bottomPanel;
    private TextView descView;
    private TextView applyButton;

    public OrderCompensationViewHolder(Context context) {
        super(context);
    }

    @Override
    public final boolean bind(Object item) {
        ItemCell itemCell = (ItemCell) item;
        if ((itemCell instanceof OrderCompensationCell)) {
            this.cell = ((OrderCompensationCell) itemCell);
            String leftText = this.cell.getLeftText();
            // The description gets its text and listener only when the left text is non-empty.
            // Otherwise no listener is set in this bind.
            if (!TextUtils.isEmpty(leftText)) {
                this.descView.setText(leftText);
                this.descView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        EventCenter.dispatch(context, cell.getClickEvent());
                    }
                });
            }
            String rightBtnText = this.cell.getRightBtnText();
            // An empty button label hides the button, so it cannot be tapped.
            if (TextUtils.isEmpty(rightBtnText)) {
                this.applyButton.setVisibility(View.GONE);
            } else {
                this.applyButton.setText(rightBtnText);
                this.applyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // getRightBtnAction is read and parsed on each click, not at bind time.
                        // Both reads go through the cell field, so they use the last bound cell.
                        EventCenter.dispatch(context, ClickEventParser.parse(cell.getRightBtnAction()));
                    }
                });
            }
        }
        return false;
    }

    @Override
    public final View onCreateView(ViewGroup parentView) {
        // bind uses the description and the apply button found here.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.layout_order_detail_compensation_item, parentView, false);
        this.descView = inflate.findViewById(R.id.tv_compensation_desc);
        this.applyButton = inflate.findViewById(R.id.btn_compensation_apply);
        this.bottomPanel = inflate.findViewById(R.id.compensation_bottom);
        return inflate;
    }

    /**
     * Stores the holder as the root view's tag, the only link from the returned view back to its
     * holder.
     */
    public static final class OrderCompensationViewHolderFactory implements ViewFactory {
        @Override
        public final View create(Context context, ViewGroup viewGroup) {
            OrderCompensationViewHolder orderCompensationViewHolder = new OrderCompensationViewHolder(context);
            View createView = orderCompensationViewHolder.createView(viewGroup);
            createView.setTag(orderCompensationViewHolder);
            return createView;
        }
    }
}
