/*
 * Shows a two-text row from an OrderQinziCell and makes the whole row clickable. onCreateView
 * inflates the layout and keeps the root and both text views, and bind sets both texts through
 * ViewTextUtils and attaches a QinziClickListener bound to that cell. The nested Factory creates
 * the holder and tags its view with it.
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
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderQinziCell;
import com.valsaro.minebex.utils.ViewTextUtils;

public final class QinziViewHolder extends CellViewHolder {

    private TextView leftTextView;
    private TextView rightTextView;
    private View rootView;

    public QinziViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        // The root view is kept because bind sets the click listener on the whole row, not on a
        // child.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_order_detail_qinzi, parent, false);
        leftTextView = (TextView) rootView.findViewById(R.id.tv_left_text);
        rightTextView = (TextView) rootView.findViewById(R.id.tv_right_text);
        return rootView;
    }

    @Override
    public boolean bind(Object o) {
        ItemCell cell = (ItemCell) o;
        if (cell instanceof OrderQinziCell) {
            OrderQinziCell qinziCell = (OrderQinziCell) cell;
            ViewTextUtils.setText(leftTextView, qinziCell.getLeftText());
            ViewTextUtils.setText(rightTextView, qinziCell.getRightText());
            // The listener holds this bind's cell, so it must be replaced on a later bind, which
            // every matching bind does.
            rootView.setOnClickListener(new QinziClickListener(this, qinziCell));
        }
        return false;
    }

    public static final class Factory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            QinziViewHolder viewHolder = new QinziViewHolder(context);
            View v = viewHolder.createView(parent);
            v.setTag(viewHolder);
            return v;
        }
    }

}
