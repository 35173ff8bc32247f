/*
 * Builds and fills the compact row with a brand header above two products side by side.
 * createItemViewHolder inflates the layout and stores the parent's context in the provider-level
 * context field. bind hides the row unless the model has at least two products, then fills the
 * brand header through bindFeaturedItem and the left and right slots from items 0 and 1. It also
 * attaches click handlers that open the brand or product target through HBRouter, using that
 * stored context.
 */
package com.valsaro.minebex.martshow.subpage.featured;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.marshowlibs.Conditions;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.common.PriceViewUtils;
import com.valsaro.minebex.martshow.subpage.model.FeaturedBrandModel;
import com.valsaro.minebex.martshow.subpage.model.ItemShowModel;
import com.valsaro.minebex.martshow.subpage.model.ProductItemModel;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.views.PriceTextView;

/**
 * 品牌头部加左右两个商品的样式
 */
public final class ItemShowProvider extends BaseFeatureItemProvider {

    public ItemShowProvider(String type) {
        super(type);
    }

    @Override
    public final BaseFeatureItemProvider.ViewHolder createItemViewHolder(ViewGroup root) {
        // The context is kept on the provider, not the holder, so every click handler from this
        // provider reads whichever context was stored by the latest inflation.
        context = root.getContext();
        // Inflated with no parent and not attached here; FeaturedBrandAdapter.reuseExisting is one
        // place that adds itemView to a container.
        View itemView = LayoutInflater.from(context).inflate(R.layout.martshow_item_martshow_1x2_compact, null);
        ViewHolder viewHolder = new ViewHolder(itemView);
        viewHolder.setItemKey(this.type);
        return viewHolder;
    }

    @Override
    public final void bind(@NonNull BaseFeatureItemProvider.ViewHolder genericHolder, @NonNull final FeaturedBrandModel genericModel) {
        final ItemShowModel itemShow = genericModel.itemShows;
        final ViewHolder holder = (ViewHolder) genericHolder;
        // 数据不完整或商品不足两个时隐藏
        if (!Conditions.isNotNull(itemShow) || !Conditions.isListValid(itemShow.items) || itemShow.items.size() < 2) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        // Needed because holders are reused, and a holder hidden by an earlier bind with short
        // data would otherwise stay GONE.
        holder.itemView.setVisibility(View.VISIBLE);
        // Each bind sets a new listener over the old one, capturing this model's brand-level
        // target.
        holder.rlContainerRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HBRouter.open(context, itemShow.target);
            }
        });
        // bindFeaturedItem sees the brand header only through this object, so only the fields
        // copied here reach the header.
        BaseFeatureItemProvider.FeaturedItemInfo itemInfo = new BaseFeatureItemProvider.FeaturedItemInfo();
        itemInfo.brandLogo = itemShow.brandLogo;
        itemInfo.brandName = itemShow.brandName;
        itemInfo.countryIcon = itemShow.countryIcon;
        itemInfo.itemNewInfo = itemShow.itemNewInfo;
        itemInfo.promotionInfo = itemShow.promotionInfo;
        itemInfo.subType = itemShow.subType;
        itemInfo.title = itemShow.title;
        itemInfo.target = itemShow.target;
        bindFeaturedItem(itemInfo, holder);
        // Only items 0 and 1 are shown; any further products are ignored.
        final ProductItemModel leftProduct = itemShow.items.get(0);
        ImageRequest builderLeft = ImageLoader.with(context).load(leftProduct.img);
        builderLeft.displayMode = 3;
        builderLeft.into(holder.ivProductImageLeft);
        holder.ivpProductLeft.enableClick = false;
        holder.ivpProductLeft.setIconPromotionList(leftProduct.iconPromotion);
        holder.tvTitleLeft.setText(leftProduct.title);
        holder.tvPriceLeft.setPrice(leftProduct.price);
        PriceViewUtils.setStrikePrice(leftProduct.oriPrice, holder.tvOriPriceLeft);
        holder.llLeftContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HBRouter.open(context, leftProduct.target);
            }
        });
        // Same steps as the left slot, applied to the second product and the right-hand views.
        final ProductItemModel rightProduct = itemShow.items.get(1);
        ImageRequest builderRight = ImageLoader.with(context).load(rightProduct.img);
        builderRight.displayMode = 3;
        builderRight.into(holder.ivProductImageRight);
        holder.ivpProductRight.enableClick = false;
        holder.ivpProductRight.setIconPromotionList(rightProduct.iconPromotion);
        holder.tvTitleRight.setText(rightProduct.title);
        holder.tvPriceRight.setPrice(rightProduct.price);
        PriceViewUtils.setStrikePrice(rightProduct.oriPrice, holder.tvOriPriceRight);
        holder.llRightContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HBRouter.open(context, rightProduct.target);
            }
        });
    }

    public static class ViewHolder extends BaseFeatureItemProvider.ViewHolder {
        @BindView(R.id.rl_container_root)
        RelativeLayout rlContainerRoot;
        @BindView(R.id.ll_left_container)
        LinearLayout llLeftContainer;
        @BindView(R.id.iv_product_img_left)
        ImageView ivProductImageLeft;
        @BindView(R.id.ipv_product_left)
        IconPromotionView ivpProductLeft;
        @BindView(R.id.tv_title_left)
        TextView tvTitleLeft;
        @BindView(R.id.tv_price_left)
        PriceTextView tvPriceLeft;
        @BindView(R.id.tv_ori_price_left)
        TextView tvOriPriceLeft;
        @BindView(R.id.ll_right_container)
        LinearLayout llRightContainer;
        @BindView(R.id.iv_product_img_right)
        ImageView ivProductImageRight;
        @BindView(R.id.ipv_product_right)
        IconPromotionView ivpProductRight;
        @BindView(R.id.tv_title_right)
        TextView tvTitleRight;
        @BindView(R.id.tv_price_right)
        PriceTextView tvPriceRight;
        @BindView(R.id.tv_ori_price_right)
        TextView tvOriPriceRight;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills these fields through ItemShowProvider$ViewHolder_ViewBinding,
            // which also runs the base-level binding.
            ButterKnife.bind(this, itemView);
        }
    }

}
