/*
 * Shows a list of travel package details as rows inside a header-and-footer recycler adapter. The
 * base class drives the calls: createItemViewHolder inflates one row and caches its three views in
 * a TravelViewHolder, then bindItemViewHolder fills those views from the item at the given
 * position in the shared data list. A row whose description is empty hides that text, leaving only
 * the icon and title.
 */
package com.valsaro.minebex.settlement.pay.adapter;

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

/**
 * Binds travel package rows for the pay screen. Every row uses the same layout, so getDataItemViewType
 * always returns 0.
 */
public class TravelPackageAdapter extends BaseHeaderFooterAdapter<TravelPackageDetail> {

    public TravelPackageAdapter(Context context, List<TravelPackageDetail> list) {
        super(context, list);
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row take the parent's layout params
        // while the RecyclerView does the attaching itself.
        return new TravelViewHolder(LayoutInflater.from(context).inflate(AppResources.layout.item_pay_travel, parent, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        TravelViewHolder itemViewHolder = (TravelViewHolder) holder;
        TravelPackageDetail tmt = data.get(position);
        // The default_80_80 drawable is shown while the icon URL loads.
        ImageLoader.with(context).load(tmt.mIcon).placeholder(AppResources.drawable.default_80_80).into(itemViewHolder.icon);
        itemViewHolder.title.setText(tmt.mTitle);
        // Both branches set visibility because holders are recycled: a row that showed a
        // description must hide it again when it is rebound to an item with an empty one.
        if(!TextUtils.isEmpty(tmt.mDesc)){
            itemViewHolder.desc.setVisibility(View.VISIBLE);
            itemViewHolder.desc.setText(tmt.mDesc);
        }else
            itemViewHolder.desc.setVisibility(View.GONE);
    }

    @Override
    public int getDataItemViewType(int position) {
        return 0;
    }

    @Override
    public int getDataCount() {
        // An empty list gives 0, otherwise the list size; data must be non-null, since isEmpty is
        // called on it.
        return data.isEmpty() ? 0 : data.size();
    }

    /**
     * Holds the row's views, looked up once per inflation so that each bind does no findViewById
     * calls.
     */
    private static class TravelViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView icon;
        TextView title;
        TextView desc;

        public TravelViewHolder(View view) {
            super(view);
            icon = (RoundedImageView) view
                    .findViewById(AppResources.id.item_order_travel_icon);
            title = (TextView) view
                    .findViewById(AppResources.id.item_order_travel_title);
            desc = (TextView) view
                    .findViewById(AppResources.id.item_order_travel_desc);
            Class<Hack> hackClass = Hack.class;
        }

    }
}
