/*
 * Drives a brand sale page in a two-column RecyclerView grid, where each data object's class picks
 * the view type, the holder that is inflated and how it is bound. getItemViewType2 maps each
 * object to a BrandViewType constant, onCreateItemViewHolder builds the matching holder, and
 * onBindItemViewHolder fills it from mData, reading shared fields such as themeColor, the
 * limit-purchase window and the coupon. Bound default items and steal-today items are also added
 * to a locked holder list. A Timer posts refreshTask to the main thread every 500 ms, and that
 * task updates countdowns and state labels on those holders. getAnalysePagedIds reports exposure
 * for the visible index range before deferring to the base class.
 */
package com.valsaro.minebex.martshow.newbrand;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.bizview.model.ComboTitleModel;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.common.PriceViewUtils;
import com.valsaro.minebex.martshow.util.StringUtils;
import com.valsaro.minebex.martshow.collectex.store.StorePreferences;
import com.valsaro.minebex.martshow.newbrand.analytics.ClickTracker;
import com.valsaro.minebex.martshow.newbrand.analytics.ExposureTracker.ListExposure;
import com.valsaro.minebex.martshow.newbrand.analytics.ExposureTracker.RecommendExposure;
import com.valsaro.minebex.martshow.newbrand.holder.BrandActionHolder;
import com.valsaro.minebex.martshow.newbrand.holder.BrandInfoHolderEx;
import com.valsaro.minebex.martshow.newbrand.holder.BrandListViewHolder;
import com.valsaro.minebex.martshow.newbrand.holder.ComboTitleHolder;
import com.valsaro.minebex.martshow.newbrand.holder.CustomHolder;
import com.valsaro.minebex.martshow.newbrand.holder.ManjianHolder;
import com.valsaro.minebex.martshow.newbrand.holder.RecommendHolder;
import com.valsaro.minebex.martshow.newbrand.holder.RobItemHolder;
import com.valsaro.minebex.martshow.newbrand.holder.ShopViewHolder;
import com.valsaro.minebex.martshow.newbrand.holder.StealInTodayItemHolder;
import com.valsaro.minebex.martshow.newbrand.holder.StealInTodayTilteHolder;
import com.valsaro.minebex.martshow.newbrand.holder.BrandInfoHolderEx$4;
import com.valsaro.minebex.martshow.newbrand.holder.RecommendHolder$1;
import com.valsaro.minebex.martshow.newbrand.holder.RobItemHolder$1;
import com.valsaro.minebex.martshow.newbrand.holder.ShopViewHolder$1;
import com.valsaro.minebex.martshow.newbrand.model.BrandInfoModelEx;
import com.valsaro.minebex.martshow.newbrand.model.ButtonInfo;
import com.valsaro.minebex.martshow.newbrand.model.CouponModelEx;
import com.valsaro.minebex.martshow.newbrand.model.HotItemModel;
import com.valsaro.minebex.martshow.newbrand.model.HotItemSingleModel;
import com.valsaro.minebex.martshow.newbrand.model.HotZoneGroup;
import com.valsaro.minebex.martshow.newbrand.model.LabelInfo2;
import com.valsaro.minebex.martshow.newbrand.model.MartShowItem;
import com.valsaro.minebex.martshow.newbrand.model.RecommendItemModel;
import com.valsaro.minebex.martshow.newbrand.model.StatusTag;
import com.valsaro.minebex.martshow.newbrand.model.TagInfo;
import com.valsaro.minebex.martshow.newbrand.widget.HotZoneVideoController;
import com.valsaro.minebex.model.LimitPurchaseModel;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.utils.LabelIconUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

/**
 * 专场页面适配器
 */

public class NewBrandAdapter extends PageRecyclerViewAdapter<Object> {

    /**
     * Host activity; its resources supply the colors, it is handed to several holders, and it is
     * the image-loader context for the steal-today title icon.
     */
    NewBrandActivity activity;
    /**
     * Coupon read afresh on every bind of the brand head and passed to BrandInfoHolderEx.bind, so
     * a new value shows after that row is rebound, for example through refreshBrandInfo.
     */
    CouponModelEx coupon;
    int eventId;
    /**
     * Passed unchanged to every custom hot-zone holder on bind; whatever value it holds at bind
     * time is what the holder receives.
     */
    HotZoneVideoController videoController;
    /**
     * Points at the most recently created brand head holder, since each BRAND_HEAD creation
     * overwrites it.
     */
    BrandInfoHolderEx brandInfoHolder;

    //brand list
    boolean forceShowStock = false;
    /**
     * Theme color used for prices and progress bars; when it equals base_oversea_color, default
     * items show the oversea country and delivery row. Holders built in onCreateItemViewHolder
     * receive the value current at creation time, so a later change reaches them only through
     * bind-time reads.
     */
    int themeColor;

    /**
     * Color for the active "马上抢" state of steal-today items, passed to their holders and used for
     * the rounded state background.
     */
    int ongoingColor;
    private int endedColor;

    /**
     * Limit-purchase colors loaded once in the constructor: upcoming marks a sale not yet started,
     * active marks a running one.
     */
    private int limitUpcomingColor;
    private int limitActiveColor;

    /**
     * Copied into a local in the default item click handler.
     */
    int sourceIndex;
    /**
     * Bounds of the window a limit-purchase model must fall in before the default item shows its
     * limit banner; see the range checks in the default item bind.
     */
    long limitBegin;
    long limitEnd;

    /**
     * The timer thread only posts refreshTask to mainHandler, so every view change from the
     * countdown happens on the handler's thread.
     */
    Timer refreshTimer;
    TimerTask refreshTimerTask;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the adapter.
     */
    private Handler mainHandler = new Handler();

    /**
     * Holders that refreshTask updates on each tick. Binding adds to it and the task reads from
     * it, both inside synchronized blocks on this list.
     */
    private List<RecyclerView.ViewHolder> holders;

