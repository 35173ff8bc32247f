/*
 * View holder for the line between single items. It inflates the item divider layout and ignores
 * the cell passed to bind. The nested factory pairs each new view with its own holder by storing
 * the holder in the view's tag.
 */
package com.valsaro.minebex.hbhotplugui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class ItemDividerViewHolder extends CellViewHolder<ItemCell> {

    public ItemDividerViewHolder(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing false for attachToRoot inflates against parent's layout params without adding
        // the view, leaving attachment to the caller.
        View view = inflater.inflate(R.layout.hotplugui_default_item_divider_line_view, parent, false);
        return view;
    }

    @Override
    protected boolean bind(ItemCell cell) {
        // No data to show, so bind leaves the view unchanged.
        return false;
    }

    public static class ItemDividerFactory implements ViewFactory {

        public ItemDividerFactory() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public View create(Context context, ViewGroup parent) {
            ItemDividerViewHolder holder = new ItemDividerViewHolder(context);
            View dividerView = holder.createView(parent);
            // The holder is kept in the view's tag so getTag() can later reach the holder from the
            // view.
            dividerView.setTag(holder);
            return dividerView;
        }
    }
}
