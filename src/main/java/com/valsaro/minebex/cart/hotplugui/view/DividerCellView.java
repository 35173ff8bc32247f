/*
 * Supplies a static divider row: a divider line with blank space. No child views are looked up,
 * and bind ignores the cell and changes nothing.
 */
package com.valsaro.minebex.cart.hotplugui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;

public class DividerCellView extends CellViewHolder<ItemCell> {

    public DividerCellView(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView(ViewGroup root) {
        return LayoutInflater.from(context).inflate(R.layout.cart_ui_item_divider_line_with_blank_view, root, false);
    }

    @Override
    protected boolean bind(ItemCell view) {
        return false;
    }

    public static class DividerCellViewFactory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            // Same factory steps as the other cart cells: build the holder, inflate through
            // createView, and tag the view with the holder so the holder can be reached from the
            // view.
            DividerCellView cellView = new DividerCellView(context);
            View view = cellView.createView(parent);
            view.setTag(cellView);
            return view;
        }

    }
}
