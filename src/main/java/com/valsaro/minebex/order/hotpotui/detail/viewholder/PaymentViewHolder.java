/*
 * Shows one payment row of the order details, a left title and the payment text from an
 * OrderPaymentCell. onCreateView inflates the layout and keeps the two text views, and bind copies
 * the cell's left and right text into them. The nested Factory creates the holder and its view and
 * tags the view with the holder.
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
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderPaymentCell;

public final class PaymentViewHolder extends CellViewHolder {

    private TextView leftTextView;
    private TextView paymentTextView;
    private OrderPaymentCell cell;

    public PaymentViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_order_detail_payment_item, parent, false);
        paymentTextView = (TextView) rootView.findViewById(R.id.tv_payment);
        leftTextView = (TextView) rootView.findViewById(R.id.tv_left_title);
        return rootView;
    }

    @Override
    public boolean bind(Object o) {
        // The cast throws ClassCastException if o is not an ItemCell; an ItemCell of another type
        // is ignored and the views keep their text. Returns false either way.
        ItemCell cell = (ItemCell) o;
        if (cell instanceof OrderPaymentCell) {
            this.cell = (OrderPaymentCell) cell;
            leftTextView.setText(this.cell.getLeftText());
            paymentTextView.setText(this.cell.getRightText());
        }
        return false;
    }

    public static final class Factory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            PaymentViewHolder viewHolder = new PaymentViewHolder(context);
            View view = viewHolder.createView(parent);
            view.setTag(viewHolder);
            return view;
        }
    }
}
