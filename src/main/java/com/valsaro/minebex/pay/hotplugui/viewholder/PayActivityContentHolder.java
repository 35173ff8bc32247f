/*
 * Shows one activity content row in the pay page list. It reuses the pay_ui_avtivity_cell layout
 * that ActivityTitleHolder also inflates, but keeps the layout's own text colour instead of
 * setting gray. The factory creates the holder, builds its view and tags the view with it. bind
 * then writes the cell's title text into the tv_desc TextView.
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
import com.valsaro.minebex.pay.hotplugui.cell.PayActivityContentCell;
import com.valsaro.minebex.utils.ViewTextUtils;

/**
 * 活动内容条目
 */
public final class PayActivityContentHolder extends CellViewHolder {

    /**
     * One holder per view; the tag lets the holder be recovered from the view.
     */
    public static final class PayActivityContentHolderFactory implements ViewFactory {
        @Override
        public View create(Context context, ViewGroup viewGroup) {
            PayActivityContentHolder holder = new PayActivityContentHolder(context);
            View view = holder.createView(viewGroup);
            view.setTag(holder);
            return view;
        }
    }

    private TextView titleView;
    private PayActivityContentCell cell;

    /**
     * A cell of any other type leaves the text unchanged. The result is false either way.
     */
    @Override
    public final boolean bind(Object obj) {
        ItemCell cell = (ItemCell) obj;

        if (cell instanceof PayActivityContentCell) {
            this.cell = (PayActivityContentCell) cell;
            ViewTextUtils.setText(titleView, this.cell.getTitleText());
        }
        return false;
    }

    public PayActivityContentHolder(Context context) {
        super(context);
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.pay_ui_avtivity_cell, parent, false);
        titleView = (TextView) view.findViewById(R.id.tv_desc);
        return view;
    }
}