    /**
     * Loads the three limit colors and starts the refresh timer; field initializers such as
     * mainHandler and refreshTask run before this body, so refreshTask already exists when the
     * first tick posts it.
     */
    public NewBrandAdapter(Context context, List items, NewBrandActivity activity, int eventId) {
        super(context, items);
        this.activity = activity;
        this.eventId = eventId;
        holders = new ArrayList<>();

        //brand list
        limitUpcomingColor = this.activity.getResources().getColor(R.color.martshow_limit_purchase_32bc6f);
        limitActiveColor = this.activity.getResources().getColor(R.color.martshow_limit_purchase_ff4965);
        endedColor = this.activity.getResources().getColor(R.color.martshow_limit_purchase_8f8f8f);

        // Both null checks pass on first construction, so each adapter creates its own Timer and
        // TimerTask here.
        if (refreshTimer == null) {
            refreshTimer = new Timer();
        }
        if (refreshTimerTask == null) {
            refreshTimerTask = new TimerTask() {
                @Override
                public void run() {
                    mainHandler.post(refreshTask);
                }
            };
        }
        // First tick after 800 ms, then every 500 ms; each tick hands refreshTask to the main
        // handler instead of touching views from the timer thread.
        refreshTimer.schedule(refreshTimerTask, 800, 500);
    }

