/*
 * Displays an overseas warning line: bind copies the title of a CartOverseaWarningCell into the
 * single text view found in onCreateView, so onCreateView has to run first. Models of any other
 * type leave the view as it was. The factory builds the view and tags it with its holder.
 */
package com.valsaro.minebex.cart.hotplugui.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.cart.hotplugui.cell.CartOverseaWarningCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.utils.TextViewHelper;

public final class CartOverseaWarningViewHolder extends CellViewHolder {

    private CartOverseaWarningCell cell;

    private TextView titleView;

    public CartOverseaWarningViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup root) {
        View view = LayoutInflater.from(context).inflate(R.layout.cart_ui_oversea_warning, root, false);
        titleView = view.findViewById(R.id.cart_oversea_ui_tv_extra_info);
        return view;
    }

    @Override
    public boolean bind(Object model) {
        // The cast runs before the type check, so a model that is not an ItemCell throws
        // ClassCastException, while a null model passes the cast and fails the instanceof test.
        ItemCell item = (ItemCell) model;
        if (item instanceof CartOverseaWarningCell) {
            cell = (CartOverseaWarningCell) item;
            TextViewHelper.setTextOrHide(titleView, cell.mTitle);
        }
        // false is returned whether or not the model matched.
        return false;
    }

    public static final class CartOverseaWarningViewHolderFactory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup root) {
            CartOverseaWarningViewHolder viewHolder = new CartOverseaWarningViewHolder(context);
            View view = viewHolder.createView(root);
            view.setTag(viewHolder);
            return view;
        }
    }
}
