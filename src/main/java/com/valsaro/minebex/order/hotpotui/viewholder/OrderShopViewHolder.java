/*
 * Shows the shop header of an order in the list: shop icon, shop name, order status, and an
 * optional click on the whole row. bind hands off to bindShop, which accepts only OrderShopCell
 * and returns false for every input. The factory creates the view through the base class's
 * createView and tags it with the holder.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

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
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.order.hotpotui.cell.OrderShopCell;
import com.valsaro.minebex.trade.CellBackgroundHolder;
import com.valsaro.minebex.utils.TextViewHelper;

/**
 * 订单列表商店信息
 */
public final class OrderShopViewHolder extends CellBackgroundHolder {

    private RelativeLayout container;

    private ImageView shopIcon;

    private TextView shopNameText;

    private TextView statusText;

    /**
     * The last bound cell; the click listener reads this field when it is tapped.
     */
    OrderShopCell cell;

    public OrderShopViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.order_list_shop_view, parent, false);
        container = (RelativeLayout) view.findViewById(R.id.order_list_rl_shop_container);
        shopNameText = (TextView) view.findViewById(R.id.order_list_tv_shop_name);
        statusText = (TextView) view.findViewById(R.id.order_list_tv_order_status);
        shopIcon = (ImageView) view.findViewById(R.id.order_list_iv_shop_icon);
        return view;
    }

    @Override
    public boolean bind(ItemCell data) {
        return bindShop((ItemCell) data);
    }

    private boolean bindShop(ItemCell data) {
        // Other data, including null, leaves every view as it was.
        if (data instanceof OrderShopCell) {
            cell = (OrderShopCell) data;
            TextViewHelper.setTextOrHide(shopNameText, cell.getShopName());
            TextViewHelper.setTextOrHide(statusText, cell.getOrderStatus());
            // An empty icon URL skips the load, leaving the icon view unchanged on this bind.
            if (!TextUtils.isEmpty(cell.getShopIconUrl())) {
                ImageRequest request = ImageLoader.with(context).load(cell.getShopIconUrl());
                // The placeholder is set on the request before into attaches it to shopIcon.
                request.placeholder = Integer.MIN_VALUE;
                request.into(shopIcon);
            }
            // The listener is set or cleared on every bind, so a recycled row always matches the
            // current cell's clickable flag.
            if (cell.isClickable()) {
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventCenter.dispatch(context, cell.getClickEvent());
                    }
                });
            } else {
                container.setOnClickListener(null);
            }
        }
        return false;
    }

    public final static class OrderShopViewHolderFactory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            OrderShopViewHolder viewHolder = new OrderShopViewHolder(context);
            View view = viewHolder.createView(parent);
            view.setTag(viewHolder);
            return view;
        }
    }
}
