/*
 * Builds the rows of a limited-time deal list, using the ListView-style getView and view-type
 * callbacks, and mixes theme-group cards and three kinds of ad rows in among the deal items.
 * Callers feed pages through addItemsAndThemes. It merges theme groups into the items, appends the
 * result to originalData (kept free of ads) and to mData (what is shown), then tries to place the
 * stored single, two-image and key ads inside that page. getItemViewType picks a row type from
 * each object's class and ad kind, and getView hands the row to one holder-based builder and
 * binder per type. Clicks open products, ads or the more-offers page and report analytics events
 * tagged with the tab and time-tab values the host sets.
 */
package com.valsaro.minebex.tuan.tuan.adapter;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.module.tuan.model.TuanItem;
import com.valsaro.minebex.tuan.api.CompleteCallback;
import com.valsaro.minebex.tuan.api.ResultCallback;
import com.valsaro.minebex.tuan.martgroup.model.MartGroupItemModel;
import com.valsaro.minebex.tuan.support.TuanEventTracker;
import com.valsaro.minebex.tuan.support.TuanInsertAdList;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.tuan.support.TuanRouter;
import com.valsaro.minebex.tuan.support.TuanThemeHelper;
import com.valsaro.minebex.tuan.support.TuanUtils;
import com.valsaro.minebex.tuan.tuan.model.KeyAds;
import com.valsaro.minebex.tuan.tuan.model.TuanInsertAd;
import com.valsaro.minebex.tuan.tuan.model.TuanThemeGroup;
import com.valsaro.minebex.tuan.views.LimitPromotionView;
import com.valsaro.minebex.tuan.views.SaleProgressBar;
import com.valsaro.minebex.tuan.views.SelloutImageView;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.LabelViews;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.NoScrollRecyclerView;
import com.valsaro.minebex.views.PriceTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps two lists in step: originalData holds only items and theme groups, and mData holds the
 * same objects plus inserted TuanInsertAd rows. Ad placement always counts positions against the
 * ad-free order.
 */
public class TuanListAdapter extends BaseDataAdapter {
    /**
     * The five type codes run from 0 to 4, which fits the count of 5 returned by getViewTypeCount.
     * Adding a type means raising that count too.
     */
    private static final int TYPE_LOOK_BEFORE = 0;
    private static final int TYPE_AD_SINGLE = 1;
    private static final int TYPE_AD_TWO = 2;
    private static final int TYPE_KEY_ADS = 3;
    private static final int TYPE_GOURP = 4;
    /**
     * This is the ad-free copy of everything appended so far. When more than one ad is pending,
     * insertAdsIntoData rebuilds mData from it so that earlier insertions are not shifted twice.
     */
    private final List<Object> originalData = new ArrayList<>();
    /**
     * Collects the ads accepted for display and the position range they may fall in.
     * addItemsAndThemes resets its range for each page, and clear empties it.
     */
    private final TuanInsertAdList insertHelper = new TuanInsertAdList();
    /**
     * Instance initializers run after the superclass constructor returns, so these color lookups
     * read mActivity as that constructor left it.
     */
    private final int colorWhite = mActivity.getResources().getColor(R.color.white);
    private final int colorGreen = mActivity.getResources().getColor(R.color.color_32bc6f);
    private final int colorRed = mActivity.getResources().getColor(R.color.color_fe3824);
    /**
     * The theme helper receives colorRed as its fallback, so colorRed must be initialized first,
     * as the field order here ensures.
     */
    private final int soldColor = TuanThemeHelper.getSaleNumColor(mActivity, colorRed);
    private final int buyButtonBackground = TuanThemeHelper.getBuyBtnBg(mActivity);

    /**
     * The ad fields are set by setSingleAds and setTwoAds and are never reset by clear. A later
     * addItemsAndThemes will try to insert them again into the new page.
     */
    private Ads singleAd;
    private Ads leftAd;
    private Ads rightAd;
    /**
     * These key-ad groups are only stored here. They are placed by insertKeyAds on the next
     * addItemsAndThemes call, not when they are set.
     */
    private List<KeyAds> keyAdsList;
    /**
     * These optional callbacks receive the item when a logged-in user taps the reminder button.
     * The subscribe callback fires when no reminder is registered, and the unsubscribe callback
     * fires when one is.
     */
    private CompleteCallback<TuanItem> subscribeListener;
    private ResultCallback<TuanItem> unsubscribeListener;

