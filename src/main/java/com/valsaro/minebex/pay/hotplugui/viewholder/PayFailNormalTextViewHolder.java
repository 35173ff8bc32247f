/*
 * Renders a payment-failure row as a plain left label and right value, in the same layout as the
 * highlighted variant but keeping the layout's own text styling. The factory creates the holder,
 * gets its view from createView and tags the view with the holder. bind fills the text views
 * captured at inflation, so the view must exist first.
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
import com.valsaro.minebex.pay.hotplugui.cell.PayFailNormalTextCell;
import com.valsaro.minebex.utils.ViewTextUtils;

/**
 * 支付失败提示view
 */
public final class PayFailNormalTextViewHolder extends CellViewHolder {
    private TextView keyView;
    private TextView valueView;

    private PayFailNormalTextCell cell;

    public PayFailNormalTextViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup container) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.pay_ui_fail_text_pay, container, false);
        keyView = (TextView) rootView.findViewById(R.id.tv_promotion_key);
        valueView = (TextView) rootView.findViewById(R.id.tv_promotion_value);
        return rootView;
    }

    @Override
    public boolean bind(Object data) {
        // The cast throws for data that is not an ItemCell; ItemCells of other kinds pass through
        // with nothing changed.
        ItemCell itemCell = (ItemCell) data;
        if (itemCell instanceof PayFailNormalTextCell) {
            cell = (PayFailNormalTextCell) itemCell;

            ViewTextUtils.setText(keyView, cell.getLeftTitleText());
            ViewTextUtils.setText(valueView, cell.getRightText());
        }
        // false is returned whether or not the data matched.
        return false;
    }

    /**
     * 工厂
     */
    public static final class PayFailNormalTextViewHolderFactory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup container) {
            PayFailNormalTextViewHolder holder = new PayFailNormalTextViewHolder(context);
            View convertView = holder.createView(container);
            // The tag lets code holding only the recycled view recover this holder.
            convertView.setTag(holder);
            return convertView;
        }
    }

}
