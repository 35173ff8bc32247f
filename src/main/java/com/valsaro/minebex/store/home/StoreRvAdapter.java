/*
 * Feeds the store home list: each BizModel2 item is mapped to a view type, a matching holder is
 * built for that type, and the item's fields are bound into it. getItemViewType2 and
 * onCreateViewHolder2 must agree on the store-specific numbers; any other type goes to
 * BizHolderFactory for creation, and any unmatched holder class goes to it for binding. When
 * attached, the adapter installs a grid span rule so two types can sit side by side. Promotion
 * holders start their countdown when attached to the window and cancel it when detached, and
 * getAnalysePagedIds groups a visible range into exposure reports tagged with the seller uid and
 * tab.
 */
package com.valsaro.minebex.store.home;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.bizview.factory.BizHolderFactory;
import com.valsaro.minebex.bizview.factory.PriceTextHelper;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.bizview.model.ProductBizModel;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.marshowlibs.Conditions;
import com.valsaro.minebex.store.R;
import com.valsaro.minebex.store.analyse.ListExposureTracker;
import com.valsaro.minebex.store.utils.PageInfoUtils;
import com.valsaro.minebex.store.utils.StorePreferences;
import com.valsaro.minebex.store.utils.StoreViewBinder;
import com.valsaro.minebex.store.home.holder.BundleLineHolder;
import com.valsaro.minebex.store.home.holder.CouponHolder;
import com.valsaro.minebex.store.home.holder.DashedHolder;
import com.valsaro.minebex.store.home.holder.HotSpotHolder;
import com.valsaro.minebex.store.home.holder.HotSpotHolder$1;
import com.valsaro.minebex.store.home.holder.MomentHolder;
import com.valsaro.minebex.store.home.holder.MomentHolder$1;
import com.valsaro.minebex.store.home.holder.PinkageHolder;
import com.valsaro.minebex.store.home.holder.PintuanAvatarHolder;
import com.valsaro.minebex.store.home.holder.PintuanAvatarHolder$1;
import com.valsaro.minebex.store.home.holder.PromotionHolder;
import com.valsaro.minebex.store.home.holder.PromotionClickListener;
import com.valsaro.minebex.store.home.holder.PromotionImageListener;
import com.valsaro.minebex.store.home.holder.SellerPromotionHolder;
import com.valsaro.minebex.store.home.holder.SellerPromotionClickListener;
import com.valsaro.minebex.store.home.holder.SellerPromotionImageListener;
import com.valsaro.minebex.store.home.holder.StoreActionHolder;
import com.valsaro.minebex.store.home.holder.StoreInfoHolderEx;
import com.valsaro.minebex.store.home.holder.StoreIntroClickListener;
import com.valsaro.minebex.store.home.holder.StoreFavoriteClickListener;
import com.valsaro.minebex.store.home.holder.StoreBrandImageListener;
import com.valsaro.minebex.store.home.holder.StoreProductHolder;
import com.valsaro.minebex.store.home.holder.StoreItemClickListener;
import com.valsaro.minebex.store.home.holder.StoreProductWithCountDownHolder;
import com.valsaro.minebex.store.home.holder.StoreProductWithCountDownHolder$1;
import com.valsaro.minebex.store.home.holder.StoreTitleHolder;
import com.valsaro.minebex.store.home.holder.StoreTitleHolder$1;
import com.valsaro.minebex.store.home.holder.StoreTitleTipsHolder;
import com.valsaro.minebex.store.home.model.BandIconModel;
import com.valsaro.minebex.store.home.model.CouponItemList;
import com.valsaro.minebex.store.home.model.HotSaleItemModel;
import com.valsaro.minebex.store.home.model.HotSpotList;
import com.valsaro.minebex.store.home.model.HotSpotListHolder;
import com.valsaro.minebex.store.home.model.MomentModel;
import com.valsaro.minebex.store.home.model.PintuanAvatar;
import com.valsaro.minebex.store.home.model.PromotionModel;
import com.valsaro.minebex.store.home.model.SellerPromotionModel;
import com.valsaro.minebex.store.home.model.StoreDefaultModel;
import com.valsaro.minebex.store.home.model.StoreFlagModel;
import com.valsaro.minebex.store.home.model.StoreInfoModel;
import com.valsaro.minebex.store.home.model.StoreItemModel;
import com.valsaro.minebex.store.home.model.StorePlaceholderModel;
import com.valsaro.minebex.store.home.model.StoreTitleSubtitleModel;
import com.valsaro.minebex.store.home.model.TitleTipsModel;
import com.valsaro.minebex.store.home.view.HotSpotView;
import com.valsaro.minebex.store.home.view.SaleProgressBar;
import com.valsaro.minebex.store.home.view.SaleProgressBar$1;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.LabelIconUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ShapeBackground;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Binding dispatches on the holder's class, not on the view type, so a holder class must be
 * matched here before the BizHolderFactory fallback for its store fields to be filled.
 */
