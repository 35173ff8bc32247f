/*
 * Binds one key-value line of the travel information section. The cell's left text becomes the key
 * and its right text the value, each set as given, with no empty check and no hiding. The nested
 * factory creates the holder, builds its view and tags the view with the holder. bind skips cells
 * that don't match and always returns false.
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
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderTravelItemCell;

/**
 * 亲子游订单详情，出行信息的键值行
 */
public final class TravelInfoViewHolder extends CellViewHolder {

    /**
     * Holds the last OrderTravelItemCell bound; it is written here but never read within this
     * class.
     */
    private OrderTravelItemCell cell;
    private TextView keyText;
    private TextView valueText;

    public TravelInfoViewHolder(Context context) {
        super(context);
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_order_travel_info, parent, false);
        keyText = (TextView) view.findViewById(R.id.tv_travel_info_key);
        valueText = (TextView) view.findViewById(R.id.tv_travel_info_value);
        return view;
    }

    @Override
    public final boolean bind(Object data) {
        ItemCell cell = (ItemCell) data;
        // A cell of another type leaves both text views showing their previous values.
        if (cell instanceof OrderTravelItemCell) {
            this.cell = (OrderTravelItemCell) cell;
            keyText.setText(this.cell.getLeftText());
            valueText.setText(this.cell.getRightText());
        }
        return false;
    }

    public final static class TravelInfoFactory implements ViewFactory {
        @Override
        public final View create(Context context, ViewGroup parent) {
            TravelInfoViewHolder cell = new TravelInfoViewHolder(context);
            final View view = cell.createView(parent);
            view.setTag(cell);
            return view;
        }
    }
}
