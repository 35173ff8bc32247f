/*
 * Binds a list of ItemCell objects to an Android list, handing layout inflation and view-type
 * numbering to a ViewTypeManager taken from a HotPlugEngine. Each cell's runtime class chooses
 * both its view type and the layout inflated for it. The inflated view carries a holder under the
 * R.id.tag_refund_view tag, and that holder is given the cell on every bind. The public items list
 * is set from outside; until then the adapter reports zero rows.
 */
package com.valsaro.minebex.aftersale.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.HotPlugEngine;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.IHotPlugView;
import com.valsaro.minebex.hbhotplugui.viewtype.ViewTypeManager;

import java.util.List;

public final class ItemCellAdapter extends BaseAdapter {
    public List<ItemCell> items;

    /**
     * hot plug 视图工厂
     */
    private ViewTypeManager cellFactory;

    public ItemCellAdapter(HotPlugEngine engine) {
        // The factory is looked up once and then reused for inflation, type lookup and type count,
        // so the engine must return a ViewTypeManager for this key.
        this.cellFactory = (ViewTypeManager) engine.getComponent(ViewTypeManager.class);
    }

    @Override
    public final int getCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // 使用工厂类装载布局
            Class clazz = this.items.get(position).getClass();
            view = cellFactory.inflateView(clazz, parent.getContext(), parent);
        }

        // A recycled convertView is reused as is, which relies on getItemViewType giving the list
        // matching types so that a view inflated for one cell class comes back only for rows of
        // that class.
        IHotPlugView holder = (IHotPlugView) view
                .getTag(R.id.tag_refund_view);
        // cell的实际操作
        holder.setItemCell(this.items.get(position));
        return view;
    }

    /**
     * 根据cellFactory返回相应的 view type
     */
    @Override
    public final int getItemViewType(int position) {
        return cellFactory.getViewType(this.items.get(position)
                .getClass());
    }

    @Override
    public final int getViewTypeCount() {
        return cellFactory.getViewTypeCount();
    }
}
