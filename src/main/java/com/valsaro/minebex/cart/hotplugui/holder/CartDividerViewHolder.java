/*
 * Provides a static divider row. onCreateView inflates a divider-line layout with a blank area,
 * and bind ignores its model, so every row built by this holder looks the same. The factory
 * creates the holder, builds its view and tags the view with the holder.
 */
package com.valsaro.minebex.cart.hotplugui.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;

public final class CartDividerViewHolder extends CellViewHolder {

    public CartDividerViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup root) {
        return LayoutInflater.from(context).inflate(R.layout.cart_ui_item_divider_line_with_blank_view, root, false);
    }

    @Override
    public boolean bind(Object model) {
        // No data is bound, and false is returned for any model.
        return false;
    }

    public static final class CartDividerViewHolderFactory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup root) {
            CartDividerViewHolder viewHolder = new CartDividerViewHolder(context);
            View view = viewHolder.createView(root);
            view.setTag(viewHolder);
            return view;
        }
    }
}
