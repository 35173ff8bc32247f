/*
 * Shows travel package details as the body rows of a HeaderFooterAdapter. Every row uses a single
 * view type and shows an icon loaded through ImageLoader, a title, and an optional description.
 * Rows are inflated against the parent without attaching, so the layout params from
 * item_order_travel apply. Each holder caches its child views once.
 */
package com.valsaro.minebex.order.detail;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.TravelPackageDetail;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;
import com.makeramen.RoundedImageView;

import java.util.List;

public class TravelPackageAdapter extends HeaderFooterAdapter<TravelPackageDetail> {


    public TravelPackageAdapter(Context context, List<TravelPackageDetail> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_travel, parent, false);
        return new TravelPackageViewHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        TravelPackageViewHolder viewHolder = (TravelPackageViewHolder) holder;
        TravelPackageDetail packageDetail = mData.get(position);

        // The default avatar drawable is shown as the placeholder until the icon loads.
        ImageLoader.with(mContext).load(packageDetail.mIcon).placeholder(R.drawable.avatar_default_boy).into(viewHolder.iconView);
        viewHolder.titleView.setText(packageDetail.mTitle);
        // Both branches set visibility because holders are recycled. An empty or null description
        // collapses the view with GONE, so that row takes no space for it.
        if (!TextUtils.isEmpty(packageDetail.mDesc)) {
            viewHolder.descView.setVisibility(View.VISIBLE);
            viewHolder.descView.setText(packageDetail.mDesc);
        } else {
            viewHolder.descView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getBasicItemType(int position) {
        // All body rows share type 0.
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        // Gives the same result as mData.size(). mData must be non-null, or isEmpty throws.
        return mData.isEmpty()? 0 : mData.size();
    }

    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    private static class TravelPackageViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView iconView;
        TextView titleView;
        TextView descView;

        public TravelPackageViewHolder(View itemView) {
            super(itemView);
            iconView = (RoundedImageView) itemView.findViewById(R.id.item_order_travel_icon);
            titleView = (TextView) itemView.findViewById(R.id.item_order_travel_title);
            descView = (TextView) itemView.findViewById(R.id.item_order_travel_desc);
        }
    }
}
