/*
 * Renders the cart's action button cell. The factory builds the holder, inflates the layout and
 * tags the root view with the holder. bind then fills the button from the cell's clickable text,
 * and a tap sends that text's click event to EventCenter with the holder's context, so the action
 * itself comes from the cell data.
 */
package com.valsaro.minebex.cart.hotplugui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.cart.hotplugui.cell.CartActionCell;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.model.ClickableText;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;

/**
 * 购物车操作按钮.
 */
public class ActionCellView extends CellViewHolder<ItemCell> {

    /**
     * Looked up in onCreateView and used by bind, so onCreateView must run before any bind.
     */
    TextView actionButton;

    CartActionCell actionCell;

    public ActionCellView(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView(ViewGroup root) {
        View view = LayoutInflater.from(context).inflate(R.layout.cart_ui_action, root, false);
        actionButton = (TextView) view.findViewById(R.id.cart_shop_btn_action);
        return view;
    }

    @Override
    protected boolean bind(ItemCell itemCell) {

        if (itemCell instanceof CartActionCell) {
            actionCell = (CartActionCell) itemCell;

            // Kept final so the listener dispatches the event of the text bound here. When the
            // cell carries no clickable text, the button's text and listener stay as they were.
            final ClickableText clickable = actionCell.mBtnClearAllData;
            if (clickable != null) {
                actionButton.setText(clickable.text);
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventCenter.dispatch(context, clickable.getClickEvent());
                    }
                });
            }
        }

        return true;
    }

    public static class ActionCellViewFactory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            final ActionCellView cellView = new ActionCellView(context);
            View view = cellView.createView(parent);
            // Tagging the root view with its holder lets code that has only the view get the
            // holder back through getTag.
            view.setTag(cellView);

            return view;
        }

    }
}
