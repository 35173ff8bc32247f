/*
 * Renders one row of a shop-event list. The row shows a banner image scaled to the screen width, a
 * title, promotion labels, a countdown or start time, sold-out and discount markers, an optional
 * horizontal strip of products and, in big-brand mode, a favourite toggle. bindView caches the
 * child views and setup computes the banner height once from the screen width and the ratio given
 * at construction. bind relies on both, fills the views for one MartShow and installs the click
 * handlers. bind picks one of three layouts: an ad row when adsTarget is set, an overseas row for
 * an OverseaMartShow whose mEventType is "oversea", and a regular row otherwise. Clicks log
 * analytics keyed on mode and tabName and then navigate through MartShowRouter, while favourite
 * taps are handed to a registered CollectionClickListener.
 */
package com.valsaro.minebex.martshow.firstpage.holder;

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

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.model.MartShow;
import com.valsaro.minebex.martshow.model.OverseaMartShow;
import com.valsaro.minebex.martshow.util.MartShowRouter;
import com.valsaro.minebex.martshow.util.MartShowUtils;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.martshow.subpage.SubPageMSItem;
import com.valsaro.minebex.recyclerview.BaseHeaderFooterAdapter;
import com.valsaro.minebex.utils.ads.AdsDispatcher;
import com.valsaro.minebex.utils.CollectionCache;
import com.valsaro.minebex.utils.ImageLabelUtils;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.minebex.views.SelectableRoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One holder is reused across many MartShow entries, so bind has to reset every view state it can
 * change; otherwise a recycled row keeps labels, colours or listeners from the previous entry.
 */
public class MartShowFirstPageItem extends BaseAdsHolder {
    /**
     * These mode values are plain static ints compared by value in bind and in the adapter; a
     * holder that never calls setMode keeps mode 0, which matches none of them and falls into the
     * else branches.
     */
    public static int MODE_NORMAL = 1;
    public static int MODE_TAB = 2;
    public static int MODE_BIG_BRAND = 3;//大牌特卖

    /**
     * Banner aspect ratio as height over width. Both stay 0 when the no-argument constructor is
     * used, and setup then falls back to its default ratio.
     */
    private int ratioWidth;
    private int ratioHeight;
    private int screenWidth;
    /**
     * Banner height in pixels, computed in setup and applied to mainImage on every bind, so it is
     * only valid after setup has run.
     */
    private int imageHeight;

    private View itemView;
    private ImageView mainImage;
    private RecyclerView productList;
    private TextView discountInfoText;
    private TextView titleText;
    private TextView timeDescText;
    private SelectableRoundedImageView overseaIcon;
    private View contentLayout;
    private View grayMask;
    private TextView tomorrowTimeText;
    private ImageView soldOutImage;
    private ImageView nightImage;
    private ImageView arrowImage;
    private TextView saleText;
    private CustomImageView saleFlagImage;
    private CustomImageView couponImage;
    private LinearLayout describeLayout;
    private TextView couponDescText;
    private LinearLayout labelContainer;
    private LinearLayout rightTopLabelContainer;
    private LinearLayout centerLabelContainer;
    private String tabName;
    private LinearLayout brandTitleLayout;
    private LinearLayout collectionLayout;//大牌特卖
    private CustomImageView collectionIcon;//大牌特卖
    private TextView collectionTip;//大牌特卖

    /**
     * Selects big-brand behaviour (favourite toggle, a different click route) versus list or tab
     * analytics; it is read at bind time and again when a click fires.
     */
    private int mode;

    /**
     * Colours are resolved once per holder from the application resources so that bind does not
     * have to look them up again for every row.
     */
    private int favorRedColor;
    private int overseaColor;

    //大牌特卖
    private CollectionClickListener collectionListener;

