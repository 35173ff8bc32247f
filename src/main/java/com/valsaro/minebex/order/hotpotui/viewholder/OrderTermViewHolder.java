/*
 * Shows the terms line of a trade order, whose enclosing view becomes clickable when the cell
 * allows it. onCreateView finds the term text; bind fills it from an OrderTermCell and sets or
 * clears a click listener on the text's direct parent. The factory creates the view through
 * createView and stores the holder as the tag.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.order.hotpotui.cell.OrderTermCell;
import com.valsaro.minebex.trade.CellBackgroundHolder;
import com.valsaro.minebex.utils.TextViewHelper;

/**
 * 交易订单条款
 */
public final class OrderTermViewHolder extends CellBackgroundHolder {

    private TextView termText;

    public OrderTermViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.order_list_term_view, parent, false);
        termText = (TextView) view.findViewById(R.id.order_list_tv_term_state);
        return view;
    }

    @Override
    public boolean bind(ItemCell data) {
        ItemCell cell1 = (ItemCell) data;
        // Other data, including null, changes neither the text nor the listener.
        if (cell1 instanceof OrderTermCell) {
            OrderTermCell cell = (OrderTermCell) cell1;
            TextViewHelper.setTextOrHide(termText, cell.getTitle());
            // The listener goes on the direct parent of termText, not on a stored container, so
            // the tappable area follows the layout's nesting. The cast requires that parent to be
            // a View.
            if (cell.isClickable()) {
                ((View) termText.getParent()).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the local cell from this bind; a later bind installs a new listener
                        // holding its own cell.
                        EventCenter.dispatch(context, cell.getClickEvent());
                    }
                });
            } else {
                ((View) termText.getParent()).setOnClickListener(null);
            }
        }
        // Returns false for every input, whether or not the text was updated.
        return false;
    }

    public final static class OrderTermViewHolderFactory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            OrderTermViewHolder viewHolder = new OrderTermViewHolder(context);
            View view = viewHolder.createView(parent);
            view.setTag(viewHolder);
            return view;
        }
    }
}
