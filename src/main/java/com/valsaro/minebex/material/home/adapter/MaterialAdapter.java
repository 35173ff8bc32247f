/*
 * Feeds a paged list of MaterialListModelBean items into a RecyclerView, turning each item's type
 * string into a view type and that view type into a header, content or footer holder.
 * getItemViewType2 maps the three known type strings to 0, 1 and 2 and asks BizHolderFactory for
 * the view type of any other item. createItemViewHolder inflates the matching material layout for
 * 0 to 2 and lets the same factory build holders for every other number. bindItemViewHolder then
 * dispatches on the holder's class, so holders of other classes get no bind call here.
 */
package com.valsaro.minebex.material.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.bizview.factory.BizHolderFactory;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.material.R;
import com.valsaro.minebex.material.home.adapter.viewholder.MaterialContentHolder;
import com.valsaro.minebex.material.home.adapter.viewholder.MaterialFooterHolder;
import com.valsaro.minebex.material.home.adapter.viewholder.MaterialHeaderHolder;
import com.valsaro.minebex.material.home.bean.MaterialListModelBean;

import java.util.ArrayList;

public class MaterialAdapter extends PageRecyclerViewAdapter<MaterialListModelBean> {

    /**
     * Values of item.type that getItemViewType2 matches; any other string falls through to
     * BizHolderFactory.
     */
    private final static String TAG_TYPE_MATERIAL_HEADER = "type_material_header";
    private final static String TAG_TYPE_MATERIAL_CONTENT = "type_material_content";
    private final static String TAG_TYPE_MATERIAL_FOOTER = "type_material_footer";

    public MaterialAdapter(Context context) {
        // The adapter starts with an empty item list.
        super(context, new ArrayList<MaterialListModelBean>());
    }

    @Override
    public final RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The numbers 0 to 2 must agree with those returned by getItemViewType2 below; a factory
        // view type equal to 0, 1 or 2 would be built as a material cell instead.
        switch (viewType) {
            case 0:
                View headerView = LayoutInflater.from(mContext).inflate(R.layout.material_cell_header, parent, false);
                holder = new MaterialHeaderHolder(headerView, mContext);
                break;
            case 1:
                View contentView = LayoutInflater.from(mContext).inflate(R.layout.material_cell_content, parent, false);
                holder = new MaterialContentHolder(contentView, mContext);
                break;
            case 2:
                View footerView = LayoutInflater.from(mContext).inflate(R.layout.material_cell_footer, parent, false);
                holder = new MaterialFooterHolder(footerView, mContext);
                break;
            default:
                // Any view type other than 0 to 2 goes to the shared factory, with null as its
                // third argument.
                holder = BizHolderFactory.createViewHolder(parent, viewType, null);
                break;
        }
        return holder;
    }

    @Override
    public final void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each material holder reads only its own sub-bean of the item, so the item at this
        // position is passed unchanged.
        if (holder instanceof MaterialHeaderHolder) {
            MaterialHeaderHolder holder21 = (MaterialHeaderHolder) holder;
            holder21.bindViewHolder(getItem(position), position);
        } else if (holder instanceof MaterialContentHolder) {
            MaterialContentHolder holder22 = (MaterialContentHolder) holder;
            holder22.bindViewHolder(getItem(position), position);
        } else if (holder instanceof MaterialFooterHolder) {
            MaterialFooterHolder holder2 = (MaterialFooterHolder) holder;
            holder2.bindViewHolder(getItem(position), position);
        }
    }

    @Override
    public final int getItemViewType2(int position) {
        final MaterialListModelBean item = getItem(position);
        int viewType;
        // A Java switch on a String throws NullPointerException when item.type is null.
        switch (item.type) {
            case TAG_TYPE_MATERIAL_HEADER:
                viewType = 0;
                break;
            case TAG_TYPE_MATERIAL_CONTENT:
                viewType = 1;
                break;
            case TAG_TYPE_MATERIAL_FOOTER:
                viewType = 2;
                break;
            default:
                // Example: an item whose type is some other string gets whatever number the
                // factory assigns, and createItemViewHolder hands that same number back to the
                // factory.
                viewType = BizHolderFactory.getViewType(item);
                break;
        }
        return viewType;
    }
}
