/*
 * Provides a fixed divider line between items: the holder only inflates its layout and ignores any
 * data. The nested factory creates the holder, builds the view through createView and tags the
 * view with the holder.
 */
package com.valsaro.minebex.hbhotplugui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.base.R;

public final class ItemDividerLineHolder extends CellViewHolder {

    public ItemDividerLineHolder(Context context) {
        super(context);
    }

    @Override
    protected final View onCreateView(ViewGroup container) {
        return LayoutInflater.from(context).inflate(R.layout.hotplugui_default_item_divider_line_view, container, false);
    }

    @Override
    protected final boolean bind(Object o) {
        // There is nothing to bind, because the layout has no data-driven parts; returns false for
        // any input.
        return false;
    }

    /**
     * 工厂：创建本类实例及其View，并把实例关联到View的tag上
     */
    public static final class ItemDividerLineFactory implements ViewFactory {
        @Override
        public View create(Context context, ViewGroup container) {
            ItemDividerLineHolder cellViewHolder = new ItemDividerLineHolder(context);
            View cellView = cellViewHolder.createView(container);
            cellView.setTag(cellViewHolder);
            return cellView;
        }
    }

}