    /**
     * Leaves the ratio fields at 0, so setup will size the banner with the default ratio.
     */
    public MartShowFirstPageItem() {
        favorRedColor = MineBexApplication.getInstance().getResources().getColor(R.color.favor_red);
        overseaColor = MineBexApplication.getInstance().getResources().getColor(R.color.base_oversea_color);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Stores the banner ratio used by setup and passes it on when a regular event is opened, so
     * the next page can use the same proportions.
     */
    public MartShowFirstPageItem(int ratioWidth, int ratioHeight) {
        this.ratioWidth = ratioWidth;
        this.ratioHeight = ratioHeight;
        favorRedColor = MineBexApplication.getInstance().getResources().getColor(R.color.favor_red);
        overseaColor = MineBexApplication.getInstance().getResources().getColor(R.color.base_oversea_color);
    }

    @Override
    public int getLayoutId() {
        return R.layout.martshow_item_martshow_firstpage;
    }

    /**
     * Caches every child view once per inflated layout; bind dereferences these fields directly,
     * so it must not run before this method.
     */
    @Override
    public void bindView(View view) {
        mainImage = (ImageView) view.findViewById(R.id.iv_main_img);
        productList = (RecyclerView) view.findViewById(R.id.rc_horizontal_product);
        discountInfoText = (TextView) view.findViewById(R.id.tv_discount_info);
        titleText = (TextView) view.findViewById(R.id.tv_tile);
        timeDescText = (TextView) view.findViewById(R.id.tv_time_desc);
        overseaIcon = (SelectableRoundedImageView) view.findViewById(R.id.icon_over_sea);
        contentLayout = view.findViewById(R.id.ll_content);
        grayMask = view.findViewById(R.id.v_gray);
        tomorrowTimeText = (TextView) view.findViewById(R.id.tv_tomorrow_time);
        soldOutImage = (ImageView) view.findViewById(R.id.iv_sold_out);
        nightImage = (ImageView) view.findViewById(R.id.img_night);
        saleText = (TextView) view.findViewById(R.id.tv_sale);
        saleFlagImage = (CustomImageView) view.findViewById(R.id.iv_sale_flag);
        couponImage = (CustomImageView) view.findViewById(R.id.iv_coupon_img);
        describeLayout = (LinearLayout) view.findViewById(R.id.ll_describe);
        couponDescText = (TextView) view.findViewById(R.id.tv_coupon_desc);
        labelContainer = (LinearLayout) view.findViewById(R.id.ll_label_container);
        rightTopLabelContainer = (LinearLayout) view.findViewById(R.id.ll_right_top_label_container);
        centerLabelContainer = (LinearLayout) view.findViewById(R.id.ll_center_label_container);
        brandTitleLayout = (LinearLayout) view.findViewById(R.id.ll_brand_title);
        arrowImage = (ImageView) view.findViewById(R.id.id_arrow);
        collectionLayout = (LinearLayout) view.findViewById(R.id.ll_collection);
        collectionIcon = (CustomImageView) view.findViewById(R.id.iv_collection);
        collectionTip = (TextView) view.findViewById(R.id.tv_collection_tip);

        // The root view is kept so that bind can attach the row-level click listener to the whole
        // item.
        itemView = view;
    }

    @Override
    public void setup(final Context context, Fragment fragment) {
        super.setup(context, fragment);

        // Uses this.context, which super.setup has just assigned, so the super call has to come
        // first.
        screenWidth = MartShowUtils.getScreenWidth(this.context);

        // Integer math multiplies before dividing so that precision is not lost: with a 1080 px
        // screen and a ratio of 750 wide by 300 high, 1080 * 300 / 750 = 432.
        if (ratioHeight != 0 && ratioWidth != 0) {
            imageHeight = screenWidth * ratioHeight / ratioWidth;
        } else {
            // Default ratio of 350 over 750: a 1080 px wide screen gives 1080 * 350 / 750 = 504
            // px, truncated by integer division.
            imageHeight = (screenWidth * 350) / 750;
        }
    }

    /**
     * Fills the row for one MartShow. data must be a MartShow, or the cast fails, and position is
     * captured by the click handlers for analytics.
     */
    @Override
    public void bind(final Object data, final int position) {
        final MartShow martShow = (MartShow) data;

        // Both views are switched back on first because the branch below hides them when the entry
        // has no product strip, and the holder may be recycled.
        productList.setVisibility(View.VISIBLE);
        arrowImage.setVisibility(View.VISIBLE);

        // Entries for the horizontal product strip; it stays empty when the strip is hidden.
        List<SubPageMSItem> items = new ArrayList<>();

        //大牌特卖
        if (mode == MODE_BIG_BRAND) {
            // In big-brand mode the favourite state is read from CollectionCache by brand id on
            // every bind, so the icon follows the cached state rather than any state kept on the
            // holder.
            collectionLayout.setVisibility(View.VISIBLE);
            //是否已收藏
            if (CollectionCache.isEventCollected(context, martShow.mBId)) {
                // The tag holds the current favourite state as a Boolean; the click handler reads
                // it back, so each branch here must set it.
                collectionIcon.setImageResource(R.drawable.martshow_icon_loved);
                collectionIcon.setTag(true);
                collectionTip.setText(context.getString(R.string.martshow_collcet_haved));
            } else {
                collectionIcon.setImageResource(R.drawable.martshow_icon_love);
                collectionIcon.setTag(false);
                collectionTip.setText(context.getString(R.string.martshow_collcet_click));
            }

            // The listener is rebound on each bind because it captures this row's martShow; a
            // stale listener would report another event's ids.
            collectionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The view passed to onClick is collectionLayout, so the icon is found again
                    // beneath it. Unboxing works because both branches above always set a Boolean
                    // tag.
                    Boolean hasCollected = (Boolean) ((CustomImageView) view.findViewById(R.id.iv_collection)).getTag();

                    // The callback receives the state from before the tap together with the event
                    // id, brand id and begin time; toggling the cache and the icon is left to the
                    // listener.
                    if (collectionListener != null)
                        collectionListener.onCollectionClick(hasCollected, martShow.mEId, martShow.mBId, martShow.mBeginTime);
                }
            });
        } else {
            collectionLayout.setVisibility(View.GONE);
        }

        // The strip is shown only when mItemDisplay is 1 and there is at least one display item;
        // in any other case the brand title takes its place.
        if (martShow.mDisplayItems != null && martShow.mDisplayItems.size() > 0 && martShow.mItemDisplay == 1) {
            brandTitleLayout.setVisibility(View.GONE);
            items.addAll(martShow.mDisplayItems);
            // An empty item is appended as a sentinel, so the adapter treats its last position as
            // the "view more" cell. For example, three products give four entries and position 3
            // opens the whole event.
            items.add(new SubPageMSItem());

            // The first bind creates the layout manager and adapter. Later binds of a recycled
            // holder refill the same adapter instead of building a new one.
            if (productList.getAdapter() == null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                productList.setLayoutManager(layoutManager);

                // Note that the position given here is fixed for the life of the adapter, while
                // setEventId below is refreshed on every bind.
                ProductAdapter adapter = new ProductAdapter(context, items, position);
                adapter.setEventId(martShow.mEId);
                productList.setAdapter(adapter);
            } else {
                ((ProductAdapter) productList.getAdapter()).clear2();
                ((ProductAdapter) productList.getAdapter()).addAll2(items);
                ((ProductAdapter) productList.getAdapter()).setEventId(martShow.mEId);
                // Resets the horizontal scroll so that a recycled row does not open at the
                // previous entry's offset.
                productList.scrollToPosition(0);
            }
        } else {
            productList.setVisibility(View.GONE);
            brandTitleLayout.setVisibility(View.VISIBLE);
            arrowImage.setVisibility(View.GONE);
        }

        // All three label containers are hidden first; they are reopened only when the entry has
        // icon promotions.
        labelContainer.setVisibility(View.GONE);
        rightTopLabelContainer.setVisibility(View.GONE);
        centerLabelContainer.setVisibility(View.GONE);

        // A non-empty adsTarget turns the whole row into an ad: its image, title and click come
        // from the ads fields and the time, discount and describe areas are hidden.
        if (!TextUtils.isEmpty(martShow.adsTarget)) {
            // The Ads object is built before the listener so the click can dispatch it and log
            // ads.title.
            final Ads ads = new Ads();
            ads.target = martShow.adsTarget;
            ads.img = martShow.adsImage;
            ads.title = martShow.adsTitle;
            ads.data = martShow.adsData;
            if (!TextUtils.isEmpty(martShow.adsImage)) {
                ImageLoader.with(context).load(martShow.adsImage).asBanner().withDefaultOptions().into(mainImage);
            } else {
                mainImage.setImageResource(R.drawable.default_icon_750_300);
            }

            // Promotions are grouped by mPosition: "right_top" and "left_top" go to their corners
            // and any other value, including null, goes to the centre container.
            if (martShow.mIconPromotions != null && martShow.mIconPromotions.size() > 0) {

                List<IconPromotion> leftTopList = new ArrayList<>();
                List<IconPromotion> centerList = new ArrayList<>();
                List<IconPromotion> rightTopList = new ArrayList<>();

                for (IconPromotion promotion : martShow.mIconPromotions) {
                    if (TextUtils.equals(promotion.mPosition, "right_top")) {
                        rightTopList.add(promotion);
                    } else if (TextUtils.equals(promotion.mPosition, "left_top")) {
                        leftTopList.add(promotion);
                    } else {
                        centerList.add(promotion);
                    }
                }

                // Each list is drawn into its own container even when it is empty; the three
                // containers are then made visible together.
                ImageLabelUtils.setPromotionIcons(context, leftTopList, labelContainer);
                ImageLabelUtils.setPromotionIcons(context, centerList, centerLabelContainer);
                ImageLabelUtils.setPromotionIcons(context, rightTopList, rightTopLabelContainer);

                labelContainer.setVisibility(View.VISIBLE);
                centerLabelContainer.setVisibility(View.VISIBLE);
                rightTopLabelContainer.setVisibility(View.VISIBLE);
                // The evening icon is hidden whenever promotion labels are shown, because both
                // occupy the banner.
                nightImage.setVisibility(View.GONE);
            } else {
                labelContainer.setVisibility(View.GONE);
                rightTopLabelContainer.setVisibility(View.GONE);
                centerLabelContainer.setVisibility(View.GONE);
            }
            // Sets the layout height directly on the params; the row picks it up on its next
            // layout pass.
            mainImage.getLayoutParams().height = imageHeight;

            titleText.setText(martShow.adsTitle);

            // Ad rows send clicks to AdsDispatcher with the Ads object built above, and log the ad
            // title under an analytics event.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsUtils.onEventWithLabel("kHomeGlobalclassfyClicks", ads.title);
                    AdsDispatcher.handleClick(ads, context);
                }
            });
            describeLayout.setVisibility(View.GONE);
            discountInfoText.setVisibility(View.GONE);
            timeDescText.setVisibility(View.GONE);
        } else {
            // Regular and overseas rows start with the describe, time and discount areas visible
            // and the coupon hidden; the branches below hide whatever a given entry lacks.
            describeLayout.setVisibility(View.VISIBLE);
            timeDescText.setVisibility(View.VISIBLE);
            discountInfoText.setVisibility(View.VISIBLE);
            // The sale text colour is reset on each bind so that a recycled row starts from the
            // default.
            saleText.setTextColor(context.getResources().getColor(R.color.text_main_66));
            couponImage.setVisibility(View.GONE);
            couponDescText.setVisibility(View.GONE);

            // With no main image a placeholder drawable is used, so an empty mMainImg never leaves
            // the previous row's banner in place.
            if (!TextUtils.isEmpty(martShow.mMainImg)) {
                ImageLoader.with(context).load(martShow.mMainImg).asBanner().withDefaultOptions().into(mainImage);
            } else {
                mainImage.setImageResource(R.drawable.default_icon_640_300);
            }

            mainImage.getLayoutParams().height = imageHeight;

            // Same label grouping as in the ad branch. In addition, when there are no promotions,
            // this branch may show the evening icon.
            if (martShow.mIconPromotions != null && martShow.mIconPromotions.size() > 0) {

                List<IconPromotion> leftTopList = new ArrayList<>();
                List<IconPromotion> centerList = new ArrayList<>();
                List<IconPromotion> rightTopList = new ArrayList<>();

                for (IconPromotion promotion : martShow.mIconPromotions) {
                    if (TextUtils.equals(promotion.mPosition, "right_top")) {
                        rightTopList.add(promotion);
                    } else if (TextUtils.equals(promotion.mPosition, "left_top")) {
                        leftTopList.add(promotion);
                    } else {
                        centerList.add(promotion);
                    }
                }

                ImageLabelUtils.setPromotionIcons(context, leftTopList, labelContainer);
                ImageLabelUtils.setPromotionIcons(context, centerList, centerLabelContainer);
                ImageLabelUtils.setPromotionIcons(context, rightTopList, rightTopLabelContainer);

                labelContainer.setVisibility(View.VISIBLE);
                centerLabelContainer.setVisibility(View.VISIBLE);
                rightTopLabelContainer.setVisibility(View.VISIBLE);
                nightImage.setVisibility(View.GONE);
            } else {
                labelContainer.setVisibility(View.GONE);
                rightTopLabelContainer.setVisibility(View.GONE);
                centerLabelContainer.setVisibility(View.GONE);
                // The evening icon appears only when there are no promotion labels and
                // evening_icon is set; load failures are caught and logged so the rest of bind
                // still runs.
                if (!TextUtils.isEmpty(martShow.evening_icon)) {
                    nightImage.setVisibility(View.VISIBLE);
                    try {
                        ImageLoader.with(context).load(martShow.evening_icon).into(nightImage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    nightImage.setVisibility(View.GONE);
                }
            }

            // Both conditions are needed: the type string selects the overseas layout and the
            // instanceof check makes the cast below valid.
            if ("oversea".equals(martShow.mEventType) && martShow instanceof OverseaMartShow) {
                final OverseaMartShow overseaMartShow = (OverseaMartShow) martShow;
                titleText.setText(overseaMartShow.mTitle);

                // A positive elapsedSince(mBeginTime) is treated as "already started"; in that
                // case the favourite toggle is hidden and the end time drives the text.
                if (TimeUtils.elapsedSince(overseaMartShow.mBeginTime) > 0) {
                    collectionLayout.setVisibility(View.GONE);
                    // A negative elapsedSince(mEndTime) means the end is still ahead. The
                    // countdown shows only when fewer than 5 days remain; otherwise the time text
                    // is hidden.
                    if (TimeUtils.elapsedSince(overseaMartShow.mEndTime) < 0) {
                        //活动未结束，显示剩余时间
                        if (TimeUtils.getDays(-TimeUtils.elapsedSince(overseaMartShow.mEndTime)) < 5) {
                            timeDescText.setVisibility(View.VISIBLE);
                            // elapsedSince is negative before the end, so it is negated to get the
                            // time left; for example -3600 becomes 3600, formatted after a fixed
                            // prefix.
                            String leftTime = "剩" + TimeUtils.formatDhms(-TimeUtils.elapsedSince(overseaMartShow.mEndTime));
                            timeDescText.setText(leftTime);

                            // Fewer than 86400 left (one day counted in seconds) turns the
                            // countdown red; a longer wait stays grey.
                            if (TimeUtils.elapsedSince(overseaMartShow.mEndTime) > -86400) {
                                timeDescText.setTextColor(context.getResources().getColor(R.color.bg_red));
                            } else {
                                timeDescText.setTextColor(context.getResources().getColor(R.color.text_main_99));
                            }
                        } else {
                            timeDescText.setVisibility(View.GONE);
                        }
                    } else {
                        // Past the end, the row shows the closed string in grey instead of a
                        // countdown.
                        timeDescText.setText(R.string.closed);
                        timeDescText.setTextColor(context.getResources().getColor(R.color.text_main_99));
                    }
                } else {
                    // Not yet started: the row shows the start time followed by a fixed suffix, in
                    // green.
                    String time = TimeUtils.formatSmartDateTime(overseaMartShow.mBeginTime) + "开抢";
                    timeDescText.setText(time);
                    timeDescText.setTextColor(context.getResources().getColor(R.color.bg_green));
                }
                // Overseas rows take their promotion text from the subclass field and always use
                // the overseas colour and a fixed tag drawable.
                discountInfoText.setText(overseaMartShow.mPromotion);

                discountInfoText.setTextColor(overseaColor);

                overseaIcon.setVisibility(View.VISIBLE);
                overseaIcon.setImageResource(R.drawable.martshow_tag_default_hwgou);

                describeLayout.setVisibility(View.GONE);
                grayMask.setVisibility(View.GONE);

                // A stock of exactly 0 shows the sold-out overlay; any other value, negative
                // included, hides it.
                if (overseaMartShow.mStock == 0) {
                    soldOutImage.setImageResource(R.drawable.martshow_img_sellout);
                    soldOutImage.setVisibility(View.VISIBLE);
                } else {
                    soldOutImage.setVisibility(View.GONE);
                }
                // The click logs the list click with position, ids and tab, then routes on whether
                // the entry carries a category.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("position", position);
                        map.put("event_id", overseaMartShow.mEId);
                        map.put("title", overseaMartShow.mTitle);
                        map.put("tab", tabName);
                        AnalyseManager.getInstance().onClick(fragment, "专场列表_点击", map);
                        if (TextUtils.isEmpty(overseaMartShow.cat)) {
                            // A single product with a non-zero item id opens that product directly
                            // and skips the event page.
                            if (overseaMartShow.mItemCount == 1 && overseaMartShow.mIId != 0) {
                                MartShowRouter.openEventDefault((Activity) context, overseaMartShow.mIId);
                            } else {
                                // Writes the brand id into the model's mEId before routing, so the
                                // change persists in this object and is seen by later binds and
                                // clicks.
                                overseaMartShow.mEId = overseaMartShow.mBId;
                                // Passes the banner ratio as height over width, and 0 when
                                // ratioWidth is 0, which avoids dividing by zero for holders built
                                // without a ratio.
                                MartShowRouter.openOverseaMartShow((Activity) context, overseaMartShow, "", ratioWidth == 0 ? 0 : (float) ratioHeight / ratioWidth);
                            }
                        } else {
                            // Entries with a category open a web view built from the category and
                            // mMId instead of the native event page.
                            Intent intent = MartShowRouter.webviewIntent(context);
                            // Falls back to a fixed title when cat_desc is empty.
                            intent.putExtra("title", TextUtils.isEmpty(overseaMartShow.cat_desc) ? "全球购专场" : overseaMartShow.cat_desc);
                            String url = "http://sapi.mall.example/oversea/brand/%d-%d---gender_age-" + overseaMartShow.cat + "-" + overseaMartShow.mMId + ".html";
                            intent.putExtra("url", url);
                            MartShowRouter.startActivityAnimated((Activity) context, intent);
                        }
                    }
                });

            } else {

                // Regular rows use the seller title and the general promotion text.
                titleText.setText(martShow.mSellerTitle);
                discountInfoText.setText(martShow.mPromotion);

                // With an overseas icon URL the discount text takes the overseas colour; otherwise
                // it takes the favour red colour.
                if (!TextUtils.isEmpty(martShow.mOverseaIcon)) {
                    // isShown reads the visibility set earlier in this bind, so the overseas icon
                    // is hidden whenever right-top labels are displayed. isShown also depends on
                    // ancestor visibility.
                    if (!rightTopLabelContainer.isShown()) {
                        overseaIcon.setVisibility(View.VISIBLE);
                        ImageLoader.with(context).load(martShow.mOverseaIcon).into(overseaIcon);
                    } else {
                        overseaIcon.setVisibility(View.GONE);
                    }
                    discountInfoText.setTextColor(overseaColor);
                } else {
                    overseaIcon.setVisibility(View.GONE);
                    discountInfoText.setTextColor(favorRedColor);
                }

                // Same time rules as the overseas branch: hide the favourite toggle once started,
                // a countdown inside 5 days, red within the last day, closed after the end, green
                // start time before it.
                if (TimeUtils.elapsedSince(martShow.mBeginTime) > 0) {
                    collectionLayout.setVisibility(View.GONE);
                    if (TimeUtils.elapsedSince(martShow.mEndTime) < 0) {
                        //活动未结束，显示剩余时间
                        if (TimeUtils.getDays(-TimeUtils.elapsedSince(martShow.mEndTime)) < 5) {
                            timeDescText.setVisibility(View.VISIBLE);
                            String leftTime = "剩" + TimeUtils.formatDhms(-TimeUtils.elapsedSince(martShow.mEndTime));
                            timeDescText.setText(leftTime);

                            if (TimeUtils.elapsedSince(martShow.mEndTime) > -86400) {
                                timeDescText.setTextColor(context.getResources().getColor(R.color.bg_red));
                            } else {
                                timeDescText.setTextColor(context.getResources().getColor(R.color.text_main_99));
                            }
                        } else {
                            timeDescText.setVisibility(View.GONE);
                        }
                    } else {
                        timeDescText.setText(R.string.closed);
                        timeDescText.setTextColor(context.getResources().getColor(R.color.text_main_99));
                    }
                } else {
                    String time = TimeUtils.formatSmartDateTime(martShow.mBeginTime) + "开抢";
                    timeDescText.setText(time);
                    timeDescText.setTextColor(context.getResources().getColor(R.color.bg_green));
                }

                // As above, only a stock of exactly 0 counts as sold out.
                if (martShow.mStock == 0) {
                    soldOutImage.setImageResource(R.drawable.martshow_img_sellout);
                    soldOutImage.setVisibility(View.VISIBLE);
                } else {
                    soldOutImage.setVisibility(View.GONE);
                }

                // Both views are shown first and then hidden below if either the full-reduction
                // text or its icon is missing.
                saleText.setVisibility(View.VISIBLE);
                saleFlagImage.setVisibility(View.VISIBLE);

                // The sale flag needs both text and icon. Without them the coupon may still fill
                // the describe row, and with neither the whole row is hidden.
                if (TextUtils.isEmpty(martShow.mManJianPromotion) || TextUtils.isEmpty(martShow.mMjIcon)) {
                    saleText.setVisibility(View.GONE);
                    saleFlagImage.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(martShow.mCouponIcon) && !TextUtils.isEmpty(martShow.mCouponText)) {
                        couponImage.setVisibility(View.VISIBLE);
                        couponDescText.setVisibility(View.VISIBLE);
                        couponDescText.setText(martShow.mCouponText);

                        // Both badges are forced to a 12 dp square so that downloaded icons of any
                        // size line up with the text.
                        int flagWidth = MartShowUtils.dip2px(context, 12.0F);
                        int flagHeight = MartShowUtils.dip2px(context, 12.0F);
                        couponImage.getLayoutParams().width = flagWidth;
                        couponImage.getLayoutParams().height = flagHeight;

                        ImageLoader.with(context).load(martShow.mCouponIcon).into(couponImage);
                    } else {
                        describeLayout.setVisibility(View.GONE);
                    }
                } else {
                    // When the sale flag is shown the coupon is optional and reuses the same 12 dp
                    // size; the describe row stays visible either way.
                    saleText.setText(martShow.mManJianPromotion);

                    int flagWidth = MartShowUtils.dip2px(context, 12.0F);
                    int flagHeight = MartShowUtils.dip2px(context, 12.0F);
                    saleFlagImage.getLayoutParams().width = flagWidth;
                    saleFlagImage.getLayoutParams().height = flagHeight;

                    ImageLoader.with(context).load(martShow.mMjIcon).into(saleFlagImage);

                    if (!TextUtils.isEmpty(martShow.mCouponIcon) && !TextUtils.isEmpty(martShow.mCouponText)) {
                        couponImage.setVisibility(View.VISIBLE);
                        couponDescText.setVisibility(View.VISIBLE);
                        couponImage.getLayoutParams().width = flagWidth;
                        couponImage.getLayoutParams().height = flagHeight;

                        couponDescText.setText(martShow.mCouponText);

                        ImageLoader.with(context).load(martShow.mCouponIcon).into(couponImage);
                    }
                }

                // The big-brand check reads mode when the click fires, so a later setMode call
                // changes where an already bound row navigates.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Big-brand clicks log a separate event and open the event with a
                        // "big_brand" source, without the list analytics.
                        if (mode == MODE_BIG_BRAND) {
                            MobclickAgent.onEvent(context, "kBigBrandMartshowClicks");
                            MartShowRouter.openMartShowFrom((Activity) context, martShow, "big_brand");
                        } else {
                            // The map carries position, event id and title; this branch does not
                            // add the tab name.
                            Map<String, Object> map = new HashMap<>();
                            map.put("position", position);
                            map.put("event_id", martShow.mEId);
                            map.put("title", martShow.mTitle);

                            // MODE_NORMAL logs through the fragment as a list click; tab mode and
                            // an unset mode log through the context under a different event name.
                            if (mode == MODE_NORMAL || mode == MODE_BIG_BRAND) {
                                AnalyseManager.getInstance().onClick(fragment, "专场列表_点击", map);
                            } else {
                                AnalyseManager.getInstance().onClick(context, "精选专场_点击", map);
                            }
                            // Navigation goes through the overridable startMartShow so that a
                            // subclass can change the destination or the logging.
                            startMartShow(martShow, ratioWidth, ratioHeight);
                        }
                    }
                });

            }
        }
    }

    /**
     * Opens the regular event page with the holder's banner ratio so the target screen can size
     * its header the same way.
     */
    protected void startMartShow(MartShow martShow, int ratioWidth, int ratioHeight) {
        // The tab click is counted only when a tab name was set; the page opens either way.
        if (!TextUtils.isEmpty(tabName))
            MobclickAgent.onEvent(context, "kMartshowClicks", tabName);
        MartShowRouter.openMartShowWithSize((Activity) context, martShow, ratioWidth, ratioHeight);
    }

    /**
     * The tab name is read when clicks fire, not at bind time, so setting it after binding still
     * takes effect.
     */
    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    /**
     * Inner adapter for the horizontal strip. It reads the outer holder's mode, tabName, fragment
     * and context when it logs clicks.
     */
    class ProductAdapter extends BaseHeaderFooterAdapter<SubPageMSItem> {
        /**
         * The row index from the first bind, sent with product clicks for analytics.
         */
        private int position;
        /**
         * Id of the event whose products are listed; the "view more" cell opens it and product
         * clicks pass it along. bind refreshes it on every bind.
         */
        private int eventId;

        public ProductAdapter(Context context, List<SubPageMSItem> data, int position) {
            super(context, data);
            this.position = position;
        }

        public void setEventId(int eventId) {
            this.eventId = eventId;
        }

        /**
         * Counts only data entries, the same value as getDataCount, and includes the trailing
         * sentinel.
         */
        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            // Inflates with attachToRoot false, as RecyclerView requires when it adds the view
            // itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.martshow_item_firstpage_martshow_product, parent, false);
            return new ProductViewHolder(v);
        }

        /**
         * The sentinel at the last position becomes "view more" and every other position becomes a
         * product. Each branch sets the visibility of all five child views because holders are
         * reused across both kinds.
         */
        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int pos) {
            ProductViewHolder productViewHolder = (ProductViewHolder) holder;
            // the last entry is the "view more" cell
            if (pos == data.size() - 1) {
                // The sentinel hides all product views and shows only the more icon; tapping it
                // opens the whole event.
                productViewHolder.moreIcon.setVisibility(View.VISIBLE);
                productViewHolder.titleText.setVisibility(View.GONE);
                productViewHolder.priceText.setVisibility(View.GONE);
                productViewHolder.oldPriceText.setVisibility(View.GONE);
                productViewHolder.productImage.setVisibility(View.GONE);
                productViewHolder.itemRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MartShowRouter.openEvent((Activity) context, eventId);
                    }
                });
            } else {
                // The product branch restores the four views the sentinel hid and hides the more
                // icon.
                productViewHolder.moreIcon.setVisibility(View.GONE);
                final SubPageMSItem item = data.get(pos);
                productViewHolder.titleText.setVisibility(View.VISIBLE);
                productViewHolder.priceText.setVisibility(View.VISIBLE);
                productViewHolder.oldPriceText.setVisibility(View.VISIBLE);
                productViewHolder.productImage.setVisibility(View.VISIBLE);
                productViewHolder.titleText.setText(item.mTitle);
                productViewHolder.priceText.setPrice(item.price);
                // The original price goes to formatPrice with 100 and is shown after a currency
                // sign.
                productViewHolder.oldPriceText.setText("¥" + MartShowUtils.formatPrice(item.mPriceOrig, 100));
                // Sets the strike-through and anti-alias flags on the paint, which replaces any
                // other flags that paint carried.
                productViewHolder.oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                // The image always loads with default options, so a recycled cell shows the
                // placeholder until the new image arrives.
                ImageLoader.with((Context) context).load(item.img).withDefaultOptions().into(productViewHolder.productImage);
                productViewHolder.itemRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("position", position);
                        map.put("event_id", eventId);
                        map.put("title", item.mTitle);
                        map.put("tab", tabName);
                        // Same analytics split as the row click, but this map also includes the
                        // tab name and the product title.
                        if (mode == MODE_NORMAL || mode == MODE_BIG_BRAND) {
                            AnalyseManager.getInstance().onClick(fragment, "专场列表_点击", map);
                        } else {
                            AnalyseManager.getInstance().onClick(context, "精选专场_点击", map);
                        }
                        // Opens the single product inside the current event using its iid.
                        MartShowRouter.openEventItem((Activity) context, eventId, item.iid);
                    }
                });
            }
        }

        /**
         * Every data cell uses one view type; the sentinel is told apart by position alone.
         */
        @Override
        public int getDataItemViewType(int position) {
            return 0;
        }

        @Override
        public int getDataCount() {
            return data.size();
        }

        /**
         * Caches the child views of one product cell; itemRoot is the cell itself and receives the
         * click listener.
         */
        public class ProductViewHolder extends RecyclerView.ViewHolder {
            private TextView titleText;
            private ImageView productImage;
            private PriceTextView priceText;
            private TextView oldPriceText;
            private ImageView moreIcon;
            private View itemRoot;

            public ProductViewHolder(View itemView) {
                super(itemView);
                titleText = (TextView) itemView.findViewById(R.id.tv_product_title);
                productImage = (ImageView) itemView.findViewById(R.id.iv_product_img);
                priceText = (PriceTextView) itemView.findViewById(R.id.tv_product_price);
                oldPriceText = (TextView) itemView.findViewById(R.id.tv_product_old_price);
                moreIcon = (ImageView) itemView.findViewById(R.id.iv_view_more);
                itemRoot = itemView;
            }
        }
    }

    /**
     * Only one listener is held; setting a new one replaces the old, and a null listener makes
     * favourite taps do nothing.
     */
    public void setCollectionListener(CollectionClickListener listener) {
        this.collectionListener = listener;
    }

    /**
     * Receives the favourite state as it was before the tap; the listener is responsible for
     * updating the cache and the icon.
     */
    public interface CollectionClickListener {
        /* 点击收藏之后回调 */
        public void onCollectionClick(boolean hasCollected, int eventId, int brandId, long beginTime);
    }

}
