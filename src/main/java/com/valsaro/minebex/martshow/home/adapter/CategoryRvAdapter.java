/*
 * Feeds a mixed home-feed list into one RecyclerView, where each MsHomeItem wraps a model that
 * decides how it looks. getItemViewType2 maps the model's class to a numeric view type.
 * onCreateItemViewHolder turns the codes 0 to 18 into this package's holders, and
 * onBindItemViewHolder then picks a branch by holder class and fills the views from the model at
 * that position. Any model or code these methods do not list goes to BizHolderFactory, which
 * receives holderExtras at creation and the whole MsHomeItem at binding. refreshItems replaces the
 * contents and may insert one generated section title before the first two-column row.
 */
package com.valsaro.minebex.martshow.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbautumn.AutumnManager;
import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.bizview.factory.BizHolderFactory;
import com.valsaro.minebex.bizview.factory.ColorParser;
import com.valsaro.minebex.bizview.holder.AutumnHolder;
import com.valsaro.minebex.cell.holder.BB1x2ItemHolder;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.hbhotplugui.util.HotPlugMapper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.common.GradientFactory;
import com.valsaro.minebex.martshow.home.CategoryFragment;
import com.valsaro.minebex.martshow.home.PageSelectListener;
import com.valsaro.minebex.martshow.home.adapter.holder.MsAdsScrollHolder;
import com.valsaro.minebex.martshow.home.adapter.holder.MsAgeRecmdtnHolder;
import com.valsaro.minebex.martshow.home.adapter.holder.MsBabyInfoHolder;
import com.valsaro.minebex.martshow.home.adapter.holder.BabyInfoClickListener;
import com.valsaro.minebex.martshow.home.adapter.holder.MsBrandHolderV2;
import com.valsaro.minebex.martshow.home.adapter.holder.MsBrandTargetClickListener;
import com.valsaro.minebex.martshow.home.adapter.holder.MsBundleLineHolder;
import com.valsaro.minebex.martshow.home.adapter.holder.MsCenterAlignTitleHolder;
import com.valsaro.minebex.martshow.home.adapter.holder.MsEmptyHolder;
import com.valsaro.minebex.martshow.home.adapter.holder.MsHorizontalHotSaleBrandHolder;
import com.valsaro.minebex.martshow.home.adapter.holder.MsHotSaleBrandHolder;
import com.valsaro.minebex.martshow.home.adapter.holder.MsImageBannerFullHolder;
import com.valsaro.minebex.martshow.home.adapter.holder.MsImageBannerFullHolder$1;
import com.valsaro.minebex.martshow.home.adapter.holder.MsImageBannerHolder;
import com.valsaro.minebex.martshow.home.adapter.holder.MsImageBannerHolder$1;
import com.valsaro.minebex.martshow.home.adapter.holder.MsLeftAlignTitleHolder;
import com.valsaro.minebex.martshow.home.adapter.holder.MsPostSingleHolder;
import com.valsaro.minebex.martshow.home.adapter.holder.MsPostSingleOpenTargetListener;
import com.valsaro.minebex.martshow.home.adapter.holder.MsPostSingleOpenExtListener;
import com.valsaro.minebex.martshow.home.adapter.holder.MsPostTopHolder;
import com.valsaro.minebex.martshow.home.adapter.holder.MsPostTopOpenTargetListener;
import com.valsaro.minebex.martshow.home.adapter.holder.MsPostTopOpenExtListener;
import com.valsaro.minebex.martshow.home.adapter.holder.MsSectionLineHolder;
import com.valsaro.minebex.martshow.home.adapter.holder.MsSubCategoryHolder;
import com.valsaro.minebex.martshow.home.adapter.holder.MsTodayHotSaleProductHolder;
import com.valsaro.minebex.martshow.home.adapter.holder.MsTodaySpikeHolder;
import com.valsaro.minebex.martshow.home.adapter.TimeSlotHolder;
import com.valsaro.minebex.martshow.home.adapter.timeslot.TimeSlotItemCell;
import com.valsaro.minebex.martshow.home.model.BundleLineModel;
import com.valsaro.minebex.martshow.home.model.MsEmptyModel;
import com.valsaro.minebex.martshow.home.model.MsHomeAdsScrollModel;
import com.valsaro.minebex.martshow.home.model.MsHomeAgeRecmdtnModel;
import com.valsaro.minebex.martshow.home.model.MsHomeBrandV2Model;
import com.valsaro.minebex.martshow.home.model.MsHomeCenterAlignTitleModel;
import com.valsaro.minebex.martshow.home.model.MsHomeItem;
import com.valsaro.minebex.martshow.home.model.MsHomeItem1x2Model;
import com.valsaro.minebex.martshow.home.model.MsHomeLeftAlignTitleModel;
import com.valsaro.minebex.martshow.home.model.MsHomePosterModel;
import com.valsaro.minebex.martshow.home.model.MsHomePosterTopModel;
import com.valsaro.minebex.martshow.home.model.MsHomeSectionTitle;
import com.valsaro.minebex.martshow.home.model.MsHomeSubCategoryModel;
import com.valsaro.minebex.martshow.home.model.MsHomeTodaySpikeModel;
import com.valsaro.minebex.martshow.home.model.MsHorizontalHotSaleBrandModel;
import com.valsaro.minebex.martshow.home.model.MsHotSaleBrandModel;
import com.valsaro.minebex.martshow.home.model.MsImageBannerModel;
import com.valsaro.minebex.martshow.home.model.MsImageFullBannerModel;
import com.valsaro.minebex.martshow.home.model.MsTodayHotSaleProductModel;
import com.valsaro.minebex.martshow.home.model.MsTypeBabyInfoModel;
import com.valsaro.minebex.martshow.home.model.TimeSlotsModel;
import com.valsaro.minebex.martshow.home.view.MsHomeSubCategoryScrollView;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.minebex.utils.remind.RemindManager;
import com.valsaro.minebex.utils.remind.tools.RemindRequestCallback;
import com.valsaro.minebex.utils.remind.tools.RemindResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter over MsHomeItem whose view-type codes in getItemViewType2 and onCreateItemViewHolder
 * must stay in step: each code 0 to 18 returned for a model class has to create the holder that
 * the matching bind branch expects, or the cast in that branch fails.
 */
