/*
 * Adapter for an Android list with `getView`/`convertView` rows, showing activity ad rows first
 * and then item and brand rows. `updateAds` and `updateItems` fill two private lists. The
 * overridden `notifyDataSetChanged` rebuilds the inherited `mData` from those lists, ads first.
 * `getItemViewType` picks one of four row builders from the model class and its fields, and
 * `getView` dispatches to it. Ad rows are cached per position in `viewCache` until the next
 * `updateAds`. Brand rows record their ids in `eventIds`, which `getAnalyseIds` sends with a
 * `list_show` exposure event while returning the visible item ids; each row's click handler logs
 * two analytics events and then navigates.
 */
package com.valsaro.minebex.oversea.adapter;

import android.app.Activity;
import android.graphics.Paint;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.IdAnalyse;
import com.valsaro.minebex.analyse.annotation.PageTrack2;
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
 * Home list adapter: activity ads first, followed by items and brands.
 */
@PageTrack2
public class OverseaHomeAdapter2 extends BaseDataAdapter<Object> {
    /**
     * Set to `itemList.size()` after each `updateItems`, so it counts item rows and brand rows
     * together.
     */
    public int brandCount;
    /**
     * Equals `adsList.size()` after each `updateAds` and marks the list position where item rows
     * begin. `getItem` uses it to split positions, and the click handlers use it to turn list
     * positions into item-relative ones.
     */
    public int adsCount;

    /**
     * Ads and items are kept apart so each can be replaced on its own; `mData` is rebuilt from
     * both on every change.
     */
    private ArrayList<Ads> adsList = new ArrayList<Ads>();
    private ArrayList<OverseaItemBrandModel> itemList = new ArrayList<OverseaItemBrandModel>();
    private Fragment fragment;

    private float ratio;
    private String panelTitle;
    private String backgroundUrl;
    private String tabName;

    /**
     * Sent as the `router` property of each `list_show` event.
     */
    private String routerName;

    /**
     * Brand `mMid` values collected as brand rows are bound. Being a set, repeated binds of one
     * brand add one entry.
     */
    private Set<String> eventIds = new HashSet<String>();

    /**
     * Built ad row views keyed by list position; `getAdsView` returns a cached view without
     * binding it again.
     */
    private HashMap<Integer, View> viewCache = new HashMap<>();

