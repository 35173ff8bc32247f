/*
 * Binds one sale-event entry from a list feed into a card showing a banner image, a countdown or
 * start-time label, promotion and coupon tags, an optional horizontal strip of products, and a
 * click route. A host creates the item, picks a display type and tab name, and the view cache,
 * size setup and per-position bind run in that order. bind is called again with new data whenever
 * the card is reused, so each branch resets the visibilities it depends on before filling fields.
 * Items carrying an ad target render as ads, and items marked as oversea use a separate time,
 * colour and navigation path. Clicks on the card, the collection toggle and each product cell go
 * to analytics, then to navigation helpers or to an external CollectListener.
 */
package com.valsaro.minebex.martshow.firsttabpage.normaltab.firstpage;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.model.MartShow;
import com.valsaro.minebex.martshow.model.OverseaMartShow;
import com.valsaro.minebex.martshow.subpage.SubPageMSItem;
import com.valsaro.minebex.martshow.util.BrandNavigator;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.valsaro.minebex.utils.CollectionStore;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A list cell that reads a MartShow, or an OverseaMartShow for oversea items, and renders it
 * according to mType and the shared ratio fields.
 */
public class MartShowFirstPageItem2 extends BaseItem {
    /**
     * Display-type values compared against mType in bind and in click handlers; TYPE_LIST is not
     * matched explicitly and falls into the else paths.
     */
    public static int TYPE_MARTSHOW = 1;
    public static int TYPE_LIST = 2;
    /**
     * Only this type shows the collection toggle and opens the brand page with a fixed source tag
     * instead of logging a list click.
     */
    public static int TYPE_BIG_BRAND = 3;//大牌特惠

    private ImageView mMainImage;
    private RecyclerView mProductList;
    private TextView mDiscountInfo;
    private TextView mTitle;
    private TextView mTimeDesc;
    private LinearLayout mDescribeLayout;
    private TextView mCouponDesc;
    private View mContentLayout;
    private TextView mTomorrowTime;

    private LinearLayout mBrandTitleLayout;
    private ImageView mArrowImage;

    /**
     * Filled in init: screen width in pixels, and the banner height derived from it and the ratio
     * fields.
     */
    private int mScreenWidth;
    private int mImageHeight;
    /**
     * Chooses the collection toggle, the analytics event name and the click route; it must be set
     * before bind because it is read during binding and again on each click.
     */
    private int mType;

    private CustomImageView mSaleFlag;
    private CustomImageView mCouponImage;
    private TextView mSaleText;

    private View mItemView;

    /**
     * Colour ints resolved once per item in initColors so bind does not look up resources each
     * time it runs.
     */
    private int mPromotionColor;
    private int mOverseaColor;
    private int mGrayColor;
    private int mLightGrayColor;
    private int mGreenColor;
    private int mRedColor;

    private int mPreviewTimeColor;

    private ImageView mSoldOutImage;
    private ImageView mNightImage;
    private CustomImageView mCollectionIcon;
    private View mGrayView;
    private TextView mCollectionTip;
    private LinearLayout mCollectionLayout;

    /**
     * Fixed 12dp pixel size given to the sale and coupon tag icons before their images load.
     */
    private int mTagWidth;
    private int mTagHeight;

    private String mTabName;

    private IconPromotionView mIconPromotionView;

    /**
     * Banner aspect ratio as width and height; both stay 0 with the no-argument constructor, which
     * makes init use 750:350 and the oversea click pass 0 as its ratio.
     */
    private int mRatioWidth;
    private int mRatioHeight;

    /**
     * Receives collection toggle clicks; null is allowed and the click then does nothing.
     */
    private CollectListener mCollectListener;


