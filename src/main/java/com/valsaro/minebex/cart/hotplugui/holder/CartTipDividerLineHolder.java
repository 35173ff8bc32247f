/*
 * Shows a tip divider image when its CartTipDividerLineCell is expanded and hides it when the cell
 * is collapsed. The Factory inflates the layout and tags the view with its holder.
 */
package com.valsaro.minebex.cart.hotplugui.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valsaro.minebex.cart.hotplugui.cell.CartTipDividerLineCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;

/**
 * Extends CellViewHolder directly, so bind takes a plain Object rather than an ItemCell.
 */
public final class CartTipDividerLineHolder extends CellViewHolder {
    private CartTipDividerLineCell dividerCell;
    private ImageView dividerImage;

    @Override
    public final boolean bind(Object obj) {
        // The cast throws ClassCastException for an object of another type. A null leaves the
        // image as it was.
        CartTipDividerLineCell cell = (CartTipDividerLineCell) obj;
        if (cell != null) {
            dividerCell = cell;
            // mIsCollapsed is the only input, mapping true to GONE and false to VISIBLE.
            if (dividerCell.mIsCollapsed) {
                dividerImage.setVisibility(View.GONE);
            } else {
                dividerImage.setVisibility(View.VISIBLE);
            }
        }

        // Returns true even when the cell is null.
        return true;
    }

    public CartTipDividerLineHolder(Context context) {
        super(context);
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.cart_ui_tip_divider_line, parent, false);
        dividerImage = (ImageView) view.findViewById(R.id.cart_ui_tip_divider_line_view_divider);
        return view;
    }

    /**
     * Creates one holder per view and stores it as the view's tag.
     */
    public static final class Factory implements ViewFactory {
        @Override
        public final View create(Context context, ViewGroup parent) {
            CartTipDividerLineHolder holder = new CartTipDividerLineHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
