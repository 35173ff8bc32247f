/*
 * Binds a mixed list in which a block of Ads rows comes first, followed by OverseaItemBrandModel
 * rows. setAdsList and addBrandItems update the two private lists and their counts, and
 * notifyDataSetChanged rebuilds mData as ads followed by brandItems. getItemViewType sorts each
 * position into an ad, brand, item or banner-item row, and getView sends it to the matching
 * binder. Each binder fills a view holder, loads images, and sets a click listener that logs
 * analytics and then routes the user. Ad rows are cached by position until the ad list is
 * replaced, and brand rows record their ids in shownIds, which getAnalyseIds reports in an
 * exposure event.
 */
package com.valsaro.minebex.oversea.adapter;

import android.app.Activity;
import android.graphics.Paint;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.analyse.IdAnalyse;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.oversea.cache.GuidanceImageHelper;
import com.valsaro.minebex.oversea.cache.OverseaNavigator;
import com.valsaro.minebex.oversea.model.OverseaItemBrandModel;
import com.valsaro.minebex.recyclerview.UnLimitLinearLayoutManager;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.valsaro.minebex.utils.LabelViews;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 首页ListView的数据绑定适配器
 * 数据包括Ads、OverseaItemBrandModel两类
 */
public class OverseaHomeAdapter extends BaseDataAdapter<Object> {
    // cache of created ad views
    private HashMap<Integer, View> viewCache = new HashMap<>();

    // 精选广告数组
    private ArrayList<Ads> ads;
    // 精选商品数组
    private ArrayList<OverseaItemBrandModel> brandItems;

    // 各类数据的数量
    public int adsCount;
    /**
     * Size of brandItems after the last addBrandItems call.
     */
    public int brandCount;

    // 商品列表的面板标题
    private String panelTitle;
    // 无背景图单品的背景图地址
    private String backgroundUrl;
    private float scaleRatio;

    // tab名
    private String tabName;
    /**
     * Copied into every bound brand model, and added to click and exposure events only when it is
     * non-empty.
     */
    private String recomId;
    /**
     * Passed to the nested horizontal adapters that ad and brand rows create.
     */
    private Fragment mFragment;
    /**
     * String forms of mMid for every brand row bound so far; being a set, rebinding the same brand
     * adds it once.
     */
    private Set<String> shownIds;
    /**
     * Sent as the "router" value of the list_show exposure event.
     */
    private String routerName;

    /**
     * The lists and the id set are created here, so every reader can assume they are non-null.
     */
    public OverseaHomeAdapter(Activity activity, List<Object> data, Fragment fragment) {
        super(activity, data);
        ads = new ArrayList<>();
        brandItems = new ArrayList<>();
        shownIds = new HashSet<>();
        mFragment = fragment;
    }

    public void setScaleRatio(float scaleRatio) {
        this.scaleRatio = scaleRatio;
    }

    /**
     * Shown above the first non-ad row, at position == adsCount, by both item binders.
     */
    public void setPanelTitle(String title) {
        panelTitle = title;
    }

    public void setRouterName(String routerName) {
        this.routerName = routerName;
    }

    public void setRecomId(String recomId) {
        this.recomId = recomId;
    }

    /**
     * Shared background for banner-item rows, which have no mBackgroundImg of their own; it is
     * skipped when empty.
     */
    public void setBackgroundUrl(String url) {
        backgroundUrl = url;
    }

    /**
     * Read when a click happens and when the exposure event is built, so a later change affects
     * listeners that are already set.
     */
    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    @Override
    public int getCount() {
        // After notifyDataSetChanged this equals the size of mData, because mData is rebuilt from
        // the same two lists.
        return ads.size() + brandItems.size();
    }

    @Override
    public Object getItem(int i) {
        // Relies on adsCount matching ads.size(), which setAdsList keeps. For example, with 2 ads
        // and 5 brand items, position 3 gives brandItems.get(1).
        if (i < adsCount) {
            return ads.get(i);
        } else {
            return brandItems.get(i - adsCount);
        }
    }

    /**
     * 设置精选广告列表
     */
    public void setAdsList(List<Ads> list) {
        // Cached ad views are keyed by position, so they must be dropped or the old ads would show
        // at the same positions.
        viewCache.clear();
        ads.clear();
        ads.addAll(list);

        adsCount = ads.size();
        notifyDataSetChanged();
    }