    /**
     * Reads every colour from the application's resources rather than an activity, so it can run
     * in the constructors before init supplies a context.
     */
    private void initColors() {
        mPromotionColor = AppHelper.getApplication().getResources().getColor(R.color.favor_red);
        mOverseaColor = AppHelper.getApplication().getResources().getColor(R.color.base_oversea_color);
        mGrayColor = AppHelper.getApplication().getResources().getColor(R.color.text_main_99);
        mPreviewTimeColor = AppHelper.getApplication().getResources().getColor(R.color.color_preview_time);
        mLightGrayColor = AppHelper.getApplication().getResources().getColor(R.color.text_main_66);
        mRedColor = AppHelper.getApplication().getResources().getColor(R.color.bg_red);
        mGreenColor = AppHelper.getApplication().getResources().getColor(R.color.bg_green);
    }

    /**
     * Leaves both ratio fields at 0, so init falls back to the 750:350 default banner shape.
     */
    public MartShowFirstPageItem2() {
        initColors();
    }

    /**
     * Passing 0 for either value has the same effect as the no-argument constructor for banner
     * height.
     */
    public MartShowFirstPageItem2(int ratioWidth, int ratioHeight) {
        mRatioWidth = ratioWidth;
        mRatioHeight = ratioHeight;
        initColors();
    }

    /**
     * Takes one of the TYPE_ constants; the value is read at bind time and again when a click
     * happens.
     */
    public void setType(int type) {
        mType = type;
    }

    /**
     * Used as the label for the tab-click event in openMartShow and added to oversea and product
     * click analytics; it may stay null.
     */
    public void setTabName(String tabName) {
        mTabName = tabName;
    }

    public void setCollectListener(CollectListener listener) {
        mCollectListener = listener;
    }

    /**
     * Layout inflated for this cell; every id looked up in initView must exist in it, because bind
     * dereferences each cached view without a null check.
     */
    @Override
    public int getLayoutId() {
        return R.layout.martshow_item_martshow_firstpage;
    }

    /**
     * Caches the child views once per inflated layout so bind can refill them without searching
     * the tree again.
     */
    @Override
    public void initView(View view) {
        mMainImage = (ImageView) view.findViewById(R.id.iv_main_img);

        mProductList = (RecyclerView) view.findViewById(R.id.rc_horizontal_product);

        mDiscountInfo = (TextView) view.findViewById(R.id.tv_discount_info);
        mTitle = (TextView)view.findViewById(R.id.tv_tile);

        mTimeDesc = (TextView) view.findViewById(R.id.tv_time_desc);
        mContentLayout = view.findViewById(R.id.ll_content);

        mGrayView = view.findViewById(R.id.v_gray);

        mTomorrowTime = (TextView) view.findViewById(R.id.tv_tomorrow_time);

        mSoldOutImage = (ImageView) view.findViewById(R.id.iv_sold_out);

        mNightImage = (ImageView) view.findViewById(R.id.img_night);

        mSaleText = (TextView) view.findViewById(R.id.tv_sale);

        mSaleFlag = (CustomImageView) view.findViewById(R.id.iv_sale_flag);

        mCouponImage = (CustomImageView) view.findViewById(R.id.iv_coupon_img);

        mDescribeLayout = (LinearLayout) view.findViewById(R.id.ll_describe);
        mCouponDesc = (TextView) view.findViewById(R.id.tv_coupon_desc);

        mIconPromotionView = (IconPromotionView) view.findViewById(R.id.first_page_icon_promotion_view);

        // Shown only when the product strip is hidden, and the arrow is hidden in that same case.
        mBrandTitleLayout = (LinearLayout) view.findViewById(R.id.ll_brand_title);
        mArrowImage = (ImageView) view.findViewById(R.id.id_arrow);

        mCollectionLayout = (LinearLayout) view.findViewById(R.id.ll_collection);
        mCollectionIcon = (CustomImageView) view.findViewById(R.id.iv_collection);

        mCollectionTip = (TextView) view.findViewById(R.id.tv_collection_tip);

        // Kept so bind can attach the whole-card click listener that changes with each branch.
        mItemView = view;
    }

