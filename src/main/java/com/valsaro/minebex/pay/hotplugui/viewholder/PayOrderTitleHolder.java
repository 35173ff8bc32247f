/*
 * Shows a single title line for a PayOrderTitleCell. The Factory has the base class inflate the
 * layout through onCreateView, which caches the title view. It then keeps the holder as the view's
 * tag so later binds reach the same views.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.pay.hotplugui.cell.PayOrderTitleCell;
import com.valsaro.minebex.utils.ViewTextUtils;

public final class PayOrderTitleHolder extends CellViewHolder
{
    private TextView titleView;
    private PayOrderTitleCell cell;

    public PayOrderTitleHolder(Context context)
    {
        super(context);
    }

    @Override
    public boolean bind(Object item)
    {
        final ItemCell cellCandidate = (ItemCell) item;
        if (cellCandidate instanceof PayOrderTitleCell)
        {
            cell = (PayOrderTitleCell) item;
            ViewTextUtils.setText(titleView, cell.getTitleText());
        }
        return false;
    }

    @Override
    public View onCreateView(ViewGroup parent)
    {
        // Inflated without attaching to parent, so the parent's layout params apply once the
        // caller adds the view.
        final View v = LayoutInflater.from(context).inflate(R.layout.pay_ui_order_title_cell, parent, false);
        titleView = (TextView) v.findViewById(R.id.tv_title);
        return v;
    }

    public static final class Factory implements ViewFactory
    {
        /**
         * Each call builds a new holder and view pair. The holder rides on the view's tag.
         */
        @Override
        public View create(Context context, ViewGroup parent)
        {
            PayOrderTitleHolder holder = new PayOrderTitleHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
