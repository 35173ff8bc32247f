/*
 * Renders the shop header of an order: shop name, order status, shop icon and an optional tap on
 * the whole header. The factory tags each view with its holder. bind fills the views only for an
 * OrderShopCell and returns false in every case.
 */
package com.valsaro.minebex.order.hotpotui.renderer;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.order.hotpotui.cell.OrderShopCell;
import com.valsaro.minebex.utils.ViewUtils;

public class ShopHolder extends CellViewHolder<ItemCell> {

    private RelativeLayout container;
    private TextView shopNameView;
    private TextView orderStatusView;
    private ImageView shopIconView;
    /**
     * Last bound cell, read by the tap listener when clicked, not when bound.
     */
    private OrderShopCell shopCell;

    public ShopHolder(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        final View view = LayoutInflater.from(context).inflate(R.layout.order_list_shop_view, parent, false);
        container = (RelativeLayout) view.findViewById(R.id.order_list_rl_shop_container);
        shopNameView = (TextView) view.findViewById(R.id.order_list_tv_shop_name);
        orderStatusView = (TextView) view.findViewById(R.id.order_list_tv_order_status);
        shopIconView = (ImageView) view.findViewById(R.id.order_list_iv_shop_icon);
        return view;
    }

    @Override
    protected boolean bind(ItemCell itemCell) {
        if (itemCell instanceof OrderShopCell) {
            shopCell = (OrderShopCell) itemCell;
            ViewUtils.setTextOrHide(shopNameView, shopCell.getShopName());
            ViewUtils.setTextOrHide(orderStatusView, shopCell.getOrderStatus());
            // An empty or null URL skips the load and leaves the icon view as it is.
            if (!TextUtils.isEmpty(shopCell.getShopIconUrl())) {
                ImageLoader.with(context).load(shopCell.getShopIconUrl()).into(shopIconView);
            }

            // When the cell is not clickable the listener is set to null, so a reused header loses
            // any earlier tap action.
            if (shopCell.isClickable()) {
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventCenter.dispatch(context, shopCell.getClickEvent());
                    }
                });
            } else {
                container.setOnClickListener(null);
            }
        }
        // The result is false whether or not the cell matched.
        return false;
    }

    /**
     * Creates one holder per view and stores it as the view's tag for later lookup.
     */
    public static class ShopFactory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            ShopHolder holder = new ShopHolder(context);
            View v = holder.createView(parent);
            v.setTag(holder);
            return v;
        }
    }
}