public class CategoryRvAdapter extends PageRecyclerViewAdapter<MsHomeItem> {

    /**
     * Passed, together with remindItemListener, into each reminder-button listener built for
     * single-product and top-poster rows whose mIsFuture is 1. They are set from outside after
     * construction and are read at bind time, so rows bound before assignment capture null.
     */
    public RemindResultCallback<MsHomePosterModel> remindClickListener;
    public RemindRequestCallback<MsHomePosterModel> remindItemListener;
    /**
     * Receives the adapter position of every holder detached from the window. It is dereferenced
     * without a null check, so it must be assigned before any row scrolls off.
     */
    public PageSelectListener exposureTracker;
    /**
     * Handed to each sub-category scroll view at bind time. A later reassignment reaches only rows
     * bound after it.
     */
    public MsHomeSubCategoryScrollView.OnCategoryClickListener subCategoryScrollCallback;
    /**
     * Read only by removeLoadingFooter, where a null fragment counts as not being the all-category
     * page.
     */
    public CategoryFragment categoryFragment;

    /**
     * Set once the generated section title has been inserted. It stops insertSectionTitle from
     * adding a second one until refreshItems clears it.
     */
    private boolean sectionTitleAdded;

    /**
     * Extra arguments for BizHolderFactory when it creates holders, keyed by holder class. Each
     * value is a name-to-object map, and the only entry placed here gives AutumnHolder the
     * AutumnManager under "key_autumn_instance".
     */
    private final Map<Class, Map<String, Object>> holderExtras = new HashMap<>();
    private AutumnManager autumnInstance;

    /**
     * Starts with an empty backing list and stores the AutumnManager in holderExtras at once.
     * Every factory-created AutumnHolder therefore sees the same instance, including ones created
     * before any data arrives.
     */
    public CategoryRvAdapter(Context context, AutumnManager instance) {
        super(context, new ArrayList<MsHomeItem>());
        this.autumnInstance = instance;
        Map<String, Object> map = new HashMap<>();
        map.put("key_autumn_instance", autumnInstance);
        holderExtras.put(AutumnHolder.class, map);
    }

    /**
     * Replaces the whole list. The base data is cleared first. If a footer view exists, removal is
     * notified at the last position counted by getItemCount after the clear, and the footer
     * reference is then dropped. The section-title flag is reset so that the new data can receive
     * its title again. The data is only added after insertSectionTitle has run, so the inserted
     * row is part of what addAll receives. The caller's list is modified in place.
     */
    public final void refreshItems(List<MsHomeItem> data, String category_id) {
        super.clear();
        if (mFootView != null) {
            notifyItemRemoved(getItemCount() - 1);
            mFootView = null;
        }

        // 处理 section title
        sectionTitleAdded = false;
        insertSectionTitle(data, category_id);
        addAll(data);
    }

