/*
 * Provides the banner variant of a featured-brand row. It inflates the compact banner layout and
 * copies the model's bannerShows fields into a FeaturedItemInfo, so the base class can fill the
 * shared logo, name, flag, promotion and new-item views. It then loads the banner image. Both
 * create paths end in createViewHolder2, which also stores the parent's context in the inherited
 * field that bind and its click handlers read, so a holder must be created before any bind.
 */
package com.valsaro.minebex.martshow.subpage.featured;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.marshowlibs.Conditions;
import com.valsaro.minebex.marshowlibs.ViewListAdapter;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.R2;
import com.valsaro.minebex.martshow.subpage.model.BannerShowModel;
import com.valsaro.minebex.martshow.subpage.model.FeaturedBrandModel;
import com.valsaro.minebex.utils.DefaultImageRes;

public final class BannerShowProvider extends BaseFeatureItemProvider {

    public static class ViewHolder extends BaseFeatureItemProvider.ViewHolder {

        @BindView(R2.id.iv_banner)
        ImageView ivBanner;
        @BindView(R2.id.ll_root)
        LinearLayout llContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public final void setItemKey(String key) {
            this.tag = key;
        }
    }

    public BannerShowProvider(String type) {
        super(type);
    }

    @Override
    public BaseFeatureItemProvider.ViewHolder createItemViewHolder(ViewGroup parent) {
        return createViewHolder2(parent);
    }

    @Override
    public ViewListAdapter.ItemHolder createViewHolder(ViewGroup parent) {
        return createViewHolder2(parent);
    }

    private ViewHolder createViewHolder2(ViewGroup parent) {
        // This field is overwritten on every create, and bindFeaturedItem and both click listeners
        // read it.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.martshow_item_martshow_compact_newbanner, null);
        ViewHolder viewHolder = new ViewHolder(view);
        // The holder starts tagged with the provider type, and setItemKey can later replace the
        // tag.
        viewHolder.tag = this.type;
        return viewHolder;
    }

    @Override
    public void bind(@NonNull BaseFeatureItemProvider.ViewHolder vh, @NonNull FeaturedBrandModel item) {
        final BannerShowModel banner = item.bannerShows;
        BannerShowProvider.ViewHolder holder = (BannerShowProvider.ViewHolder) vh;
        // A missing banner hides the whole container and returns, so nothing else is bound for
        // this row.
        if (Conditions.isNull(banner)) {
            holder.llContainer.setVisibility(View.GONE);
            return;
        }

        holder.llContainer.setVisibility(View.VISIBLE);
        // This container opens banner.target, and the item view opens the same target through the
        // listener that bindFeaturedItem sets.
        holder.llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HBRouter.open(context, banner.target);
            }
        });

        FeaturedItemInfo info = new FeaturedItemInfo();
        info.brandLogo = banner.brandLogo;
        info.brandName = banner.brandName;
        info.countryIcon = banner.countryIcon;
        info.itemNewInfo = banner.itemNewInfo;
        info.promotionInfo = banner.promotionInfo;
        info.subType = banner.subType;
        info.title = banner.title;
        info.target = banner.target;

        bindFeaturedItem(info, holder);
        ImageRequest request = ImageLoader.with(context).load(banner.banner);
        // The loading-banner placeholder is set on the request before into() starts the load.
        request.placeholderRes = DefaultImageRes.loadingBannerRes;
        request.into(holder.ivBanner);
    }
}