    /**
     * Builds one holder per view type from BrandViewType, passing the colors and ids current at
     * this moment; several holders get themeColor or endedColor in their constructors.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case BrandViewType.BRAND_DEFAULT: // default brand list
                view = LayoutInflater.from(mContext).inflate(R.layout.new_brand_item, parent, false);
                return new BrandListViewHolder(view, limitActiveColor, endedColor, mContext, themeColor);
            case BrandViewType.ICON_JUMP_SHOP: // jump to shop
                view = LayoutInflater.from(mContext).inflate(R.layout.martshow_activity_brand_jumptoshop_entry, parent, false);
                return new ShopViewHolder(view, activity);
            case BrandViewType.ICON_RECOMMEND: // jump to recommend
                view = LayoutInflater.from(mContext).inflate(R.layout.recommend_item, parent, false);
                return new RecommendHolder(view, activity);
            case BrandViewType.ICON_ACTION: // icons
                return BrandActionHolder.createFromParent(mContext, parent);
            case BrandViewType.BRAND_HEAD: // brand head
                // Kept in a field as well as returned, so the adapter holds on to the head holder
                // it created.
                brandInfoHolder = BrandInfoHolderEx.create(parent, mContext, activity);
                return brandInfoHolder;
            case BrandViewType.BRAND_MANJIAN: // manjian
                view = LayoutInflater.from(mContext).inflate(R.layout.new_brand_manjian, parent, false);
                return new ManjianHolder(view, themeColor);
            case BrandViewType.HOT_ZONE_CUSTOM: // 自定义热区
                view = LayoutInflater.from(mContext).inflate(R.layout.new_brand_custom, parent, false);
                return new CustomHolder(view, activity);
            case BrandViewType.STEAL_TODAY_TITLE: // 今日必抢标题
                view = LayoutInflater.from(mContext).inflate(R.layout.new_brand_steal_in_today_title, parent, false);
                return new StealInTodayTilteHolder(view, activity);
            case BrandViewType.HOT_ZONE_ROB: // 热区（限时抢）
                view = LayoutInflater.from(mContext).inflate(R.layout.new_brand_rob_item, parent, false);
                return new RobItemHolder(view, mContext, eventId, themeColor);
            case BrandViewType.STEAL_TODAY_ITEM: // 今日必抢item
                view = LayoutInflater.from(mContext).inflate(R.layout.new_brand_steal_in_today_item, parent, false);
                return new StealInTodayItemHolder(view, ongoingColor, endedColor);
            case BrandViewType.COMBO_TITLE: // combo title
                return ComboTitleHolder.create(mContext, parent);
        }
        // Reached only for a type that no case handles, in which case no holder is produced.
        return null;
    }

    /**
     * Sets up span sizes on the grid; this requires the RecyclerView to use a GridLayoutManager,
     * since the cast below fails for any other layout manager.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The span lookup below asks for 1 or 2 spans, so the grid needs two columns for default
        // items to sit two per row while all other rows fill the width.
        GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        // 默认商品和限时抢条目占一格，其余条目占两格
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // For example, a HOT_ZONE_ROB item gets span 1 and sits beside its neighbour,
                // while a BRAND_HEAD item gets span 2 and takes the full row.
                if (getItemViewType(position) == BrandViewType.BRAND_DEFAULT
                        || getItemViewType(position) == BrandViewType.HOT_ZONE_ROB) {
                    return 1;
                } else {
                    return 2;
                }
            }
        });
    }

    /**
     * Dispatches on the view type of the object at this position and fills the holder from that
     * object; each case casts the holder to the class onCreateItemViewHolder built for the same
     * type, and most cases check the object's class before binding.
     */
    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType2(position)) {
            case BrandViewType.BRAND_DEFAULT:
                BrandListViewHolder rawHolder = (BrandListViewHolder) holder;
                // The default type is the fallback for any unmatched class, so only MartShowItem
                // objects are bound here and any other object leaves the holder untouched.
                Object object = mData.get(position);

                if (object instanceof MartShowItem) {
                    final MartShowItem item = (MartShowItem) object;
                    // Registers the holder so refreshTask can update its limit countdown; the lock
                    // matches the one refreshTask takes while iterating.
                    synchronized (holders) {
                        holders.add(rawHolder);
                    }
                    // refreshTask reads the item through this field, so a recycled holder is
                    // always refreshed against the item it is currently showing.
                    rawHolder.item = item;
                    //cache items for count down timers
                    if (themeColor == mContext.getResources().getColor(R.color.base_oversea_color)) {
                        rawHolder.overseaContainer.setVisibility(View.VISIBLE);
                        ImageLoader.with(mContext).load(item.mCountryCircleIcon).into(rawHolder.countryIcon);

                        // Builds the delivery line from country and ship city: with country A and
                        // city B it becomes "A直采·B发货", with only A it becomes "A直采", with only B
                        // "B发货", and with neither the text is cleared.
                        String countryName = item.mCountryName;
                        String shipCity = item.mShipCity;
                        String delivery;
                        if (StringUtils.isEmpty(countryName) && StringUtils.isEmpty(shipCity)) {
                            delivery = null;
                        } else if (StringUtils.isEmpty(countryName)) {
                            delivery = shipCity + "发货";
                        } else if (StringUtils.isEmpty(shipCity)) {
                            delivery = countryName + "直采";
                        } else {
                            delivery = String.format("%s直采·%s发货", countryName, shipCity);
                        }
                        if (!StringUtils.isEmpty(delivery)) {
                            rawHolder.deliveryView.setText(delivery);
                        } else {
                            rawHolder.deliveryView.setText("");
                        }
                    } else {
                        // Outside the oversea theme the whole country and delivery block is
                        // hidden, so recycled holders do not keep oversea content.
                        rawHolder.overseaContainer.setVisibility(View.GONE);
                    }

                    //划线价
                    PriceViewUtils.setStrikePrice(item.mPriceOri, rawHolder.oriPriceView);
                    // placeholderType is set on the request before asBitmap().into() starts the
                    // load.
                    ImageRequest request = ImageLoader.with(mContext).load(item.mImage);
                    request.placeholderType = 3;
                    request.asBitmap().into(rawHolder.productImage);
                    LabelIconUtils.setTextWithSelfIcon(rawHolder.titleView, item.mTitle, item.mProductSelfIcon);

                    // When CMS price text exists, the CMS prefix and description views show and
                    // the original price and sale tip are hidden; otherwise the reverse.
                    boolean haveCmsPrice = item.haveCms();
                    // Both calls pass GONE as the hidden state, so whichever pair is hidden takes
                    // no space.
                    setViewsVisibility(haveCmsPrice, View.GONE, rawHolder.cmsPrefixView, rawHolder.cmsDescView);
                    setViewsVisibility(!haveCmsPrice, View.GONE, rawHolder.oriPriceView, rawHolder.saleTipView);
                    rawHolder.priceView.setTextColor(themeColor);
                    if (haveCmsPrice) {
                        rawHolder.cmsPrefixView.setText(item.mCmsPrefix);
                        rawHolder.cmsDescView.setText(item.mCmsDesc);
                    }
                    // The price color is set from themeColor on every bind because recycled
                    // holders may have been bound under another color.
                    rawHolder.priceView.setPrice(item.mPrice);

                    // The whole limit-banner block runs only when stock is positive; the
                    // forceShowStock term cannot widen that because the second condition also
                    // requires mStock > 0.
                    if ((item.mStock > 0 || forceShowStock) && item.mStock > 0) {
                        // All three limit views start hidden so that only a matching case below
                        // makes them visible again on a recycled holder.
                        rawHolder.limitContainer.setVisibility(View.GONE);
                        rawHolder.limitTitle.setVisibility(View.GONE);
                        rawHolder.limitCountdown.setVisibility(View.GONE);
                        if (item != null && item.mLimitPurchaseModel != null) {
                            LimitPurchaseModel model = item.mLimitPurchaseModel;
                            // curTime is compared with the model's begin and end times, which
                            // gives three cases for type 1: before begin, inside the window, and
                            // after end.
                            long curTime = TimeUtils.elapsedSince(0L);
                            // Type 1 needs begin before end and the whole span inside [limitBegin,
                            // limitEnd]. With limitBegin 100, limitEnd 500, begin 200 and end 300:
                            // curTime 150 shows the title on the upcoming color, 250 also shows a
                            // countdown on the active color, and 350 leaves everything hidden.
                            if (model.mType == 1 && model.mGmtBegin < model.mGmtEnd
                                    && model.mGmtBegin >= limitBegin && model.mGmtEnd <= limitEnd) {
                                // begin
                                if (model.mGmtBegin > curTime) {
                                    rawHolder.limitContainer.setVisibility(View.VISIBLE);
                                    rawHolder.limitTitle.setVisibility(View.VISIBLE);
                                    rawHolder.limitTitle.setText(model.mTitle);
                                    rawHolder.limitContainer.setBackgroundColor(limitUpcomingColor);

                                    // active
                                } else if (model.mGmtBegin <= curTime && model.mGmtEnd >= curTime) {
                                    // The countdown shows the seconds left until mGmtEnd,
                                    // formatted by TimeUtils.formatDhms; refreshTask keeps
                                    // rewriting it while the sale runs.
                                    rawHolder.limitContainer.setVisibility(View.VISIBLE);
                                    rawHolder.limitTitle.setVisibility(View.VISIBLE);
                                    rawHolder.limitCountdown.setVisibility(View.VISIBLE);
                                    rawHolder.limitTitle.setText(model.mTitle);
                                    rawHolder.limitCountdown.setText(TimeUtils.formatDhms(TimeUtils.secondsUntil(model.mGmtEnd)));
                                    rawHolder.limitContainer.setBackgroundColor(limitActiveColor);
                                }

                            } else if (model.mType == 2 && model.mStatus == 1
                                    && model.mGmtBegin >= limitBegin && model.mGmtBegin <= limitEnd) {
                                // Type 2 needs status 1 and only its begin time inside the window;
                                // it shows a title but never a countdown, and the banner color
                                // switches from upcoming to active once begin is reached.
                                rawHolder.limitContainer.setVisibility(View.VISIBLE);
                                rawHolder.limitTitle.setVisibility(View.VISIBLE);
                                rawHolder.limitTitle.setText(model.mTitle);

                                // begin
                                if (model.mGmtBegin > curTime) {
                                    rawHolder.limitContainer.setBackgroundColor(limitUpcomingColor);
                                    // active
                                } else {
                                    rawHolder.limitContainer.setBackgroundColor(limitActiveColor);
                                }
                            }
                        }
                    }

                    // Only an exact stock of zero shows the sold-out overlay; any other value
                    // hides it.
                    if (item.mStock == 0) {
                        rawHolder.soldOutView.setVisibility(View.VISIBLE);
                    } else {
                        rawHolder.soldOutView.setVisibility(View.GONE);
                    }

                    rawHolder.saleTipView.setText(item.mSaleTip);

                    rawHolder.iconPromotionView.setIconPromotionList(item.mIconPromotions);

                    //路由拼参
                    rawHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int index = sourceIndex;
                            // The click payload carries the item id, the adapter's eventId and two
                            // track-data values, then goes out through analyseOnClick together
                            // with the position.
                            Map<Object, Object> eventMap = new HashMap<>();
                            eventMap.put("item_id", item.mIId);
                            eventMap.put("event_id", eventId);
                            eventMap.put("item_track_data", item.analyseIdTrackData());
                            eventMap.put("page_track_data", getPageFromItem(item));

                            // position is captured when the listener is created, so it is the
                            // adapter position at bind time, not at click time.
                            analyseOnClick(position, "商品列表_点击", eventMap);

                            // Navigation happens after tracking, routing to the item's target with
                            // the application context.
                            Ads ad = new Ads();
                            ad.target = item.target;
                            AdRouter.openAd(ad, AppGlobals.getApplication());
                        }
                    });
                }
                break;

            case BrandViewType.BRAND_HEAD:

                // Brand head: logo, title, selling text, favorite button, coupon binding and the
                // group-buy avatar strip.
                final BrandInfoHolderEx holderEx = (BrandInfoHolderEx) holder;
                final Object object1 = mData.get(position);
                // Coupon and theme color are read into locals once, so the whole head bind uses
                // the same values.
                final CouponModelEx couponModel = coupon;
                final int color = themeColor;
                if (object1 instanceof BrandInfoModelEx) {
                    BrandInfoModelEx model = (BrandInfoModelEx) object1;
                    ImageLoader.with(holderEx.context).load(model.mBrandLogo).into(holderEx.logoView);

                    holderEx.brandNameText.setText(model.mTitle);
                    holderEx.saleCountText.setText(model.mSellingDesc);

                    //收藏按钮
                    boolean isOverseaWindow = color == ContextCompat.getColor(holderEx.context, R.color.base_oversea_color);
                    // The favorite button shows only when mHasFavor is 1; any other value hides
                    // it.
                    final int status = model.mHasFavor;
                    final String sellerUid = model.mSellerUid + "";
                    if (status != 1) {
                        holderEx.collectionView.setVisibility(View.GONE);
                    } else {
                        holderEx.collectionView.setVisibility(View.VISIBLE);
                        // Favorite state is read from StorePreferences keyed by the seller uid as
                        // a string, defaulting to false when no flag is stored.
                        boolean favorite = StorePreferences.getFlag(sellerUid, false);
                        if (favorite) {
                            // A favorited store shows the green icon under the oversea theme and
                            // the selected icon otherwise; a store not favorited always shows the
                            // normal icon.
                            if (isOverseaWindow) {
                                holderEx.collectionIcon.setImageResource(R.drawable.collect_ic_nav_collect_green);
                            } else {
                                holderEx.collectionIcon.setImageResource(R.drawable.collect_ic_nav_collect_sel);
                            }
                        } else {
                            holderEx.collectionIcon.setImageResource(R.drawable.collect_ic_nav_collect_nor);
                        }
                        String txt = favorite ? "已收藏" : "收藏";

                        holderEx.collectionText.setText(txt);

                        // The click handler is a fresh BrandInfoHolderEx$4 built around this
                        // holder on each bind.
                        holderEx.collectionView.setOnClickListener(new BrandInfoHolderEx$4(holderEx));
                    }

                    // bind receives the coupon snapshot and the brand id.
                    holderEx.bind(couponModel,model.mBrandId);
                    // The avatar strip shows only when the avatar data exists and reports
                    // isValidity(); otherwise it is hidden so recycled heads do not keep old
                    // avatars.
                    if (model.getPintuanAvatars() == null || !model.getPintuanAvatars().isValidity()) {
                        holderEx.pintuanView.setVisibility(View.GONE);
                    } else {//拼团模块数据合法
                        holderEx.pintuanView.setVisibility(View.VISIBLE);
                        holderEx.pintuanView.setAvatars(model.getPintuanAvatars().mAvatars,
                                model.getPintuanAvatars().mSaleInfo);
                    }
                }
                break;

            case BrandViewType.BRAND_MANJIAN:
                // Full-reduction row: passes the tag text and the holder's type to
                // TextHighlighter.highlightDigits when the object is a TagInfo.
                ManjianHolder manjianHolder = (ManjianHolder) holder;
                Object object2 = mData.get(position);
                if (object2 != null && object2 instanceof TagInfo) {
                    TagInfo model = (TagInfo) object2;
                    TextHighlighter.highlightDigits(manjianHolder.infoView, model.text, manjianHolder.type);
                }
                break;
            case BrandViewType.ICON_JUMP_SHOP:
                // Shop entry: sets the button text and a new ShopViewHolder$1 click handler built
                // from the holder and the ButtonInfo.
                ShopViewHolder shopViewHolder = (ShopViewHolder) holder;
                final Object object3 = mData.get(position);
                if (object3 != null && object3 instanceof ButtonInfo) {
                    final ButtonInfo model = (ButtonInfo) object3;
                    shopViewHolder.jumpText.setText(model.text);
                    shopViewHolder.jumpEntry.setOnClickListener(new ShopViewHolder$1(shopViewHolder, model));
                }
                break;
            case BrandViewType.ICON_RECOMMEND:
                // Recommend block: a logo, a title, a country or promotion line, and exactly three
                // products.
                RecommendHolder recomendHolder = (RecommendHolder) holder;
                final Object object4 = mData.get(position);
                if (object4 != null && object4 instanceof RecommendItemModel) {
                    final RecommendItemModel model = (RecommendItemModel) object4;

                    // Fewer than three products makes the whole bind return early and leaves the
                    // holder as it was; with more than three, only indexes 0 to 2 are shown below.
                    boolean productsValid = model.items != null && model.items.size() >= 3;
                    if (!productsValid) {
                        return;
                    }

                    // squareLogo takes precedence over logo when it is not empty.
                    if (!TextUtils.isEmpty(model.squareLogo)) {
                        ImageLoader.with(recomendHolder.activity).load(model.squareLogo).into(recomendHolder.logoIcon);
                    } else {
                        ImageLoader.with(recomendHolder.activity).load(model.logo).into(recomendHolder.logoIcon);
                    }
                    recomendHolder.titleText.setText(model.title);
                    //设置字体色
                    recomendHolder.productPrice1.setTextColor(model.mainColor);
                    recomendHolder.productPrice2.setTextColor(model.mainColor);
                    recomendHolder.productPrice3.setTextColor(model.mainColor);

                    // If the block's main color equals the oversea color, the country icon and
                    // "直采" line are shown; otherwise a non-empty promotionFull takes precedence
                    // over the click-count line.
                    if (model.mainColor == recomendHolder.activity.getResources().getColor(R.color.base_oversea_color)) {
                        recomendHolder.countryIcon.setVisibility(View.VISIBLE);
                        ImageLoader.with(recomendHolder.activity).load(model.countryCircleIcon).into(recomendHolder.countryIcon);
                        recomendHolder.countryText.setText(model.countryName + "直采");
                    } else {
                        //满减优先
                        if (TextUtils.isEmpty(model.promotionFull)) {
                            recomendHolder.countryIcon.setVisibility(View.GONE);

                            // The regex matches positive numbers, so replaceAll keeps the
                            // non-numeric text in priceNum and the following replace leaves only
                            // the number in priceInfo. For "1234人点击", priceNum is "人点击" and
                            // priceInfo is "1234", shown in the first font before the text in the
                            // second.
                            String priceInfo = model.clickNum;
                            Pattern mPattern = Pattern.compile("([1-9]\\d*\\.?\\d*)|(0\\.\\d*[1-9])");
                            String priceNum = mPattern.matcher(priceInfo).replaceAll("").trim();
                            priceInfo = priceInfo.replace(priceNum, "");
                            String priceHtml = "<font color=\"#ff4965\">" + priceInfo
                                    + "</font> <font color=\"#666666\">" + priceNum + "</font>";
                            recomendHolder.countryText.setText(Html.fromHtml(priceHtml));
                        } else {
                            recomendHolder.countryIcon.setVisibility(View.VISIBLE);
                            Drawable drawable = recomendHolder.activity.getResources().getDrawable(R.drawable.tag_manjian);
                            recomendHolder.countryIcon.setImageDrawable(drawable);
                            recomendHolder.countryText.setText(model.promotionFull);
                        }
                    }

                    // Products 0, 1 and 2 fill the three fixed slots; each image request sets
                    // placeholderType before loading as a bitmap.
                    List<Product> products = model.items;

                    ImageRequest icon0 = ImageLoader.with(recomendHolder.activity);
                    icon0.placeholderType = 3;
                    icon0.asBitmap().load(products.get(0).mImage).into(recomendHolder.productIcon1);
                    ImageRequest icon1 = ImageLoader.with(recomendHolder.activity);
                    icon1.placeholderType = 3;
                    icon1.asBitmap().load(products.get(1).mImage).into(recomendHolder.productIcon2);
                    ImageRequest icon2 = ImageLoader.with(recomendHolder.activity);
                    icon2.placeholderType = 3;
                    icon2.asBitmap().load(products.get(2).mImage).into(recomendHolder.productIcon3);

                    recomendHolder.productDesc1.setText(products.get(0).mTitle);
                    recomendHolder.productDesc2.setText(products.get(1).mTitle);
                    recomendHolder.productDesc3.setText(products.get(2).mTitle);

                    recomendHolder.productPrice1.setPrice(products.get(0).mPrice);
                    recomendHolder.productPrice2.setPrice(products.get(1).mPrice);
                    recomendHolder.productPrice3.setPrice(products.get(2).mPrice);

                    // The click handler is built from the holder, the model and the bind-time
                    // position.
                    recomendHolder.itemView.setOnClickListener(new RecommendHolder$1(recomendHolder, model, position));
                }
                break;
            // Action icons: the item is cast to StatusTag and bound together with eventId.
            case BrandViewType.ICON_ACTION:
                ((BrandActionHolder) holder).bind((StatusTag) getItem(position), eventId);
                break;
            // Custom hot zone: the raw HotZoneGroup object, the shared videoController and eventId
            // go to the holder's own bind.
            case BrandViewType.HOT_ZONE_CUSTOM:
                ((CustomHolder) holder).bind(mData.get(position), videoController, eventId);
                break;
            case BrandViewType.STEAL_TODAY_TITLE:

                // Steal-today title: sets the text and loads the icon with centerCrop.
                StealInTodayTilteHolder tilteHolder = (StealInTodayTilteHolder) holder;
                final Object object5 = mData.get(position);
                if (object5 != null && object5 instanceof LabelInfo2) {
                    final LabelInfo2 model = (LabelInfo2) object5;
                    tilteHolder.titleText.setText(model.text);
                    // The value in model.color is handed to the image loader as the icon source.
                    ImageLoader.with(tilteHolder.activity).load(model.color).centerCrop().into(tilteHolder.icon);
                }
                break;

            case BrandViewType.HOT_ZONE_ROB:
                // Time-limited hot-zone item: same price, CMS and sold-out layout as the default
                // item, but driven by a HotItemModel and the holder's own oversea flag.
                RobItemHolder robHolder = (RobItemHolder) holder;
                final Object object6 = mData.get(position);
                int co = themeColor;
                if (object6 != null && object6 instanceof HotItemModel) {
                    final HotItemModel model = (HotItemModel) object6;
                    // The oversea decision comes from robHolder.isOversea rather than comparing
                    // themeColor here.
                    if (robHolder.isOversea) {
                        robHolder.overseaContainer.setVisibility(View.VISIBLE);
                        ImageLoader.with(robHolder.context).load(model.mCountryIcon).into(robHolder.countryIcon);

                        // Delivery text comes from RobItemHolder.formatDeliveryText; an empty
                        // result clears the view.
                        String delivery = RobItemHolder.formatDeliveryText(model.mCountryName, model.mPlace);
                        if (!StringUtils.isEmpty(delivery)) {
                            robHolder.deliveryView.setText(delivery);
                        } else {
                            robHolder.deliveryView.setText("");
                        }
                    } else {
                        robHolder.overseaContainer.setVisibility(View.GONE);
                    }

                    //划线价
                    PriceViewUtils.setStrikePrice(model.mPriceOri, robHolder.oriPriceView);
                    //修改文本色
                    robHolder.priceView.setTextColor(co);
                    // CMS mode needs both prefix and description to be non-empty; one of them
                    // alone keeps the original price layout.
                    boolean haveCmsPrice = !TextUtils.isEmpty(model.mCmsPrefix) && !TextUtils.isEmpty(model.mCmsDesc);
                    if (haveCmsPrice) {
                        robHolder.oriPriceView.setVisibility(View.GONE);
                        robHolder.cmsPrefixView.setVisibility(View.VISIBLE);
                        robHolder.cmsDescView.setVisibility(View.VISIBLE);
                        robHolder.saleTipView.setVisibility(View.GONE);

                        robHolder.cmsPrefixView.setText(model.mCmsPrefix);
                        robHolder.cmsDescView.setText(model.mCmsDesc);
                    } else {
                        robHolder.oriPriceView.setVisibility(View.VISIBLE);
                        // The CMS views are hidden with INVISIBLE here, so they keep their space,
                        // unlike the default item, where setViewsVisibility hides them with GONE.
                        robHolder.cmsPrefixView.setVisibility(View.INVISIBLE);
                        robHolder.cmsDescView.setVisibility(View.INVISIBLE);
                        robHolder.saleTipView.setVisibility(View.VISIBLE);
                    }

                    // Sold-out overlay appears only when the remaining stock is exactly zero.
                    if (model.mSurplusStock == 0) {
                        robHolder.soldOutView.setVisibility(View.VISIBLE);
                    } else {
                        robHolder.soldOutView.setVisibility(View.GONE);
                    }

                    // placeholderType is set on the request before into() starts the load.
                    ImageRequest request = ImageLoader.with(robHolder.context).load(model.mImg).asBitmap();
                    request.placeholderType = 3;
                    request.into(robHolder.productImage);

                    LabelIconUtils.setTextWithSelfIcon(robHolder.titleView, model.mTitle, model.mProductSelfIcon);

                    robHolder.priceView.setPrice(model.mPrice);

                    robHolder.iconPromotionView.setIconPromotionList(model.mIconPromotions);
                    robHolder.saleTipView.setText(model.mSaleTip);

                    // The click handler is a RobItemHolder$1 built from the holder, the model and
                    // the bind-time position.
                    robHolder.itemView.setOnClickListener(new RobItemHolder$1(robHolder, model, position));
                }
                break;

            case BrandViewType.STEAL_TODAY_ITEM:
                // Steal-today item: progress bar, images, state label and click routing; the
                // holder also joins the refresh list so its state label updates over time.
                final StealInTodayItemHolder stealHolder = (StealInTodayItemHolder) holder;
                final Object object7 = mData.get(position);
                if (object7 != null && object7 instanceof HotItemSingleModel) {
                    // Same shared list as the default items, under the same lock refreshTask uses.
                    synchronized (holders) {
                        holders.add(stealHolder);
                    }

                    final HotItemSingleModel model = (HotItemSingleModel) object7;

                    //重新计算进度
                    stealHolder.progressBar.setProgressBarColor(themeColor);

                    // With no stock left the bar receives a total of 0 instead of mTotalStock; how
                    // the bar draws that is up to setSaleProgress.
                    if (model.mSurplusStock == 0) {
                        stealHolder.progressBar.setSaleProgress(model.mSaleNum, 0);
                    } else {
                        stealHolder.progressBar.setSaleProgress(model.mSaleNum, model.mTotalStock);
                    }

                    // refreshTask reads the model through this field, so it always sees the model
                    // bound last.
                    stealHolder.model = model;

                    ImageRequest request = ImageLoader.with(mContext).asBitmap().load(model.mImg);
                    request.placeholderType = 3;
                    request.into(stealHolder.mainIcon);

                    // A non-empty title icon URL is loaded with a listener that sizes the view;
                    // with no URL the icon view is hidden.
                    if (!TextUtils.isEmpty(model.mTitleIcon)) {
                        stealHolder.titleIcon.setVisibility(View.VISIBLE);
                        ImageRequest icontRequest = ImageLoader.with(activity).load(model.mTitleIcon);

                        icontRequest.listener = new ImageLoadListener() {
                            @Override
                            public void onLoadStarted(View view) {
                            }

                            @Override
                            public void onLoadFailed(View view, String imageUrl, String message) {
                            }

                            @Override
                            public void onLoadSuccessed(View view, String imageUrl, Object result) {
                                Bitmap bitmap = (Bitmap) result;
                                int h = bitmap.getHeight();
                                int w = bitmap.getWidth();

                                // Returning on zero height avoids dividing by zero in the width
                                // calculation below.
                                if (h == 0)
                                    return;

                                // 按图片宽高比设置宽度
                                ViewGroup.LayoutParams params = stealHolder.titleIcon.getLayoutParams();
                                // Width keeps the bitmap's aspect ratio at the view's fixed
                                // height: height 40 with a 120x60 bitmap gives 40 * 120 / 60 = 80.
                                params.width = params.height * w / h;
                                stealHolder.titleIcon.setImageBitmap(bitmap);
                            }
                        };
                        // The request is started explicitly because it has no into() target; the
                        // listener sets the bitmap itself.
                        icontRequest.start();
                    } else {
                        stealHolder.titleIcon.setVisibility(View.GONE);
                    }

                    //海外定制
                    if (themeColor == activity.getResources().getColor(R.color.base_oversea_color)) {
                        // Under the oversea theme the price takes themeColor; otherwise it uses
                        // the fixed steal-today price color.
                        stealHolder.price.setTextColor(themeColor);
                    } else {
                        stealHolder.price.setTextColor(activity.getResources().getColor(R.color.new_brand_steal_in_today_price));
                    }

                    // The sold-out label uses a plain endedColor fill, while the three time-based
                    // states below use the rounded drawable.
                    if (model.mSurplusStock == 0) {
                        stealHolder.soldOutIcon.setVisibility(View.VISIBLE);
                        // The sold-out state uses a plain background color, while the time-based
                        // states use the drawable from createRoundedBackground.
                        stealHolder.stateText.setText("已抢光");
                        stealHolder.stateText.setBackgroundColor(endedColor);
                    } else {
                        stealHolder.soldOutIcon.setVisibility(View.GONE);
                        // Before begin shows "去看看" on the upcoming color, between begin and end
                        // inclusive shows "马上抢" on ongoingColor, and after end shows "已抢光" on
                        // endedColor.
                        long curTime = TimeUtils.elapsedSince(0L);
                        if (model.mGmtBegin > curTime) {
                            stealHolder.stateText.setText("去看看");
                            stealHolder.stateText.setBackgroundDrawable(StealInTodayItemHolder.createRoundedBackground(limitUpcomingColor));
                        } else if (curTime >= model.mGmtBegin && model.mGmtEnd >= curTime) {
                            stealHolder.stateText.setText("马上抢");
                            stealHolder.stateText.setBackgroundDrawable(StealInTodayItemHolder.createRoundedBackground(ongoingColor));
                        } else {
                            stealHolder.stateText.setText("已抢光");
                            stealHolder.stateText.setBackgroundDrawable(StealInTodayItemHolder.createRoundedBackground(endedColor));
                        }
                    }

                    stealHolder.promotionView.setIconPromotionList(model.mIconPromotions);
                    stealHolder.title.setText(model.mTitle);
                    stealHolder.subtitle.setText(model.mDesc);

                    stealHolder.price.setPrice(model.mPrice);
                    stealHolder.ribNum.setText(model.mSaleInfo);
                    // Routes to the model's target through the activity, then sends the click
                    // event with the new-item flag, eventId, item id, bind-time position and
                    // privilege.
                    stealHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Ads ad = new Ads();
                            ad.target = model.mTarget;
                            AdRouter.openAd(ad, activity);
                            ClickTracker.trackItemClick(model.isNewItem(), eventId, Long.valueOf(model.mIid), position, model.mPrivilege);
                        }
                    });
                }
                break;
            case BrandViewType.COMBO_TITLE:
                ComboTitleHolder comboTitleHolder = (ComboTitleHolder) holder;
                // The cast is unchecked because getItemViewType2 returns COMBO_TITLE only for
                // ComboTitleModel.
                ComboTitleModel model = (ComboTitleModel) mData.get(position);
                comboTitleHolder.mComboTitleView.setTitle(model);
                break;
        }
    }

    /**
     * Timer-driven update for registered holders, run on the main handler's thread every 500 ms;
     * it only moves countdowns and labels forward and leaves the initial layout to bind.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Holds the list lock for the whole pass, so bind cannot add holders while the
            // iterator is running.
            synchronized (holders) {
                Iterator<RecyclerView.ViewHolder> holderIterator = holders.iterator();

                while (holderIterator.hasNext()) {
                    RecyclerView.ViewHolder holder = holderIterator.next();
                    if (holder instanceof BrandListViewHolder) {
                        BrandListViewHolder brandListViewHolder = (BrandListViewHolder) holder;
                        // Holders registered before an item was assigned are skipped.
                        if (brandListViewHolder.item == null) {
                            continue;
                        }
                        // Stock of zero or below hides the three limit views and skips the rest
                        // for this holder.
                        if (brandListViewHolder.item.mStock <= 0) {
                            brandListViewHolder.limitContainer.setVisibility(View.GONE);
                            brandListViewHolder.limitTitle.setVisibility(View.GONE);
                            brandListViewHolder.limitCountdown.setVisibility(View.GONE);
                            continue;
                        }
                        long curTime = TimeUtils.elapsedSince(0L);
                        // No limit model, or a sale not yet started, leaves the banner exactly as
                        // bind set it.
                        if (brandListViewHolder.item.mLimitPurchaseModel == null || brandListViewHolder.item.mLimitPurchaseModel.mGmtBegin > curTime) {
                            continue;
                        }

                        // Type 1 while running: the countdown is forced visible and recolored, so
                        // a banner bound as upcoming switches to the active look once begin
                        // passes.
                        if (brandListViewHolder.item.mLimitPurchaseModel.mType == 1) {

                            // 活动开始
                            if (brandListViewHolder.item.mLimitPurchaseModel.mGmtBegin <= curTime && brandListViewHolder.item.mLimitPurchaseModel.mGmtEnd > curTime) {
                                if (brandListViewHolder.limitCountdown.getVisibility() == View.GONE) {
                                    brandListViewHolder.limitCountdown.setVisibility(View.VISIBLE);
                                }

                                brandListViewHolder.limitContainer.setBackgroundColor(brandListViewHolder.activeColor);

                                // Prefixes the formatted remaining time with "剩", for example "剩"
                                // followed by the formatDhms output for secondsUntil(mGmtEnd).
                                brandListViewHolder.limitCountdown.setText("剩" + TimeUtils.formatDhms(TimeUtils.secondsUntil(brandListViewHolder.item.mLimitPurchaseModel.mGmtEnd)));

                                // 活动结束
                            } else if (brandListViewHolder.item.mLimitPurchaseModel.mGmtEnd == curTime) {
                                brandListViewHolder.limitContainer.setBackgroundColor(brandListViewHolder.endedColor);

                                brandListViewHolder.limitCountdown.setText("已结束");
                            }

                        } else if (brandListViewHolder.item.mLimitPurchaseModel.mType == 2) {
                            // begin
                            if (brandListViewHolder.item.mLimitPurchaseModel.mStatus == 1) {
                                // Type 2 with status 1 switches to the holder's active color only
                                // on a tick where curTime equals mGmtBegin.
                                if (brandListViewHolder.item.mLimitPurchaseModel.mGmtBegin == curTime) {
                                    brandListViewHolder.limitContainer.setBackgroundColor(brandListViewHolder.activeColor);
                                }
                            }

                            // end 不处理
                        }
                    } else if (holder instanceof StealInTodayItemHolder) {
                        // Steal-today holders: the model is re-checked on every tick so the label
                        // can move to the running state without a rebind.
                        StealInTodayItemHolder stealInTodayItemHolder = (StealInTodayItemHolder) holder;

                        if (stealInTodayItemHolder.model == null) {
                            continue;
                        }
                        // With zero remaining stock the sold-out icon and label are set again on
                        // every tick.
                        if (stealInTodayItemHolder.model.mSurplusStock == 0) {
                            stealInTodayItemHolder.soldOutIcon.setVisibility(View.VISIBLE);
                            stealInTodayItemHolder.stateText.setText("已抢光");
                            stealInTodayItemHolder.stateText.setBackgroundColor(stealInTodayItemHolder.position);
                        } else {
                            stealInTodayItemHolder.soldOutIcon.setVisibility(View.GONE);
                            long curTime = TimeUtils.elapsedSince(0L);
                            // Inside the sale window the label becomes "马上抢" with a rounded
                            // background built from the holder's type value; upcoming and ended
                            // items are left as bound.
                            if (curTime >= stealInTodayItemHolder.model.mGmtBegin && stealInTodayItemHolder.model.mGmtEnd >= curTime) {
                                stealInTodayItemHolder.stateText.setText("马上抢");
                                stealInTodayItemHolder.stateText.setBackgroundDrawable(StealInTodayItemHolder.createRoundedBackground(stealInTodayItemHolder.type));
                            }
                        }
                    }

                }
            }
        }
    };



    /**
     * Rebinds only the first BrandInfoModelEx in the data, which re-reads the favorite flag and
     * the coupon field; with no such item nothing is notified.
     */
    public final void refreshBrandInfo() {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i) instanceof BrandInfoModelEx) {
                notifyItemChanged(i);
                return;
            }
        }
    }


    /**
     * Picks the view type from the object's class, checking the classes in a fixed order and
     * falling back to BRAND_DEFAULT for anything unmatched, including MartShowItem.
     */
    @Override
    public final int getItemViewType2(final int position) {
        Object object = mData.get(position);

        if (object instanceof BrandInfoModelEx) {
            return BrandViewType.BRAND_HEAD;
        } else if (object instanceof TagInfo) {
            return BrandViewType.BRAND_MANJIAN;
        } else if (object instanceof LabelInfo2) {
            return BrandViewType.STEAL_TODAY_TITLE;
        } else if (object instanceof HotItemModel) {
            return BrandViewType.HOT_ZONE_ROB;
        } else if (object instanceof HotItemSingleModel) {
            return BrandViewType.STEAL_TODAY_ITEM;
        } else if (object instanceof HotZoneGroup) {
            return BrandViewType.HOT_ZONE_CUSTOM;
        } else if (object instanceof ButtonInfo) {
            return BrandViewType.ICON_JUMP_SHOP;
        } else if (object instanceof RecommendItemModel) {
            return BrandViewType.ICON_RECOMMEND;
        } else if (object instanceof StatusTag) {
            return BrandViewType.ICON_ACTION;
        } else if (object instanceof ComboTitleModel) {
            return BrandViewType.COMBO_TITLE;
        } else {
            // Because this is the fallback, an object of an unexpected class gets the default
            // holder, and its bind then skips it through the MartShowItem check.
            return BrandViewType.BRAND_DEFAULT;
        }
    }

    /**
     * Every entry in mData is one row; the base adapter builds its own count from this.
     */
    @Override
    public final int getItemCount2() {
        return mData.size();
    }

    /**
     * Shows every given view when cond is true and applies viewGoneVisibility to each otherwise,
     * which lets callers switch two groups of views with opposite conditions.
     */
    private static void setViewsVisibility(boolean cond, int viewGoneVisibility, View... args) {
        // A null varargs array is ignored; a null element inside it would still be dereferenced.
        if (args == null)
            return;

        for (View v : args) {
            if (cond) {
                v.setVisibility(View.VISIBLE);
            } else {
                v.setVisibility(viewGoneVisibility);
            }
        }
    }

    /**
     * View type ids shared by getItemViewType2, onCreateItemViewHolder, onBindItemViewHolder and
     * the span lookup; each data class maps to exactly one id.
     */
    static interface BrandViewType {

        //数据主体中默认条目
        int BRAND_DEFAULT = 0;
        int ICON_JUMP_SHOP = 1;
        int ICON_RECOMMEND = 2;
        int ICON_ACTION = 3;

        // 区头
        int BRAND_HEAD = 4;
        // 满减
        int BRAND_MANJIAN = 5;

        // 自定义热区
        int HOT_ZONE_CUSTOM = 6;
        // 今日必抢标题
        int STEAL_TODAY_TITLE = 7;
        //限时抢
        int HOT_ZONE_ROB = 8;
        // 今日必抢item
        int STEAL_TODAY_ITEM = 9;

        // 标题
        int COMBO_TITLE = 10;
    }

    /**
     * 上报列表曝光
     */
    @Override
    public final Object getAnalysePagedIds(int firstVisibleItem, int lastVisibleItem, Map<Object, Object> customMap) {
        // Returns null for an empty list or when either visible index falls outside mData;
        // otherwise exposure is sent before the base class computes its result.
        if (getItemCount2() == 0) return null;

        int size = mData.size();
        // Both bounds must be valid indexes, for example first 2 and last 7 with 8 items passes,
        // while last 8 with 8 items returns null.
        if (firstVisibleItem < 0 || firstVisibleItem >= size || lastVisibleItem < 0 || lastVisibleItem >= size) {
            return null;
        }

        // Any exception from exposure reporting is printed and swallowed, so the base class result
        // is still returned.
        try {
            sendExposure(mData, eventId, firstVisibleItem, lastVisibleItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The base implementation gets the same arguments and supplies the actual return value.
        return super.getAnalysePagedIds(firstVisibleItem, lastVisibleItem, customMap);
    }

    /**
     * Walks the visible rows, collecting hot-zone item ids into new and regular lists, gathering
     * recommend products, and tracking each custom hot zone on the spot, then sends the three
     * collected exposures.
     */
    private void sendExposure(List<Object> items, int eventId, int firstVisibleItem, int lastVisibleItem) {
        if (items == null) return;

        // Iterates over a copy, so changes to mData during reporting do not affect this pass; the
        // bounds are checked again against the copy.
        items = new ArrayList<>(items);

        int size = items.size();

        if (firstVisibleItem < 0 || firstVisibleItem >= size || lastVisibleItem < 0 || lastVisibleItem >= size) {
            return;
        }

        try {
            ListExposure exposureNew = new ListExposure();
            ListExposure exposureNormal = new ListExposure();
            RecommendExposure recommendExposure = new RecommendExposure();
            // Both ends are inclusive: first 3 and last 5 report items 3, 4 and 5.
            for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                Object son = items.get(i);
                if (son instanceof HotItemModel) {
                    HotItemModel hotItemModel = (HotItemModel) son;
                    // isNewItem decides which of the two exposure lists the item id goes into.
                    if (hotItemModel.isNewItem()) { // 使用该方法区分商品是否是新品
                        exposureNew.addId(hotItemModel.mIid);
                    } else {
                        exposureNormal.addId(hotItemModel.mIid);
                    }
                } else if (son instanceof RecommendItemModel) {
                    // Recommend rows contribute their products to a single recommend exposure sent
                    // after the loop.
                    recommendExposure.addProducts((RecommendItemModel) son);
                } else if (son instanceof HotZoneGroup) { // 组件
                    // Each custom hot zone sends its own list_show event immediately, with the
                    // group's count used as event_id.
                    int event = ((HotZoneGroup) son).count;
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("e_name", "特卖专场_自定义设计热区_曝光");
                    map.put("router", "bb/martshow/martshow_detail");
                    map.put("event_id", event);
                    AnalyseManager.getAnalyser().trackEvent("list_show", map);
                }
            }
            // 新品曝光
            String moduleName = "专场详情_今日必抢_新品曝光";
            // The three trackShow calls run after the loop no matter what was collected, each
            // tagged with this adapter's eventId.
            exposureNew.trackShow(moduleName, eventId);
            // 普通商品曝光
            moduleName = "专场详情_今日必抢_主打商品曝光";
            exposureNormal.trackShow(moduleName, eventId);
            // 推荐区曝光
            recommendExposure.trackShow(eventId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
