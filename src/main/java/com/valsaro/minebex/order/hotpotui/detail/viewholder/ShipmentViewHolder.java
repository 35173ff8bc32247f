/*
 * Renders one logistics row of the order detail from an OrderShipmentsCell. Its top and bottom
 * texts go into the position and time views, and left and right icons are loaded by URL when
 * present. Tapping the row container hands the cell's click event to EventCenter. The nested
 * factory creates the holder, asks it for its view and tags the view with the holder. bind returns
 * false whether or not the cell matches.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderShipmentsCell;

/**
 * 订单详情 流转信息
 */

public final class ShipmentViewHolder extends CellViewHolder {
    /**
     * The listener reads this field at click time, so a tap dispatches the event of the cell bound
     * most recently.
     */
    OrderShipmentsCell cell;
    private RelativeLayout container;
    private TextView positionText;
    private TextView timeText;
    private ImageView leftIcon;
    private ImageView arrowIcon;

    public ShipmentViewHolder(Context context) {
        super(context);
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        final View view = LayoutInflater.from(context).inflate(R.layout.layout_order_shipment_item, parent, false);
        container = (RelativeLayout) view.findViewById(R.id.rl_order_detail_logistics);
        positionText = (TextView) view.findViewById(R.id.tv_current_position);
        timeText = (TextView) view.findViewById(R.id.tv_current_time);
        leftIcon = (ImageView) view.findViewById(R.id.shipment_left);
        arrowIcon = (ImageView) view.findViewById(R.id.ic_arrow);
        return view;
    }

    @Override
    public final boolean bind(Object data) {
        return bindCell((ItemCell) data);
    }

    private boolean bindCell(ItemCell cell) {
        if (cell instanceof OrderShipmentsCell) {
            this.cell = (OrderShipmentsCell) cell;
            positionText.setText(this.cell.getTopText());
            timeText.setText(this.cell.getBottomText());
            // Each icon is loaded only for a non-empty URL; otherwise the ImageView keeps whatever
            // it already showed.
            if (!TextUtils.isEmpty(this.cell.getLeftIcon())) {
                ImageLoader.with(context).load(this.cell.getLeftIcon()).into(leftIcon);
            }
            if (!TextUtils.isEmpty(this.cell.getRightIcon())) {
                ImageLoader.with(context).load(this.cell.getRightIcon()).into(arrowIcon);
            }
            // A new listener replaces the previous one on every matching bind. It does not capture
            // the cell and reads the field when clicked.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventCenter.dispatch(context, ShipmentViewHolder.this.cell.getClickEvent());
                }
            });
            return false;
        }
        return false;
    }

    public final static class ShipmentFactory implements ViewFactory {
        @Override
        public final View create(Context context, ViewGroup parent) {
            // Tagging the view with the holder lets callers recover it through getTag().
            ShipmentViewHolder cell = new ShipmentViewHolder(context);
            final View view = cell.createView(parent);
            view.setTag(cell);
            return view;
        }
    }
}
