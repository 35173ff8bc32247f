/*
 * Renders a pack-sell row from a CartPackSellCell: HTML title and right text, optional colours
 * from the cell with fixed fallbacks, optional left and right icons loaded by URL, and an optional
 * click. bind delegates to the protected bindCell, which a subclass can override. onCreateView
 * must run first because bindCell writes into rootView and the views captured there. The factory
 * builds the view and tags it with the holder.
 */
package com.valsaro.minebex.cart.hotplugui.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.cart.hotplugui.cell.CartPackSellCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.trade.CellBackgroundHolder;
import com.valsaro.minebex.utils.TextViewHelper;

public final class CartPackSellViewHolder extends CellBackgroundHolder {

    /**
     * Kept as a field because the click listener goes on the whole row, not on a child view.
     */
    private View rootView;
    private ImageView leftIconView;
    private TextView titleView;
    private TextView rightTextView;
    private ImageView rightIconView;

    public CartPackSellViewHolder(Context context) {
        super(context);
    }

    @Override
    public boolean bind(ItemCell model) {
        return bindCell((ItemCell) model);
    }

    @Override
    public View onCreateView(ViewGroup root) {
        rootView = LayoutInflater.from(context).inflate(R.layout.cart_ui_pack_sell, root, false);
        leftIconView = rootView.findViewById(R.id.iv_left_icon);
        titleView = rootView.findViewById(R.id.tv_title);
        rightTextView = rootView.findViewById(R.id.tv_right_text);
        rightIconView = rootView.findViewById(R.id.iv_icon);
        return rootView;
    }

    protected boolean bindCell(ItemCell item) {
        if (item instanceof CartPackSellCell) {
            final CartPackSellCell packSellCell = (CartPackSellCell) item;
            TextViewHelper.setHtmlTextOrHide(titleView, packSellCell.title);
            TextViewHelper.setHtmlTextOrHide(rightTextView, packSellCell.rightText);
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and
            // the catch only logs it. Both colours share one try, so a bad title colour also skips
            // the right-text step, which then keeps its earlier colour.
            try {
                // A null or empty colour string uses a fixed opaque default instead of being
                // parsed.
                if (!TextUtils.isEmpty(packSellCell.titleColor))
                    titleView.setTextColor(Color.parseColor(packSellCell.titleColor));
                else
                    titleView.setTextColor(0xff3D3D3D);
                if (!TextUtils.isEmpty(packSellCell.rightTextColor))
                    rightTextView.setTextColor(Color.parseColor(packSellCell.rightTextColor));
                else {
                    rightTextView.setTextColor(context.getResources().getColor(R.color.trade_main_color));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each icon is shown and loaded only when its URL is non-empty; otherwise it is set to
            // GONE, so it takes no space and a rebind does not leave an earlier image visible.
            if (!TextUtils.isEmpty(packSellCell.leftIcon)) {
                leftIconView.setVisibility(View.VISIBLE);
                ImageLoader.with(context).load(packSellCell.leftIcon).into(leftIconView);
            } else {
                leftIconView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(packSellCell.rightIcon)) {
                rightIconView.setVisibility(View.VISIBLE);
                ImageLoader.with(context).load(packSellCell.rightIcon).into(rightIconView);
            } else {
                rightIconView.setVisibility(View.GONE);
            }
            // Clearing the listener for a non-clickable cell stops a later bind from keeping an
            // earlier cell's click.
            if (packSellCell.isClickable()) {
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // packSellCell is final and captured by this listener, so a click
                        // dispatches the event of the cell bound when the listener was created.
                        EventCenter.dispatch(context, packSellCell.getClickEvent());
                    }
                });
            } else {
                rootView.setOnClickListener(null);
            }
        }
        // true is returned even when the item is not a CartPackSellCell.
        return true;
    }


    public static final class CartPackSellViewHolderFactory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup root) {
            CartPackSellViewHolder viewHolder = new CartPackSellViewHolder(context);
            View view = viewHolder.createView(root);
            view.setTag(viewHolder);
            return view;
        }
    }
}
