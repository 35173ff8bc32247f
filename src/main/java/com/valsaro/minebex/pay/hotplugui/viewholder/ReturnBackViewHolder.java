/*
 * Binds a return-back cell to a row that shows the cell's title text and loads its left icon
 * through ViewTextUtils. Views are found once in onCreateView and reused on each bind.
 * ReturnBackFactory pairs each new holder with its view through the view tag.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.pay.hotplugui.cell.PayReturnBackCell;
import com.valsaro.minebex.utils.ViewTextUtils;

public final class ReturnBackViewHolder extends CellViewHolder {

    private PayReturnBackCell backCell;
    private TextView titleView;
    private ImageView iconView;


    public ReturnBackViewHolder(Context context) {
        super(context);
    }

    @Override
    public boolean bind(Object data) {
        ItemCell cell = (ItemCell)data;
        // Cells of any other type leave the views showing what the previous bind set.
        if (cell instanceof PayReturnBackCell){
            backCell = (PayReturnBackCell) cell;
            ViewTextUtils.setText(titleView, backCell.getTitleText());
            ViewTextUtils.loadImage(context, iconView, backCell.getLeftIcon());
        }
        return false;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        // Inflated unattached, so the parent only supplies layout params and the caller places the
        // row.
        View view = LayoutInflater.from(context).inflate(R.layout.pay_ui_return_back, parent,false);
        titleView = view.findViewById(R.id.tv_not_supportbalance);
        iconView = view.findViewById(R.id.left_icon);
        return view;
    }

    public final static class ReturnBackFactory implements ViewFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            ReturnBackViewHolder holder = new ReturnBackViewHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
