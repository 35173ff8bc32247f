/*
 * Supplies a fixed divider-with-blank-space row for the order list that shows no cell data.
 */
package com.valsaro.minebex.order.hotpotui.renderer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;

public class DividerHolder extends CellViewHolder<ItemCell> {

    public DividerHolder(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // The layout is inflated with attachToRoot false, so the parent only supplies layout
        // parameters and the caller is left to add the view.
        View view = LayoutInflater.from(context).inflate(R.layout.order_list_item_divider_line_with_blank_view, parent, false);
        return view;
    }

    @Override
    protected boolean bind(ItemCell itemCell) {
        // Nothing is bound, and every cell of any type yields false.
        return false;
    }

    /**
     * Builds one holder per view and stores it as the view's tag.
     */
    public static class DividerFactory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            DividerHolder holder = new DividerHolder(context);
            View v = holder.createView(parent);
            v.setTag(holder);
            return v;
        }
    }
}
