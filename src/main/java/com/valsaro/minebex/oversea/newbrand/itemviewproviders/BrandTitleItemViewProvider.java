/*
 * Renders a BrandTitle section header in the multi-type list. onCreateViewHolder inflates the
 * title layout and binds its views. bindViewHolder loads the title's icon through the image
 * loader, using the Activity given to the constructor, and sets the title text.
 */
package com.valsaro.minebex.oversea.newbrand.itemviewproviders;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.marshowlibs.recyclerview.mutiltype.ItemBinder;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.R2;
import com.valsaro.minebex.oversea.newbrand.model.BrandTitle;

public final class BrandTitleItemViewProvider extends ItemBinder<BrandTitle, BrandTitleItemViewProvider.BrandTitleViewHolder> {

    private Activity activity;

    public BrandTitleItemViewProvider(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void bindViewHolder(@NonNull BrandTitleViewHolder holder, @NonNull BrandTitle title) {
        // Each bind starts a fresh request for the icon, so a recycled header loads the image of
        // the title now bound.
        ImageLoader.with(activity).newRequest().load(title.icon).into(holder.mIvIcon);
        holder.mTvTitle.setText(title.title);
    }

    @NonNull
    @Override
    public BrandTitleViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.oversea_new_brand_item_title, parent, false);
        return new BrandTitleViewHolder(view);
    }

    static class BrandTitleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.tv_steal_in_today_title)
        TextView mTvTitle;
        @BindView(R2.id.icon)
        ImageView mIvIcon;

        public BrandTitleViewHolder(View itemView) {
            super(itemView);
            // This fills mTvTitle and mIvIcon from the inflated view, and bindViewHolder relies on
            // them being set.
            ButterKnife.bind(this, itemView);
        }
    }
}