    /**
     * clear true replaces the brand list; clear false appends to it, for example to add a further
     * page.
     */
    public void addBrandItems(List<OverseaItemBrandModel> list, boolean clear) {
        if (clear) {
            brandItems.clear();
        }

        brandItems.addAll(list);

        brandCount = brandItems.size();
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilt so that mData, which getAnalyseIds reads by index, keeps the same order that
        // getItem uses: ads first, then brand items.
        mData.clear();
        mData.addAll(ads);
        mData.addAll(brandItems);

        super.notifyDataSetChanged();
    }

    // type of items
    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_BRAND = 1;
    public static final int TYPE_ITEM = 2;
    public static final int TYPE_BANNER_ITEM = 3;
    public static final int TYPE_ADS = -2;

    @Override
    public int getItemViewType(int position) {
        // Stays TYPE_UNKNOWN for objects of any other class.
        int type = TYPE_UNKNOWN;

        Object data = getItem(position);

        if (data instanceof Ads) {
            type = TYPE_ADS;
        } else if (data instanceof OverseaItemBrandModel) {
            // A model with mType "item" and an empty mBackgroundImg becomes TYPE_BANNER_ITEM and
            // uses the shared backgroundUrl. With a background image it becomes TYPE_ITEM. Any
            // other mType becomes TYPE_BRAND.
            if (TextUtils.equals(((OverseaItemBrandModel) data).mType, "item")) {
                type = TextUtils.isEmpty(((OverseaItemBrandModel) data).mBackgroundImg) ?
                        TYPE_BANNER_ITEM : TYPE_ITEM;
            } else {
                type = TYPE_BRAND;
            }
        }

        return type;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }


    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View v;

        // TYPE_ITEM and TYPE_UNKNOWN both fall through to the default binder.
        switch (getItemViewType(position)) {
            case TYPE_ADS:
                v = bindAdsView((Ads) getItem(position), view, position);
                break;
            case TYPE_BRAND:
                v = bindBrandView((OverseaItemBrandModel) getItem(position), view, position);
                break;
            case TYPE_BANNER_ITEM:
                v = bindBigItemView((OverseaItemBrandModel) getItem(position), view, position);
                break;
            default:
                v = bindItemView((OverseaItemBrandModel) getItem(position), view, position);
                break;
        }

