/*
 * Feeds one list with three sections in a fixed order: activity ads, then brand shows, then hot
 * items. Each section is held in its own private list. Its setter replaces the list (or, for hot
 * items, appends to it) and records the section's count. The overridden notifyDataSetChanged then
 * rebuilds the base mData by joining the three lists in that same order. getItem uses the stored
 * counts to map a flat position to a section and an index. getView picks one of three builders by
 * item type. Each builder shows a section header only on its section's first row. Clicks log to
 * two analytics channels before opening the target page.
 */
package com.valsaro.minebex.oversea.adapter;

import android.app.Activity;
import android.graphics.Paint;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.analyse.annotation.PageTrack2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.oversea.OverseaR;
import com.valsaro.minebex.oversea.model.OverseaHotItem;
import com.valsaro.minebex.oversea.model.OverseaMartShow;
import com.valsaro.minebex.oversea.remind.OverseaHelper;
import com.valsaro.minebex.oversea.remind.OverseaRouter;
import com.valsaro.minebex.oversea.view.OverseaExposeButtonView;
import com.valsaro.minebex.recyclerview.UnLimitLinearLayoutManager;
import com.valsaro.minebex.utils.ImageLabelUtils;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ads.AdsDispatcher;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 海外列表适配器：活动、精选品牌、精选单品
 */
@PageTrack2
public class OverseaIndexAdapter extends BaseListAdapter<Object> {

    /**
     * The category is prefixed to every logged position and title in the click maps, so it should
     * be set before any click is handled.
     */
    private String category;
    private Fragment fragment;

    /**
     * 用于记录每个活动item的view
     */
    private HashMap<Integer, View> viewCache = new HashMap<>();
    /**
     * The three section lists are the source of truth. mData is only a copy of them, rebuilt on
     * every notifyDataSetChanged.
     */
    private ArrayList<Ads> adsList = new ArrayList<>();
    private ArrayList<OverseaHotItem> hotItems = new ArrayList<>();
    private ArrayList<OverseaMartShow> martShows = new ArrayList<>();

    /**
     * These counts are written only by the setters, right after they change a list. getItem and
     * the header checks rely on adsCount and martCount matching the list sizes.
     */
    public int adsCount;

    public int martCount;

    public int hotCount;

    public OverseaIndexAdapter(Activity activity, List<Object> ds, Fragment fragment) {
        super(activity, ds);
        this.fragment = fragment;
    }

    private String brandTitle;

    private String hotTitle;

    /**
     * Brand image height is screen width multiplied by this ratio. The same ratio is also passed
     * on when a mart show is opened.
     */
    private float imageRatio;

    public void setImageRatio(float radio) {
        this.imageRatio = radio;
    }

    public void setHotTitle(String hotTitle) {
        this.hotTitle = hotTitle;
    }

