/*
 * Shows a single tip line from a PayTipCell in the not-supported-balance layout. The factory
 * creates the holder, gets its view via createView and tags it with the holder so the view can
 * lead back to it. bind then writes the cell's title into the text view found at inflation.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.pay.hotplugui.cell.PayTipCell;

public final class PayTipAltViewHolder extends CellViewHolder {

    private PayTipCell cell;
    private TextView textView;

    public PayTipAltViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup container) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.layout_pay_not_support_balance, container, false);
        textView = (TextView) convertView.findViewById(R.id.tv_not_supportbalance);
        return convertView;
    }

    @Override
    public boolean bind(Object data) {
        // The cast throws for data that is not an ItemCell; other ItemCell kinds leave the view
        // untouched.
        ItemCell itemCell = (ItemCell) data;
        if (itemCell instanceof PayTipCell) {
            cell = (PayTipCell) itemCell;
            String title = cell.getTitleText();
            // A null or empty title leaves the text view showing whatever it already had, either
            // the layout's default or a previous cell's text.
            if (!TextUtils.isEmpty(title)) {
                textView.setText(cell.getTitleText());
            }
        }
        return false;
    }

    /**
     * 工厂
     */
    public static final class PayTipAltViewHolderFactory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup container) {
            PayTipAltViewHolder holder = new PayTipAltViewHolder(context);
            View convertView = holder.createView(container);
            convertView.setTag(holder);

            return convertView;
        }
    }
}