    /**
     * The tab and time-tab values are copied into every analytics map. They stay null until setTab
     * and setTimetab are called.
     */
    private String tab;
    private String timetabName;
    private String timetabStatus;

    public TuanListAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int getViewTypeCount() {
        // This must equal the number of distinct type codes (TYPE_LOOK_BEFORE through TYPE_GOURP),
        // because recycled views are pooled per type.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        // Any other object, or a TuanInsertAd that is none of the three kinds, keeps -1. getView
        // has no case for -1.
        int type = -1;
        if (item instanceof TuanItem) {
            type = TYPE_LOOK_BEFORE;
        } else if (item instanceof TuanThemeGroup) {
            type = TYPE_GOURP;
        } else if (item instanceof TuanInsertAd) {
            TuanInsertAd itemAd = (TuanInsertAd) item;
            if (itemAd.isAdsOne()) {
                type = TYPE_AD_SINGLE;
            } else if (itemAd.isAdsTwo()) {
                type = TYPE_AD_TWO;
            } else if (itemAd.isAdsKey()) {
                type = TYPE_KEY_ADS;
            }
        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // When no case matches, the convertView passed in is returned unchanged, which may be
        // null.
        switch (getItemViewType(position)) {
            case TYPE_AD_SINGLE:
                view = getSingleAdView(view, parent);
                break;
            case TYPE_AD_TWO:
                view = getTwoAdView(view, parent);
                break;
            case TYPE_LOOK_BEFORE:
                view = getLimitItemView(position, view, parent);
                break;
            case TYPE_KEY_ADS:
                view = getKeyAdsView(position, view, parent);
                break;
            case TYPE_GOURP:
                view = getThemeGroupView(position, view, parent);
                break;
        }
        return view;
    }

    /**
     * Caches the grid inside a key-ads row, so a recycled row only needs a new adapter.
     */
    private static class KeyAdsHolder {
        private NoScrollRecyclerView recyclerView;
    }

    /**
     * Inflates the key-ads layout once per new row and sets up a four-column grid on it. Every
     * call then rebinds the KeyAds carried by the TuanInsertAd at this position.
     */
    private View getKeyAdsView(int position, View convertView, ViewGroup parent) {
        KeyAdsHolder holder;
        View view;
        if (convertView == null) {
            holder = new KeyAdsHolder();
            view = LayoutInflater.from(mActivity).inflate(R.layout.tuan_limit_key_ads, parent, false);
            holder.recyclerView = (NoScrollRecyclerView) view.findViewById(R.id.recycleview);
            GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 4);
            // The value 1 is RecyclerView's VERTICAL constant, so the grid fills rows of four and
            // grows downward.
            layoutManager.setOrientation(1);
            holder.recyclerView.setLayoutManager(layoutManager);
            holder.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                // Gives each cell a 9dp gap on its left and bottom edges, converted to pixels on
                // each call.
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int width = DisplayUtils.dip2px(9.0F);
                    outRect.set(width, 0, 0, width);
                }
            });
            view.setTag(holder);
        } else {
            holder = (KeyAdsHolder) convertView.getTag();
            view = convertView;
        }
        // The cast holds because getView routes only TYPE_KEY_ADS rows here, and those are
        // TuanInsertAd objects.
        TuanInsertAd tuanInsertAd = (TuanInsertAd) mData.get(position);
        KeyAds keyAds = tuanInsertAd.getKeyAds();
        bindKeyAds(keyAds, holder);
        return view;
    }

    /**
     * Trims keyAds.mLimitAdsList in place so that only full rows of four remain, then attaches a
     * new AdsAdapter over the trimmed list. Trimming changes the list held by the KeyAds object
     * itself, so a later bind sees it already trimmed.
     */
    private void bindKeyAds(KeyAds keyAds, KeyAdsHolder holder) {
        List<Ads> datas = keyAds.mLimitAdsList;
        // 去掉末尾多出的广告，只保留4的整数倍
        if (datas.size() % 4 != 0) {
            // For example, 10 ads give a remainder of 2. The loop removes index 9 and then index
            // 8, leaving 8 ads, which make two grid rows. insertKeyAds admits only groups with at
            // least 4 ads, so at least one row survives.
            int size = datas.size() % 4;
            int length = datas.size();
            while (size != 0) {
                datas.remove(length - 1);
                length--;
                size--;
            }
        }
        AdsAdapter adsAdapter = new AdsAdapter(mActivity, datas);
        holder.recyclerView.setAdapter(adsAdapter);
    }

    /**
     * Builds the single-ad banner. The image and click listener are set only when the view is
     * first inflated, and a recycled view is returned exactly as it was.
     */
    private View getSingleAdView(View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mActivity).inflate(R.layout.tuan_layout_limit_one, parent, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_ad);
            // The banner height is screen width × 118 / 750 in integer pixels. For a
            // 1080-pixel-wide screen that is 127440 / 750 = 169.
            imageView.getLayoutParams().height = TuanUtils.getScreenWidth() * 118 / 750;
            ImageLoader.with(mActivity).load(singleAd.img).placeholder(R.drawable.img_loading_banner).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener reads the singleAd field at click time, not the ad that was
                    // current when the image was loaded.
                    AdRouter.openAd(singleAd, mActivity);
                }
            });
        }
        return view;
    }

    /**
     * Builds a row of two equal images from leftAd and rightAd. As with the single banner, sizing,
     * loading and listeners happen only on first inflation.
     */
    private View getTwoAdView(View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mActivity).inflate(R.layout.tuan_layout_limit_two, parent, false);
            ImageView imageViewLeft = (ImageView) view.findViewById(R.id.iv_ad_one);
            ImageView imageViewRight = (ImageView) view.findViewById(R.id.iv_ad_two);

            // Each image gets half of the screen width left after a 21dp allowance. For example,
            // if the width is 1080 px and dip2px(21) gives 63, width = 1017 / 2 = 508 and height =
            // 508 × 150 / 354 = 215.
            int width = (TuanUtils.getScreenWidth() - DisplayUtils.dip2px(21.0F)) / 2;
            int height = width * 150 / 354;
            imageViewLeft.getLayoutParams().width = width;
            imageViewLeft.getLayoutParams().height = height;
            // The right image gets fresh LinearLayout params rather than edited ones, so the 3dp
            // left margin separates it from the left image.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            layoutParams.setMargins(DisplayUtils.dip2px(3.0F), 0, 0, 0);
            imageViewRight.setLayoutParams(layoutParams);

            ImageLoader.with(mActivity).load(leftAd.img).into(imageViewLeft);
            ImageLoader.with(mActivity).load(rightAd.img).into(imageViewRight);

            imageViewLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdRouter.openAd(leftAd, mActivity);
                }
            });

            imageViewRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdRouter.openAd(rightAd, mActivity);
                }
            });
        }
        return view;
    }

    /**
     * Caches every sub-view of a deal row, so rebinding avoids repeated findViewById calls.
     */
    private static class LimitItemHolder {

        private View root;
        private ImageView image;
        private SelloutImageView selloutImage;
        private TextView title;
        private TextView limitText;
        private LimitPromotionView promotion;
        private View countryContainer;
        private ImageView countryIcon;
        private TextView countryName;
        private PriceTextView price;
        private PriceTextView originPrice;
        private TextView button;
        private SaleProgressBar progressBar;
        private LinearLayout labelContainer;

    }

    /**
     * Inflates the deal-row layout and fills the holder on first use, or takes the holder from the
     * recycled view's tag. It then always binds the TuanItem at this position.
     */
    private View getLimitItemView(int position, View convertView, ViewGroup parent) {
        LimitItemHolder holder;
        View view;
        if (convertView == null) {
            holder = new LimitItemHolder();
            View root = LayoutInflater.from(mActivity).inflate(R.layout.tuan_tab_limit_item, parent, false);
            view = root;
            holder.root = view;
            holder.image = (ImageView) view.findViewById(R.id.img_product);
            holder.selloutImage = (SelloutImageView) view.findViewById(R.id.img_sellout);
            holder.title = (TextView) view.findViewById(R.id.tv_title);
            holder.promotion = (LimitPromotionView) view.findViewById(R.id.promotion_container);
            holder.countryContainer = view.findViewById(R.id.product_country_container);
            holder.countryIcon = (ImageView) view.findViewById(R.id.iv_product_country_icon);
            holder.countryName = (TextView) view.findViewById(R.id.tv_product_country_name);
            holder.price = (PriceTextView) view.findViewById(R.id.tv_price);
            holder.originPrice = (PriceTextView) view.findViewById(R.id.tv_origin_price);
            holder.button = (TextView) view.findViewById(R.id.btn_expose);
            holder.limitText = (TextView) view.findViewById(R.id.tv_limit);
            holder.progressBar = (SaleProgressBar) view.findViewById(R.id.sale_progressbar);
            holder.labelContainer = (LinearLayout) view.findViewById(R.id.ll_label_container);
            view.setTag(holder);
        } else {
            holder = (LimitItemHolder) convertView.getTag();
            view = convertView;
        }

        final TuanItem item = (TuanItem) mData.get(position);
        bindLimitItem(item, holder, position);
        return view;
    }

    /**
     * Caches the header views and the three product slots of a theme-group card.
     */
    private static class ThemeGroupHolder {

        private View root;
        private ImageView icon;
        private TextView title;
        private TextView subTitle;
        private View product0Container;
        private View product1Container;
        private View product2Container;
        private ImageView product0Image;
        private ImageView product1Image;
        private ImageView product2Image;
        private PriceTextView product0Price;
        private PriceTextView product1Price;
        private PriceTextView product2Price;

    }

    private View getThemeGroupView(int position, View convertView, ViewGroup parent) {
        ThemeGroupHolder holder;
        View view;
        if (convertView == null) {
            holder = new ThemeGroupHolder();
            view = LayoutInflater.from(mActivity).inflate(R.layout.tuan_item_group_brand, parent, false);
            holder.root = view;
            holder.icon = (ImageView) view.findViewById(R.id.iv_brand_recommend);
            holder.title = (TextView) view.findViewById(R.id.tv_recommend_title);
            holder.subTitle = (TextView) view.findViewById(R.id.tv_desc_info);
            holder.product0Container = view.findViewById(R.id.tuan_item_brand0);
            holder.product1Container = view.findViewById(R.id.tuan_item_brand1);
            holder.product2Container = view.findViewById(R.id.tuan_item_brand2);
            // All three product slots share the same child ids, so each lookup is made inside its
            // own container view.
            holder.product0Image = (ImageView) holder.product0Container.findViewById(R.id.iv_recommend_product);
            holder.product1Image = (ImageView) holder.product1Container.findViewById(R.id.iv_recommend_product);
            holder.product2Image = (ImageView) holder.product2Container.findViewById(R.id.iv_recommend_product);
            holder.product0Price = (PriceTextView) holder.product0Container.findViewById(R.id.tv_product_price);
            holder.product1Price = (PriceTextView) holder.product1Container.findViewById(R.id.tv_product_price);
            holder.product2Price = (PriceTextView) holder.product2Container.findViewById(R.id.tv_product_price);
            view.setTag(holder);
        } else {
            holder = (ThemeGroupHolder) convertView.getTag();
            view = convertView;
        }

        final TuanThemeGroup group = (TuanThemeGroup) mData.get(position);
        bindThemeGroup(group, holder, position);
        return view;
    }

    /**
     * Binds the group's text and icon. It shows three product previews only when the group has at
     * least three items, and otherwise hides all three slots. mergeThemeGroups already skips
     * groups with fewer than three items, so the hidden case only arises if a group shrinks after
     * merging.
     */
    private void bindThemeGroup(final TuanThemeGroup group, ThemeGroupHolder holder, final int position) {
        holder.title.setText(group.mTitle);
        holder.subTitle.setText(group.mSubTitleInfo);
        ImageLoader.with(mActivity).load(group.mThemeIcon).into(holder.icon);

        if (group.mGroupItems != null && group.mGroupItems.size() >= 3) {
            holder.product0Container.setVisibility(View.VISIBLE);
            holder.product1Container.setVisibility(View.VISIBLE);
            holder.product2Container.setVisibility(View.VISIBLE);

            MartGroupItemModel item0 = group.mGroupItems.get(0);
            ImageLoader.with(mActivity).middle().load(item0.mImg).placeholderMiddle().into(holder.product0Image);
            holder.product0Price.setPrice(item0.mPrice);

            MartGroupItemModel item1 = group.mGroupItems.get(1);
            ImageLoader.with(mActivity).middle().load(item1.mImg).placeholderMiddle().into(holder.product1Image);
            holder.product1Price.setPrice(item1.mPrice);

            MartGroupItemModel item2 = group.mGroupItems.get(2);
            ImageLoader.with(mActivity).middle().load(item2.mImg).placeholderMiddle().into(holder.product2Image);
            holder.product2Price.setPrice(item2.mPrice);
        } else {
            holder.product0Container.setVisibility(View.GONE);
            holder.product1Container.setVisibility(View.GONE);
            holder.product2Container.setVisibility(View.GONE);
        }
        // A tap opens the group's target through AdRouter, wrapped in a bare Ads object, only when
        // a target is present. The analytics event is sent either way.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(group.mTarget)) {
                    Ads ads = new Ads();
                    ads.target = group.mTarget;
                    AdRouter.openAd(ads, mActivity);
                }
                Map<String, Object> map = new HashMap<>();
                map.put("theme_id", group.mThemeId);
                map.put("timetab_name", timetabName);
                map.put("timetab_status", timetabStatus);
                map.put("tab", tab);
                map.put("page_track_data", getPageFromItem(group));
                analyse(position, "主题团列表点击", map);
            }
        });
    }

    /**
     * Binds a deal row in one of three states. Before the begin time, a reminder button shows and
     * the progress bar is hidden. After it starts with stock left, a "立即抢" label shows. After it
     * starts with no stock left, seckill items get a "更多优惠" button and all others get a greyed
     * "已抢光" label.
     */
    private void bindLimitItem(final TuanItem item, final LimitItemHolder holder, final int position) {
        LabelViews.showLabelText(item.mTagDesc, item.mTitle, holder.title);

        ImageLoader.with(mActivity).load(item.mImage).middle().optimizeNetwork().placeholderMiddle().into(holder.image);
        LabelViews.showIconPromotions(mActivity, item.mIconPromotions, holder.labelContainer);

        // The sold-out overlay decides from the remaining stock and the begin time together, so a
        // not-yet-started item can be handled apart from a sold-out one.
        holder.selloutImage.setSellout(item.mSurplusStock, item.mBeginTime);

        holder.promotion.bindItem(item);

        // The country badge is shown only when a country name is present. Otherwise its whole
        // container is removed from layout.
        if (!TextUtils.isEmpty(item.mCountryName)) {
            holder.countryContainer.setVisibility(View.VISIBLE);
            ImageLoader.with(mActivity).load(item.mCountryCircleIcon).into(holder.countryIcon);
            holder.countryName.setText(item.mCountryName);
        } else {
            holder.countryContainer.setVisibility(View.GONE);
        }

        // In the upcoming state, limitText shows the total stock and the price turns green,
        // matching the reminder styling.
        if (TimeUtils.isInFuture(item.mBeginTime)) {
            // The stored notice status decides the label: a registered reminder shows the white
            // "取消提醒" style, and none shows the green "提醒我" style.
            if (TuanUtils.queryNoticeStatus(item.mIId)) {
                holder.button.setBackgroundResource(R.drawable.tuan_shape_corner_white);
                holder.button.setTextColor(colorGreen);
                holder.button.setText("取消提醒");
            } else {
                holder.button.setBackgroundResource(R.drawable.tuan_shape_corner_green);
                holder.button.setTextColor(colorWhite);
                holder.button.setText("提醒我");
            }
            holder.progressBar.setVisibility(View.GONE);
            holder.limitText.setTextColor(colorGreen);
            holder.limitText.setText("限量" + TuanUtils.formatCount(item.mTotalStock, "件"));
            holder.price.setTextColor(colorGreen);
            // A user who is not logged in is only redirected to login, with no callback and no
            // tracking. A logged-in user gets one of the two callbacks and a tracked click.
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!UserManager.isLoggedIn()) {
                        TuanNavigator.redirectToLoginIfNeeded(mActivity);
                    } else {
                        String flag;
                        // The status is queried again at click time rather than taken from bind
                        // time, so a change made since binding picks the right callback. Flag "1"
                        // means a reminder was already set, and "0" means it was not.
                        if (TuanUtils.queryNoticeStatus(item.mIId)) {
                            flag = "1";
                            if (unsubscribeListener != null) {
                                unsubscribeListener.onResult(item);
                            }
                        } else {
                            flag = "0";
                            if (subscribeListener != null) {
                                subscribeListener.onComplete(item);
                            }
                        }
                        trackRemindClick(item, position, flag);
                    }
                }
            });
        } else {
            // Once the deal has started, limitText shows the sold count in the theme's sale color,
            // and the progress bar shows the sold count against the total stock.
            holder.limitText.setTextColor(soldColor);
            holder.limitText.setText("已抢" + TuanUtils.formatCount(item.mSaleNumber, "件"));
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setSaleProgress(item.mSaleNumber, item.mTotalStock);
            holder.price.setTextColor(colorRed);
            // A remaining stock of zero or less counts as sold out.
            if (item.mSurplusStock <= 0) {
                // Only seckill items that are sold out get a clickable button, and it opens the
                // more-offers page.
                if (item.mIsSeckill) {
                    holder.button.setBackgroundResource(R.drawable.tuan_limit_shape_more);
                    holder.button.setTextColor(colorRed);
                    holder.button.setText("更多优惠");
                    holder.button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openMoreLimit(item, position);
                        }
                    });
                } else {
                    holder.button.setBackgroundResource(R.drawable.tuan_shape_limit_grey);
                    holder.button.setTextColor(colorWhite);
                    holder.button.setText("已抢光");
                    holder.button.setClickable(false);
                }
            } else {
                holder.button.setBackgroundResource(buyButtonBackground);
                holder.button.setTextColor(colorWhite);
                holder.button.setText("立即抢");
                holder.button.setClickable(false);
            }
        }

        // The price and original price are set after the branches, so every state shows both. Only
        // the price color differs by state.
        holder.price.setPrice(item.mPrice);
        holder.originPrice.setOrigiPrice(item.mPriceOri);

        // A tap on the row opens the product by id when mJumpTarget is empty, and otherwise
        // follows mJumpTarget. Then it reports a list click, plus a second event for seckill
        // items.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(item.mJumpTarget)) {
                    TuanRouter.openProductWithSid(mActivity, item.mIId, item.mVId, item.mSaleNumber, item.mTotalStock);
                } else {
                    TuanRouter.showAd(mActivity, item.mJumpTarget);
                }
                String eventId;
                // The "最后疯抢" tab reports under a shorter event id, and every other tab uses the
                // "限量秒杀" one.
                if ("最后疯抢".equals(tab)) {
                    eventId = "list_点击";
                } else {
                    eventId = "限量秒杀_list_点击";
                }
                Map<String, Object> params = new HashMap<>();
                params.put("item_id", item.mIId);
                params.put("list_type", 0);
                params.put("page", "限量秒杀");
                params.put("timetab_name", timetabName);
                params.put("timetab_status", timetabStatus);
                params.put("tab", tab);
                params.put("recom_id", item.mRecomId);
                params.put("page_track_data", getPageFromItem(item));
                // A null track string is replaced on the item itself with an empty string, so the
                // map always carries a non-null value for this key.
                if (item.item_track_data == null) {
                    item.item_track_data = "";
                }
                params.put("item_track_data", item.item_track_data);

                analyse(position, eventId, params);
                if (item.mIsSeckill) {
                    // The button status is read back from the label text that bindLimitItem set:
                    // "更多优惠" maps to 2, "立即抢" or "马上团" maps to 1, and anything else, such as the
                    // reminder labels or "已抢光", maps to 0.
                    String buttonString = holder.button.getText().toString();
                    String buttonStatus = "0";
                    if ("更多优惠".equals(buttonString)) {
                        buttonStatus = "2";
                    } else if ("立即抢".equals(buttonString) || "马上团".equals(buttonString)) {
                        buttonStatus = "1";
                    } else {
                        buttonStatus = "0";
                    }
                    Map<String, Object> params1 = new HashMap<>();
                    params1.put("tab", tab);
                    params1.put("item_id", item.mIId);
                    params1.put("timetab_name", timetabName);
                    params1.put("timetab_status", timetabStatus);
                    params1.put("status", buttonStatus);
                    analyse(position, "限量购_每日秒杀_商品_点击", params1);
                }
            }
        });
    }

    /**
     * Registers the callback run when a logged-in user asks to be reminded of an upcoming item.
     * Passing null turns it off, since the click handler checks for null.
     */
    public void setSubscribeListener(CompleteCallback<TuanItem> callback) {
        subscribeListener = callback;
    }

    public void setUnsubscribeListener(ResultCallback<TuanItem> callback) {
        unsubscribeListener = callback;
    }

    /**
     * Passes the item's image, title, stock, sale and price figures in a Bundle to the router page
     * for more offers, then logs the click twice: once through analyse and once through
     * TuanEventTracker.
     */
    private void openMoreLimit(TuanItem item, int position) {
        Bundle b = new Bundle();
        b.putString("image", item.mImage);
        b.putString("title", item.mTitle);
        b.putInt("totalStock", item.mTotalStock);
        b.putInt("saleNumber", item.mSaleNumber);
        b.putInt("price", item.mPrice);
        b.putInt("priceOri", item.mPriceOri);

        // The %d format needs mIId to be an integral number. Any other type would make
        // String.format throw.
        HBRouter.open(mActivity, String.format("minebex://bb/tuan/limit_more?iid=%d", item.mIId), b);

        Map<String, Object> params = new HashMap<>();
        params.put("tab", tab);
        params.put("item_id", item.mIId);
        params.put("timetab_name", timetabName);
        params.put("timetab_status", timetabStatus);
        analyse(position, "限量购_更多优惠_点击", params);

        TuanEventTracker.trackMoreClick();
    }

    /**
     * Reports a tap on the reminder button. The flag is "1" when a reminder already existed and
     * "0" when it did not.
     */
    private void trackRemindClick(TuanItem item, int position, String flag) {
        Map<String, Object> params = new HashMap<>();
        params.put("tab", tab);
        params.put("item_id", item.mIId);
        params.put("timetab_name", timetabName);
        params.put("timetab_status", timetabStatus);
        params.put("flag", flag);
        analyse(position, "限量购_即将开抢_提醒_点击", params);
    }

    /**
     * Keeps only the first ad of a non-empty list and tries to insert it at once. A null or empty
     * list leaves any earlier singleAd in place.
     */
    public void setSingleAds(List<Ads> ads) {
        if (ads != null && ads.size() > 0) {
            singleAd = ads.get(0);
            insertSingleAd();
        }
    }

    /**
     * Needs at least two ads: the first becomes the left image and the second the right. With
     * fewer than two, nothing changes.
     */
    public void setTwoAds(List<Ads> ads) {
        if (ads != null && ads.size() > 1) {
            leftAd = ads.get(0);
            rightAd = ads.get(1);
            insertTwoAds();
        }
    }

    /**
     * Stores the groups without inserting them. insertKeyAds places them on the next
     * addItemsAndThemes call.
     */
    public void setKeyAdsList(List<KeyAds> keyAdsList) {
        this.keyAdsList = keyAdsList;
    }

    /**
     * Inserts the single ad only if its position falls inside the range set for the current page
     * and insertHelper accepts it. mData is rebuilt only on acceptance.
     */
    private void insertSingleAd() {
        if (singleAd != null) {
            if (insertHelper.containsPosition(singleAd.position)) {
                TuanInsertAd ad = new TuanInsertAd();
                ad.setAdsOne(singleAd);
                if (insertHelper.addAd(ad)) {
                    insertAdsIntoData();
                }
            }
        }
    }

    /**
     * Only leftAd is checked and wrapped in a row. Its position decides where the pair goes, and
     * getTwoAdView draws both images from the two fields.
     */
    private void insertTwoAds() {
        if (leftAd != null) {
            if (insertHelper.containsPosition(leftAd.position)) {
                TuanInsertAd left = new TuanInsertAd();
                left.setAdsTwo(leftAd);
                if (insertHelper.addAd(left)) {
                    insertAdsIntoData();
                }
            }
        }
    }

    /**
     * 插入关键运营广告
     */
    private void insertKeyAds() {
        // Collects every qualifying key-ad group first and counts how many insertHelper accepted.
        // mData is then rebuilt once rather than once per group.
        if (keyAdsList != null && !keyAdsList.isEmpty()) {
            int size = 0;
            for (int i = 0; i < keyAdsList.size(); i++) {
                KeyAds keyAds = keyAdsList.get(i);
                if (keyAds != null && keyAds.mLimitAdsList != null
                        && keyAds.mLimitAdsList.size() >= 4) {
                    if (insertHelper.containsPosition(keyAds.mInsertLine)) {
                        TuanInsertAd ad = new TuanInsertAd();
                        ad.setKeyAds(keyAds);
                        if (insertHelper.addAd(ad)) {
                            size++;
                        }
                    }
                }
            }
            if (size > 0) {
                insertAdsIntoData();
            }
        }
    }

    /**
     * Places every accepted ad into mData at its position plus the number of ads already placed,
     * then refreshes the view. With more than one ad, mData is first reset to originalData so that
     * ads placed by earlier calls are not duplicated.
     */
    private void insertAdsIntoData() {
        List<TuanInsertAd> list = insertHelper.getAds();
        // A single accepted ad goes into mData as it stands, which at that point holds no ads yet.
        if (list.size() > 1) {
            mData.clear();
            mData.addAll(originalData);
        }
        int insertedCount = 0;
        for (TuanInsertAd ad : list) {
            // The index must be strictly below the current size, so an ad is never appended past
            // the last row. For example, with 10 rows and ads at positions 2 and 5, the first goes
            // to index 2 (11 rows) and the second to index 5 + 1 = 6.
            if (mData.size() > ad.getPosition() + insertedCount) {
                mData.add(ad.getPosition() + insertedCount, ad); // 插入广告
                insertedCount += 1;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public Object getAnalysePagedIds(int visibleItemCount, int currentPage, Map map) {
        trackThemeExposure(visibleItemCount, currentPage);
        return super.getAnalysePagedIds(visibleItemCount, currentPage, map);
    }

    /**
     * 主题团曝光埋点
     */
    private void trackThemeExposure(int visibleItemCount, int currentPage) {
        // Any exception here, such as an index past the end of mData or a missing current page,
        // ends only this tracking. The base paging call still runs.
        try {
            StringBuilder sb = new StringBuilder();
            // The loop walks mData from index visibleItemCount up to, but not including,
            // currentPage.
            for (int i = visibleItemCount; i < currentPage; i++) {
                Object object = mData.get(i);
                if (object instanceof TuanThemeGroup) {
                    // Theme ids are appended back to back with no separator, so "12" and "3" give
                    // the same string as "123".
                    sb.append("" + ((TuanThemeGroup) object).mThemeId);
                }
            }
            if (sb.length() > 0) {
                Map<String, Object> params = new HashMap<>();
                params.put("router", PageTracker.getInstance().getCurrentPage().router);
                params.put("e_name", "主题团列表曝光");
                params.put("tab", tab);
                params.put("timetab_name", timetabName);
                params.put("timetab_status", timetabStatus);
                params.put("ids", sb.toString());
                AnalyseManager.getInstance().trackEvent("list_show", params);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Copies the items, then inserts each theme group at its mLocation, shifted by the number of
     * groups already inserted. For example, with 10 items and groups at locations 3 and 6, they
     * land at indexes 3 and 7.
     */
    private ArrayList<Object> mergeThemeGroups(List<TuanItem> items, List<TuanThemeGroup> themeGroups) {
        ArrayList<Object> list = new ArrayList<>();
        if (items != null && items.size() > 0) {
            for (TuanItem item : items) {
                list.add(item);
            }
        }
        if (themeGroups == null || themeGroups.isEmpty()) {
            return list;
        } else {
            int insertedCount = 0;
            for (TuanThemeGroup group : themeGroups) {
                // Groups with fewer than three products are skipped, matching the three slots that
                // bindThemeGroup fills.
                if (group.mGroupItems == null || group.mGroupItems.size() < 3) {
                    continue;
                }
                // Unlike ad insertion, the index may equal the list size, so a group can be
                // appended at the very end. Negative locations are skipped.
                if (group.mLocation >= 0 && group.mLocation + insertedCount <= list.size()) {
                    list.add(group.mLocation + insertedCount, group);
                    insertedCount += 1;
                }
            }
        }
        return list;
    }

    /**
     * Appends a page of items with no theme groups, following the same ad-placement path.
     */
    public void addItems(List<TuanItem> tuanItems) {
        addItemsAndThemes(tuanItems, null);
    }

    /**
     * Merges the page, records it in both lists, then tries all three ad kinds against it. Setting
     * the range first lets the insert methods judge positions only against this page.
     */
    public void addItemsAndThemes(List<TuanItem> tuanItems, List<TuanThemeGroup> themeGroups) {
        ArrayList<Object> list = mergeThemeGroups(tuanItems, themeGroups);
        // For example, with 20 rows already loaded and a page of 10, the range starts at 20 and
        // spans 10.
        insertHelper.setRangeStart(originalData.size());
        insertHelper.setRangeLength(list.size());
        // The page goes into originalData without ads, so a later rebuild in insertAdsIntoData
        // starts from the ad-free order.
        originalData.addAll(list);
        mData.addAll(list);
        // The order is single ad, two ads, then key ads. Each successful insert rebuilds mData, so
        // all three can appear on one page.
        insertSingleAd();
        insertTwoAds();
        insertKeyAds();
    }

    /**
     * Empties the shown rows, the ad-free copy and the accepted ads together, so positions for the
     * next page start again at zero. The stored ad objects and key-ad list are kept.
     */
    @Override
    public void clear() {
        super.clear();
        originalData.clear();
        insertHelper.clear();
    }

    /**
     * Sets the tab name that is sent with every analytics event. It also picks the row-click event
     * id in bindLimitItem.
     */
    public void setTab(String tab) {
        this.tab = tab;
    }

    /**
     * Both values are sent with every analytics event from this adapter. They are read at click or
     * exposure time, so later changes apply to rows already shown.
     */
    public void setTimetab(String timetabName, String timetabStatus) {
        this.timetabName = timetabName;
        this.timetabStatus = timetabStatus;
    }
}
