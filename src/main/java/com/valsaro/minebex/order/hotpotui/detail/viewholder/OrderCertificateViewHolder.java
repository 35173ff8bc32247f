/*
 * Shows a certificate entry with a description and a detail text inside a tappable panel. The
 * factory creates the holder and its view, and onCreateView looks up the panel and both text
 * views. bind copies the texts from an OrderCertificateCell and makes the panel dispatch the
 * cell's click event through EventCenter. Items of other types are ignored, and bind always
 * returns false.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderCertificateCell;

public final class OrderCertificateViewHolder extends CellViewHolder {
    OrderCertificateCell cell;
    private LinearLayout panel;
    private TextView descView;
    private TextView detailView;

    public OrderCertificateViewHolder(Context context) {
        super(context);
    }

    @Override
    public final boolean bind(Object item) {
        ItemCell itemCell = (ItemCell) item;
        if ((itemCell instanceof OrderCertificateCell)) {
            cell = ((OrderCertificateCell) itemCell);
            // An empty text skips setText. The view then keeps whatever text it already had,
            // whether from the layout or an earlier bind.
            if (!TextUtils.isEmpty(cell.getLeftText())) {
                descView.setText(this.cell.getLeftText());
            }
            if (!TextUtils.isEmpty(cell.getRightText())) {
                detailView.setText(this.cell.getRightText());
            }
            // The listener reads the cell field when clicked. It therefore dispatches the click
            // event of the last bound cell, and getClickEvent is called at click time rather than
            // at bind time.
            panel.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    EventCenter.dispatch(context, cell.getClickEvent());
                }
            });
        }
        return false;
    }

    @Override
    public final View onCreateView(ViewGroup parentView) {
        // The panel, not the root view, is the click target set up by bind.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.layout_order_certificate_item, parentView, false);
        this.descView = inflate.findViewById(R.id.tv_card_desc);
        this.detailView = inflate.findViewById(R.id.tv_card_detail);
        this.panel = inflate.findViewById(R.id.ll_certificate_panel);
        return inflate;
    }

    /**
     * Stores the holder as the root view's tag, the only link from the returned view back to its
     * holder.
     */
    public static final class OrderCertificateViewHolderFactory implements ViewFactory {
        @Override
        public final View create(Context context, ViewGroup viewGroup) {
            OrderCertificateViewHolder orderCertificateViewHolder = new OrderCertificateViewHolder(context);
            View createView = orderCertificateViewHolder.createView(viewGroup);
            createView.setTag(orderCertificateViewHolder);
            return createView;
        }
    }
}
