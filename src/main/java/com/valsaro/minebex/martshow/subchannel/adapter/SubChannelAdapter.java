/*
 * Supplies mixed rows for a sub-channel list: headings, single products, banners and pairs of mart
 * shows. getItemViewType maps each row object's class to a type from 0 to 3. getView builds the
 * matching CellViewHolder only when no recycled view is passed in, then binds the item through the
 * holder kept in the view's tag. The adapter keeps the caller's list reference as given, so
 * changes the caller makes to that list show up on the next redraw.
 */
package com.valsaro.minebex.martshow.subchannel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.martshow.subchannel.model.MartShowPair;
import com.valsaro.minebex.martshow.subchannel.model.TitleItem;
import com.valsaro.minebex.martshow.subchannel.product.BannerViewHolder;
import com.valsaro.minebex.martshow.subchannel.product.DoubleHotViewHolder;
import com.valsaro.minebex.martshow.subchannel.product.ProductPairViewHolder;
import com.valsaro.minebex.martshow.subchannel.product.SubChannelTitleViewHolder;
import com.valsaro.minebex.martshow.subpage.model.BannerShowModel;
import com.valsaro.minebex.martshow.subpage.model.ItemShowModel;

import java.util.ArrayList;
import java.util.List;

public final class SubChannelAdapter extends BaseAdapter {
    private Context context;
    private List<Object> items;

    public SubChannelAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
        if (items == null) {
            new ArrayList<>();
        }
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, so no rows are requested.
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot rather than the item when the
        // list changes.
        return position;
    }

    @Override
    public final int getViewTypeCount() {
        // This must match the four distinct values getItemViewType can return, because the
        // framework pools recycled views per type.
        return 4;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        Object item = getItem(position);
        int type = getItemViewType(position);
        // Only fresh rows create a holder. A recycled view of the same type is reused, and its tag
        // must already hold that holder for the cast below to work.
        if (view == null) {
            CellViewHolder cellViewHolder;
            if (type == 0) {
                cellViewHolder = new SubChannelTitleViewHolder(context);
            } else if (type == 1) {
                cellViewHolder = new ProductPairViewHolder(context);
            } else if (type == 2) {
                cellViewHolder = new BannerViewHolder(context);
            } else if (type == 3) {
                cellViewHolder = new DoubleHotViewHolder(context);
            } else {
                cellViewHolder = null;
            }
            view = cellViewHolder.createView(parent);
        }
        ((CellViewHolder) view.getTag()).accepts(item);
        return view;
    }

    @Override
    public final int getItemViewType(int position) {
        Object obj = getItem(position);
        if (obj instanceof TitleItem) return 0;
        if (obj instanceof ItemShowModel) return 1;
        if (obj instanceof BannerShowModel) return 2;
        if (obj instanceof MartShowPair) return 3;
        // Any unrecognised class falls back to type 0 and is drawn with the title holder.
        return 0;
    }
}
