/*
 * Shows a HotPlugAutumnCell in a list row by passing the cell's data to an ItemBinder. The nested
 * factory creates the holder, gives it a new ItemBinder built from the AutumnManager held by the
 * factory, creates the view and tags the view with the holder. onCreateView must run before bind,
 * because bind writes into the AtmnViewHolder that onCreateView creates.
 */
package com.valsaro.minebex.hbhotplugui.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbautumn.AutumnManager;
import com.minebex.android.hbautumn.adapter.ItemBinder;
import com.minebex.android.hbautumn.viewholder.AtmnViewHolder;
import com.valsaro.minebex.hbhotplugui.cell.HotPlugAutumnCell;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * Renders a HotPlugAutumnCell through an ItemBinder. The factory must set adapter before bind
 * runs.
 */
public final class AutumnHolder2 extends CellViewHolder {

    /**
     * Set by AutumnHolderFactory.create before createView runs. bind calls it without a null
     * check.
     */
    ItemBinder adapter;
    private AtmnViewHolder autumnViewHolder;

    public AutumnHolder2(Context context) {
        super(context);
    }

    @Override
    protected final View onCreateView(ViewGroup container) {
        // The holder starts with an empty template name. bind sets the real one for each cell.
        autumnViewHolder = ItemBinder.createHolder(container, "");
        return autumnViewHolder.itemView;
    }

    @Override
    protected final boolean bind(Object o) {
        ItemCell cell = (ItemCell) o;
        if (cell instanceof HotPlugAutumnCell) {
            HotPlugAutumnCell autumnCell = (HotPlugAutumnCell) cell;
            // The template name goes on the holder before binding, so the binder renders this
            // cell's data with this cell's template.
            autumnViewHolder.cellKey = autumnCell.mTempleName;
            adapter.bind(autumnCell.mData, autumnViewHolder);
        }
        // Returns false whether or not the cell matched, so accepts on this holder reports false
        // for every non-null cell.
        return false;
    }

    public static final class AutumnHolderFactory implements ViewFactory {

        private AutumnManager autumnContext;

        public AutumnHolderFactory(AutumnManager autumnContext) {
            this.autumnContext = autumnContext;
        }

        /**
         * 工厂：创建本类实例及其View，并把实例关联到View的tag上
         */
        @Override
        public final View create(Context context, ViewGroup container) {
            AutumnHolder2 cellViewHolder = new AutumnHolder2(context);
            cellViewHolder.adapter = new ItemBinder(autumnContext);
            View cellView = cellViewHolder.createView(container);
            cellView.setTag(cellViewHolder);
            return cellView;
        }
    }

}
