/*
 * Renders a single cart action button from a CartActionCell. The layout is inflated once, and each
 * bind copies the cell's clickable text onto the button and wires a click that parses the text's
 * action string into an event and dispatches it through EventCenter. The nested factory creates a
 * holder, builds its view and tags the view with that holder.
 */
package com.valsaro.minebex.cart.hotplugui.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.cart.hotplugui.cell.CartActionCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventParser;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.model.ClickableText;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.trade.CellBackgroundHolder;

public final class CartActionViewHolder extends CellBackgroundHolder {

    private CartActionCell cell;

    private TextView actionButton;

    public CartActionViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup root) {
        // Inflating with attachToRoot false returns the layout itself and leaves adding it to the
        // caller; actionButton is looked up here because bind writes into it.
        View view = LayoutInflater.from(context).inflate(R.layout.cart_ui_action, root, false);
        actionButton = view.findViewById(R.id.cart_shop_btn_action);
        return view;
    }

    @Override
    public boolean bind(ItemCell model) {
        ItemCell item = (ItemCell) model;
        if (item instanceof CartActionCell) {
            cell = (CartActionCell) item;
            final ClickableText mBtnClearAllData = cell.mBtnClearAllData;
            // With no button data, the text and listener are left as they were.
            if (mBtnClearAllData != null) {
                actionButton.setText(mBtnClearAllData.text);
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The action string is parsed when the button is clicked, not when the
                        // cell is bound.
                        EventCenter.dispatch(context, ClickEventParser.parse(mBtnClearAllData.action));
                    }
                });
            }
        }
        return true;
    }

    public static final class CartActionViewHolderFactory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup root) {
            CartActionViewHolder viewHolder = new CartActionViewHolder(context);
            View view = viewHolder.createView(root);
            view.setTag(viewHolder);
            return view;
        }
    }
}
