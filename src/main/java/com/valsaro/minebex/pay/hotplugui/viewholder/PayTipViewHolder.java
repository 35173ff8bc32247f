/*
 * Displays one tip line from a PayTipCell using the not-supported-balance layout, with code
 * matching PayTipAltViewHolder. Its factory makes the holder, takes the view from createView and
 * stores the holder as the view's tag. bind later sets the cell's title on the text view captured
 * when the layout was inflated.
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

public final class PayTipViewHolder extends CellViewHolder {

    private PayTipCell cell;

    private TextView textView;

    public PayTipViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup container) {
        // attachToRoot is false, so the container only supplies layout parameters and the caller
        // adds the view.
        View convertView = LayoutInflater.from(context).inflate(R.layout.layout_pay_not_support_balance, container, false);
        textView = (TextView) convertView.findViewById(R.id.tv_not_supportbalance);
        return convertView;
    }

    @Override
    public boolean bind(Object data) {
        ItemCell itemCell = (ItemCell) data;
        if (itemCell instanceof PayTipCell) {
            cell = (PayTipCell) itemCell;
            String title = cell.getTitleText();
            // A null or empty title is skipped, so the view keeps its layout default or the
            // previous cell's text.
            if (!TextUtils.isEmpty(title)) {
                textView.setText(cell.getTitleText());
            }
        }
        return false;
    }

    /**
     * 工厂
     */
    public static final class PayTipViewHolderFactory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup container) {
            PayTipViewHolder holder = new PayTipViewHolder(context);
            View convertView = holder.createView(container);
            convertView.setTag(holder);

            return convertView;
        }
    }
}