public class StoreRvAdapter extends PageRecyclerViewAdapter<BizModel2> {

    /**
     * Passed to the info, title, action, coupon, promotion, moment and seller-promotion holders
     * and their click listeners, and sent as seller_uid in every exposure report.
     */
    private final String sellerUid;
    /**
     * Sent as the tab parameter of exposure reports; it starts as "hot" and, being
     * package-private, can be changed by code in the same package.
     */
    String tabType = "hot";

    /**
     * The adapter starts with an empty list, and the superclass owns the data that getItem and
     * mData read.
     */
    public StoreRvAdapter(Context context, String sellerUid) {
        super(context, new ArrayList<BizModel2>());
        this.sellerUid = sellerUid;
        // Created here rather than at the declaration, so it exists before the first
        // onCreateViewHolder2 call adds to it.
        promotionHolders = new ArrayList<>();
    }

    /**
     * Every PromotionHolder created by this adapter is added here as a Refreshable; entries are
     * added once per created holder and are not removed by this class.
     */
    List<Refreshable> promotionHolders;

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder2(@NonNull ViewGroup parent, int viewType) {
        // Stays null only if the factory returns null for an unknown type.
        RecyclerView.ViewHolder holder = null;
        if (viewType == 7) {
            holder = StoreInfoHolderEx.create(mContext, parent);
        } else if (viewType == 2) {
            holder = HotSpotHolder.create(mContext, parent);
        } else if (viewType == 1) {
            holder = StoreTitleHolder.create(mContext, parent);
        } else if (viewType == 4) {
            holder = StoreProductWithCountDownHolder.create(mContext, parent);
        } else if(viewType == 5){
            holder = StoreActionHolder.create(mContext, parent);
        } else if(viewType == 6) {
            holder = BundleLineHolder.create(mContext, parent);
        } else if(viewType == 8) {
            holder = CouponHolder.create(mContext, parent);

        } else if(viewType == 0){
            holder =  DashedHolder.create(mContext, parent);
        } else if(viewType == 9){
            holder =  PinkageHolder.create(mContext, parent);
        } else if(viewType == 10) {
            holder = PintuanAvatarHolder.create(mContext, parent);
        } else if(viewType == 11){
            // Type 11 is the only branch that registers its holder in promotionHolders, which
            // needs PromotionHolder to implement Refreshable or the cast throws.
            holder = PromotionHolder.create(mContext, parent);
            promotionHolders.add((Refreshable)holder);
        } else if(viewType == 12){
            holder = MomentHolder.create(mContext, parent);
        } else if(viewType == 13){
            holder = SellerPromotionHolder.create(mContext, parent);
        } else if (viewType == 14) {
            // Placeholder rows get a bare holder around the inflated layout; no bind branch
            // matches StoreRvAdapter$1, so they fall through to BizHolderFactory.bindViewHolder.
            holder = new StoreRvAdapter$1(this, LayoutInflater.from(mContext).inflate(R.layout.store_home_item_top_model_bottom, parent, false));
        }else if (viewType == 15) {
            holder = StoreTitleTipsHolder.create(mContext, parent);
        }
        else{
           // Covers every type outside the store set, including 3 and the numbers
           // BizHolderFactory.getViewType hands out, so factory types must not reuse a store
           // number.
           holder = BizHolderFactory.createViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public final void onBindViewHolder2(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof StoreInfoHolderEx) {
            StoreInfoHolderEx storeInfoHolder = ((StoreInfoHolderEx) holder);
            StoreInfoModel storeInfoModel = (StoreInfoModel) (getItem(position));
            // The uid is copied onto the holder before the null check, so the favorite click
            // listener and the preference lookup below can read it.
            storeInfoHolder.sellerUid = sellerUid;
            if (storeInfoModel != null) {
                StoreViewBinder.loadImageOrHide(storeInfoHolder.brandLogo, storeInfoModel.shopIcon, storeInfoHolder.context);
                storeInfoHolder.brandName.setText(storeInfoModel.shopName);
                storeInfoHolder.saleCount.setText(storeInfoModel.salesFansDesc);

                // 品牌列表
                List<BandIconModel> bandIconModelList = storeInfoModel.mBandIconModelList;
                // A recycled holder still has the icons from its previous item, so the container
                // is cleared before new ones are requested.
                storeInfoHolder.brandIconContainer.removeAllViews();
                if (!Conditions.isListEmpty(bandIconModelList)) {
                    for (int i = 0; i < bandIconModelList.size(); i++) {
                        BandIconModel bandIconModel = bandIconModelList.get(i);
                        // An icon with no image URL or a zero width or height is skipped, so only
                        // complete entries trigger an image fetch.
                        if (bandIconModel == null || (bandIconModel.height == 0)
                                || (bandIconModel.width == 0) || TextUtils.isEmpty(bandIconModel.img)) {
                        } else {
                            ImageRequest request = ImageLoader.with(storeInfoHolder.context).load(bandIconModel.img);
                            // The request is fetched rather than loaded into a view, so the brand
                            // listener receives the result and decides what to do with it.
                            request.listener = new StoreBrandImageListener(storeInfoHolder);
                            request.fetch();
                        }
                    }
                }

                // 收藏状态
                if (StorePreferences.getPreferences(storeInfoHolder.context).contains(String.valueOf(storeInfoHolder.sellerUid))) {
                    if (StorePreferences.getPreferences(storeInfoHolder.context).getBoolean(String.valueOf(storeInfoHolder.sellerUid), false)) {
                        storeInfoHolder.isFavorite = true;
                    } else {
                        storeInfoHolder.isFavorite = false;
                    }
                } else {
                    storeInfoHolder.isFavorite = storeInfoModel.isFavorite;
                }
                // The collection state is passed as 1 for favorite and 0 otherwise.
                storeInfoHolder.updateCollectionState(storeInfoHolder.isFavorite ? 1 : 0);
                storeInfoHolder.itemView.setOnClickListener(new StoreIntroClickListener(storeInfoHolder, storeInfoModel));
                storeInfoHolder.favorView.setOnClickListener(new StoreFavoriteClickListener(storeInfoHolder));
            }
        } else if (holder instanceof HotSpotHolder) {
            HotSpotHolder hotSpotHolder = (HotSpotHolder) holder;
            // This cast assumes type 2 items are always HotSpotListHolder; a null item would throw
            // on the field access below.
            HotSpotListHolder hotSpotListHolder = (HotSpotListHolder) getItem(position);
            boolean show = hotSpotListHolder.hotSpots != null && hotSpotListHolder.hotSpots.size() != 0;

            if (show) {
                // The container is cleared and rebuilt only when the list has entries; an empty or
                // null list leaves it untouched.
                hotSpotHolder.container.removeAllViews();
                for (HotSpotList hotSpotList : hotSpotListHolder.hotSpots) {
                    // Entries without an image or with a zero dimension are skipped, so only the
                    // remaining spots become views.
                    if(hotSpotList == null || TextUtils.isEmpty(hotSpotList.img) || hotSpotList.width == 0 || hotSpotList.height == 0){
                        continue;
                    }
                    HotSpotView hotSpotView = new HotSpotView(hotSpotHolder.context, hotSpotList);
                    hotSpotView.setmListener(new HotSpotHolder$1(hotSpotHolder));
                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each spot spans the row
                    // width and takes its own height.
                    hotSpotView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                    hotSpotHolder.container.addView(hotSpotView);
                }
            }
        } else if (holder instanceof StoreTitleHolder) {
            StoreTitleHolder titleHolder = (StoreTitleHolder) holder;
            StoreTitleSubtitleModel storeTitleSubtitleModel = (StoreTitleSubtitleModel) getItem(position);
            // The field is copied to a local before it is handed to the click listener, which
            // keeps that uid.
            String sellerUid = this.sellerUid;
            // The model's title field is what is passed to loadImageOrHide as the image source for
            // rightImage.
            StoreViewBinder.loadImageOrHide(titleHolder.rightImage, storeTitleSubtitleModel.title, titleHolder.context);
            // A click listener is attached only when a subtitle exists.
            if (!TextUtils.isEmpty(storeTitleSubtitleModel.subtitle)) {
                titleHolder.itemView.setOnClickListener(new StoreTitleHolder$1(titleHolder, storeTitleSubtitleModel, sellerUid));
            }
        } else if (holder instanceof StoreProductHolder) {
            StoreProductHolder storeProductHolder = (StoreProductHolder) holder;
            BizModel2 item = getItem(position);
            // The instanceof guard lets a non-StoreItemModel item reach this holder without a
            // ClassCastException; such an item leaves the views as they were.
            if (item instanceof StoreItemModel) {
                StoreItemModel storeItemModel = (StoreItemModel) item;
                // Only a stock of exactly zero shows tagImage; any other value hides it.
                if (storeItemModel.stock == 0) {
                    storeProductHolder.tagImage.setVisibility(View.VISIBLE);
                } else {
                    storeProductHolder.tagImage.setVisibility(View.GONE);
                }
                ImageRequest request = ImageLoader.with(storeProductHolder.context).withDefaults();
                request.displayType = 3;
                request.load(storeItemModel.img).into(storeProductHolder.mainImage);
                storeProductHolder.iconPromotion.setIconPromotionList(storeItemModel.iconPromotions);
                LabelIconUtils.setTextWithSelfIcon(storeProductHolder.titleText, storeItemModel.title, storeItemModel.mProductSelfIcon);
                PriceTextHelper.setPriceStrikethrough(storeProductHolder.promotionText, storeItemModel.priceOri);
                storeProductHolder.priceText.setPrice(storeItemModel.price);
                storeProductHolder.subtitleText.setText(storeItemModel.saleTip);
                storeProductHolder.itemView.setOnClickListener(new StoreItemClickListener(storeProductHolder, storeItemModel));
                // The tag row shows only when there is no VIP price info, and bindInfo is called
                // in both cases, including with null.
                if (storeItemModel.vipPriceInfo == null) {
                    storeProductHolder.tagContainer.setVisibility(View.VISIBLE);
                } else {
                    storeProductHolder.tagContainer.setVisibility(View.GONE);
                }
                storeProductHolder.vipPriceInfo.bindInfo(storeItemModel.vipPriceInfo);
            }

        } else if (holder instanceof StoreProductWithCountDownHolder) {
            StoreProductWithCountDownHolder storeProductWithCountDownHolder = (StoreProductWithCountDownHolder) holder;
            BizModel2 item = getItem(position);
            if (item instanceof HotSaleItemModel) {
                // The model is stored on the holder so that its click listener, which receives
                // only the holder, can read the item.
                storeProductWithCountDownHolder.hotSaleItem = (HotSaleItemModel) item;
                ImageRequest request = ImageLoader.with(storeProductWithCountDownHolder.context).withDefaults();
                request.displayType = 3;
                request.load(storeProductWithCountDownHolder.hotSaleItem.img)
                        .into(storeProductWithCountDownHolder.productImage);
                storeProductWithCountDownHolder.iconPromotionView.setIconPromotionList(storeProductWithCountDownHolder.hotSaleItem.iconPromotionList);
                LabelIconUtils.setTextWithSelfIcon(storeProductWithCountDownHolder.descText, storeProductWithCountDownHolder.hotSaleItem.title, storeProductWithCountDownHolder.hotSaleItem.mProductSelfIcon);
                // VIP items show a two-size text built from the CMS prefix and description at 12
                // and 13; the others show the original price struck through at size 13.
                if(storeProductWithCountDownHolder.hotSaleItem.isVip()){
                    SpannableStringBuilder result = PriceTextHelper.buildTwoSizeText(12, 13, storeProductWithCountDownHolder.hotSaleItem.mCmsPreFix, storeProductWithCountDownHolder.hotSaleItem.mCmsDesc);
                    // setFlags replaces the whole flag set with anti-aliasing alone, which drops a
                    // strike-through flag left by an earlier non-VIP bind of this recycled view.
                    storeProductWithCountDownHolder.oriPriceText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                    storeProductWithCountDownHolder.oriPriceText.setText(result);
                }else {
                    // The size is reset to 13 here because the VIP branch replaces the text with a
                    // two-size span.
                    storeProductWithCountDownHolder.oriPriceText.setTextSize(13);
                    PriceTextHelper.setPriceStrikethrough(storeProductWithCountDownHolder.oriPriceText, storeProductWithCountDownHolder.hotSaleItem.priceOri);
                }
                storeProductWithCountDownHolder.priceView.setPrice(storeProductWithCountDownHolder.hotSaleItem.price);
                storeProductWithCountDownHolder.discountText.setText(storeProductWithCountDownHolder.hotSaleItem.saleTip);
                storeProductWithCountDownHolder.itemView.setOnClickListener(new StoreProductWithCountDownHolder$1(storeProductWithCountDownHolder));
                // The price container shows only when there is no VIP price info, and the VIP view
                // is bound in both cases.
                if(storeProductWithCountDownHolder.hotSaleItem.vipPriceInfo == null){
                    storeProductWithCountDownHolder.priceContainer.setVisibility(View.VISIBLE);
                }else{
                    storeProductWithCountDownHolder.priceContainer.setVisibility(View.GONE);
                }
                storeProductWithCountDownHolder.vipPriceInfoView.bindInfo(storeProductWithCountDownHolder.hotSaleItem.vipPriceInfo);
            }
        } else if (holder instanceof StoreActionHolder) {
            ((StoreActionHolder) holder).bind(getItem(position), sellerUid);
        } else if (holder instanceof BundleLineHolder) {
            // Holders of this type take no data from their item, so the item is only fetched.
            getItem(position);
        } else if (holder instanceof CouponHolder) {
            ((CouponHolder) holder).bind((CouponItemList) getItem(position), sellerUid);
        } else if (holder instanceof DashedHolder) {
            getItem(position);
        } else if (holder instanceof PinkageHolder){
            getItem(position);
        } else if (holder instanceof PintuanAvatarHolder) {
            PintuanAvatarHolder pintuanAvatarHolder = (PintuanAvatarHolder) holder;
            // The model is cast without an instanceof check, so any type 10 item must be a
            // PintuanAvatar.
            final PintuanAvatar pintuanAvatar = (PintuanAvatar) getItem(position);
            // The button is shown and styled only when a target exists; if mBtnName is empty,
            // whatever text the view already had is kept.
            if (!TextUtils.isEmpty(pintuanAvatar.mBtnTarget)){
                pintuanAvatarHolder.shopName.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(pintuanAvatar.mBtnName)) {
                    pintuanAvatarHolder.shopName.setText(pintuanAvatar.mBtnName);
                }
                ShapeBackground.Builder builder = new ShapeBackground.Builder(pintuanAvatarHolder.shopName);
                // The 12.5 dp corner radius gives a pill shape with a hairline stroke in the
                // module's red tint.
                builder.cornerRadius = DisplayUtils.dpToPx(12.5f);
                builder.strokeWidth = ShapeBackground.hairlineWidth;
                builder.setStrokeColorRes(R.color.store_color_66ff4965)
                        .build()
                        .apply();
                pintuanAvatarHolder.shopName.setOnClickListener(new PintuanAvatarHolder$1(pintuanAvatarHolder, pintuanAvatar));
            }else{
                pintuanAvatarHolder.shopName.setVisibility(View.GONE);
            }
            // Avatars are set only when the model reports itself valid, and otherwise the view
            // keeps its previous avatars.
            if (pintuanAvatar.isValidity()) {
                pintuanAvatarHolder.avatarView.setAvatars(pintuanAvatar.mAvatars, pintuanAvatar.mSaleInfo);
            }
        } else if (holder instanceof PromotionHolder) {
            PromotionHolder promotionHolder = (PromotionHolder) holder;
            BizModel2 item = getItem(position);
            String sellerUid = this.sellerUid;
            // The model is kept on the holder because the click and image listeners and
            // onViewAttachedToWindow read it from there, the latter to get mGmtEnd for the
            // countdown.
            promotionHolder.model = (PromotionModel) item;
            promotionHolder.itemView.setOnClickListener(new PromotionClickListener(promotionHolder, sellerUid));
            ImageRequest bgRequest = ImageLoader.with(promotionHolder.context)
                    .load(promotionHolder.model.mPromotionModuleBg);
            bgRequest.listener = new PromotionImageListener(promotionHolder);
            // The background is fetched rather than loaded into a view, so PromotionImageListener
            // receives the image and applies it.
            bgRequest.fetch();
            ImageRequest moduleImageRequest = ImageLoader.with(promotionHolder.context)
                    .load(promotionHolder.model.mPromotionModuleImg);
            moduleImageRequest.placeholderResId = Integer.MIN_VALUE;
            moduleImageRequest.into(promotionHolder.flagImage);
            // This sets up the countdown display for the end time; the ticking countdown itself is
            // started in onViewAttachedToWindow.
            promotionHolder.updateCountdown(promotionHolder.model.mGmtEnd);
            ImageRequest productImageRequest = ImageLoader.with(promotionHolder.context).load(promotionHolder.model.mProductImg);
            productImageRequest.displayType = 3;
            productImageRequest.withDefaults().into(promotionHolder.productImage);
            promotionHolder.iconPromotion.setIconPromotionList(promotionHolder.model.mIconPromotions);
            promotionHolder.titleText.setText(promotionHolder.model.mTitle);
            promotionHolder.promotionText.setText(promotionHolder.model.mTags);
            promotionHolder.priceText.setPrice(promotionHolder.model.mPrice);
            // VIP promotions show the CMS text; the others show the struck-through original price,
            // with the same reset of paint flags and size as the hot-sale branch.
            if (promotionHolder.model.isVip()) {
                SpannableStringBuilder result = PriceTextHelper.buildTwoSizeText(12, 13, promotionHolder.model.mCmsPreFix,
                        promotionHolder.model.mCmsDesc);
                promotionHolder.oriPriceText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                promotionHolder.oriPriceText.setText(result);
            } else {
                promotionHolder.oriPriceText.setTextSize(13);
                PriceTextHelper.setPriceStrikethrough(promotionHolder.oriPriceText, promotionHolder.model.mOriginPrice);
            }
            SaleProgressBar saleProgressBar = promotionHolder.saleProgress;
            // The percent is computed from units sold against total stock and stored on the bar
            // before anything reads it.
            saleProgressBar.salePercent = SaleProgressBar.SaleProgressFormatter.computePercent(promotionHolder.model.mSaleNum, promotionHolder.model.mTotalStock);
            // A percent of 15 or more uses clipDrawable, while anything lower, such as 10, uses
            // ovalDrawable.
            saleProgressBar.progressBar.setProgressDrawable(saleProgressBar.salePercent >= 15 ? saleProgressBar.clipDrawable : saleProgressBar.ovalDrawable);
            // Low-end devices show the progress at once instead of animating it
            if (PreferenceUtils.getBooleanOrDefault(AppGlobals.getApplication(), saleProgressBar.getResources().getString(R.string.isLowMachine), false)) {
                saleProgressBar.progressBar.setProgress(saleProgressBar.salePercent);
                saleProgressBar.percentText.setText(saleProgressBar.salePercent + "%");
            } else {
                // A running animation from an earlier bind is cancelled first, so two animators
                // never write to the same bar.
                if (saleProgressBar.animator != null && saleProgressBar.animator.isRunning()) {
                    saleProgressBar.animator.cancel();
                    saleProgressBar.animator = null;
                }
                // The bar animates from 0 up to the percent over 1000 ms.
                saleProgressBar.animator = ValueAnimator.ofInt(0, saleProgressBar.salePercent).setDuration(1000L);
                saleProgressBar.animator.setInterpolator(new AccelerateDecelerateInterpolator());
                saleProgressBar.animator.addUpdateListener(new SaleProgressBar$1(saleProgressBar));
                saleProgressBar.animator.start();
            }
            int salePercent = promotionHolder.saleProgress.getSalePercent();
            // The label appears only above 80 percent, so 81 shows it and 80 hides it, and exactly
            // 100 gets the formatted total-stock text instead of the plain one.
            if (salePercent > 80) {
                promotionHolder.soldOutLabel.setVisibility(View.VISIBLE);
                if (salePercent == 100) {
                    promotionHolder.soldOutLabel.setText(String.format("",
                            SaleProgressBar.SaleProgressFormatter.formatCount(promotionHolder.model.mTotalStock, "")));
                } else {
                    promotionHolder.soldOutLabel.setText("");
                }
            } else {
                promotionHolder.soldOutLabel.setVisibility(View.GONE);
            }
            promotionHolder.vipPriceInfo.bindInfo(promotionHolder.model.vipPriceInfo);
            // When VIP price info exists, both price texts are hidden so that only the VIP view
            // shows a price.
            if (promotionHolder.model.vipPriceInfo != null) {
                promotionHolder.priceText.setVisibility(View.GONE);
                promotionHolder.oriPriceText.setVisibility(View.GONE);
            } else {
                promotionHolder.priceText.setVisibility(View.VISIBLE);
                promotionHolder.oriPriceText.setVisibility(View.VISIBLE);
            }

        } else if (holder instanceof MomentHolder) {
            MomentHolder momentHolder = (MomentHolder) holder;
            MomentModel momentModel = (MomentModel) getItem(position);
            String sellerUid = this.sellerUid;
            // The click listener gets the uid and model directly, since this holder keeps no model
            // field.
            momentHolder.itemView.setOnClickListener(new MomentHolder$1(momentHolder, sellerUid, momentModel));
            momentHolder.textView.setText(momentModel.mButtonName);
        } else if (holder instanceof SellerPromotionHolder) {
            SellerPromotionHolder sellerPromotionHolder = (SellerPromotionHolder) holder;
            SellerPromotionModel sellerPromotionModel = (SellerPromotionModel) getItem(position);
            String sellerUid = this.sellerUid;
            sellerPromotionHolder.itemView.setOnClickListener(new SellerPromotionClickListener(sellerPromotionHolder, sellerUid, sellerPromotionModel));
            sellerPromotionHolder.promotionText.setText(sellerPromotionModel.mDesc);
            // The icon is requested only when it is present and valid, and the listener receives
            // both the holder and the model so it can place the result.
            if (sellerPromotionModel.mIcon != null && sellerPromotionModel.mIcon.isValidity()) {
                ImageRequest request = ImageLoader.with(sellerPromotionHolder.context);
                request.placeholderResId = Integer.MIN_VALUE;
                ImageRequest iconRequest = request.load(sellerPromotionModel.mIcon.mUrl);
                iconRequest.listener = new SellerPromotionImageListener(sellerPromotionHolder, sellerPromotionModel);
                iconRequest.fetch();
            }
        }
        else if (holder instanceof StoreTitleTipsHolder) {
            StoreTitleTipsHolder titleTipsHolder = (StoreTitleTipsHolder) holder;
            BizModel2 item = getItem(position);
            if (item instanceof TitleTipsModel) {
                TitleTipsModel titleTipsModel = (TitleTipsModel) item;
                // The 8 passed here is the visibility the helper applies when the title is empty.
                ViewUtils.setTextOrHideWithVisibility(titleTipsHolder.titleText, titleTipsModel.title, 8);
                if (!TextUtils.isEmpty(titleTipsModel.bgColor)) {
                    // Color.parseColor throws IllegalArgumentException on a malformed string, and
                    // catching it leaves the previous background in place instead of crashing the
                    // bind.
                    try {
                        titleTipsHolder.itemView.setBackgroundColor(Color.parseColor(titleTipsModel.bgColor));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(titleTipsModel.textColor)) {
                    try {
                        titleTipsHolder.titleText.setTextColor(Color.parseColor(titleTipsModel.textColor));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, which fits the pixel value returned by
                // dpToPx, and a size of zero or less keeps the view's current size.
                if (titleTipsModel.textSize > 0.0F) {
                    titleTipsHolder.titleText.setTextSize(0, DisplayUtils.dpToPx(titleTipsModel.textSize));
                }
                // The model's margins are applied as padding on the row, each converted by
                // toPixel.
                titleTipsHolder.itemView.setPadding(StoreTitleTipsHolder.toPixel(titleTipsModel.leftMargin), StoreTitleTipsHolder.toPixel(titleTipsModel.topMargin),
                        StoreTitleTipsHolder.toPixel(titleTipsModel.rightMargin), StoreTitleTipsHolder.toPixel(titleTipsModel.bottomMargin));
            }
        }
        else {
            // Any holder class not matched above, including the factory's own holders and the
            // placeholder holder, is bound by BizHolderFactory.
            BizHolderFactory.bindViewHolder(holder, getItem(position));
        }
    }


    @Override
    public final int getItemViewType2(int position) {
        // An out-of-range position returns 0, the dashed divider type, instead of reading past the
        // list.
        if (position < 0 || position >= mData.size()) {
            return 0;
        }
        Object object = getItem(position);
        // The first matching class decides the type, so a model that matched two of these classes
        // would get the earlier number.
        if (object instanceof StoreInfoModel) {// 店铺头部信息
            return 7;
        } else if (object instanceof HotSpotListHolder) {// 轮播热点
            return 2;
        } else if (object instanceof StoreTitleSubtitleModel) {
            return 1;
        } else if (object instanceof HotSaleItemModel) {
            return 4;
        } else if (object instanceof StoreFlagModel) {
            return 5;
        } else if (object instanceof StoreDefaultModel) {
            return 6;
        } else if(object instanceof CouponItemList) {
            return 8;
        }else if(object instanceof DashedHolder.Dashed){
            return 0;
        } else if(object instanceof PinkageHolder.Pinkage){
            return 9;
        } else if(object instanceof PintuanAvatar){
            return 10;
        } else if(object instanceof PromotionModel){
            return 11;
        } else if(object instanceof MomentModel){
            return 12;
        } else if(object instanceof SellerPromotionModel){
            return 13;
        } else if (object instanceof StorePlaceholderModel) {
            return 14;
        } else if (object instanceof TitleTipsModel) {
            return 15;
        }
        // Models without a store type get a number from BizHolderFactory, which
        // onCreateViewHolder2 also routes back to the factory.
        return BizHolderFactory.getViewType(object);
    }


    @Override
    public final int getItemCount2() {
        // Guards against a null list, so an adapter without data reports zero items.
        return mData == null ? 0 : mData.size();
    }




    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // This cast requires the RecyclerView to use a GridLayoutManager; any other layout manager
        // throws a ClassCastException here.
        final GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        // The view type is read through the adapter the RecyclerView actually holds, which may
        // differ from this one if it has been wrapped.
        final RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Grid cells are one span wide; for example, with a span count of 2, two type 4 hot-sale
        // items fill a row, while every other type takes the whole row.
        GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public final int getSpanSize(int position) {
                int viewType = adapter.getItemViewType(position);
                // These two types share a row; every other type fills the whole row
                if (viewType == 268435457
                        || viewType == 4) {
                    return 1;
                }
                return gridLayoutManager.getSpanCount();
            }
        };
        // Caching span indexes is valid because the span size depends only on the item's view
        // type.
        spanSizeLookup.setSpanIndexCacheEnabled(true);
        gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if(holder instanceof PromotionHolder){
            PromotionHolder promotionHolder = (PromotionHolder) holder;
            // The countdown runs only when the time text is visible, so promotions showing no time
            // never start a timer.
            if (promotionHolder.timeText.getVisibility() == View.VISIBLE) {
                if (promotionHolder.mCountdown == null) {
                    // The delay is the remaining time in milliseconds, so 90 seconds until mGmtEnd
                    // gives 90000 ms.
                    long delay = 1000L * TimeUtils.secondsUntil(promotionHolder.model.mGmtEnd);
                    // The countdown is created once per holder and reused on later attaches, since
                    // it is only built while the field is null.
                    promotionHolder.mCountdown = promotionHolder. new PromotionCountdown(delay, 99);
                }
                // start is called on every attach, pairing with the cancel in
                // onViewDetachedFromWindow.
                promotionHolder.mCountdown.start();
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Cancelling on detach stops an off-screen promotion from ticking until it is attached
        // again.
        super.onViewDetachedFromWindow(holder);
        if(holder instanceof PromotionHolder){
            ((PromotionHolder)holder).cancelCountdown();
        }
    }

    @Override
    public final Object getAnalysePagedIds(int start, int end, Map<Object, Object> trackDataMap) {
        if (getItemCount() == 0) {
            return null;
        }
        int size = this.mData.size();
        if (start < 0 || start >= size || end < 0 || end >= size) {
            return null;
        }
        try {
            List<BizModel2> list = mData;
            String sellerUid = this.sellerUid;
            String tabType = this.tabType;
            // Each exposure below receives its own copy of these shared parameters, so anything
            // one report adds to its map does not leak into the others.
            HashMap commonParams = new HashMap<>();
            commonParams.put("seller_uid", sellerUid);
            commonParams.put("tab", tabType);
            PageInfoUtils.appendPageInfo(commonParams);

            ListExposureTracker.CouponExposure couponExposure = new ListExposureTracker.CouponExposure("", new HashMap(commonParams));
            ListExposureTracker.IdListExposure promotionExposure = new ListExposureTracker.IdListExposure("", new HashMap(commonParams));
            ListExposureTracker.HotSpotExposure hotSpotExposure = new ListExposureTracker.HotSpotExposure("店铺活动_曝光", new HashMap(commonParams));
            ListExposureTracker.IdListExposure hotProductExposure = new ListExposureTracker.IdListExposure("今日必抢_曝光", new HashMap(commonParams));
            ListExposureTracker.IdListExposure feeds = new ListExposureTracker.IdListExposure("", new HashMap(commonParams));

            // start to end inclusive: a range of 3 to 5 visits three items.
            for (int i = start; i <= end; i++) {
                Object object = list.get(i);
                // ProductBizModel is checked first, so an item matching it is counted only in
                // feeds, with track data looked up by the item itself in trackDataMap.
                if (object instanceof ProductBizModel) {
                    ProductBizModel bizModel = (ProductBizModel) object;
                    Object trackData = trackDataMap.get(object);
                    feeds.addId(bizModel.getComposeId(), trackData);
                } else if (object instanceof HotSaleItemModel) {
                    HotSaleItemModel hotSaleItemModel = (HotSaleItemModel) object;
                    hotProductExposure.addId(hotSaleItemModel.getComposeId(), hotSaleItemModel.pageTrackData);
                } else if (object instanceof PromotionModel) {
                    PromotionModel model = (PromotionModel) object;
                    // The promotion id joins the item id and its track data with a pipe, for
                    // example "123|abc".
                    promotionExposure.addId(model.mIid + "|" + model.mItemTrackData, "default");
                } else if (object instanceof HotSpotListHolder) {
                    HotSpotListHolder model = (HotSpotListHolder) object;
                    // Hot spot and coupon reports keep only the last matching item in the range,
                    // so each is one entry rather than a list.
                    hotSpotExposure.hotSpotData = model;
                    hotSpotExposure.trackData = "default";
                } else if(object instanceof CouponItemList) {
                    CouponItemList model = (CouponItemList) object;
                    couponExposure.couponItems = model;
                }
            }
            // Every report is sent once after the whole range has been grouped.
            feeds.reportExposure();
            hotProductExposure.reportExposure();
            promotionExposure.reportExposure();
            hotSpotExposure.reportExposure();
            couponExposure.reportExposure();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The superclass result is returned whether or not reporting succeeded.
        return super.getAnalysePagedIds(start, end, trackDataMap);
    }
}