    public void setBrandTitle(String brandTitle) {
        this.brandTitle = brandTitle;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public int getCount() {
        // The total is computed from the lists themselves, not from the stored counts.
        return adsList.size() + hotItems.size() + martShows.size();
    }

    @Override
    public Object getItem(int position) {
        // Sections are laid out back to back. For example, with 2 ads and 3 brand shows, positions
        // 0–1 are ads, positions 2–4 are martShows.get(position - 2), and position 5 onward is
        // hotItems.get(position - 5).
        if (position < adsCount) {
            return adsList.get(position);
        } else if (position < adsCount + martCount) {
            return martShows.get(position - adsCount);
        } else {
            return hotItems.get(position - (adsCount + martCount));
        }
    }

    public void setAds(List<Ads> ads) {
        // Cached activity views are keyed by position and hold the old ads, so the cache must be
        // emptied before the ads change.
        viewCache.clear();
        adsList.clear();
        adsList.addAll(ads);
        adsCount = adsList.size();
        notifyDataSetChanged();

    }

    public void setMartShows(List<OverseaMartShow> martShows) {
        this.martShows.clear();
        this.martShows.addAll(martShows);
        martCount = this.martShows.size();
        notifyDataSetChanged();
    }

    /**
     * When clearOld is false, the new data is appended after the existing hot items, which
     * supports loading further pages. When it is true, the section is replaced.
     */
    public void setHotItems(List<OverseaHotItem> data, boolean clearOld) {
        if (clearOld) {
            hotItems.clear();
        }
        hotItems.addAll(data);
        hotCount = hotItems.size();
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // mData is rebuilt in the same section order that getItem uses, so the base class sees the
        // same sequence as this adapter.
        mData.clear();
        mData.addAll(adsList);
        mData.addAll(martShows);
        mData.addAll(hotItems);

        super.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        Object object = getItem(position);
        // The type codes are -2 for ads, 1 for brand shows and 2 for hot items. Any other item
        // gets -1.
        return object instanceof Ads ? -2 : object instanceof OverseaMartShow ? 1 :
                object instanceof OverseaHotItem ? 2 : -1;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result = null;
        // The case labels match the codes from getItemViewType. Hot items, and any item of an
        // unrecognised type, fall through to the hot-item builder, which casts to OverseaHotItem.
        switch (getItemViewType(position)) {
            case -2:
                result = createAdsView((Ads) getItem(position), convertView, position);
                break;
            case 1:
                result = createMartView((OverseaMartShow) getItem(position), convertView, position);
                break;
            default:
                result = createHotView((OverseaHotItem) getItem(position), convertView, position);
                break;
        }
        return result;
    }

    @Override
    public String getAnalyseIds(int position) {
        // Returns exactly what the base class returns; nothing is added here.
        String result = super.getAnalyseIds(position);
        return result;
    }

    //活动视图
    private View createAdsView(final Ads ads, View convertView, final int position) {
        // Each ad position is built only once and then served from viewCache. Later calls return
        // the cached view and ignore the convertView passed in, until setAds clears the cache.
        if (viewCache.get(position) == null) {
            int screenWidth = OverseaHelper.getScreenWidth(mActivity);
            // The height keeps the ad's aspect ratio across the full screen width, using integer
            // arithmetic. For example, with a 1080 px screen and a 750×300 ad, the height is
            // 1080*300/750 = 432. If either dimension is 0, the 750:450 fallback gives 648.
            int imgHeight = (ads.width == 0 || ads.height == 0) ?
                    screenWidth * 450 / 750 : screenWidth * ads.height / ads.width;
            ActivityHolder holder;
            if (convertView == null) {
                convertView = View.inflate(mActivity, OverseaR.Layout2.oversea_layout_activity, null);
                holder = new ActivityHolder();
                holder.arrowView = (CustomImageView) convertView.findViewById(OverseaR.Id.id_arrow);
                holder.posterView = (CustomImageView) convertView.findViewById(OverseaR.Id.iv_poster);
                holder.titleView = (TextView) convertView.findViewById(OverseaR.Id.panel_title);
                holder.footer = convertView.findViewById(OverseaR.Id.footer);
                holder.kidsAdapter = new AdsKidsAdapter(mActivity, ads, fragment);
                holder.kidsRecyclerView = (RecyclerView) convertView.findViewById(OverseaR.Id.rv_activity_items);
                holder.layoutManager = new UnLimitLinearLayoutManager(mActivity);
                holder.layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.kidsRecyclerView.setLayoutManager(holder.layoutManager);
                // The poster layout params, and so the poster height, are fixed when the row is
                // first inflated. A recycled row keeps that height.
                holder.posterParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        imgHeight);
                convertView.setTag(holder);
            } else {
                holder = (ActivityHolder) convertView.getTag();
            }
            // The footer is hidden first and re-shown further down only for the last ad row that
            // has a kids strip. This resets whatever state a recycled row carried.
            holder.footer.setVisibility(View.GONE);
            //活动标题
            if (position == 0 && !TextUtils.isEmpty(ads.mainTitle)) {
                holder.titleView.setText(ads.mainTitle);
                holder.titleView.setVisibility(View.VISIBLE);
            } else {
                holder.titleView.setVisibility(View.GONE);
            }
            //海报图
            holder.posterView.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.posterView.setLayoutParams(holder.posterParams);
            ImageLoader.with(mActivity).load(ads.img).bannerPlaceholder().into(holder.posterView);
            holder.posterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //统计
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("位置", category + "-" + position);
                    map.put("标题", category + "-" + ads.title);
                    map.put("类别", category);
                    AnalyticsUtils.onEventWithMap("KGlobalIndexActivityClicks", map);

                    Map<String, Object> analyseParams = new HashMap<String, Object>();
                    analyseParams.put("act_tabname", ads.title);
                    analyseParams.put("type", 0);
                    // Ads come first in the list, so the absolute position is also the index
                    // within the ad section.
                    analyse(position, "精选活动_点击", analyseParams);

                    openAd(ads);
                }
            });

            //活动腰部
            if (ads.mAdsKids != null && ads.mAdsKids.size() >= 3) {
                holder.kidsRecyclerView.setVisibility(View.VISIBLE);
                holder.arrowView.setVisibility(View.VISIBLE);

                if (position == adsCount - 1) {
                    holder.footer.setVisibility(View.VISIBLE);
                }

                // The kids adapter is attached only once. Later passes over the same row leave the
                // existing adapter in place.
                if (holder.kidsRecyclerView.getAdapter() == null) {
                    holder.kidsRecyclerView.setAdapter(holder.kidsAdapter);
                }

            } else {
                holder.kidsRecyclerView.setVisibility(View.GONE);
                holder.arrowView.setVisibility(View.GONE);
            }

            viewCache.put(position, convertView);
        }
        // Returns the cached view, so even this first call hands back exactly what was stored.
        return viewCache.get(position);
    }

    // 精选品牌
    private View createMartView(final OverseaMartShow martShow, View convertView, final int position) {
        final BrandHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, OverseaR.Layout2.oversea_item_brand, null);
            holder = new BrandHolder();
            holder.itemView = convertView;
            holder.mainImage = (ImageView) convertView.findViewById(OverseaR.Id.iv_main_img);
            holder.titleView = (TextView) convertView.findViewById(OverseaR.Id.tv_brand_title);
            holder.discountView = (TextView) convertView.findViewById(OverseaR.Id.tv_brand_discount);
            holder.countView = (TextView) convertView.findViewById(OverseaR.Id.tv_brand_count);
            holder.countryIcon = (ImageView) convertView.findViewById(OverseaR.Id.iv_country_icon);
            holder.countryView = (TextView) convertView.findViewById(OverseaR.Id.tv_brand_country);
            holder.newFlag = (CustomImageView) convertView.findViewById(OverseaR.Id.img_new_flag);
            holder.collectionLayout = (LinearLayout) convertView.findViewById(OverseaR.Id.ll_collection);
            holder.collectionIcon = (CustomImageView) convertView.findViewById(OverseaR.Id.icon_collection_love);
            holder.collectionText = (TextView) convertView.findViewById(OverseaR.Id.tv_collection);
            holder.nightIcon = (ImageView) convertView.findViewById(OverseaR.Id.img_night);

            holder.leftCenterLabels = (LinearLayout) convertView.findViewById(OverseaR.Id.ll_label_left_center_container);
            holder.leftTopLabels = (LinearLayout) convertView.findViewById(OverseaR.Id.ll_label_left_top_container);
            holder.rightTopLabels = (LinearLayout) convertView.findViewById(OverseaR.Id.ll_label_right_top_container);
            holder.sectionTitle = (TextView) convertView.findViewById(OverseaR.Id.brand_title);
            convertView.setTag(holder);
        } else {
            holder = (BrandHolder) convertView.getTag();
        }
        //标题
        if (position == adsCount && !TextUtils.isEmpty(brandTitle)) {
            holder.sectionTitle.setVisibility(View.VISIBLE);
            holder.sectionTitle.setText(brandTitle);
        } else {
            holder.sectionTitle.setVisibility(View.GONE);
        }
        //列表项
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //统计
                Map<String, String> map = new HashMap<String, String>();
                map.put("位置", category + "-" + position);
                map.put("标题", category + "-" + martShow.mTitle);
                map.put("类别", category);
                AnalyticsUtils.onEventWithMap("KGlobalIndexBrandClicks", map);

                Map<String, Object> analyseParams = new HashMap<String, Object>();
                analyseParams.put("id", martShow.mBId);
                // Subtracting adsCount logs the index within the brand section. For example, with
                // 2 ads, position 4 is logged as 2.
                analyse(position - adsCount, "精选品牌_点击", analyseParams);

                // A show with exactly one item and a non-zero item id opens that item's detail
                // page directly. Otherwise the brand id is copied into mEId before the whole mart
                // show is opened.
                if (martShow.mItemCount == 1 && martShow.mIId != 0) {
                    OverseaRouter.openDetail(mActivity, martShow.mIId);
                } else {
                    martShow.mEId = martShow.mBId;
                    OverseaRouter.openMartShow(mActivity, martShow, "", imageRatio);
                }

            }
        });
        //结束标示
        if (TimeUtils.elapsedSince(martShow.mEndTime) < 0) {//活动未结束
            if (TimeUtils.getDays(TimeUtils.elapsedSince(martShow.mEndTime)) <= 5) {
                holder.countView.setVisibility(View.VISIBLE);
                String timeStr = TimeUtils.formatApproxDuration(-TimeUtils.elapsedSince(martShow.mEndTime));
                String endStr = "剩" + timeStr;
                holder.countView.setText(endStr);
            } else {
                holder.countView.setVisibility(View.GONE);
            }

        } else {//活动已结束
            // Once the show has ended, the count view is always shown with the closed text in a
            // grey color.
            holder.countView.setVisibility(View.VISIBLE);
            holder.countView.setText(OverseaR.Strings.oversea_closed);
            holder.countView.setTextColor(mActivity.getResources().getColor(OverseaR.Color2.text_main_99));
        }

        holder.titleView.setText(martShow.mTitle);
        SpannableStringBuilder builder = new SpannableStringBuilder(martShow.mPromotion);
        StyleSpan span = new StyleSpan(android.graphics.Typeface.BOLD);
        // Bolds every character except the last two. For example, a promotion six characters long
        // gets characters 0–3 in bold. A null promotion, or one shorter than two characters, makes
        // this code throw, so promotions need at least two characters.
        builder.setSpan(span, 0, martShow.mPromotion.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.discountView.setText(builder);

        // If setImageRatio was never called, the ratio stays 0 and the image gets zero height. For
        // example, a 1080 px screen with a ratio of 0.5 gives 540.
        holder.mainImage.getLayoutParams().height = (int) (OverseaHelper.getScreenWidth(mActivity) * imageRatio);
        ImageLoader.with(mActivity).load(martShow.mMainImg).bannerPlaceholder().into(holder.mainImage);

        // When icon promotions exist, they replace the label items and the night icon. Icons are
        // sorted by position: "right_top", "left_top", and anything else, including a null
        // position, goes to the center container.
        if (martShow.mIconPromotions != null) {
            List<IconPromotion> rightIconsList = new ArrayList<>();
            List<IconPromotion> centerIconsList = new ArrayList<>();
            List<IconPromotion> leftIconsList = new ArrayList<>();
            for (IconPromotion promotion : martShow.mIconPromotions) {
                if (TextUtils.equals(promotion.mPosition, "right_top")) {
                    rightIconsList.add(promotion);
                } else if (TextUtils.equals(promotion.mPosition, "left_top")) {
                    leftIconsList.add(promotion);
                } else {
                    centerIconsList.add(promotion);
                }
            }

            ImageLabelUtils.setPromotionIcons(mActivity, leftIconsList, holder.leftTopLabels);
            ImageLabelUtils.setPromotionIcons(mActivity, centerIconsList, holder.leftCenterLabels);
            ImageLabelUtils.setPromotionIcons(mActivity, rightIconsList, holder.rightTopLabels);
            holder.leftTopLabels.setVisibility(View.VISIBLE);
            holder.leftCenterLabels.setVisibility(View.VISIBLE);
            holder.rightTopLabels.setVisibility(View.VISIBLE);
            holder.nightIcon.setVisibility(View.GONE);

        } else {
            holder.leftTopLabels.setVisibility(View.GONE);
            holder.rightTopLabels.setVisibility(View.GONE);
            //标签
            ImageLabelUtils.setLabelsCompact(mActivity, holder.leftCenterLabels, martShow.mLabelItems);
            //夜猫
            if (!TextUtils.isEmpty(martShow.evening_icon)) {
                holder.nightIcon.setVisibility(View.VISIBLE);
                ImageLoader.with(mActivity).load(martShow.evening_icon).into(holder.nightIcon);

            } else {
                holder.nightIcon.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    //精选单品
    private View createHotView(final OverseaHotItem hotItem, View convertView, final int position) {
        HotItemHolder holder;

        if (convertView == null) {
            holder = new HotItemHolder();
            convertView = View.inflate(mActivity, OverseaR.Layout2.oversea_hot_item, null);
            holder.itemView = convertView;

            holder.productImage = (CustomImageView) convertView.findViewById(OverseaR.Id.img_product);
            holder.selloutImage = (CustomImageView) convertView.findViewById(OverseaR.Id.group_sellout_img);
            holder.priceView = (PriceTextView) convertView.findViewById(OverseaR.Id.tv_price);
            holder.titleView = (TextView) convertView.findViewById(OverseaR.Id.tv_title);
            holder.countryInfo = (TextView) convertView.findViewById(OverseaR.Id.country_info);
            holder.descView = (TextView) convertView.findViewById(OverseaR.Id.tv_desc);
            holder.originPriceView = (PriceTextView) convertView.findViewById(OverseaR.Id.tv_origin_price);
            holder.originPriceView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.buyButton = (OverseaExposeButtonView) convertView.findViewById(OverseaR.Id.btn_oversea_hot);
            holder.sectionTitle = (TextView) convertView.findViewById(OverseaR.Id.panel_title);
            holder.divider = convertView.findViewById(OverseaR.Id.v_divider);
            holder.padding = convertView.findViewById(OverseaR.Id.view_padding);
            holder.newFlag = (CustomImageView) convertView.findViewById(OverseaR.Id.img_new_flag);
            holder.shipCityIcon = (CustomImageView) convertView.findViewById(OverseaR.Id.img_ship_city);
            holder.labelContainer = (LinearLayout) convertView.findViewById(OverseaR.Id.ll_label_container);
            holder.outOfTimeImage = (CustomImageView) convertView.findViewById(OverseaR.Id.out_of_time_img);
            convertView.setTag(holder);
        } else {
            holder = (HotItemHolder) convertView.getTag();
        }

        // The hot header appears on the first hot-item row, right after ads and brand shows. On
        // that row the divider is hidden, since the header separates the section.
        if (position == (adsCount + martCount) && !TextUtils.isEmpty(hotTitle)) {
            holder.sectionTitle.setText(hotTitle);
            holder.sectionTitle.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.sectionTitle.setVisibility(View.GONE);
            holder.divider.setVisibility(View.VISIBLE);
        }

        final int iId = hotItem.mIid;

        // Null country or city values are concatenated as the text "null".
        final String desStr = hotItem.mCountryName + "直采· " + hotItem.mShipCity + "直发";

        //产地
        holder.countryInfo.setText(desStr);
        //标题
        holder.titleView.setText(hotItem.mTitle);
        //描述
        holder.descView.setText(hotItem.mDesc);
        //价格
        holder.priceView.setPrice(hotItem.mPrice);
        holder.originPriceView.setOrigiPrice(hotItem.mOriginPrice);
        //国家小图标
        ImageLoader.with(mActivity).load(hotItem.mCountryCircleIcon).into(holder.shipCityIcon);
        //主图
        ImageLoader.with(mActivity).load(hotItem.mImg).centerCrop().placeholderMiddle().into(holder.productImage);

        //抢购按钮
        holder.buyButton.setTopText(hotItem.mBuyingInfo);
        //促销
        ImageLabelUtils.setPromotionIcons(mActivity, hotItem.mIconPromotions, holder.labelContainer);

        //库存与结束状态
        if (hotItem.mStock > 0) {
            if (TimeUtils.hasPassed(hotItem.mGmtEnd)) {
                holder.buyButton.setType(2);
                holder.buyButton.setBottomText("已结束");
                holder.selloutImage.setVisibility(View.GONE);
                holder.outOfTimeImage.setVisibility(View.VISIBLE);
            } else {
                holder.buyButton.setType(3);
                holder.buyButton.setBottomText("立即抢");
                holder.selloutImage.setVisibility(View.GONE);
                holder.outOfTimeImage.setVisibility(View.GONE);
            }
        } else {
            holder.buyButton.setType(2);
            holder.buyButton.setBottomText("已抢光");
            holder.selloutImage.setVisibility(View.VISIBLE);
            holder.outOfTimeImage.setVisibility(View.GONE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //统计
                Map<String, String> map = new HashMap<String, String>();
                map.put("位置", category + "-" + position);
                map.put("标题", category + "-" + hotItem.mTitle);
                map.put("类别", category);
                AnalyticsUtils.onEventWithMap("KGlobalIndexProductClicks", map);

                Map<String, Object> analyseParams = new HashMap<String, Object>();
                analyseParams.put("item_id", iId);
                // The offset turns the absolute position into the index within the hot section.
                // For example, with 2 ads and 3 brand shows, position 7 is logged as 2.
                analyse(
                        position - (adsCount + martCount),
                        "精选单品_点击",
                        analyseParams
                );
                OverseaRouter.openDetail(mActivity, iId);
            }
        });
        return convertView;
    }

    private void openAd(Ads ad) {
        // Routes the ad through AdsDispatcher using the adapter's activity as context.
        AdsDispatcher.handleClick(ad, mActivity);
    }

    /**
     * Stored in the row view's tag when it is inflated, so that recycled rows skip the
     * findViewById lookups.
     */
    protected static class ActivityHolder {
        TextView titleView;// 标题
        CustomImageView posterView; //海报大图片
        CustomImageView arrowView; // 展开 image
        RecyclerView kidsRecyclerView; //recyclerView
        View footer; // footer
        AdsKidsAdapter kidsAdapter;
        UnLimitLinearLayoutManager layoutManager;
        RelativeLayout.LayoutParams posterParams;
    }

    protected static class BrandHolder {
        View itemView;
        ImageView mainImage; //品牌图片
        ImageView countryIcon; // 国家旗帜
        TextView discountView; // 折扣
        TextView titleView; // 品牌名
        TextView countView; // 活动剩余的标识
        TextView countryView; // 国家

        CustomImageView newFlag; //new 标识

        LinearLayout leftCenterLabels;// 品牌标签最下边的标签栏
        LinearLayout leftTopLabels;// 品牌标签最上边的活动栏
        LinearLayout rightTopLabels;// 品牌标签最上边的右上角新增栏
        LinearLayout collectionLayout;// 收藏容器
        CustomImageView collectionIcon;// 收藏图标
        TextView collectionText; // 收藏标志

        TextView sectionTitle; // 精选品牌标题

        ImageView nightIcon; //夜猫标志
    }

    /**
     * Some fields, such as padding and newFlag, are filled when the row is inflated, but the bind
     * code shown here never changes them.
     */
    protected static class HotItemHolder {
        TextView sectionTitle; // 精选单品标题
        View divider; // 精选单品 divider
        View padding; // 精选单品 padding
        CustomImageView productImage; //item主题图片
        CustomImageView selloutImage; // 已售罄
        CustomImageView outOfTimeImage; // 已结束标志
        CustomImageView shipCityIcon; //国家小图标
        CustomImageView newFlag; //new标
        PriceTextView priceView; //价格
        PriceTextView originPriceView; //原价
        TextView titleView; //title
        TextView descView; //desc
        TextView countryInfo; // desc country
        OverseaExposeButtonView buyButton; //抢购按钮
        LinearLayout labelContainer; // 促销标签
        View itemView; //  itemView
    }
}