        return v;
    }

    @Override
    public String getAnalyseIds(int start, int end) {
        // Returns null, and sends no event, when either bound lies outside mData. The loop below
        // covers start inclusive to end exclusive, so start 2 and end 5 scans positions 2, 3 and
        // 4.
        if (start < 0 || start >= mData.size() || end < 0 || end >= mData.size()) {
            return null;
        }

        StringBuilder sb = new StringBuilder();

        String targetUrl;
        int type;
        final Set<String> updatedMid = new HashSet<>();
        // Only banner-item and item rows add an id. Each id gets a trailing comma, so ids "a" and
        // "b" give "a,b,", while ads and brands add nothing.
        while (start < end) {
            type = getItemViewType(start);
            Object o = mData.get(start);
            switch (type) {
                case TYPE_ADS:
                    break;
                case TYPE_BANNER_ITEM:
                    targetUrl = ((IdAnalyse) o).analyseId();
                    if (targetUrl != null) {
                        sb.append(targetUrl).append(",");
                    }
                    break;
                case TYPE_BRAND:// 品牌无埋点
                    break;
                default:
                    targetUrl = ((IdAnalyse) o).analyseId();
                    if (targetUrl != null) {
                        sb.append(targetUrl).append(",");
                    }
            }
            ++start;
        }

        // The exposure event lists every brand id collected in shownIds since the adapter was
        // created, not only the brands inside the scanned range.
        Map<String, Object> params = new HashMap<>();
        params.put("router", routerName);
        params.put("tab", tabName);
        params.put("page", "全球购");
        StringBuilder builder = new StringBuilder();
        for (String item : shownIds) {
            builder.append(item).append(",");
        }
        params.put("ids", builder.toString());
        params.put("e_name", "全球购_今日必看_专场曝光");
        if(!TextUtils.isEmpty(recomId)) {
            params.put("recom_id", recomId);
        }
        AnalyseManager.getInstance().trackEvent("list_show", params);
        return sb.toString();
    }


    // AD-like item 精选活动
    private View bindAdsView(final Ads ads, View view, final int position) {
        // Once a position is cached, the cached view is returned and the recycled view passed in
        // is ignored. The binding below runs only the first time for each position.
        if (viewCache.get(position) == null) {
            // 计算比例
            int width = GuidanceImageHelper.getScreenWidth(mActivity);
            // Integer math, multiplying before dividing. With a screen width of 1080 and a missing
            // size, the height is 1080*350/750 = 504; a 750x300 ad gives 1080*300/750 = 432.
            final int height = (ads.width == 0 || ads.height == 0) ? width * 350 / 750 : width * ads.height / ads.width;

            if (view == null) {
                view = View.inflate(mActivity, R.layout.oversea_layout_activity, null);

                AdsHolder aHolder = new AdsHolder();

                aHolder.arrowImage = (CustomImageView) view.findViewById(R.id.id_arrow);
                aHolder.posterImage = (CustomImageView) view.findViewById(R.id.iv_poster);
                aHolder.titleText = (TextView) view.findViewById(R.id.panel_title);
                aHolder.footerView = view.findViewById(R.id.footer);

                // The nested adapter is built once per inflated view, with the Ads of the row that
                // inflated it.
                aHolder.itemAdapter = new OverseaSelectedItemsAdapter(mActivity, ads, mFragment);
                aHolder.itemsView = (RecyclerView) view.findViewById(R.id.rv_activity_items);
                aHolder.layoutManager = new UnLimitLinearLayoutManager(mActivity);
                aHolder.layoutManager.setOrientation(OrientationHelper.HORIZONTAL);
                aHolder.itemsView.setLayoutManager(aHolder.layoutManager);
                // The poster height is fixed from the ad that inflated the view and reused for
                // every later bind of it.
                aHolder.posterParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);

                view.setTag(aHolder);
            }

            final AdsHolder holder = (AdsHolder) view.getTag();

            // The section title appears only on the first ad row, and only when that ad has a
            // mainTitle.
            if (position == 0 && !TextUtils.isEmpty(ads.mainTitle)) {
                holder.titleText.setText(ads.mainTitle);
                holder.titleText.setVisibility(View.VISIBLE);
            } else {
                holder.titleText.setVisibility(View.GONE);
            }
            holder.footerView.setVisibility(View.VISIBLE);

            // 根据图片宽高算出的显示比例设置海报尺寸
            holder.posterImage.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.posterImage.setLayoutParams(holder.posterParams);
            ImageLoader.with(mActivity).load(ads.img).placeholderLarge().into(holder.posterImage);
            // A click logs the legacy map event and the structured ad-click event, then opens the
            // ad through AdRouter.
            holder.posterImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, String> event = new HashMap<>();
                    event.put("位置", tabName + "-" + position);
                    event.put("标题", tabName + "-" + ads.title);
                    event.put("类别", tabName);
                    AnalyticsUtils.onEventWithMap("KGlobalIndexActivityClicks", event);

                    Map<String, Object> eventAttr = new HashMap<>();
                    eventAttr.put("act_tabname", ads.title);
                    eventAttr.put("type", 0);
                    analyseAdClick(position, "精选活动_点击", eventAttr);
                    openAd(ads);
                }
            });

            if (position == adsCount - 1) {
                holder.footerView.setVisibility(View.VISIBLE);
            }

            if (position == adsCount - 1) {
                holder.footerView.setVisibility(View.VISIBLE);
            }

            // Fewer than three child entries, or none at all, hides both the horizontal strip and
            // its arrow.
            if (ads.mAdsKids == null || ads.mAdsKids.size() < 3) {// 数量不足3个，剔除
                holder.itemsView.setVisibility(View.GONE);
                holder.arrowImage.setVisibility(View.GONE);
            } else {
                holder.itemsView.setVisibility(View.VISIBLE);
                holder.arrowImage.setVisibility(View.VISIBLE);

                // The adapter is attached only on the first bind of this view.
                if (holder.itemsView.getAdapter() == null) {
                    holder.itemsView.setAdapter(holder.itemAdapter);
                }
            }

            // The cache keeps this view for the position until setAdsList clears it.
            viewCache.put(position, view);
        }
        return viewCache.get(position);
    }

    // 单品组件
    private View bindItemView(final OverseaItemBrandModel item, View view, final int position) {
        ItemHolder holder;

        if (view == null) {
            holder = new ItemHolder();

            view = View.inflate(mActivity, R.layout.oversea_layout_home_item, null);

            holder.itemView = view;
            holder.itemPanel = (RelativeLayout) view.findViewById(R.id.rl_item_panel);
            holder.productImage = (CustomImageView) view.findViewById(R.id.img_product);
            holder.selloutImage = (CustomImageView) view.findViewById(R.id.group_sellout_img);
            holder.priceText = (PriceTextView) view.findViewById(R.id.tv_price);
            holder.titleText = (TextView) view.findViewById(R.id.tv_title);
            holder.countryText = (TextView) view.findViewById(R.id.country_info);
            holder.originPriceText = (PriceTextView) view.findViewById(R.id.tv_origin_price);
            holder.originPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.buyButton = (TextView) view.findViewById(R.id.btn_buy);
            holder.sellInfoText = (TextView) view.findViewById(R.id.tv_sell_info);
            holder.panelTitleText = (TextView) view.findViewById(R.id.panel_title);
            holder.newFlagImage = (CustomImageView) view.findViewById(R.id.img_new_flag);
            holder.shipCityImage = (CustomImageView) view.findViewById(R.id.img_ship_city);
            holder.labelContainer = (LinearLayout) view.findViewById(R.id.ll_label_container);
            holder.outOfTimeImage = (CustomImageView) view.findViewById(R.id.out_of_time_img);
            holder.backgroundImage = (CustomImageView) view.findViewById(R.id.iv_item_background);

            // The panel height follows the same 350:750 ratio as the ad posters, and the product
            // image takes half the screen width.
            holder.itemPanel.getLayoutParams().height = GuidanceImageHelper.getScreenWidth(mActivity) * 350 / 750;
            holder.productImage.getLayoutParams().width = GuidanceImageHelper.getScreenWidth(mActivity) / 2;
            holder.backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);

            view.setTag(holder);
        } else {
            holder = (ItemHolder) view.getTag();
        }

        // The panel title is shown only on the first brand-list row, which follows the last ad.
        if (position == adsCount && !TextUtils.isEmpty(panelTitle)) {
            holder.panelTitleText.setText(panelTitle);
            holder.panelTitleText.setVisibility(View.VISIBLE);
        } else {
            holder.panelTitleText.setVisibility(View.GONE);
        }

        final int iid = item.mIId;
        final int mid = item.mMid;

        // The country label is the country name followed by the fixed suffix "直采".
        String countryInfo = item.mCountryName + "直采";
        holder.countryText.setText(countryInfo);
        holder.titleText.setText(item.mTitle);
        holder.priceText.setPrice(item.mPrice);
        holder.originPriceText.setOrigiPrice(item.mOriPrice);
        ImageLoader.with(mActivity).load(item.mCounryCircleIcon).into(holder.shipCityImage);
        final ImageView productImage = holder.productImage;
        productImage.setVisibility(View.VISIBLE);
        // When the background image loads, the product image becomes INVISIBLE, keeping its layout
        // space, so only the background shows. onLoadStarted sets a placeholder on the product
        // image first.
        ImageLoader.with(mActivity).load(item.mBackgroundImg).noplaceholder().listener(new ImageLoadListener() {
            @Override
            public void onLoadSuccessed(View view, String url, Object args) {
                productImage.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onLoadStarted(View view) {
                ImageLoader.with(mActivity).load("").placeholderMiddle().into(productImage);
            }

            @Override
            public void onLoadFailed(View view, String url, String error) {

            }
        }).into(holder.backgroundImage);
        // 销售信息
        holder.sellInfoText.setText(item.mBuyingInfo);
        // 标签部分
        LabelViews.showIconPromotions(mActivity, item.mIconPromotions, holder.labelContainer);
        // 商品状态
        if (item.mStock <= 0) {//卖完了
            // The buy button text changes only when mid is nonzero, which matches the click
            // handler: it opens the brand show in that case.
            holder.selloutImage.setVisibility(View.VISIBLE);
            holder.outOfTimeImage.setVisibility(View.GONE);
            if (mid != 0) {
                holder.buyButton.setText("专场逛逛");
            }
        } else {//可以购买的
            if (TimeUtils.hasPassed(item.mGmtEnd)) {//抢过时了
                holder.buyButton.setText("立即抢");
                holder.selloutImage.setVisibility(View.GONE);
                holder.outOfTimeImage.setVisibility(View.GONE);
            } else {//还在抢
                holder.buyButton.setText("立即抢");
                holder.selloutImage.setVisibility(View.GONE);
                holder.outOfTimeImage.setVisibility(View.GONE);
            }
        }

        // 事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The legacy event reports the list position including ads; the structured event
                // below uses the index within brandItems.
                Map<String, String> event = new HashMap<>();
                event.put("位置", tabName + "-" + position);
                event.put("标题", tabName + "-" + item.mTitle);
                event.put("类别", tabName);
                AnalyticsUtils.onEventWithMap("KGlobalIndexProductClicks", event);

                Map<String, Object> eventAttr = new HashMap<>();
                eventAttr.put("item_id", iid);
                eventAttr.put("tab", tabName);
                if (!TextUtils.isEmpty(recomId)) {
                    eventAttr.put("recom_id", recomId);
                }
                // position - adsCount is the index inside brandItems: with 2 ads, position 4 is
                // reported as 2.
                analyse(position - adsCount, "全球购_今日必看_单品点击", eventAttr);

                // Routing order: an explicit jump target wins. Otherwise a sold-out item with a
                // nonzero mid opens its brand show, and anything else opens item detail with
                // mBuyingNum.
                if (!TextUtils.isEmpty(item.mJumpTarget)) {
                    HBRouter.open(mActivity, item.mJumpTarget);
                } else if (item.mStock <= 0 && mid != 0) {
                    OverseaNavigator.openBrandShow(mActivity, mid);
                } else {
                    OverseaNavigator.openItemDetailWithExtra(mActivity, iid, item.mBuyingNum);
                }
            }
        });

        return view;
    }

    // 无背景图的单品组件，使用统一的背景图
    private View bindBigItemView(final OverseaItemBrandModel item, View view, final int position) {
        // Same layout and holder as bindItemView, but the product image comes from mImg and the
        // background from the shared backgroundUrl.
        ItemHolder holder;

        if (view == null) {
            holder = new ItemHolder();

            view = View.inflate(mActivity, R.layout.oversea_layout_home_item, null);

            holder.itemView = view;
            holder.itemPanel = (RelativeLayout) view.findViewById(R.id.rl_item_panel);
            holder.productImage = (CustomImageView) view.findViewById(R.id.img_product);
            holder.selloutImage = (CustomImageView) view.findViewById(R.id.group_sellout_img);
            holder.priceText = (PriceTextView) view.findViewById(R.id.tv_price);
            holder.titleText = (TextView) view.findViewById(R.id.tv_title);
            holder.countryText = (TextView) view.findViewById(R.id.country_info);
            holder.originPriceText = (PriceTextView) view.findViewById(R.id.tv_origin_price);
            holder.originPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.buyButton = (TextView) view.findViewById(R.id.btn_buy);
            holder.sellInfoText = (TextView) view.findViewById(R.id.tv_sell_info);
            holder.panelTitleText = (TextView) view.findViewById(R.id.panel_title);
            holder.newFlagImage = (CustomImageView) view.findViewById(R.id.img_new_flag);
            holder.shipCityImage = (CustomImageView) view.findViewById(R.id.img_ship_city);
            holder.labelContainer = (LinearLayout) view.findViewById(R.id.ll_label_container);
            holder.outOfTimeImage = (CustomImageView) view.findViewById(R.id.out_of_time_img);
            holder.backgroundImage = (CustomImageView) view.findViewById(R.id.iv_item_background);

            // Only the product width is set here; the panel keeps the height from the layout.
            holder.productImage.getLayoutParams().width = GuidanceImageHelper.getScreenWidth(mActivity) / 2;
            holder.backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);

            view.setTag(holder);
        } else {
            holder = (ItemHolder) view.getTag();
        }

        if (position == adsCount && !TextUtils.isEmpty(panelTitle)) {
            holder.panelTitleText.setText(panelTitle);
            holder.panelTitleText.setVisibility(View.VISIBLE);
        } else {
            holder.panelTitleText.setVisibility(View.GONE);
        }

        final int iid = item.mIId;
        final int mid = item.mMid;

        String countryInfo = item.mCountryName + "直采";
        holder.countryText.setText(countryInfo);
        holder.titleText.setText(item.mTitle);
        holder.priceText.setPrice(item.mPrice);
        holder.originPriceText.setOrigiPrice(item.mOriPrice);
        ImageLoader.with(mActivity).load(item.mCounryCircleIcon).into(holder.shipCityImage);
        // The product image is always loaded here, unlike bindItemView, where it is hidden once a
        // background loads.
        ImageLoader.with(mActivity).load(item.mImg).placeholderMiddle().middle().optimizeNetwork().into(holder.productImage);
        // Without a shared URL the background view keeps whatever it showed before.
        if (!TextUtils.isEmpty(backgroundUrl)) {
            ImageLoader.with(mActivity).load(backgroundUrl).noplaceholder().optimizeNetwork().into(holder.backgroundImage);
        }
        // 销售信息
        holder.sellInfoText.setText(item.mBuyingInfo);
        // 标签部分
        LabelViews.showIconPromotions(mActivity, item.mIconPromotions, holder.labelContainer);
        // 商品状态
        if (item.mStock <= 0) {//卖完了
            holder.selloutImage.setVisibility(View.VISIBLE);
            holder.outOfTimeImage.setVisibility(View.GONE);
            if (mid != 0) {
                holder.buyButton.setText("专场逛逛");
            }
        } else {//可以购买的
            if (TimeUtils.hasPassed(item.mGmtEnd)) {//抢过时了
                holder.buyButton.setText("立即抢");
                holder.selloutImage.setVisibility(View.GONE);
                // An item in stock whose mGmtEnd has passed shows the out-of-time image.
                holder.outOfTimeImage.setVisibility(View.VISIBLE);
            } else {//还在抢
                holder.buyButton.setText("立即抢");
                holder.selloutImage.setVisibility(View.GONE);
                holder.outOfTimeImage.setVisibility(View.GONE);
            }
        }

        // 事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> event = new HashMap<>();
                event.put("位置", tabName + "-" + position);
                event.put("标题", tabName + "-" + item.mTitle);
                event.put("类别", tabName);
                AnalyticsUtils.onEventWithMap("KGlobalIndexProductClicks", event);

                Map<String, Object> eventAttr = new HashMap<>();
                eventAttr.put("item_id", iid);
                eventAttr.put("tab", tabName);
                if (!TextUtils.isEmpty(recomId)) {
                    eventAttr.put("recom_id", recomId);
                }
                // Uses the same index and routing rules as the click handler in bindItemView.
                analyse(position - adsCount, "全球购_今日必看_单品点击", eventAttr);

                if (!TextUtils.isEmpty(item.mJumpTarget)) {
                    HBRouter.open(mActivity, item.mJumpTarget);
                } else if (item.mStock <= 0 && mid != 0) {
                    OverseaNavigator.openBrandShow(mActivity, mid);
                } else {
                    OverseaNavigator.openItemDetailWithExtra(mActivity, iid, item.mBuyingNum);
                }
            }
        });

        return view;
    }

    // 品牌组件
    private View bindBrandView(final OverseaItemBrandModel brand, View view, final int position) {
        // Set on every bind so the model carries the current recomId for later use.
        brand.mRecomId = recomId;
        // Records this brand for the next exposure event.
        shownIds.add("" + brand.mMid);
        BrandHolder holder;

        if (view == null) {
            view = View.inflate(mActivity, R.layout.oversea_layout_home_brand, null);

            holder = new BrandHolder();

            holder.brandPanel = (LinearLayout) view.findViewById(R.id.ll_brand_panel);
            holder.recommendImage = (ImageView) view.findViewById(R.id.iv_brand_recommend);
            holder.recommendTitle = (TextView) view.findViewById(R.id.tv_recommend_title);
            holder.countryText = (TextView) view.findViewById(R.id.tv_brand_country);
            holder.countryIcon = (ImageView) view.findViewById(R.id.iv_country_icon);

            // The nested adapter is created once per inflated view; setBrandModel below points it
            // at the brand being bound.
            holder.itemAdapter = new OverseaBrandItemAdapter(mActivity, brand, mFragment);
            holder.itemsView = (RecyclerView) view.findViewById(R.id.rv_brand_items);
            holder.itemLayoutManager = new UnLimitLinearLayoutManager(mActivity);
            holder.itemLayoutManager.setOrientation(OrientationHelper.HORIZONTAL);
            holder.itemsView.setLayoutManager(holder.itemLayoutManager);

            view.setTag(holder);
        } else {
            holder = (BrandHolder) view.getTag();
        }

        // Set again on every bind, so the listener captures the brand and position of the current
        // row rather than those of the row that created the view.
        holder.brandPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> event = new HashMap<>();
                event.put("位置", tabName + "-" + position);
                event.put("标题", tabName + "-" + brand.mTitle);
                event.put("类别", tabName);
                AnalyticsUtils.onEventWithMap("KGlobalIndexBrandClicks", event);

                Map<String, Object> eventAttr = new HashMap<>();
                eventAttr.put("event_id", brand.mMid);
                eventAttr.put("tab", tabName);
                if (!TextUtils.isEmpty(recomId)) {
                    eventAttr.put("recom_id", recomId);
                }
                analyse(position - adsCount, "全球购_今日必看_专场点击", eventAttr);

                if (!TextUtils.isEmpty(brand.mJumpTarget)) {
                    HBRouter.open(mActivity, brand.mJumpTarget);
                } else if (brand.mItemCount == 1 && brand.mIId != 0) {
                    OverseaNavigator.openItemDetail(mActivity, brand.mIId);
                } else {
                    OverseaNavigator.openBrandShow(mActivity, brand.mMid);
                }
            }
        });

        ImageLoader.with(mActivity).load(brand.mLogo).placeholderMiddle().into(holder.recommendImage);
        ImageLoader.with(mActivity).load(brand.mCounryCircleIcon).placeholderMiddle().into(holder.countryIcon);
        holder.recommendTitle.setText(brand.mBrand);
        // The text is the country name, "直采", three spaces and the brand story.
        String countryInfo = brand.mCountryName + "直采" + "   " + brand.mBrandStory;
        holder.countryText.setText(countryInfo);

        holder.itemAdapter.setBrandModel(brand);

        if (brand.mOverseaBrandItems != null && brand.mOverseaBrandItems.size() > 0) {
            holder.itemsView.setVisibility(View.VISIBLE);

            // The first bind attaches the adapter; later binds of a recycled view push the new
            // item list. In both cases the strip scrolls back to the start.
            if (holder.itemsView.getAdapter() == null) {
                holder.itemsView.setAdapter(holder.itemAdapter);
                holder.itemsView.scrollToPosition(0);
            } else {
                holder.itemAdapter.setData(brand.mOverseaBrandItems);
                holder.itemsView.scrollToPosition(0);
            }
        } else {
            // A brand with a null or empty item list hides its strip.
            holder.itemsView.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * All ad navigation goes through AdRouter with this adapter's activity.
     */
    private void openAd(Ads ads) {
        AdRouter.openAd(ads, mActivity);
    }

    // holders
    protected static class AdsHolder {
        TextView titleText;
        CustomImageView posterImage;
        CustomImageView arrowImage;

        View footerView;

        RecyclerView itemsView;
        OverseaSelectedItemsAdapter itemAdapter;
        UnLimitLinearLayoutManager layoutManager;

        RelativeLayout.LayoutParams posterParams;
    }

    /**
     * Holds the views of one brand row and the nested adapter that shows the brand's items
     * horizontally.
     */
    protected static class BrandHolder {
        LinearLayout brandPanel;
        ImageView recommendImage;
        ImageView countryIcon;
        TextView recommendTitle;
        TextView countryText;

        RecyclerView itemsView;
        OverseaBrandItemAdapter itemAdapter;
        UnLimitLinearLayoutManager itemLayoutManager;
    }

    /**
     * Shared by bindItemView and bindBigItemView, since both inflate the same layout.
     */
    protected static class ItemHolder {
        CustomImageView productImage;
        CustomImageView selloutImage;
        CustomImageView outOfTimeImage;
        CustomImageView newFlagImage;
        CustomImageView shipCityImage;
        CustomImageView backgroundImage;
        RelativeLayout itemPanel;

        TextView titleText;
        TextView countryText;
        TextView panelTitleText;

        PriceTextView priceText;
        PriceTextView originPriceText;

        TextView buyButton;
        TextView sellInfoText;

        View itemView;
        LinearLayout labelContainer;
    }
}
