/*
 * Renders the order detail's go-to-service row. onCreateView inflates the layout and caches its
 * title, icon and container views, and bind fills them from an OrderGotoServiceCell. A click on
 * the container dispatches the cell's ClickEvent through EventCenter. The nested Factory builds a
 * holder, creates its view and tags the view with the holder.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderGotoServiceCell;

public final class GotoServiceViewHolder extends CellViewHolder {

    private TextView titleView;
    private ImageView iconView;
    private View gotoServiceContainer;

    public GotoServiceViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_order_detail_service_item, parent, false);
        titleView = (TextView) view.findViewById(R.id.tv_left_title);
        iconView = (ImageView) view.findViewById(R.id.img_minebex_bear);
        gotoServiceContainer = view.findViewById(R.id.rl_goto_service);
        return view;
    }


    @Override
    public boolean bind(Object o) {
        return bindCell((ItemCell) o);
    }

    /**
     * Cells of any other type are ignored and leave the views as they were; the method returns
     * false in every case.
     */
    private boolean bindCell(ItemCell itemCell) {
        if (itemCell instanceof OrderGotoServiceCell) {
            final OrderGotoServiceCell cell = (OrderGotoServiceCell) itemCell;
            titleView.setText(cell.getLeftText());
            // With an empty icon URL no load is started, so the icon view keeps whatever image it
            // already shows.
            if (!TextUtils.isEmpty(cell.getLeftIcon())) {
                ImageLoader.with(context).load(cell.getLeftIcon()).into(iconView);
            }
            // A new listener is set on every matching bind and captures that bind's cell, so after
            // a rebind the click follows the newest OrderGotoServiceCell.
            gotoServiceContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventCenter.dispatch(context, cell.getClickEvent());
                }
            });
        }
        return false;
    }

    public static final class Factory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            GotoServiceViewHolder viewHolder = new GotoServiceViewHolder(context);
            View view = viewHolder.createView(parent);
            // Tagging the view with its holder lets code that only has the view get the holder
            // back through getTag.
            view.setTag(viewHolder);
            return view;
        }
    }

}
