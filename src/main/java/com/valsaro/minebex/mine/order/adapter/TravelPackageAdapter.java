/*
 * Lists travel package entries in a RecyclerView. Header and footer handling comes from
 * BaseHeaderFooterAdapter, and this class supplies only the item rows. Each row shows the package
 * icon, its title and, when present, a description.
 */
package com.valsaro.minebex.mine.order.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.TravelPackageDetail;
import com.valsaro.minebex.recyclerview.BaseHeaderFooterAdapter;
import com.makeramen.RoundedImageView;

import java.util.List;

public class TravelPackageAdapter extends BaseHeaderFooterAdapter<TravelPackageDetail> {

    public TravelPackageAdapter(Context context, List<TravelPackageDetail> data) {
        super(context, data);
        // references the Nuwa hotfix Hack class
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

        // Inflating against the parent with attachToRoot false lets the XML layout params apply
        // while leaving attachment to the RecyclerView.
        return new ViewHolder(LayoutInflater.from(context).inflate(AppResources.LayoutRes.item_order_travel, parent, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder is where item holders are made. position is
        // used directly as an index into data.
        ViewHolder viewHolder = (ViewHolder) holder;
        TravelPackageDetail item = data.get(position);
        // avatar_default_boy is shown while the icon loads.
        ImageLoader.with(context).load(item.mIcon).placeholder(AppResources.DrawableIds.avatar_default_boy).into(((ViewHolder) holder).iconView);
        viewHolder.titleView.setText(item.mTitle);
        // Visibility is set in both branches, so a recycled holder does not keep the previous
        // item's description state.
        if (!TextUtils.isEmpty(item.mDesc)) {
            viewHolder.descView.setVisibility(View.VISIBLE);
            viewHolder.descView.setText(item.mDesc);
        } else {
            viewHolder.descView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getDataItemViewType(int i) {
        // Every data item uses the same view type, 0.
        return 0;
    }

    @Override
    public int getDataCount() {
        // Returns the list's size; an empty list gives 0 either way.
        return data.isEmpty() ? 0 : data.size();
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView iconView;
        TextView titleView;
        TextView descView;

        public ViewHolder(View itemView) {
            super(itemView);
            iconView = (RoundedImageView) itemView.findViewById(AppResources.IdRes.item_order_travel_icon);
            titleView = (TextView) itemView.findViewById(AppResources.IdRes.item_order_travel_title);
            descView = (TextView) itemView.findViewById(AppResources.IdRes.item_order_travel_desc);
            Class<Hack> hackClass = Hack.class;
        }
    }

}
