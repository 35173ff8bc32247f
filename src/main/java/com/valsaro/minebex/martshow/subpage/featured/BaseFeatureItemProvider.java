/*
 * Base for featured-brand row providers. It adapts the generic ViewListAdapter bind and create
 * calls to typed ViewHolder and FeaturedBrandModel methods that subclasses implement. It also
 * offers bindFeaturedItem, which fills the brand logo, name, title, promotion icon, country flag
 * and new-item label from a FeaturedItemInfo. Subclasses must set the context field, normally
 * while creating a holder, before bindFeaturedItem or any click handler uses it. The label colors
 * are resolved once, from the application context, when the class is first loaded.
 */
package com.valsaro.minebex.martshow.subpage.featured;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.marshowlibs.ViewListAdapter;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.R2;
import com.valsaro.minebex.martshow.firstpage.model.MartShowFirstPagePromotionIcon;
import com.valsaro.minebex.martshow.subpage.model.FeaturedBrandModel;
import com.valsaro.minebex.utils.DeviceInfo2;

public abstract class BaseFeatureItemProvider extends TypedFeatureProvider {

    public static class ViewHolder extends ViewListAdapter.ItemHolder {

        @BindView(R2.id.iv_brand_logo)
        ImageView ivBrandLogo;
        @BindView(R2.id.tv_brand_name)
        TextView tvBrandName;
        @BindView(R2.id.tv_title)
        TextView tvTitle;
        @BindView(R2.id.iv_promotion_icon)
        ImageView ivPromptionIcon;
        @BindView(R2.id.iv_country_flag)
        ImageView ivCountryFlag;
        @BindView(R2.id.tv_item_newinfo)
        TextView tvItemNewInfo;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Replaces the tag inherited from ItemHolder, and subclasses may override this.
         */
        public void setItemKey(String key) {
            this.tag = key;
        }
    }

    protected Context context;

    /**
     * These values are resolved statically, so AppGlobals must already hold the application when
     * this class is first used.
     */
    private static final int overseaColor = ContextCompat.getColor(AppGlobals.getApplication(), R.color.base_oversea_color);
    private static final int redColor = ContextCompat.getColor(AppGlobals.getApplication(), R.color.bg_red_ff4965);

    private static final int redStrokeDrawable = R.drawable.martshow_ctroke_red;
    private static final int purpleStrokeDrawable = R.drawable.martshow_ctroke_purple2;

    public BaseFeatureItemProvider(String type) {
        super(type);
    }

    @Override
    public void bind(@NonNull ViewListAdapter.ItemHolder holder, @NonNull Object item) {
        // Casts the generic arguments, so a holder or item of any other type throws
        // ClassCastException.
        bind((ViewHolder) holder, (FeaturedBrandModel) item);
    }

    @Override
    public ViewListAdapter.ItemHolder createViewHolder(ViewGroup parent) {
        return createItemViewHolder(parent);
    }

    protected final void bindFeaturedItem(final FeaturedItemInfo info, ViewHolder holder) {
        ImageLoader.with(context).load(info.brandLogo).into(holder.ivBrandLogo);
        holder.tvBrandName.setText(info.brandName);
        holder.tvTitle.setText(info.title);

        // The promotion icon is square at 88/750 of the screen width; for example, 1080px gives
        // 126px.
        int width = DeviceInfo2.getScreenWidth(context) * 88 / 750;
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(width, width);
        holder.ivPromptionIcon.setLayoutParams(iconParams);

        // Flag visibility is set in both branches, so a recycled holder never keeps a stale flag.
        if (TextUtils.isEmpty(info.countryIcon)) {
            holder.ivCountryFlag.setVisibility(View.GONE);
        } else {
            ImageLoader.with(context).load(info.countryIcon).into(holder.ivCountryFlag);
            holder.ivCountryFlag.setVisibility(View.VISIBLE);
        }

        if (info.promotionInfo != null && info.promotionInfo.isShowPromotion()) {
            holder.ivPromptionIcon.setVisibility(View.VISIBLE);
            ImageRequest request = ImageLoader.with(context);
            // placeholderRes is assigned on the request before load(), so it applies to this icon.
            request.placeholderRes = Integer.MIN_VALUE;
            request.load(info.promotionInfo.mIcon).into(holder.ivPromptionIcon);
        } else {
            holder.ivPromptionIcon.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(info.itemNewInfo)) {
            holder.tvItemNewInfo.setVisibility(View.GONE);
        } else {
            int color;
            int strokeDrawable;
            // Only a subType equal to oversea gets the oversea color and the purple stroke. Any
            // other value, including null, gets red.
            if (TextUtils.equals(info.subType, "oversea")) {
                color = overseaColor;
                strokeDrawable = purpleStrokeDrawable;
            } else {
                color = redColor;
                strokeDrawable = redStrokeDrawable;
            }

            holder.tvItemNewInfo.setTextColor(color);
            holder.tvItemNewInfo.setBackgroundResource(strokeDrawable);
            holder.tvItemNewInfo.setVisibility(View.VISIBLE);
            holder.tvItemNewInfo.setText(info.itemNewInfo);
        }

        // The listener captures info, so each bind replaces the previous target.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HBRouter.open(context, info.target);
            }
        });
    }

    public abstract ViewHolder createItemViewHolder(ViewGroup parent);

    public abstract void bind(@NonNull ViewHolder vh, @NonNull FeaturedBrandModel item);

    /**
     * Carries only the fields that bindFeaturedItem reads, copied from a model by the subclass.
     * Because it is an inner class, it is created from a provider instance, as
     * BannerShowProvider.bind does.
     */
    public final class FeaturedItemInfo {
        public String brandLogo;
        public String brandName;
        public String title;
        public String countryIcon;
        public MartShowFirstPagePromotionIcon promotionInfo;
        public String subType;
        public String itemNewInfo;
        public String target;
    }
}