    /**
     * Must run before bind, which reads mImageHeight and uses the context stored by the base
     * class.
     */
    @Override
    public void init(Context context, Fragment fragment) {
        super.init(context, fragment);

        mScreenWidth = ScreenSizeUtil.getScreenWidth(this.context);

        // 12dp turned into pixels for the current screen density, for example 36 pixels at density
        // 3.0.
        mTagHeight = DisplayUtils.dip2px(this.context, 12.0F);
        mTagWidth = DisplayUtils.dip2px(this.context, 12.0F);

        // Multiplies before dividing so integer division drops as little as possible; with a
        // 1080-pixel screen and ratio 16:9 this gives 1080*9/16 = 607.
        if (mRatioWidth != 0 && mRatioHeight != 0) {
            mImageHeight = mScreenWidth * mRatioHeight / mRatioWidth;
        } else {
            // Default shape 750 wide by 350 high: a 1080-pixel screen gives 1080*350/750 = 504
            // pixels.
            mImageHeight = mScreenWidth * 350 / 750;
        }
    }

    /**
     * Fills the recycled card for one item; position is the list index and is captured by the
     * click listeners for analytics.
     */
    @Override
    public void bind(Object data, final int position) {
        // The cast throws if the feed hands this item anything but a MartShow.
        final MartShow martShow = (MartShow) data;

        // Product strip and arrow are made visible first because a previous bind may have hidden
        // them; the item rules below hide them again where needed.
        mProductList.setVisibility(View.VISIBLE);
        mArrowImage.setVisibility(View.VISIBLE);
        List<SubPageMSItem> mDisplayItems = new ArrayList<>();
        // The collection toggle shows only for the big-brand type, and later branches hide it
        // again once the show has started.
        if (mType == TYPE_BIG_BRAND) {
            mCollectionLayout.setVisibility(View.VISIBLE);
            // Looks up whether this brand id is already stored as collected and sets the icon,
            // hint text and tag to match.
            boolean ret = CollectionStore.containsEvent(context, martShow.mBId);
            if (ret) {
                mCollectionIcon.setImageResource(R.drawable.martshow_icon_loved);
                // The Boolean tag records the collected state so the click handler can read it
                // from the view instead of querying the store again.
                mCollectionIcon.setTag(true);
                mCollectionTip.setText(context.getString(R.string.martshow_collcet_haved));
            } else {
                mCollectionIcon.setImageResource(R.drawable.martshow_icon_love);
                mCollectionIcon.setTag(false);
                mCollectionTip.setText(context.getString(R.string.martshow_collcet_click));
            }

            // Reports the state shown when the user taps, not the new one; the icon only changes
            // on a later bind after the listener has updated the store.
            mCollectionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomImageView collectionView = (CustomImageView) v.findViewById(R.id.iv_collection);
                    // Found through the clicked layout, so it reads the tag this bind set on the
                    // icon inside it.
                    Boolean ret = (Boolean) collectionView.getTag();
                    if (mCollectListener != null) {
                        mCollectListener.onCollectClick(ret, martShow.mEId, martShow.mBId, martShow.mBeginTime);
                    }
                }
            });
        } else {
            mCollectionLayout.setVisibility(View.GONE);
        }
        // The strip is shown only when the item has display products and its mItemDisplay flag
        // equals 1; any other value hides the strip and shows the brand title instead.
        if (martShow.mDisplayItems != null && martShow.mDisplayItems.size() > 0 && martShow.mItemDisplay == 1) {
            mBrandTitleLayout.setVisibility(View.GONE);
            mDisplayItems.addAll(martShow.mDisplayItems);
            // An empty SubPageMSItem is appended as the final cell, which ProductAdapter renders
            // as a view-more button because it is at the last index.
            mDisplayItems.add(new SubPageMSItem());
            // A reused card keeps the adapter it already created, so only the first bind builds
            // the horizontal layout manager and adapter.
            if (mProductList.getAdapter() == null) {
                LinearLayoutManager manager = new LinearLayoutManager(context);
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                mProductList.setLayoutManager(manager);

                ProductAdapter adapter = new ProductAdapter(context, mDisplayItems, position);
                adapter.setEventId(martShow.mEId);
                mProductList.setAdapter(adapter);
            } else {
                ((ProductAdapter)mProductList.getAdapter()).clear();
                ((ProductAdapter)mProductList.getAdapter()).addAll(mDisplayItems);
                ((ProductAdapter)mProductList.getAdapter()).setEventId(martShow.mEId);
                // Without this reset a recycled card would keep the horizontal scroll offset of
                // the item it showed before.
                mProductList.scrollToPosition(0);
            }
        } else {
            mProductList.setVisibility(View.GONE);
            mBrandTitleLayout.setVisibility(View.VISIBLE);
            mArrowImage.setVisibility(View.GONE);
        }
        // A non-empty ad target turns the card into an ad: an Ads object is built from the ad
        // fields and the ad branch replaces the normal event rendering.
        if (!TextUtils.isEmpty(martShow.adsTarget)) {
            final Ads ads = new Ads();
            ads.target = martShow.adsTarget;
            ads.img = martShow.adsImage;
            ads.title = martShow.adsTitle;
            ads.data = martShow.adsData;
            // Falls back to a bundled default image when the ad has no image URL.
            if (!TextUtils.isEmpty(martShow.adsImage)) {
                ImageLoader.with(context).load(martShow.adsImage).placeholderMiddle().fitlarge().into(mMainImage);
            } else {
                mMainImage.setImageResource(R.drawable.default_icon_750_300);
            }

            // The promotion overlay is sized to the banner height so it covers the same area as
            // the main image.
            mIconPromotionView.getLayoutParams().height = mImageHeight;
            mIconPromotionView.setIconPromotionList(martShow.mIconPromotions);

            // When promotion icons exist the night image is hidden; with none, this branch leaves
            // it as the previous bind set it.
            if (martShow.mIconPromotions != null && martShow.mIconPromotions.size() > 0) {
                mNightImage.setVisibility(View.GONE);
            }

            mMainImage.getLayoutParams().height = mImageHeight;

            mTitle.setText(martShow.adsTitle);

            // The ad click logs the ad title as the event label and hands the whole Ads object to
            // AdRouter to open.
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsUtils.onEventWithLabel("kHomeGlobalclassfyClicks", ads.title);
                    AdRouter.openAd(ads, context);
                }
            });

            // Ads show no description, discount or time rows.
            mDescribeLayout.setVisibility(View.GONE);
            mDiscountInfo.setVisibility(View.GONE);
            mTimeDesc.setVisibility(View.GONE);

        } else {
            // Restores the rows the ad branch may have hidden on this recycled view.
            mDescribeLayout.setVisibility(View.VISIBLE);
            mTimeDesc.setVisibility(View.VISIBLE);
            mDiscountInfo.setVisibility(View.VISIBLE);

            mSaleText.setTextColor(mLightGrayColor);

            // Coupon views start hidden and are shown only when the item has both a coupon icon
            // and coupon text.
            mCouponImage.setVisibility(View.GONE);
            mCouponDesc.setVisibility(View.GONE);

            // The main image loads from mMainImg with a loading placeholder; an empty URL uses a
            // bundled default image instead.
            if (!TextUtils.isEmpty(martShow.mMainImg)) {
                ImageLoader.with(context).load(martShow.mMainImg).placeholder(R.drawable.img_loading_banner).fitlarge().into(mMainImage);
            } else {
                mMainImage.setImageResource(R.drawable.default_icon_640_300);
            }

            mMainImage.getLayoutParams().height = mImageHeight;

            mIconPromotionView.getLayoutParams().height = mImageHeight;
            mIconPromotionView.setIconPromotionList(martShow.mIconPromotions);

            // Priority for the corner overlay: promotion icons win, then the evening icon, and
            // with neither the night image is hidden.
            if (martShow.mIconPromotions != null && martShow.mIconPromotions.size() > 0) {
                mNightImage.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(martShow.evening_icon)) {
                mNightImage.setVisibility(View.VISIBLE);
                try {
                    ImageLoader.with(context).load(martShow.evening_icon).into(mNightImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                mNightImage.setVisibility(View.GONE);
            }

            // Items take the oversea path when mEventType is "oversea", or when isOversea is 1 and
            // the object is an OverseaMartShow. An item typed "oversea" that is not an
            // OverseaMartShow will throw on the cast in the else branch.
            if (!"oversea".equals(martShow.mEventType) && !(martShow.isOversea == 1 && martShow instanceof OverseaMartShow)) {
                mTitle.setText(martShow.mSellerTitle);
                mDiscountInfo.setText(martShow.mPromotion);
                mDiscountInfo.setTextColor(mPromotionColor);

                String timeText = "";


                // A positive elapsedSince on the begin time means the show has started, so the
                // collection toggle is hidden and the label counts down to the end time.
                if (TimeUtils.elapsedSince(martShow.mBeginTime) > 0) {
                    mCollectionLayout.setVisibility(View.GONE);
                    long leftTime = TimeUtils.elapsedSince(martShow.mEndTime);
                    // A negative value means the end is still ahead; its negation is the time
                    // remaining.
                    if (leftTime < 0) {
                        int day = TimeUtils.getDays(-leftTime);
                        // The countdown is shown only when fewer than 5 days remain; otherwise the
                        // label is hidden.
                        if (day < 5) {
                            mTimeDesc.setVisibility(View.VISIBLE);
                            // At one or more days the label shows a whole day count, for example 3
                            // when getDays returns 3; under a day it shows an approximate duration
                            // string.
                            if (day >= 1) {
                                timeText = "剩"+ day +"天";
                            } else {
                                timeText = "剩"+ TimeUtils.formatApproxDuration(-leftTime);
                            }
                            mTimeDesc.setText(timeText);
                            mTimeDesc.setTextColor(mGrayColor);
                        } else {
                            mTimeDesc.setVisibility(View.GONE);
                        }
                    } else {
                        // A non-negative elapsed time on the end time means the show has ended, so
                        // the closed text is shown in gray.
                        mTimeDesc.setText(R.string.closed);
                        mTimeDesc.setTextColor(mGrayColor);
                    }
                } else {
                    // Before the start the label shows the start hour and minute followed by a
                    // fixed suffix, in green.
                    timeText = TimeUtils.formatHourMinute(martShow.mBeginTime) + "开抢";
                    mTimeDesc.setText(timeText);
                    mTimeDesc.setTextColor(mGreenColor);
                }

                // A stock of exactly 0 shows the sold-out overlay; any other value, negative
                // included, hides it.
                if (martShow.mStock == 0) {
                    mSoldOutImage.setImageResource(R.drawable.martshow_img_sellout);
                    mSoldOutImage.setVisibility(View.VISIBLE);
                } else {
                    mSoldOutImage.setVisibility(View.GONE);
                }

                // Sale views are made visible first, then hidden below if the full-reduction
                // promotion lacks either its text or its icon.
                mSaleText.setVisibility(View.VISIBLE);
                mSaleFlag.setVisibility(View.VISIBLE);
                // The sale tag needs both the promotion text and its icon; the coupon tag can then
                // also appear beside it when both coupon fields are present.
                if (!TextUtils.isEmpty(martShow.mManJianPromotion) && !TextUtils.isEmpty(martShow.mMjIcon)) {
                    mSaleText.setText(martShow.mManJianPromotion);

                    // The tag is sized to the fixed 12dp box before loading, so the row layout
                    // does not change once the image arrives.
                    mSaleFlag.getLayoutParams().width = mTagWidth;
                    mSaleFlag.getLayoutParams().height = mTagHeight;
                    ImageLoader.with(context).load(martShow.mMjIcon).into(mSaleFlag);

                    if (!TextUtils.isEmpty(martShow.mCouponIcon) && !TextUtils.isEmpty(martShow.mCouponText)) {
                        mCouponImage.setVisibility(View.VISIBLE);
                        mCouponDesc.setVisibility(View.VISIBLE);
                        mCouponImage.getLayoutParams().width = mTagWidth;
                        mCouponImage.getLayoutParams().height = mTagHeight;

                        mCouponDesc.setText(martShow.mCouponText);
                        ImageLoader.with(context).load(martShow.mCouponIcon).into(mCouponImage);

                    }


                } else {
                    // Without a sale tag the coupon becomes the only content of the describe row,
                    // and when coupon data is missing too the whole row is hidden.
                    mSaleText.setVisibility(View.GONE);
                    mSaleFlag.setVisibility(View.GONE);

                    if (!TextUtils.isEmpty(martShow.mCouponIcon) && !TextUtils.isEmpty(martShow.mCouponText)) {
                        mCouponImage.setVisibility(View.VISIBLE);
                        mCouponDesc.setVisibility(View.VISIBLE);
                        mCouponDesc.setText(martShow.mCouponText);
                        mCouponImage.getLayoutParams().width = mTagWidth;
                        mCouponImage.getLayoutParams().height = mTagHeight;
                        ImageLoader.with(context).load(martShow.mCouponIcon).into(mCouponImage);
                    } else {
                        mDescribeLayout.setVisibility(View.GONE);
                    }
                }

                // Listener set on each bind so it captures this item's data and position rather
                // than those of the previous occupant of the view.
                mItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Big-brand cards log their own event and open the brand page with a fixed
                        // source string, skipping the list analytics and openMartShow.
                        if (mType == TYPE_BIG_BRAND) {
                            MobclickAgent.onEvent(context, "kBigBrandMartshowClicks");
                            BrandNavigator.openMartShowFrom((Activity) context, martShow, "big_brand");
                        } else {
                            // The analytics payload holds the list position, event id and title.
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("position", position);
                            map.put("event_id", martShow.mEId);
                            map.put("title", martShow.mTitle);

                            if (mType == TYPE_MARTSHOW || mType == TYPE_BIG_BRAND) {
                                PageAnalyseManager.getInstance().onClick(fragment, "专场列表_点击", map);
                            } else {
                                PageAnalyseManager.getInstance().onClick(context, "精选专场_点击", map);
                            }
                            openMartShow(martShow, mRatioWidth, mRatioHeight);
                        }
                    }
                });
            } else {
                // Only reached for oversea items; this cast is where a non-OverseaMartShow item
                // typed "oversea" would fail.
                final OverseaMartShow overseaShow = (OverseaMartShow) martShow;

                mTitle.setText(overseaShow.mTitle);

                // Same started, running and ended logic as the regular branch, but the countdown
                // always uses the approximate-duration format, even when days remain.
                if (TimeUtils.elapsedSince(overseaShow.mBeginTime) > 0) {
                    mCollectionLayout.setVisibility(View.GONE);
                    final long leftTime = TimeUtils.elapsedSince(overseaShow.mEndTime);
                    if (leftTime < 0) {
                        int day = TimeUtils.getDays(-leftTime);
                        if (day < 5) {
                            mTimeDesc.setVisibility(View.VISIBLE);
                            String timeText = "剩"+ TimeUtils.formatApproxDuration(-leftTime);
                            mTimeDesc.setText(timeText);
                            // Red when the time left is within 60*60*24 units of elapsedSince,
                            // gray otherwise; with second-based values that means under one day,
                            // for example 3600 left gives -3600, which is greater than -86400.
                            if (TimeUtils.elapsedSince(overseaShow.mEndTime) > -60 * 60 * 24) {
                                mTimeDesc.setTextColor(mRedColor);
                            } else {
                                mTimeDesc.setTextColor(mGrayColor);
                            }
                        } else {
                            mTimeDesc.setVisibility(View.GONE);
                        }
                    } else {
                        mTimeDesc.setText(R.string.closed);
                        mTimeDesc.setTextColor(mGrayColor);
                    }
                } else {
                    String timeText = TimeUtils.formatHourMinute(overseaShow.mBeginTime) + "开抢";
                    mTimeDesc.setText(timeText);
                    mTimeDesc.setTextColor(mGreenColor);
                }

                // Oversea discount text uses its own colour in place of the promotion red.
                mDiscountInfo.setText(overseaShow.mPromotion);
                mDiscountInfo.setTextColor(mOverseaColor);

                // Oversea cards never show the sale and coupon row.
                mDescribeLayout.setVisibility(View.GONE);

                mGrayView.setVisibility(View.GONE);

                // Sold-out overlay shown only when stock is exactly 0, as in the regular branch.
                if (overseaShow.mStock == 0) {
                    mSoldOutImage.setImageResource(R.drawable.martshow_img_sellout);
                    mSoldOutImage.setVisibility(View.VISIBLE);
                } else {
                    mSoldOutImage.setVisibility(View.GONE);
                }

                // Logs with the tab name and a null fragment, then opens one of three destinations
                // depending on cat and the item count.
                mItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("position", position);
                        map.put("event_id", overseaShow.mEId);
                        map.put("title", overseaShow.mTitle);
                        map.put("tab", mTabName);
                        PageAnalyseManager.getInstance().onClick((Fragment) null, "今日特卖_专场列表_全球购_点击", map);

                        if (TextUtils.isEmpty(overseaShow.cat)) {
                            // An oversea show with exactly one item and a non-zero item id opens
                            // that item directly.
                            if (overseaShow.mItemCount == 1 && overseaShow.mIId != 0) {
                                BrandNavigator.openEvent((Activity) context, overseaShow.mIId);
                            } else {
                                // Overwrites the model's event id with its brand id before
                                // opening, so the shared model object keeps the changed id after
                                // this click.
                                overseaShow.mEId = overseaShow.mBId;
                                // Passes height divided by width as a float, for example 350/750 =
                                // 0.4667, or 0 when no ratio width was given, which also avoids
                                // dividing by zero.
                                BrandNavigator.openOverseaShow((Activity) context, overseaShow, "", mRatioWidth != 0 ? ((float)mRatioHeight)/mRatioWidth : 0);
                            }
                        } else {
                            // With a category set, opens a page built from a fixed URL template
                            // with cat and mMId appended, titled by cat_desc or a default title
                            // when cat_desc is empty.
                            Intent intent = IntentHelper.getOversaeLastIntent();
                            intent.putExtra("title", TextUtils.isEmpty(overseaShow.cat_desc) ? "全球购专场" : overseaShow.cat_desc);
                            intent.putExtra("url", "http://api.shop.example/oversea/brand/%d-%d---gender_age-" + overseaShow.cat + "-" + overseaShow.mMId + ".html");
                            BrandNavigator.startActivityAnimFromLeft((Activity) context, intent);
                        }
                    }
                });
            }
        }
    }

    /**
     * Regular-item click path: logs the tab label only when a tab name is set, then opens the
     * event page with the banner ratio.
     */
    protected void openMartShow(MartShow martShow, int ratioWidth, int ratioHeight) {
        if (!TextUtils.isEmpty(mTabName)) {
            MobclickAgent.onEvent(context, "kMartshowClicks", mTabName);
        }
        BrandNavigator.openMartShow((Activity) context, martShow, ratioWidth, ratioHeight);
    }

    /**
     * Feeds the horizontal product strip; its data ends with the placeholder added in bind, which
     * is shown as a view-more cell.
     */
    class ProductAdapter extends HeaderFooterAdapter<SubPageMSItem> {
        /**
         * Event id used for the view-more and product clicks; bind sets it again on every reuse so
         * clicks follow the current item.
         */
        private int mEventId;
        /**
         * Card position captured at construction and sent as the analytics position for product
         * clicks.
         */
        private int mPosition;

        public ProductAdapter(Context context, List<SubPageMSItem> data, int position) {
            super(context, data);
            mPosition = position;
        }

        public void setEventId(int eventId) {
            mEventId = eventId;
        }


        /**
         * Counts the data list alone, with no extra rows, so the last index is the view-more
         * placeholder.
         */
        @Override
        public int getItemCount() {
            return mData.size();
        }

        /**
         * Every cell uses the same product layout; the placeholder is told apart by its position,
         * not by view type.
         */
        @Override
        public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.martshow_item_firstpage_martshow_product, parent, false);
            return new ProductViewHolder(view);
        }

        /**
         * Both branches set every child's visibility because holders are reused between product
         * and view-more cells.
         */
        @Override
        public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
            ProductViewHolder productViewHolder = (ProductViewHolder) holder;
            // The last index is the appended placeholder; its click opens the brand page for the
            // current event id.
            if (position == mData.size() - 1) {
                productViewHolder.mMoreView.setVisibility(View.VISIBLE);
                productViewHolder.mTitleView.setVisibility(View.GONE);
                productViewHolder.mPriceView.setVisibility(View.GONE);
                productViewHolder.mOldPriceView.setVisibility(View.GONE);
                productViewHolder.mImageView.setVisibility(View.GONE);

                productViewHolder.mRootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BrandNavigator.openBrand((Activity) mContext, mEventId);
                    }
                });
            } else {
                productViewHolder.mMoreView.setVisibility(View.GONE);
                // Captured in the listener below so each cell opens its own product.
                final SubPageMSItem item = mData.get(position);
                productViewHolder.mTitleView.setVisibility(View.VISIBLE);
                productViewHolder.mPriceView.setVisibility(View.VISIBLE);
                productViewHolder.mOldPriceView.setVisibility(View.VISIBLE);
                productViewHolder.mImageView.setVisibility(View.VISIBLE);
                productViewHolder.mTitleView.setText(item.mTitle);
                productViewHolder.mPriceView.setPrice(item.price);
                // The original price goes through deRound with 100 and gets a currency sign
                // prefix.
                productViewHolder.mOldPriceView.setText("¥" + ScreenSizeUtil.deRound(item.mPriceOrig, 100));
                // setFlags replaces all paint flags with strike-through and anti-aliasing, so the
                // old price is drawn crossed out on any reused holder.
                productViewHolder.mOldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
                ImageLoader.with((Context) mContext).load(item.img).middle().placeholderMiddle().into(productViewHolder.mImageView);

                // Uses the same analytics names as the card click: list types report through the
                // fragment, other types through the context.
                productViewHolder.mRootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("position", mPosition);
                        map.put("event_id", mEventId);
                        map.put("title", item.mTitle);
                        map.put("tab", mTabName);

                        if (mType == TYPE_MARTSHOW || mType == TYPE_BIG_BRAND) {
                            PageAnalyseManager.getInstance().onClick(mFragment, "专场列表_点击", map);
                        } else {
                            PageAnalyseManager.getInstance().onClick(mContext, "精选专场_点击", map);
                        }

                        // Opens the event page at this product using the item's iid.
                        BrandNavigator.openBrandWithIid((Activity) mContext, mEventId, item.iid);
                    }
                });
            }
        }

        /**
         * A single view type is returned for all rows; the more cell is told apart only by
         * position in onBindBasicItemView.
         */
        @Override
        public int getBasicItemType(int position) {
            return 0;
        }

        /**
         * Same count as getItemCount, so the base adapter's basic rows include the placeholder.
         */
        @Override
        public int getBasicItemCount() {
            return mData.size();
        }

        /**
         * Holds the child views of one product cell, with mRootView as the whole cell that
         * receives the click listener.
         */
        public class ProductViewHolder extends RecyclerView.ViewHolder {
            private TextView mTitleView;
            private ImageView mImageView;
            private PriceTextView mPriceView;
            private TextView mOldPriceView;
            private ImageView mMoreView;

            private View mRootView;

            public ProductViewHolder(View itemView) {
                super(itemView);

                mTitleView = (TextView) itemView.findViewById(R.id.tv_product_title);
                mImageView = (ImageView) itemView.findViewById(R.id.iv_product_img);
                mPriceView = (PriceTextView) itemView.findViewById(R.id.tv_product_price);
                mOldPriceView = (TextView) itemView.findViewById(R.id.tv_product_old_price);
                mMoreView = (ImageView) itemView.findViewById(R.id.iv_view_more);

                mRootView = itemView;
            }
        }
    }

    /**
     * Gets the collected state shown at the time of the click along with the event id, brand id
     * and begin time, so the host can add or remove the item from its collection.
     */
    public interface CollectListener {
        void onCollectClick(boolean ret, int eid, int bid, long beginTime);
    }
}