    /**
     * 插入一个额外的 section title
     */
    public final void insertSectionTitle(List<MsHomeItem> data, String category_id) {
        if (!sectionTitleAdded && "all".equals(category_id)) {
            // 更新 section titles
            for (int i = 0; i < data.size(); i++) {
                MsHomeItem item = data.get(i);
                if ("type_home_item_double".equals(item.type)) {
                    MsHomeSectionTitle mMsHomeSectionTitle = new MsHomeSectionTitle();
                    // This height is in dp. When the row binds, the MsSectionLineHolder branch
                    // passes it through dp2px, so the title row is 45dp tall.
                    mMsHomeSectionTitle.height = 45;
                    mMsHomeSectionTitle.text = "猜你喜欢";

                    MsHomeItem mHomeItem = new MsHomeItem();
                    mHomeItem.type = "type_home_section_title";
                    mHomeItem.mMsHomeSectionTitle = mMsHomeSectionTitle;

                    data.add(i, mHomeItem);
                    sectionTitleAdded = true;
                    break;
                }
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        if (viewType == 0) {
            viewHolder = MsBundleLineHolder.create(mContext, parent);
        } else if (viewType == 1) {
            viewHolder = MsPostSingleHolder.create(mContext, parent);
        } else if (viewType == 2) {
            // The two-column row gets two separate TimeSlotItemCell instances, one as the bind
            // listener and one as the click listener. Each is constructed around the same holder.
            BB1x2ItemHolder holder = BB1x2ItemHolder.create(mContext, parent);
            holder.setBindListener(new TimeSlotItemCell(holder));
            holder.setClickListener(new TimeSlotItemCell(holder));
            viewHolder = holder;
        } else if (viewType == 3) {
            viewHolder = MsAdsScrollHolder.create(mContext, parent);
        } else if (viewType == 4) {
            viewHolder = MsImageBannerHolder.create(mContext, parent);
        } else if (viewType == 5) {
            viewHolder = MsBrandHolderV2.create(mContext, parent);
        } else if (viewType == 6) {
            viewHolder = MsPostTopHolder.create(mContext, parent);
        } else if (viewType == 7) {
            viewHolder = MsSectionLineHolder.create(mContext, parent);
        } else if (viewType == 8) {
            viewHolder = MsEmptyHolder.create(mContext, parent);
        } else if (viewType == 9) {
            viewHolder = MsLeftAlignTitleHolder.create(mContext, parent);
        } else if (viewType == 10) {
            viewHolder = MsTodaySpikeHolder.create(mContext, parent);
        } else if (viewType == 11) {
            viewHolder = MsHorizontalHotSaleBrandHolder.create(mContext, parent);
        } else if (viewType == 12) {
            viewHolder = MsHotSaleBrandHolder.create(mContext, parent);
        } else if (viewType == 13) {
            viewHolder = MsSubCategoryHolder.create(mContext, parent);
        } else if (viewType == 14) {
            viewHolder = MsTodayHotSaleProductHolder.create(mContext, parent);
        } else if (viewType == 15) {
            viewHolder = MsBabyInfoHolder.create(mContext, parent);
        } else if (viewType == 16) {
            viewHolder = MsImageBannerFullHolder.create(mContext, parent);
        } else if (viewType == 17) {
            viewHolder = MsCenterAlignTitleHolder.create(mContext, parent);
        } else if (viewType == 18) {
            viewHolder = MsAgeRecmdtnHolder.create(mContext, parent);
        } else {
            viewHolder = BizHolderFactory.createViewHolder(parent,
                    viewType, holderExtras);
        }

        return viewHolder;
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MsPostSingleHolder) {
            // 一行一商品
            MsPostSingleHolder sh = (MsPostSingleHolder) holder;
            MsHomePosterModel info = (MsHomePosterModel) mData.get(position).getItem();
            // The row click and tracking data are rebound on every bind, so a recycled holder
            // never keeps the previous product's listener or tag.
            sh.itemView.setOnClickListener(new MsPostSingleOpenTargetListener(sh, info));
            ViewBindHelper.setViewTag(sh.itemView, "一行一商品列表");
            TimeSlotsModel timeSlot = TimeSlotHolder.selectedTimeSlot;
            // selected is only updated at the end of this bind. This check therefore sees the
            // value from the holder's previous bind, and a freshly created holder sees its initial
            // value. Time-slot tracking fields are appended only when a slot is current.
            if (timeSlot != null && sh.selected) {
                Map<String, Object> map = new HashMap<>();
                map.put("timetab_name", timeSlot.mTitle);
                map.put("timetab_status", timeSlot.mDesc);
                map.put("position", String.valueOf(position));
                map.put("e_name", "赛马商品列表");
                map.put("item_id", info.mIId);
                ViewBindHelper.appendData(sh.itemView, map);
            }
            ViewBindHelper.manualBindNezhaData(sh.itemView, info);
            ViewUtils.setTextOrHideWithVisibility(sh.brandName, info.brandName, 8);
            // A cornerRadiusDirection of 1 gives top-rounded corners and 2 gives bottom-rounded
            // corners. Any other value falls back to a plain white background, which also replaces
            // a drawable left by an earlier bind.
            if (info.cornerRadiusDirection == 1) {
                sh.rootContainer.setBackgroundResource(R.drawable.ms_home_cell_top_round_bg);
            } else if (info.cornerRadiusDirection == 2) {
                sh.rootContainer.setBackgroundResource(R.drawable.ms_home_cell_bottom_round_bg);
            } else {
                sh.rootContainer.setBackgroundColor(sh.context.getResources().getColor(R.color.white));
            }
            if (info.bottomLine != 0) {
                sh.divider.setVisibility(0);
            } else {
                sh.divider.setVisibility(8);
            }
            // The square product image is sized at 40% of the screen width and truncated to int.
            // On a 1080 px wide screen it becomes 432 x 432 px.
            int imageSize = (int) (DisplayUtils.getScreenWidth(sh.context) * 0.4F);
            ViewGroup.LayoutParams layoutParams = sh.productImage.getLayoutParams();
            layoutParams.width = imageSize;
            layoutParams.height = imageSize;
            sh.productImage.setLayoutParams(layoutParams);
            ImageLoader.with(sh.context).load(info.mImg).into(sh.productImage);
            ViewUtils.setTextOrHideWithVisibility(sh.productTitle, info.mTitle, 8);
            if (info.promotionTag != null && !info.promotionTag.isEmpty()) {
                ViewUtils.setTextOrHideWithVisibility(sh.promotionTag, info.promotionTag.get(0), 8);
            } else {
                sh.promotionTag.setVisibility(8);
            }
            // When VIP price info is present, the VIP view replaces the normal price, sold avatars
            // and avatar description, and mBuyingInfo goes to brandBuyingInfo. Otherwise
            // mBuyingInfo is shown beside the sold avatars instead.
            if (info.vipPriceInfo != null) {
                sh.soldAvatars.setVisibility(8);
                sh.soldAvatarDesc.setVisibility(8);
                sh.normalPrice.setVisibility(8);
                sh.vipPriceInfo.setVisibility(0);
                sh.vipPriceInfo.bindInfo(info.vipPriceInfo);
                ViewUtils.setTextOrHideWithVisibility(sh.brandBuyingInfo, info.mBuyingInfo, 8);
            } else {
                sh.soldAvatars.setVisibility(0);
                sh.soldAvatarDesc.setVisibility(0);
                sh.normalPrice.setVisibility(0);
                sh.vipPriceInfo.setVisibility(8);
                sh.brandBuyingInfo.setVisibility(8);
                // Price and tag share one color, taken from mMainColor. ColorParser falls back to
                // the given default when the string cannot be used.
                int mainColor = ColorParser.parseColorOrDefault(info.mMainColor, "#FF1A1A");
                sh.productPrice.setPriceTextColor(mainColor);
                sh.productPrice.setTagColor(mainColor);
                sh.productPrice.setPrice(info.mPrice);
                sh.cmsDesc.setTextColor(ColorParser.parseColorOrDefault(info.mEarnCmsColor, "#00000000"));
                sh.cmsPrice.setTextColor(ColorParser.parseColorOrDefault(info.mEarnCmsColor, "#00000000"));
                ViewUtils.setTextOrHideWithVisibility(sh.cmsDesc, info.mCommissionDesc, 8);
                ViewUtils.setTextOrHideWithVisibility(sh.cmsPrice, info.mCommissionValue, 8);
                // The struck-through original price appears only when both commission texts are
                // empty, so it never shows alongside commission info.
                if (TextUtils.isEmpty(info.mCommissionDesc) && TextUtils.isEmpty(info.mCommissionValue)) {
                    sh.originPrice.setOrigiPrice(info.originPrice);
                    sh.originPrice.setTextColor(sh.context.getResources().getColor(R.color.text_main_99));
                    sh.originPrice.setVisibility(0);
                } else {
                    sh.originPrice.setVisibility(8);
                }
                // soldAvatars was just made visible above, and this check hides it again when
                // there are no snatch images.
                if (info.mSnatchImgs != null && info.mSnatchImgs.size() > 0) {
                    sh.soldAvatars.setVisibility(0);
                    sh.soldAvatars.setCircleImg(info.mSnatchImgs);
                } else {
                    sh.soldAvatars.setVisibility(8);
                }
                ViewUtils.setTextOrHideWithVisibility(sh.soldAvatarDesc, info.mBuyingInfo, 8);
            }
            ViewUtils.setTextOrHideWithVisibility(sh.button, info.mExt, 8);
            // An item with mIsFuture equal to 1 gets a green reminder button. Its label reflects
            // whether RemindManager already has a reminder for this notify class and item id, and
            // the inner SingleButtonClickListener receives both remind callbacks and the position.
            // Any other value gives a red button that opens the item through
            // MsPostSingleOpenExtListener and binds its own tracking data from mNeZha.
            if (info.mIsFuture == 1) {
                sh.button.setBackgroundResource(R.drawable.ms_round_shadow_green_btn_bg);
                sh.button.setOnClickListener(sh.new SingleButtonClickListener(info, position,
                        remindClickListener, remindItemListener));
                if (RemindManager.isRemindAdded(info.mNotifyClassId, info.mIId)) {
                    sh.button.setText("已设置");
                    sh.button.setTextColor(Color.parseColor("#66E78D"));
                } else {
                    sh.button.setText("提醒我");
                    sh.button.setTextColor(Color.parseColor("#FFFFFF"));
                }
            } else {
                sh.button.setBackgroundResource(R.drawable.ms_round_shadow_red_btn_bg);
                sh.button.setOnClickListener(new MsPostSingleOpenExtListener(sh, info));
                ViewBindHelper.setViewTag(sh.button, "一行一商品立即团");
                ViewBindHelper.manualBindNezhaData(sh.button, info.mNeZha);
            }
            sh.promotionView.disableFastLoad();
            sh.promotionView.setIconPromotionList(info.mIconPromotions);
            // Stored after the tracking block above, so the next bind of this holder reads this
            // value. It is true only on the all-category page.
            sh.selected = removeLoadingFooter();
        } else if (holder instanceof BB1x2ItemHolder) {
            // 一行两商品
            BB1x2ItemHolder dh = (BB1x2ItemHolder) holder;
            MsHomeItem1x2Model mu = (MsHomeItem1x2Model) mData.get(position).getItem();

            // Items are bound, with the top margin suppressed, only when the model reports itself
            // valid. isCompact is assigned in either case.
            if (mu.isValidity()) {
                dh.noTopMargin = true;
                dh.bindItems(mu.mItems, position);
            }
            ((BB1x2ItemHolder) holder).isCompact = removeLoadingFooter();
        } else if (holder instanceof MsBundleLineHolder) {
            // 空白line
            MsBundleLineHolder blh = (MsBundleLineHolder) holder;
            BundleLineModel info = (BundleLineModel) mData.get(position).getItem();
            // A negative height is clamped to 0 and written back into the model, so later binds
            // read the clamped value. The height is in dp and is converted with dp2px before the
            // layout is requested.
            if (info.mHeight < 0) {
                info.mHeight = 0;
            }
            blh.itemView.getLayoutParams().height = DisplayUtils.dp2px(info.mHeight);
            blh.itemView.requestLayout();
            int bgColor = ColorParser.parseColorOrDefault(info.mBgColor, "#14000000");
            blh.itemView.setBackgroundColor(bgColor);
        } else if (holder instanceof MsAdsScrollHolder) {
            // 图片海报
            MsAdsScrollHolder adsScrollHolder = (MsAdsScrollHolder) holder;
            MsHomeAdsScrollModel items = ((MsHomeAdsScrollModel) mData.get(position).getItem());
            // The nested adapter's list is emptied and refilled in place, then fully refreshed.
            // The holder keeps one adapter instance across binds.
            MsAdsScrollHolder.MyAdapter adapter = adsScrollHolder.adapter;
            adapter.ads.clear();
            adapter.ads.addAll(items.mItems);
            adsScrollHolder.adapter.notifyDataSetChanged();
        } else if (holder instanceof MsImageBannerHolder) {
            // 图片海报
            MsImageBannerHolder imageBannerHolder = (MsImageBannerHolder) holder;
            MsImageBannerModel item = (MsImageBannerModel) mData.get(position).getItem();
            imageBannerHolder.itemView.setOnClickListener(new MsImageBannerHolder$1(imageBannerHolder, item));
            // The banner height scales the model's mHeight from a 750-wide design to the holder's
            // width. Multiplying before the integer division keeps precision: with mHeight 300 and
            // width 1080, the result is 300*1080/750 = 432.
            int height = item.mHeight * imageBannerHolder.width / 750;
            imageBannerHolder.mIvHead.getLayoutParams().height = height;
            ImageLoader.with(imageBannerHolder.context).asBitmap().load(item.mImg).into(imageBannerHolder.mIvHead);
            // An "ad_show" event is sent on every bind that has adShow data. A banner scrolled
            // back into view is reported again.
            if (item.adShow != null && item.adShow.size() != 0) {
                Map<String, Object> map = HotPlugMapper.toMap(item.adShow);
                AnalyseManager.getInstance().trackEvent("ad_show", map);
            }
        } else if (holder instanceof MsBrandHolderV2) {
            // 品牌团 v2
            MsBrandHolderV2 holderV2 = (MsBrandHolderV2) holder;
            MsHomeBrandV2Model item = (MsHomeBrandV2Model) mData.get(position).getItem();
            ViewUtils.setTextOrHideWithVisibility(holderV2.brandTitle, item.brandName, 8);
            holderV2.loadPromotionImages(item.brandPromotionImgs);
            holderV2.loadTags(item.couponInfo);
            ViewUtils.setTextIfNotEmpty(holderV2.rightTip, item.rightTip);
            holderV2.topContainer.setOnClickListener(new MsBrandTargetClickListener(holderV2, item));
            ViewBindHelper.setViewTag(holderV2.topContainer, "品牌团");
            ViewBindHelper.manualBindNezhaData(holderV2.topContainer, item.mNeZha);
            List<MsHomeBrandV2Model.ProductsBean> products = item.products;
            // The nested product list is shown and refilled only when the model has products.
            // Otherwise the list is hidden and its adapter keeps its old contents, unseen.
            if (products != null && !products.isEmpty()) {
                holderV2.productRecyclerView.setVisibility(0);
                MsBrandHolderV2.BrandAdapter adapter = holderV2.adapter;
                adapter.products.clear();
                adapter.products.addAll(products);
                adapter.notifyDataSetChanged();
            } else {
                holderV2.productRecyclerView.setVisibility(8);
            }
            String logoSquare = item.logoSquare;
            if (!TextUtils.isEmpty(logoSquare)) {
                holderV2.logo.setVisibility(0);
                ImageLoader.with(holderV2.context).load(logoSquare).into(holderV2.logo);
            } else {
                holderV2.logo.setVisibility(8);
            }
        } else if (holder instanceof MsPostTopHolder) {
            // 海报
            MsPostTopHolder sh = (MsPostTopHolder) holder;
            MsHomePosterTopModel info = (MsHomePosterTopModel) mData.get(position).getItem();
            sh.itemView.setOnClickListener(new MsPostTopOpenTargetListener(sh, info));
            ViewBindHelper.setViewTag(sh.itemView, "今日必推");
            ViewBindHelper.manualBindNezhaData(sh.itemView, info);
            ViewUtils.setTextOrHideWithVisibility(sh.brandName, info.brandName, 8);
            String backgroundImageUrl = info.backgroundImageUrl;
            // The background image is loaded only for a non-empty URL. The request object is kept
            // so its placeholder field can be set before into() starts the load.
            if (!TextUtils.isEmpty(backgroundImageUrl)) {
                sh.topBg.setVisibility(0);
                ImageRequest request = ImageLoader.with(sh.context).load(backgroundImageUrl);
                request.placeholder = Integer.MIN_VALUE;
                request.into(sh.topBg);
            } else {
                sh.topBg.setVisibility(8);
            }
            ImageLoader.with(sh.context).load(info.topLeftImageUrl).into(sh.topTitleIcon);
            String topSlogan = info.topSlogan;
            String topSloganTextColor = info.topSloganTextColor;
            // An empty color string falls back to the theme resource. A non-empty one goes
            // straight to Color.parseColor, which throws IllegalArgumentException on strings it
            // cannot parse.
            if (!TextUtils.isEmpty(topSloganTextColor)) {
                sh.topSlogan.setTextColor(Color.parseColor(topSloganTextColor));
            } else {
                sh.topSlogan.setTextColor(sh.context.getResources().getColor(R.color.ms_color_poster_top_color));
            }
            ViewUtils.setTextOrHideWithVisibility(sh.topSlogan, topSlogan, 8);
            int imageSize = (int) (DisplayUtils.getScreenWidth(sh.context) * 0.4F);
            ViewGroup.LayoutParams layoutParams = sh.productImage.getLayoutParams();
            layoutParams.width = imageSize;
            layoutParams.height = imageSize;
            sh.productImage.setLayoutParams(layoutParams);
            ImageLoader.with(sh.context).load(info.mImg).into(sh.productImage);
            ViewUtils.setTextOrHideWithVisibility(sh.productTitle, info.mTitle, 8);
            if (info.promotionTag != null && !info.promotionTag.isEmpty()) {
                ViewUtils.setTextOrHideWithVisibility(sh.promotionTag, info.promotionTag.get(0), 8);
            } else {
                sh.promotionTag.setVisibility(8);
            }
            // With no recommendation info, the sold count and avatar row are both hidden.
            // Otherwise both are shown and filled from recomInfo.
            MsHomePosterModel.RecomInfo recomInfo = info.mRecomInfo;
            if (recomInfo == null) {
                sh.soldNumber.setVisibility(8);
                sh.soldAvatarsContainer.setVisibility(8);
            } else {
                sh.soldNumber.setVisibility(0);
                sh.soldAvatarsContainer.setVisibility(0);
                // When soldColors is present, a left-to-right gradient is built, with the given
                // pair as defaults, and drawn as a rectangle (shape 0). GradientDrawable's eight
                // radii are x/y pairs for top-left, top-right, bottom-right and bottom-left. Here
                // only the top-left and bottom-left corners get 50dp, so the pill is rounded on
                // its left side only.
                if (recomInfo.soldColors != null && recomInfo.soldColors.size() > 0) {
                    List<String> defaultColors = new ArrayList<>();
                    defaultColors.add("#FFFF4C4C");
                    defaultColors.add("#00FF7A59");
                    GradientDrawable drawable = GradientFactory.createGradient(recomInfo.soldColors, defaultColors,
                            GradientDrawable.Orientation.LEFT_RIGHT);
                    drawable.setShape(0);
                    drawable.setCornerRadii(new float[]{DisplayUtils.dp2px(50.0F), DisplayUtils.dp2px(50.0F),
                            DisplayUtils.dp2px(0.0F), DisplayUtils.dp2px(0.0F), DisplayUtils.dp2px(0.0F),
                            DisplayUtils.dp2px(0.0F), DisplayUtils.dp2px(50.0F), DisplayUtils.dp2px(50.0F)});
                    sh.soldNumber.setBackground(drawable);
                } else {
                    sh.soldNumber.setBackgroundResource(R.drawable.ms_home_count_recom_view_bg);
                }
                int countColor = ColorParser.parseColorOrDefault(recomInfo.soldNumColor, "#FF1A1A");
                // The count is shown with an empty prefix, the sold number and unit, and a color
                // that defaults when soldNumColor cannot be used.
                sh.soldNumber.showCount("", recomInfo.soldNum, recomInfo.soldUnit, countColor);
                ViewUtils.setTextOrHideWithVisibility(sh.soldAvatarPre, recomInfo.soldPre, 8);
                if (recomInfo.avatars != null && recomInfo.avatars.size() > 0) {
                    sh.soldAvatars.setVisibility(0);
                    sh.soldAvatars.setCircleImg(recomInfo.avatars);
                } else {
                    sh.soldAvatars.setVisibility(8);
                }
            }
            // Unlike the single-product row, the button is configured only in the non-VIP branch
            // here. With VIP info present, the button's text, color and listener are not touched
            // by this bind.
            if (info.vipPriceInfo != null) {
                sh.normalPrice.setVisibility(8);
                sh.vipPriceInfo.setVisibility(0);
                sh.vipPriceInfo.bindInfo(info.vipPriceInfo);
            } else {
                sh.normalPrice.setVisibility(0);
                sh.vipPriceInfo.setVisibility(8);
                int mainColor = ColorParser.parseColorOrDefault(info.mMainColor, "#FF1A1A");
                sh.productPrice.setPriceTextColor(mainColor);
                sh.productPrice.setTagColor(mainColor);
                sh.productPrice.setPrice(info.mPrice);
                sh.cmsDesc.setTextColor(ColorParser.parseColorOrDefault(info.mEarnCmsColor, "#00000000"));
                sh.cmsPrice.setTextColor(ColorParser.parseColorOrDefault(info.mEarnCmsColor, "#00000000"));
                ViewUtils.setTextOrHideWithVisibility(sh.cmsDesc, info.mCommissionDesc, 8);
                ViewUtils.setTextOrHideWithVisibility(sh.cmsPrice, info.mCommissionValue, 8);
                if (TextUtils.isEmpty(info.mCommissionDesc) && TextUtils.isEmpty(info.mCommissionValue)) {
                    sh.originPrice.setOrigiPrice(info.originPrice);
                    sh.originPrice.setTextColor(sh.context.getResources().getColor(R.color.text_main_99));
                    sh.originPrice.setVisibility(0);
                } else {
                    sh.originPrice.setVisibility(8);
                }
                ViewUtils.setTextOrHideWithVisibility(sh.button, info.mExt, 8);
                if (info.mIsFuture == 1) {
                    sh.button.setBackgroundResource(R.drawable.ms_round_shadow_green_btn_bg);
                    sh.button.setOnClickListener(sh.new TopButtonClickListener(info, position,
                            remindClickListener, remindItemListener));
                    if (RemindManager.isRemindAdded(info.mNotifyClassId, info.mIId)) {
                        sh.button.setText("已设置");
                        sh.button.setTextColor(Color.parseColor("#66E78D"));
                    } else {
                        sh.button.setText("提醒我");
                        sh.button.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                } else {
                    sh.button.setBackgroundResource(R.drawable.ms_round_shadow_red_btn_bg);
                    sh.button.setOnClickListener(new MsPostTopOpenExtListener(sh, info));
                }
            }
            sh.promotionView.disableFastLoad();
            sh.promotionView.setIconPromotionList(info.mIconPromotions);
        } else if (holder instanceof MsSectionLineHolder) {
            // 标题
            MsSectionLineHolder slH = (MsSectionLineHolder) holder;
            MsHomeSectionTitle info = (MsHomeSectionTitle) mData.get(position).getItem();
            // Same clamp-and-convert as the bundle line. A generated section title (height 45)
            // becomes a 45dp row.
            if (info.height < 0) {
                info.height = 0;
            }
            slH.itemView.getLayoutParams().height = DisplayUtils.dp2px(info.height);
            slH.itemView.requestLayout();
            ViewUtils.setTextOrHideWithVisibility(slH.title, info.text, 8);
        } else if (holder instanceof MsEmptyHolder) {
            MsEmptyHolder emptyHolder = (MsEmptyHolder) holder;
            // The item is fetched but not used. The empty view is always reset to the no-item
            // string resource, whatever the model holds.
            mData.get(position).getItem();
            emptyHolder.emptyView.resetAsEmpty(R.string.no_mart_show_item, -1, null);
        } else if (holder instanceof MsSubCategoryHolder) {
            MsSubCategoryHolder subH = (MsSubCategoryHolder) holder;
            MsHomeSubCategoryModel item = (MsHomeSubCategoryModel) mData.get(position).getItem();
            // A null model leaves the scroll view as it was. Otherwise the current callback and
            // the item list with its index are handed over on every bind.
            if (item != null) {
                subH.scrollView.setCallback(this.subCategoryScrollCallback);
                subH.scrollView.setData(item.mItems, item.getIndex());
            }
        } else if (holder instanceof MsLeftAlignTitleHolder) {
            // 左对齐标题
            MsLeftAlignTitleHolder emptyHolder = (MsLeftAlignTitleHolder) holder;
            MsHomeLeftAlignTitleModel item = (MsHomeLeftAlignTitleModel) mData.get(position).getItem();
            // Negative heights are clamped and stored back as in the other title rows. The texts
            // are set through setTextIfNotEmpty rather than the hide variant used elsewhere.
            if (item.height < 0) {
                item.height = 0;
            }
            emptyHolder.itemView.getLayoutParams().height = DisplayUtils.dp2px(item.height);
            emptyHolder.itemView.requestLayout();
            ViewUtils.setTextIfNotEmpty(emptyHolder.title, item.title);
            ViewUtils.setTextIfNotEmpty(emptyHolder.subTitle, item.subTitle);
        } else if (holder instanceof MsTodaySpikeHolder) {
            // 今日秒杀
            MsTodaySpikeHolder todaySpikeHolder = (MsTodaySpikeHolder) holder;
            MsHomeTodaySpikeModel item = (MsHomeTodaySpikeModel) mData.get(position).getItem();
            // The whole row is hidden when the model or its list is null or empty. Otherwise the
            // nested adapter takes the model's list reference directly and is fully refreshed.
            if (item != null && item.mItems != null && !item.mItems.isEmpty()) {
                todaySpikeHolder.itemView.setVisibility(0);
                todaySpikeHolder.adapter.items = item.mItems;
                todaySpikeHolder.adapter.notifyDataSetChanged();
            } else {
                todaySpikeHolder.itemView.setVisibility(8);
            }
        } else if (holder instanceof MsHorizontalHotSaleBrandHolder) {
            // 大促中心品牌列表
            MsHorizontalHotSaleBrandHolder todaySpikeHolder = (MsHorizontalHotSaleBrandHolder) holder;
            MsHorizontalHotSaleBrandModel item = (MsHorizontalHotSaleBrandModel) mData.get(position).getItem();
            if (item != null && item.brands != null && !item.brands.isEmpty()) {
                todaySpikeHolder.itemView.setVisibility(0);
                todaySpikeHolder.adapter.brands = item.brands;
                todaySpikeHolder.adapter.notifyDataSetChanged();
            } else {
                todaySpikeHolder.itemView.setVisibility(8);
            }
        } else if (holder instanceof MsHotSaleBrandHolder) {
            // 大促品牌列表
            MsHotSaleBrandHolder todaySpikeHolder = (MsHotSaleBrandHolder) holder;
            MsHotSaleBrandModel item = (MsHotSaleBrandModel) mData.get(position).getItem();
            if (item != null && item.brands != null && !item.brands.isEmpty()) {
                // The item decoration's row index and right-column flag are reset before the
                // nested list is refreshed, so its per-row spacing starts again from the first row
                // on each bind.
                todaySpikeHolder.itemDecoration.setRowIndex(0);
                todaySpikeHolder.itemDecoration.setWasRightColumn(false);
                todaySpikeHolder.itemView.setVisibility(0);
                todaySpikeHolder.adapter.brands = item.brands;
                todaySpikeHolder.adapter.notifyDataSetChanged();
            } else {
                todaySpikeHolder.itemView.setVisibility(8);
            }
        } else if (holder instanceof MsTodayHotSaleProductHolder) {
            // 大促中心今日爆款
            MsTodayHotSaleProductHolder todayHotProductHolder = (MsTodayHotSaleProductHolder) holder;
            MsTodayHotSaleProductModel item = (MsTodayHotSaleProductModel) mData.get(position).getItem();
            if (item != null && item.items != null && !item.items.isEmpty()) {
                todayHotProductHolder.itemView.setVisibility(0);
                todayHotProductHolder.adapter.items = item.items;
                todayHotProductHolder.adapter.notifyDataSetChanged();
            } else {
                todayHotProductHolder.itemView.setVisibility(8);
            }
        } else if (holder instanceof MsBabyInfoHolder) {
            // 宝宝信息
            MsBabyInfoHolder babyInfoHolder = (MsBabyInfoHolder) holder;
            MsTypeBabyInfoModel item = (MsTypeBabyInfoModel) mData.get(position).getItem();
            if (item != null) {
                ImageLoader.with(babyInfoHolder.context).load(item.avatar).into(babyInfoHolder.avatarView);
                // An empty nickname switches the row to a single tip line that shows desc. A
                // non-empty nickname shows the nickname, age and description block and hides the
                // tip.
                if (TextUtils.isEmpty(item.nick)) {
                    babyInfoHolder.contentContainer.setVisibility(8);
                    babyInfoHolder.recommendTipView.setVisibility(0);
                    ViewUtils.setTextOrHideWithVisibility(babyInfoHolder.recommendTipView, item.desc, 8);
                } else {
                    babyInfoHolder.contentContainer.setVisibility(0);
                    babyInfoHolder.recommendTipView.setVisibility(8);
                    ViewUtils.setTextOrHideWithVisibility(babyInfoHolder.nickNameView, item.nick, 8);
                    ViewUtils.setTextOrHideWithVisibility(babyInfoHolder.statusView, item.age, 8);
                    ViewUtils.setTextOrHideWithVisibility(babyInfoHolder.descView, item.desc, 8);
                }
                // The action area and its click listener are set up only when the action text is
                // non-empty. Otherwise the whole container is hidden.
                if (TextUtils.isEmpty(item.action)) {
                    babyInfoHolder.actionContainer.setVisibility(8);
                } else {
                    babyInfoHolder.actionContainer.setVisibility(0);
                    ViewUtils.setTextOrHideWithVisibility(babyInfoHolder.actionView, item.action, 8);
                    babyInfoHolder.actionView.setOnClickListener(new BabyInfoClickListener(babyInfoHolder, item));
                }
            }
        } else if (holder instanceof MsImageBannerFullHolder) {
            // 图片海报
            MsImageBannerFullHolder fullHolder = (MsImageBannerFullHolder) holder;
            // This holder is created for MsImageFullBannerModel items, yet the bind casts to
            // MsImageBannerModel and reads its mWidth/mHeight. A null model hides the row.
            MsImageBannerModel item = (MsImageBannerModel) mData.get(position).getItem();
            if (item == null) {
                fullHolder.itemView.setVisibility(8);
            } else {
                fullHolder.itemView.setVisibility(0);
                fullHolder.itemView.setOnClickListener(new MsImageBannerFullHolder$1(fullHolder, item));
                // The height keeps the image's own aspect ratio against the holder width. A
                // 750x300 image at width 1080 gives 300*1080/750 = 432. A width of 0 or less
                // yields height 0 instead of a division by zero.
                int height = item.mWidth > 0 ? item.mHeight * fullHolder.width / item.mWidth : 0;
                fullHolder.mIvHead.getLayoutParams().height = height;
                ImageLoader.with(fullHolder.context).asBitmap().load(item.mImg).into(fullHolder.mIvHead);
                if (item.adShow != null && item.adShow.size() != 0) {
                    Map<String, Object> map = HotPlugMapper.toMap(item.adShow);
                    AnalyseManager.getInstance().trackEvent("ad_show", map);
                }
            }
        } else if (holder instanceof MsCenterAlignTitleHolder) {
            // 居中标题
            MsCenterAlignTitleHolder centerAlignTitleHolder = (MsCenterAlignTitleHolder) holder;
            MsHomeCenterAlignTitleModel item = (MsHomeCenterAlignTitleModel) mData.get(position).getItem();
            // Negative heights are clamped in the model before being converted from dp, the same
            // as in the other title rows.
            if (item.height < 0) {
                item.height = 0;
            }
            centerAlignTitleHolder.itemView.getLayoutParams().height = DisplayUtils.dp2px(item.height);
            centerAlignTitleHolder.itemView.requestLayout();
            ViewUtils.setTextIfNotEmpty(centerAlignTitleHolder.titleView, item.title);
        } else if (holder instanceof MsAgeRecmdtnHolder) {
            // 年龄段推荐
            MsAgeRecmdtnHolder ageRecmdtnHolder = (MsAgeRecmdtnHolder) holder;
            MsHomeAgeRecmdtnModel item = (MsHomeAgeRecmdtnModel) mData.get(position).getItem();
            if (item != null && item.mItems != null && !item.mItems.isEmpty()) {
                ageRecmdtnHolder.itemView.setVisibility(0);
                ageRecmdtnHolder.adapter.items = item.mItems;
                ageRecmdtnHolder.adapter.notifyDataSetChanged();
            } else {
                ageRecmdtnHolder.itemView.setVisibility(8);
            }
        } else {
            // 业务化的 Holder
            BizHolderFactory.bindViewHolder(holder, mData.get(position), position);
        }
    }

    @Override
    public final int getItemViewType2(int position) {
        if (position >= 0 && position < mData.size()) {
            MsHomeItem mHomeItem = mData.get(position);
            MineBexBaseModel item = mHomeItem.getItem();
            if (item instanceof MsHomePosterTopModel) {
                return 6;
            } else if (item instanceof MsHomePosterModel) {
                return 1;
            } else if (item instanceof MsHomeItem1x2Model) {
                return 2;
            } else if (item instanceof MsHomeAdsScrollModel) {
                return 3;
            } else if (item instanceof BundleLineModel) {
                return 0;
            } else if (item instanceof MsImageFullBannerModel) {
                return 16;
            } else if (item instanceof MsImageBannerModel) {
                return 4;
            } else if (item instanceof MsHomeBrandV2Model) {
                return 5;
            } else if (item instanceof MsHomeSectionTitle) {
                return 7;
            } else if (item instanceof MsHomeLeftAlignTitleModel) {
                return 9;
            } else if (item instanceof MsHomeTodaySpikeModel) {
                return 10;
            } else if (item instanceof MsEmptyModel) {
                return 8;
            } else if (item instanceof MsHomeSubCategoryModel) {
                return 13;
            } else if (item instanceof MsHorizontalHotSaleBrandModel) {
                return 11;
            } else if (item instanceof MsHotSaleBrandModel) {
                return 12;
            } else if (item instanceof MsTodayHotSaleProductModel) {
                return 14;
            } else if (item instanceof MsTypeBabyInfoModel) {
                return 15;
            } else if (item instanceof MsHomeCenterAlignTitleModel) {
                return 17;
            } else if (item instanceof MsHomeAgeRecmdtnModel) {
                return 18;
            } else {
                // 业务化的 Holder
                return BizHolderFactory.getViewType(mHomeItem);
            }
        } else {
            // Out-of-range positions return 0, the same code as BundleLineModel, so they are
            // created as bundle-line holders.
            return 0;
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        exposureTracker.onPageSelected(position);
    }

    /**
     * True only when a CategoryFragment is attached and it is the all-category page. Its result
     * sets the single-product holder's selected flag and the two-column holder's isCompact flag.
     */
    private boolean removeLoadingFooter() {
        return categoryFragment != null && categoryFragment.isAllCategory;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
