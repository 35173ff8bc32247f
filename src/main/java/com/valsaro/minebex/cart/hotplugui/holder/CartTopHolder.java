/*
 * Shows the title of a CartTopCell as HTML in a single notice TextView, inside a top layout
 * inflated by this holder. The nested creator makes one holder per view and stores it as the
 * view's tag.
 */
package com.valsaro.minebex.cart.hotplugui.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.cart.hotplugui.cell.CartTopCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.utils.TextViewHelper;

public final class CartTopHolder extends CellViewHolder {

    /**
     * cell数据模型
     */
    private CartTopCell cell;
    /**
     * The only bound view; it is filled from cell.mTitle on each bind.
     */
    private TextView promotionText;

    public CartTopHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.cart_ui_top, parent, false);
        promotionText = (TextView) rootView.findViewById(R.id.cart_ui_top_tv_promotion_notice);
        return rootView;
    }

    @Override
    public boolean bind(Object viewCell) {
        // A non-ItemCell argument throws ClassCastException at this cast. An ItemCell of another
        // type leaves the notice text unchanged.
        ItemCell itemCell = (ItemCell) viewCell;
        if (itemCell instanceof CartTopCell) {
            cell = (CartTopCell) itemCell;

            TextViewHelper.setHtmlTextOrHide(promotionText, cell.mTitle);
        }
        // Returns false on every path, whether or not the cell matched.
        return false;
    }

    /**
     * Builds the view through createView, which is inherited from CellViewHolder, then tags the
     * view with its holder.
     */
    public static final class CartTopCreator implements ViewFactory{

        @Override
        public View create(Context context, ViewGroup parent) {
            CartTopHolder cartTopHolder = new CartTopHolder(context);
            View view = cartTopHolder.createView(parent);
            view.setTag(cartTopHolder);
            return view;
        }
    }
}
