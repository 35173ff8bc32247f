/*
 * Renders a payment-failure row as a left label and a right value, with the value drawn larger in
 * the trade main color. The nested factory creates a holder, takes the view from its createView
 * and tags that view with the holder. bind then fills the two text views captured at inflation, so
 * it must run after the view is created.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.pay.hotplugui.cell.PayFailHighLightTextCell;
import com.valsaro.minebex.utils.ViewTextUtils;

/**
 * 支付失败提示view
 */
public final class PayFailHighLightTextViewHolder extends CellViewHolder {
    private TextView keyView;
    private TextView valueView;

    private PayFailHighLightTextCell cell;

    public PayFailHighLightTextViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup container) {
        // Inflating with attachToRoot false uses the container only for layout parameters; the
        // caller adds the returned view.
        View rootView = LayoutInflater.from(context).inflate(R.layout.pay_ui_fail_text_pay, container, false);
        keyView = (TextView) rootView.findViewById(R.id.tv_promotion_key);
        valueView = (TextView) rootView.findViewById(R.id.tv_promotion_value);
        return rootView;
    }

    @Override
    public boolean bind(Object data) {
        // The cast throws for data that is not an ItemCell; an ItemCell of another kind passes the
        // check below and changes nothing.
        ItemCell itemCell = (ItemCell) data;
        if (itemCell instanceof PayFailHighLightTextCell) {
            cell = (PayFailHighLightTextCell) itemCell;

            ViewTextUtils.setText(keyView, cell.getLeftTitleText());
            ViewTextUtils.setText(valueView, cell.getRightText());
            // Size and color are reapplied on every matching bind, so the value always shows 14sp
            // text whatever the layout declares.
            valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            valueView.setTextColor(context.getResources().getColor(R.color.trade_main_color));
        }
        return false;
    }

    /**
     * 工厂
     */
    public static final class PayFailHighLightTextViewHolderFactory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup container) {
            PayFailHighLightTextViewHolder holder = new PayFailHighLightTextViewHolder(context);
            View convertView = holder.createView(container);
            // Storing the holder as the tag lets code that has only the view get back to this
            // holder.
            convertView.setTag(holder);
            return convertView;
        }
    }

}