    /**
     * The fragment is passed on to the nested horizontal adapters created for ad and brand rows.
     */
    public OverseaHomeAdapter2(Activity activity, List<Object> data, Fragment fragment) {
        super(activity, data);
        this.fragment = fragment;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    /**
     * Shown above the first item row (position `adsCount`) when not empty.
     */
    public void setPanelTitle(String panelTitle) {
        this.panelTitle = panelTitle;
    }

    /**
     * Drawn behind rows of type 3, the items that have no background image of their own; skipped
     * when empty.
     */
    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    /**
     * Prefixes the position and title fields of click analytics and is sent as the `tab` property.
     */
    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    @Override
    public int getCount() {
        // Sums the two source lists rather than reading `mData`; they agree because
        // `notifyDataSetChanged` rebuilds `mData` from them. Example: 2 ads and 5 items give 7.
        return adsList.size() + itemList.size();
    }

    @Override
    public Object getItem(int position) {
        // Example with `adsCount` = 2: position 1 gives `adsList.get(1)`, and position 3 gives
        // `itemList.get(1)`.
        return position < adsCount ? adsList.get(position) : itemList.get(position - adsCount);
    }

    public void updateAds(List<Ads> ads) {
        // Cleared first because cached ad views are keyed by position; kept entries would show the
        // old ads at the same positions.
        viewCache.clear();
        adsList.clear();
        adsList.addAll(ads);
        adsCount = adsList.size();
        notifyDataSetChanged();
    }

    /**
     * With `clear` false the models are appended as a further page; with `clear` true they replace
     * the current items.
     */
    public void updateItems(List<OverseaItemBrandModel> models, boolean clear) {
        if (clear) {
            itemList.clear();
        }
        itemList.addAll(models);
        brandCount = itemList.size();
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // Ads go in before items so that an index into `mData` names the same row as `getItem`;
        // `getAnalyseIds` reads `mData` directly.
        mData.clear();
        mData.addAll(adsList);
        mData.addAll(itemList);
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Mapping: `Ads` gives -2. An item whose `mType` is "item" gives 3 when `mBackgroundImg`
        // is empty and 2 otherwise. Any other `OverseaItemBrandModel` gives 1, the brand row, and
        // any other object gives -1.
        Object data = getItem(position);
        if (data instanceof Ads) {
            return -2;
        } else if (data instanceof OverseaItemBrandModel) {
            if (TextUtils.equals(((OverseaItemBrandModel) data).mType, "item")) {
                if (TextUtils.isEmpty(((OverseaItemBrandModel) data).mBackgroundImg))
                    return 3;
                else
                    return 2;
            } else {
                return 1;
            }
        }
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        // Covers the non-negative types 1 to 3. If a `ListView` hosts this adapter, it does not
        // recycle rows of a negative type such as the ad type -2.
        return 4;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View view;
        // Type 2 (an item with its own background image) and -1 both fall to `getItemView`, while
        // type 3 uses the shared `backgroundUrl`.
        switch (getItemViewType(position)) {
            case -2:
                view = getAdsView((Ads) getItem(position), convertView, position);
                break;
            case 3:
                view = getItemWithBackgroundView(getItem(position), convertView, position);
                break;
            case 1:
                view = getBrandView(getItem(position), convertView, position);
                break;
            default:
                view = getItemView(getItem(position), convertView, position);
                break;
        }
        return view;
    }

    @Override
    public String getAnalyseIds(int start, int end) {
        // Both bounds must lie inside `mData`, otherwise null is returned. The loop excludes
        // `end`, so `start` = 2 and `end` = 5 read indices 2, 3 and 4.
        if (start >= 0 && start < mData.size() && end >= 0 && end < mData.size()) {
            StringBuilder itemIds = new StringBuilder();
            Set<String> ids = new HashSet<String>();
            for (int i = start; i < end; i++) {
                int type = getItemViewType(i);
                Object model = mData.get(i);
                // Ad (-2) and brand (1) rows add nothing here. Every other row is cast to
                // `IdAnalyse`, and each non-null id is followed by a comma, e.g. "a,b,".
                switch (type) {
                    case -2:
                        break;
                    case 1:
                        break;
                    case 2:
                        String analyseId = ((IdAnalyse) model).analyseId();
                        if (analyseId != null) {
                            itemIds.append(analyseId).append(",");
                        }
                        break;
                    case 3:
                        String itemAnalyseId = ((IdAnalyse) model).analyseId();
                        if (itemAnalyseId != null) {
                            itemIds.append(itemAnalyseId).append(",");
                        }
                        break;
                    default:
                        String id = ((IdAnalyse) model).analyseId();
                        if (id != null) {
                            itemIds.append(id).append(",");
                        }
                        break;
                }
            }
            // Sent on every in-range call. `ids` carries all brand ids gathered in `eventIds` so
            // far, not only those between `start` and `end`.
            Map<String, Object> showProperties = new HashMap<String, Object>();
            showProperties.put("router", routerName);
            showProperties.put("tab", tabName);
            showProperties.put("page", "全球购");
            StringBuilder stringBuilder = new StringBuilder();
            for (String id : eventIds) {
                stringBuilder.append(id).append(",");
            }
            showProperties.put("ids", stringBuilder.toString());
            showProperties.put("e_name", "全球购_今日必看_专场曝光");
            AnalyseManager.getInstance().trackEvent("list_show", showProperties);
            return itemIds.toString();
        }
        return null;
    }

    private View getAdsView(final Ads ads, View convertView, final int position) {
        // Only an uncached position is built. A cached view is returned as it is, so changes to an
        // ad show only after `updateAds` clears the cache.
        if (viewCache.get(position) == null) {
            ViewHolder holder;
            int length = GuidanceImageHelper.getScreenWidth(mActivity);
            int width = ads.width;
            int height = ads.height;
            int imageHeight;
            // The poster height keeps the ad's aspect ratio at full screen width, falling back to
            // 450:750 when either side is 0. Example: on a 1080-wide screen, a 750x300 ad gives
            // 1080*300/750 = 432, and the fallback gives 648. Multiplying before dividing keeps
            // integer precision.
            if (width == 0 || height == 0) {
                imageHeight = length * 450 / 750;
            } else {
                imageHeight = length * height / width;
            }

            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.oversea_layout_activity, null);
                holder = new ViewHolder();
                holder.img_drop = (CustomImageView) convertView.findViewById(R.id.id_arrow);
                holder.img_poster = (CustomImageView) convertView.findViewById(R.id.iv_poster);
                holder.tv_panel_title = (TextView) convertView.findViewById(R.id.panel_title);
                holder.footer = convertView.findViewById(R.id.footer);
                // The nested strip adapter is bound to the ad present when the row is first
                // inflated.
                holder.adapter = new OverseaSelectedItemsAdapter(mActivity, ads, fragment);
                holder.recycler_items = (RecyclerView) convertView.findViewById(R.id.rv_activity_items);
                holder.layoutManager = new UnLimitLinearLayoutManager(mActivity);
                holder.layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.recycler_items.setLayoutManager(holder.layoutManager);
                // These layout params are created once, with the height computed at inflation;
                // `setLayoutParams` below applies them on every bind.
                holder.layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, imageHeight);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Only the first ad row shows the ad's main title, and only when that title is not
            // empty.
            if (position == 0 && !TextUtils.isEmpty(ads.mainTitle)) {
                holder.tv_panel_title.setText(ads.mainTitle);
                holder.tv_panel_title.setVisibility(View.VISIBLE);
            } else {
                holder.tv_panel_title.setVisibility(View.GONE);
            }

            // Hidden here and shown again below only for the last ad row, so the footer separates
            // ads from items.
            holder.footer.setVisibility(View.GONE);

            holder.img_poster.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.img_poster.setLayoutParams(holder.layoutParams);
            ImageLoader.with(mActivity).load(ads.img).placeholderLarge().into(holder.img_poster);

            holder.img_poster.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> map = new HashMap<>();
                    // The position logged is the absolute list position; ads start at 0, so it
                    // equals the ad's index.
                    map.put("位置", tabName + "-" + position);
                    map.put("标题", tabName + "-" + ads.title);
                    map.put("类别", tabName);
                    AnalyticsUtils.onEventWithMap("KGlobalIndexActivityClicks", map);
                    Map<String, Object> myProperties = new HashMap<>();
                    myProperties.put("act_tabname", ads.title);
                    myProperties.put("type", 0);
                    analyseAdClick(position, "精选活动_点击", myProperties);
                    handleAdClick(ads);
                }
            });

            if (position == (adsCount - 1)) {
                holder.footer.setVisibility(View.VISIBLE);
            }

            // The horizontal strip and its arrow image appear only when the ad has at least three
            // kid entries; null or fewer hides both. The strip's adapter is attached only the
            // first time.
            if (ads.mAdsKids == null || ads.mAdsKids.size() < 3) {
                holder.recycler_items.setVisibility(View.GONE);
                holder.img_drop.setVisibility(View.GONE);
            } else {
                holder.recycler_items.setVisibility(View.VISIBLE);
                holder.img_drop.setVisibility(View.VISIBLE);
                if (holder.recycler_items.getAdapter() == null)
                    holder.recycler_items.setAdapter(holder.adapter);
            }

            viewCache.put(position, convertView);
        }
        return viewCache.get(position);
    }

    /**
     * Builds type 2 rows (and any unmatched type). The product image stays visible until the
     * item's own background image has loaded.
     */
    private View getItemView(final Object object, View convertView, final int position) {
        ItemViewHolder holder;

        if (convertView == null) {
            holder = new ItemViewHolder();
            convertView = View.inflate(mActivity, R.layout.oversea_layout_home_item, null);
            holder.itemView = convertView;
            holder.rl_item_panel = (RelativeLayout) convertView.findViewById(R.id.rl_item_panel);
            holder.img_product = (CustomImageView) convertView.findViewById(R.id.img_product);
            holder.img_sellout = (CustomImageView) convertView.findViewById(R.id.group_sellout_img);
            holder.tv_price = (PriceTextView) convertView.findViewById(R.id.tv_price);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_country_info = (TextView) convertView.findViewById(R.id.country_info);
            holder.tv_origin_price = (PriceTextView) convertView.findViewById(R.id.tv_origin_price);
            // `setFlags` replaces every paint flag, so anti-aliasing is set again together with
            // the strike-through.
            holder.tv_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.btn_buy = (TextView) convertView.findViewById(R.id.btn_buy);
            holder.tv_sell_info = (TextView) convertView.findViewById(R.id.tv_sell_info);
            holder.tv_panel_title = (TextView) convertView.findViewById(R.id.panel_title);
            holder.img_new_flag = (CustomImageView) convertView.findViewById(R.id.img_new_flag);
            holder.img_ship_city = (CustomImageView) convertView.findViewById(R.id.img_ship_city);
            holder.ll_label_container = (LinearLayout) convertView.findViewById(R.id.ll_label_container);
            holder.img_out_of_time = (CustomImageView) convertView.findViewById(R.id.out_of_time_img);
            holder.img_background = (CustomImageView) convertView.findViewById(R.id.iv_item_background);
            // The product image takes half the screen width.
            holder.img_product.getLayoutParams().width = GuidanceImageHelper.getScreenWidth(mActivity) / 2;
            holder.img_background.setScaleType(ImageView.ScaleType.FIT_XY);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        // Only the first item row, at position `adsCount`, carries the panel title.
        if (position == adsCount && !TextUtils.isEmpty(panelTitle)) {
            holder.tv_panel_title.setText(panelTitle);
            holder.tv_panel_title.setVisibility(View.VISIBLE);
        } else {
            holder.tv_panel_title.setVisibility(View.GONE);
        }
        final OverseaItemBrandModel data = (OverseaItemBrandModel) object;
        final int iid = data.mIId;
        final int mid = data.mMid;
        String s = data.mCountryName + "直采";
        holder.tv_country_info.setText(s);
        holder.tv_title.setText(data.mTitle);
        holder.tv_price.setPrice(data.mPrice);
        holder.tv_origin_price.setOrigiPrice(data.mOriPrice);
        ImageLoader.with(mActivity).load(data.mCounryCircleIcon).into(holder.img_ship_city);

        final ImageView productImage = holder.img_product;
        // Reset on every bind because a reused view may have been left invisible by an earlier
        // successful background load.
        productImage.setVisibility(View.VISIBLE);
        // The item's own background is loaded with no placeholder. `onLoadStarted` issues a load
        // with the middle placeholder into the product image. On success the product image turns
        // `INVISIBLE`, keeping its space, so the background shows through; on failure the product
        // image stays visible.
        ImageLoader.with(mActivity).load(data.mBackgroundImg).noplaceholder().listener(new ImageLoadListener() {
            @Override
            public void onLoadStarted(View view) {
                ImageLoader.with(mActivity).load("").placeholderMiddle().into(productImage);
            }

            @Override
            public void onLoadFailed(View view, String imageUri, String failMsg) {

            }

            @Override
            public void onLoadSuccessed(View view, String imageUri, Object bitmap) {
                productImage.setVisibility(View.INVISIBLE);
            }
        }).into(holder.img_background);
        holder.tv_sell_info.setText(data.mBuyingInfo);
        LabelViews.showIconPromotions(mActivity, data.mIconPromotions, holder.ll_label_container);
        // Out of stock shows the sold-out mark, and the button text changes only when the item
        // belongs to a show (`mid` != 0). In stock with `mGmtEnd` passed shows the out-of-time
        // mark; otherwise neither mark is shown.
        if (data.mStock <= 0) {
            holder.img_sellout.setVisibility(View.VISIBLE);
            holder.img_out_of_time.setVisibility(View.GONE);
            if (mid != 0)
                holder.btn_buy.setText("专场逛逛");
        } else {
            if (TimeUtils.hasPassed(data.mGmtEnd)) {
                holder.btn_buy.setText("立即抢");
                holder.img_sellout.setVisibility(View.GONE);
                holder.img_out_of_time.setVisibility(View.VISIBLE);
            } else {
                holder.btn_buy.setText("立即抢");
                holder.img_sellout.setVisibility(View.GONE);
                holder.img_out_of_time.setVisibility(View.GONE);
            }
        }
        // `position - adsCount` gives the index among item rows. Navigation order: a non-empty
        // `mJumpTarget` wins. Otherwise a sold-out item with a show opens the brand show, and
        // anything else opens item detail with `mBuyingNum`.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("位置", tabName + "-" + position);
                map.put("标题", tabName + "-" + data.mTitle);
                map.put("类别", tabName);
                AnalyticsUtils.onEventWithMap("KGlobalIndexProductClicks", map);
                Map<String, Object> myProperties = new HashMap<>();
                myProperties.put("item_id", iid);
                myProperties.put("tab", tabName);
                analyse(position - adsCount, "全球购_今日必看_单品点击", myProperties);
                if (!TextUtils.isEmpty(data.mJumpTarget)) {
                    HBRouter.open(mActivity, data.mJumpTarget);
                } else {
                    if (data.mStock <= 0 && mid != 0) {
                        OverseaNavigator.openBrandShow(mActivity, mid);
                    } else {
                        OverseaNavigator.openItemDetailWithExtra(mActivity, iid, data.mBuyingNum);
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Builds type 3 rows, items without their own background image. The product image comes from
     * `mImg`, and the adapter-wide `backgroundUrl` is drawn behind it.
     */
    private View getItemWithBackgroundView(final Object object, View convertView, final int position) {
        ItemViewHolder holder;

        if (convertView == null) {
            holder = new ItemViewHolder();
            convertView = View.inflate(mActivity, R.layout.oversea_layout_home_item, null);
            holder.itemView = convertView;
            holder.rl_item_panel = (RelativeLayout) convertView.findViewById(R.id.rl_item_panel);
            holder.img_product = (CustomImageView) convertView.findViewById(R.id.img_product);
            holder.img_sellout = (CustomImageView) convertView.findViewById(R.id.group_sellout_img);
            holder.tv_price = (PriceTextView) convertView.findViewById(R.id.tv_price);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_country_info = (TextView) convertView.findViewById(R.id.country_info);
            holder.tv_origin_price = (PriceTextView) convertView.findViewById(R.id.tv_origin_price);
            holder.tv_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.btn_buy = (TextView) convertView.findViewById(R.id.btn_buy);
            holder.tv_sell_info = (TextView) convertView.findViewById(R.id.tv_sell_info);
            holder.tv_panel_title = (TextView) convertView.findViewById(R.id.panel_title);
            holder.img_new_flag = (CustomImageView) convertView.findViewById(R.id.img_new_flag);
            holder.img_ship_city = (CustomImageView) convertView.findViewById(R.id.img_ship_city);
            holder.ll_label_container = (LinearLayout) convertView.findViewById(R.id.ll_label_container);
            holder.img_out_of_time = (CustomImageView) convertView.findViewById(R.id.out_of_time_img);
            holder.img_background = (CustomImageView) convertView.findViewById(R.id.iv_item_background);
            holder.img_product.getLayoutParams().width = GuidanceImageHelper.getScreenWidth(mActivity) / 2;
            holder.img_background.setScaleType(ImageView.ScaleType.FIT_XY);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        if (position == adsCount && !TextUtils.isEmpty(panelTitle)) {
            holder.tv_panel_title.setText(panelTitle);
            holder.tv_panel_title.setVisibility(View.VISIBLE);
        } else {
            holder.tv_panel_title.setVisibility(View.GONE);
        }
        final OverseaItemBrandModel data = (OverseaItemBrandModel) object;
        final int iid = data.mIId;
        final int mid = data.mMid;
        String s = data.mCountryName + "直采";
        holder.tv_country_info.setText(s);
        holder.tv_title.setText(data.mTitle);
        holder.tv_price.setPrice(data.mPrice);
        holder.tv_origin_price.setOrigiPrice(data.mOriPrice);
        ImageLoader.with(mActivity).load(data.mCounryCircleIcon).into(holder.img_ship_city);

        // Loaded into the same layout's product image; unlike type 2 rows, its visibility is not
        // changed here.
        ImageLoader.with(mActivity).load(data.mImg).placeholderMiddle().middle().optimizeNetwork().into(holder.img_product);

        // With an empty `backgroundUrl`, no background load is started for this bind.
        if (!TextUtils.isEmpty(backgroundUrl)) {
            ImageLoader.with(mActivity).load(backgroundUrl).noplaceholder().optimizeNetwork().into(holder.img_background);
        }

        holder.tv_sell_info.setText(data.mBuyingInfo);
        LabelViews.showIconPromotions(mActivity, data.mIconPromotions, holder.ll_label_container);
        if (data.mStock <= 0) {
            holder.img_sellout.setVisibility(View.VISIBLE);
            holder.img_out_of_time.setVisibility(View.GONE);
            if (mid != 0)
                holder.btn_buy.setText("专场逛逛");
        } else {
            if (TimeUtils.hasPassed(data.mGmtEnd)) {
                holder.btn_buy.setText("立即抢");
                holder.img_sellout.setVisibility(View.GONE);
                holder.img_out_of_time.setVisibility(View.VISIBLE);
            } else {
                holder.btn_buy.setText("立即抢");
                holder.img_sellout.setVisibility(View.GONE);
                holder.img_out_of_time.setVisibility(View.GONE);
            }
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("位置", tabName + "-" + position);
                map.put("标题", tabName + "-" + data.mTitle);
                map.put("类别", tabName);
                AnalyticsUtils.onEventWithMap("KGlobalIndexProductClicks", map);

                Map<String, Object> myProperties = new HashMap<>();
                myProperties.put("item_id", iid);
                myProperties.put("tab", tabName);
                // Same item-relative index and navigation order as the type 2 row handler.
                analyse(position - adsCount, "全球购_今日必看_单品点击", myProperties);
                if (!TextUtils.isEmpty(data.mJumpTarget)) {
                    HBRouter.open(mActivity, data.mJumpTarget);
                } else {
                    if (data.mStock <= 0 && mid != 0) {
                        OverseaNavigator.openBrandShow(mActivity, mid);
                    } else {
                        OverseaNavigator.openItemDetailWithExtra(mActivity, iid, data.mBuyingNum);
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Builds a brand row with a logo, a country line and a horizontal strip of the brand's items.
     */
    private View getBrandView(Object object, View convertView, final int position) {
        final OverseaItemBrandModel data = (OverseaItemBrandModel) object;
        // Added on every bind, so `eventIds` holds each brand that has been shown, ready for the
        // next `list_show` event.
        eventIds.add(data.mMid + "");
        BrandViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.oversea_layout_home_brand, null);
            holder = new BrandViewHolder();
            holder.ll_brand_panel = (LinearLayout) convertView.findViewById(R.id.ll_brand_panel);
            holder.iv_brand_recommend = (ImageView) convertView.findViewById(R.id.iv_brand_recommend);
            holder.tv_recommend_title = (TextView) convertView.findViewById(R.id.tv_recommend_title);
            holder.tv_brand_country = (TextView) convertView.findViewById(R.id.tv_brand_country);
            holder.iv_country_icon = (ImageView) convertView.findViewById(R.id.iv_country_icon);
            // The nested adapter starts with the brand present at inflation; later binds refit it
            // through `setBrandModel` and `setData`.
            holder.adapter = new OverseaBrandItemAdapter(mActivity, data, fragment);
            holder.rv_brand_items = (RecyclerView) convertView.findViewById(R.id.rv_brand_items);
            holder.layoutManager = new UnLimitLinearLayoutManager(mActivity);
            holder.layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.rv_brand_items.setLayoutManager(holder.layoutManager);
            convertView.setTag(holder);
        } else {
            holder = (BrandViewHolder) convertView.getTag();
        }

        // A brand panel click opens the brand's `mJumpTarget` directly, with none of the
        // stock-based choice that item rows make.
        holder.ll_brand_panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("位置", tabName + "-" + position);
                map.put("标题", tabName + "-" + data.mTitle);
                map.put("类别", tabName);
                AnalyticsUtils.onEventWithMap("KGlobalIndexBrandClicks", map);
                Map<String, Object> myProperties = new HashMap<>();
                myProperties.put("event_id", data.mMid);
                myProperties.put("tab", tabName);
                analyse(position - adsCount, "全球购_今日必看_专场点击", myProperties);
                HBRouter.open(mActivity, data.mJumpTarget);
            }
        });
        ImageLoader.with(mActivity).load(data.mLogo).placeholderMiddle().into(holder.iv_brand_recommend);
        ImageLoader.with(mActivity).load(data.mCounryCircleIcon).placeholderMiddle().into(holder.iv_country_icon);
        holder.tv_recommend_title.setText(data.mBrand);
        // Joins the country name with a fixed suffix, spaces and the brand story.
        String s = data.mCountryName + "直采   " + data.mBrandStory;
        holder.tv_brand_country.setText(s);
        holder.adapter.setBrandModel(data);
        // The strip shows only when the brand has items. The adapter is attached on the first
        // bind, and later binds push the new items through `setData`. Both paths scroll back to
        // the start so that a reused row begins at its first item.
        if (data.mOverseaBrandItems != null && data.mOverseaBrandItems.size() > 0) {
            holder.rv_brand_items.setVisibility(View.VISIBLE);
            if (holder.rv_brand_items.getAdapter() == null) {
                holder.rv_brand_items.setAdapter(holder.adapter);
                holder.rv_brand_items.scrollToPosition(0);
            } else {
                holder.adapter.setData(data.mOverseaBrandItems);
                holder.rv_brand_items.scrollToPosition(0);
            }
        } else {
            holder.rv_brand_items.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Ad navigation is delegated entirely to `AdRouter`.
     */
    private void handleAdClick(Ads mAds) {
        AdRouter.openAd(mAds, mActivity);
    }

    /**
     * Shared by both item row builders, which inflate the same layout.
     */
    protected static class ItemViewHolder {
        CustomImageView img_product;
        CustomImageView img_sellout;
        TextView tv_title;
        TextView tv_country_info;
        TextView tv_panel_title;
        PriceTextView tv_price;
        PriceTextView tv_origin_price;
        TextView btn_buy;
        TextView tv_sell_info;
        CustomImageView img_out_of_time;
        CustomImageView img_new_flag;
        CustomImageView img_ship_city;
        CustomImageView img_background;
        LinearLayout ll_label_container;
        View itemView;
        RelativeLayout rl_item_panel;
    }

    /**
     * Besides views, the holder owns the row's nested adapter and layout manager so they are
     * reused along with the row.
     */
    protected static class BrandViewHolder {
        ImageView iv_brand_recommend;
        ImageView iv_country_icon;
        TextView tv_recommend_title;
        TextView tv_brand_country;
        RecyclerView rv_brand_items;
        LinearLayout ll_brand_panel;
        OverseaBrandItemAdapter adapter;
        UnLimitLinearLayoutManager layoutManager;
    }

    /**
     * Also holds the strip adapter and poster layout params created when the ad row is inflated.
     */
    protected static class ViewHolder {
        CustomImageView img_drop;
        CustomImageView img_poster;
        RecyclerView recycler_items;
        UnLimitLinearLayoutManager layoutManager;
        OverseaSelectedItemsAdapter adapter;
        RelativeLayout.LayoutParams layoutParams;
        TextView tv_panel_title;
        View footer;
    }
}
