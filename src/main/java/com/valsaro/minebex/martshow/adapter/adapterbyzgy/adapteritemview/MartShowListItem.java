/*
 * Binds one mart-show row. setup derives sizes from the screen width, initView caches the row's
 * child views, and bindData fills them from a MartShow as an ad card, a regular show or an oversea
 * show. bindData first restores visibility that earlier binds may have changed, because the same
 * views are rebound for different shows. When a show has display items, the inner
 * RecyclerViewAdapter fills a horizontal strip whose last cell opens the whole brand event. Click
 * listeners are replaced on every bind; they send tracking events and open ads, brand pages or
 * oversea pages.
 */
package com.valsaro.minebex.martshow.adapter.adapterbyzgy.adapteritemview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.common.BrandShowRouter;
import com.valsaro.minebex.martshow.model.MartShow;
import com.valsaro.minebex.martshow.model.OverseaMartShow;
import com.valsaro.minebex.martshow.subpage.SubPageMSItem;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.CollectionCache;
import com.valsaro.minebex.utils.DefaultImageRes;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.views.PriceTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MartShowListItem extends BaseMartShowItem {

    /**
     * Mode values compared in bindData and in the strip's click handler; MODE_BIG_BRAND shows the
     * collection button and opens the brand page directly on tap.
     */
    public static int MODE_NORMAL = 1;
    public static int MODE_BIG_BRAND = 3;
    /**
     * Compared against MODE_NORMAL and MODE_BIG_BRAND; any other value logs clicks as the 精选专场
     * event against the Context instead of the Fragment.
     */
    private int mode;
    /**
     * Source banner size, used only as a ratio; if either is zero, setup falls back to 350 by 750,
     * and the oversea click passes a ratio of 0.
     */
    private int width;
    private int height;
    /**
     * Sent as the tab parameter of oversea and strip-product click events.
     */
    private String tab;
    private int screenWidth;
    /**
     * Pixel height given to both the main image and the promotion overlay, so the banner keeps its
     * ratio across the full screen width.
     */
    private int imageHeight;
    private ImageView mainImg;
    private RecyclerView productList;
    private TextView discountInfo, titleText, timeDesc;
    private ImageView soldOutIcon;
    private ImageView nightIcon;
    private TextView saleText;
    private CustomImageView saleFlag;
    private CustomImageView couponImg;
    /**
     * Both are 12dp, converted in setup; they size the sale-flag and coupon icons before their
     * images load.
     */
    private int iconHeight;
    private int iconWidth;
    private LinearLayout describeLayout;
    private TextView couponDesc;
    private View grayView;
    private View contentView;
    private TextView tomorrowTime;
    private IconPromotionView promotionView;
    private LinearLayout brandTitleLayout;
    private ImageView arrowIcon;
    // 收藏
    private LinearLayout collectionLayout;
    private CustomImageView collectionIcon;
    private TextView collectionTip;
    private ItemListener listener;

    // 颜色
    private int colorFavorRed;
    private int colorOversea;
    private int colorText99;
    private int colorText66;
    private int colorPreviewTime;
    private int colorBgRed;
    private int colorBgGreen;

    /**
     * Whole row view; bindData sets its click handler, so the entire card responds to taps.
     */
    private View rootView;

    public MartShowListItem() {
        initColors();
    }

    /**
     * Colors come from the application's resources rather than the setup Context, so either
     * constructor can resolve them before setup has run.
     */
    private void initColors() {
        colorFavorRed = AppGlobals.getApplication().getResources().getColor(R.color.favor_red);
        colorOversea = AppGlobals.getApplication().getResources().getColor(R.color.base_oversea_color);
        colorText99 = AppGlobals.getApplication().getResources().getColor(R.color.text_main_99);
        colorPreviewTime = AppGlobals.getApplication().getResources().getColor(R.color.color_preview_time);
        colorText66 = AppGlobals.getApplication().getResources().getColor(R.color.text_main_66);
        colorBgRed = AppGlobals.getApplication().getResources().getColor(R.color.bg_red);
        colorBgGreen = AppGlobals.getApplication().getResources().getColor(R.color.bg_green);
    }

    /**
     * Giving the banner's real size lets setup scale imageHeight to that ratio instead of the
     * default.
     */
    public MartShowListItem(int width, int height) {
        this.width = width;
        this.height = height;
        initColors();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.martshow_item_martshow_firstpage;
    }

    /**
     * Must run before bindData, which uses every cached view without null checks.
     */
    @Override
    public final void initView(View view) {
        mainImg = (ImageView) view.findViewById(R.id.iv_main_img);
        productList = (RecyclerView) view.findViewById(R.id.rc_horizontal_product);
        discountInfo = (TextView) view.findViewById(R.id.tv_discount_info);
        titleText = (TextView) view.findViewById(R.id.tv_tile);
        timeDesc = (TextView) view.findViewById(R.id.tv_time_desc);
        contentView = view.findViewById(R.id.ll_content);
        grayView = view.findViewById(R.id.v_gray);
        tomorrowTime = (TextView) view.findViewById(R.id.tv_tomorrow_time);
        soldOutIcon = (ImageView) view.findViewById(R.id.iv_sold_out);
        nightIcon = (ImageView) view.findViewById(R.id.img_night);
        saleText = (TextView) view.findViewById(R.id.tv_sale);
        saleFlag = (CustomImageView) view.findViewById(R.id.iv_sale_flag);
        couponImg = (CustomImageView) view.findViewById(R.id.iv_coupon_img);
        describeLayout = (LinearLayout) view.findViewById(R.id.ll_describe);
        couponDesc = (TextView) view.findViewById(R.id.tv_coupon_desc);
        promotionView = (IconPromotionView) view.findViewById(R.id.first_page_icon_promotion_view);
        brandTitleLayout = (LinearLayout) view.findViewById(R.id.ll_brand_title);
        arrowIcon = (ImageView) view.findViewById(R.id.id_arrow);
        collectionLayout = (LinearLayout) view.findViewById(R.id.ll_collection);
        collectionIcon = (CustomImageView) view.findViewById(R.id.iv_collection);
        collectionTip = (TextView) view.findViewById(R.id.tv_collection_tip);

        rootView = view;
    }

    @Override
    public final void setup(Context ctx, Fragment fragment) {
        super.setup(ctx, fragment);

        // screenWidth feeds the imageHeight calculation below.
        screenWidth = AppUtils3.getScreenWidth(ctx);
        iconHeight = AppUtils3.dpToPx(ctx, 12f);
        iconWidth = AppUtils3.dpToPx(ctx, 12f);

        // Multiplying before dividing keeps integer precision: with screenWidth 1080 and no size,
        // 350*1080/750 = 504 px; with width 750 and height 300, 300*1080/750 = 432 px.
        if (width == 0 || height == 0) {
            imageHeight = 350 * screenWidth / 750;
        } else {
            imageHeight = height * screenWidth / width;
        }
    }

    @Override
    public final void bindData(Object data, final int position) {
        // The cast assumes every item bound through this delegate is a MartShow.
        final MartShow show = (MartShow) data;
        List<SubPageMSItem> displays = new ArrayList<>();

        // 恢复原样
        productList.setVisibility(View.VISIBLE);
        // The strip and arrow may have been hidden by the no-display-items branch on an earlier
        // bind; restoring them first keeps a recycled row from inheriting that state.
        arrowIcon.setVisibility(View.VISIBLE);

        // Collection state comes from CollectionCache keyed by mBId; the icon's tag stores the
        // same boolean, so the click handler can read the state back from the view.
        if (mode == MODE_BIG_BRAND) {
            // 大牌特卖外露收藏按钮
            collectionLayout.setVisibility(View.VISIBLE);
            if (CollectionCache.isEventCollected(context, show.mBId)) {
                collectionIcon.setImageResource(R.drawable.martshow_icon_loved);
                collectionIcon.setTag(true);
                collectionTip.setText(context.getString(R.string.martshow_collcet_haved));
            } else {
                collectionIcon.setImageResource(R.drawable.martshow_icon_love);
                collectionIcon.setTag(false);
                collectionTip.setText(context.getString(R.string.martshow_collcet_click));
            }
            collectionLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Boolean isCollected = (Boolean) ((CustomImageView) v.findViewById(R.id.iv_collection)).getTag();
                    if (listener != null) {
                        // ItemListener declares no callback, only the tag is read
                        isCollected.booleanValue();
                    }
                }
            });
        } else {
            // Outside big-brand mode the button is hidden; the started-show branches below hide it
            // as well.
            collectionLayout.setVisibility(View.GONE);
        }

        // 设置专场商品
        if (show.mDisplayItems != null && show.mDisplayItems.size() > 0 && show.mItemDisplay == 1) {
            // The product strip replaces the brand title row only when mItemDisplay is 1 and at
            // least one display item exists.
            brandTitleLayout.setVisibility(View.GONE);

            displays.addAll(show.mDisplayItems);
            // An empty SubPageMSItem is appended as the view-more cell: with 3 display items the
            // strip has 4 positions, and the adapter renders index 3 as the link to the whole
            // event.
            displays.add(new SubPageMSItem());

            // The adapter is created once per row view; on later binds the existing one is cleared
            // and refilled instead of being replaced.
            if (productList.getAdapter() == null) {
                LinearLayoutManager manager = new LinearLayoutManager(context);
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                productList.setLayoutManager(manager);
                RecyclerViewAdapter adapter = new RecyclerViewAdapter(context, displays, position);
                // eventId is set on both paths because the view-more cell and the product clicks
                // both open pages for this event.
                adapter.eventId = show.mEId;
                productList.setAdapter(adapter);
            } else {
                ((RecyclerViewAdapter) productList.getAdapter()).clear();
                ((RecyclerViewAdapter) productList.getAdapter()).addAll(displays);
                ((RecyclerViewAdapter) productList.getAdapter()).eventId = show.mEId;
                // Scrolling back to the start keeps a recycled strip from opening at the offset
                // left by the previous show.
                productList.scrollToPosition(0);
            }
        } else {
            // Without products the strip and arrow are hidden and the title row is shown instead.
            productList.setVisibility(View.GONE);
            brandTitleLayout.setVisibility(View.VISIBLE);
            arrowIcon.setVisibility(View.GONE);
        }

        // A non-empty adsTarget turns the row into an ad card: the ad image and title replace the
        // show's own, and a tap goes through AdRouter instead of the show routes.
        if (!TextUtils.isEmpty(show.adsTarget)) {
            final Ads ads = new Ads();
            ads.target = show.adsTarget;
            ads.img = show.adsImage;
            ads.title = show.adsTitle;
            ads.data = show.adsData;
            if (!TextUtils.isEmpty(show.adsImage)) {
                ImageRequest request = ImageLoader.with(context).load(show.adsImage).centerCrop();
                request.loadType = 7;
                request.into(mainImg);
            } else {
                // Without an ad image a bundled default picture fills the banner.
                mainImg.setImageResource(R.drawable.default_icon_750_300);
            }

            // In this branch the night icon is only hidden when promotions exist, never made
            // visible.
            promotionView.getLayoutParams().height = imageHeight;
            promotionView.setIconPromotionList(show.mIconPromotions);
            if (show.mIconPromotions != null && show.mIconPromotions.size() > 0) {
                nightIcon.setVisibility(View.GONE);
            }
            mainImg.getLayoutParams().height = imageHeight;
            titleText.setText(show.adsTitle);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdRouter.openAd(ads, context);
                }
            });

            // Ad cards show no description, discount or time rows.
            describeLayout.setVisibility(View.GONE);
            discountInfo.setVisibility(View.GONE);
            timeDesc.setVisibility(View.GONE);
        } else {
            // Re-show rows that the ad branch or an earlier bind may have hidden, and hide the
            // coupon views until the promotion checks below decide.
            describeLayout.setVisibility(View.VISIBLE);
            timeDesc.setVisibility(View.VISIBLE);
            discountInfo.setVisibility(View.VISIBLE);
            saleText.setTextColor(colorText66);

            couponImg.setVisibility(View.GONE);
            couponDesc.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(show.mMainImg)) {
                ImageRequest request = ImageLoader.with(context).load(show.mMainImg);
                request.placeholder = (DefaultImageRes.loadingBannerRes);
                request.loadType = 7;
                request.into(mainImg);
            } else {
                mainImg.setImageResource(R.drawable.default_icon_640_300);
            }

            mainImg.getLayoutParams().height = imageHeight;
            promotionView.getLayoutParams().height = imageHeight;
            promotionView.setIconPromotionList(show.mIconPromotions);
            // Icon promotions take priority: the evening icon shows only when there are none and
            // evening_icon is non-empty, and a failed load is only logged.
            if (show.mIconPromotions != null && show.mIconPromotions.size() > 0) {
                nightIcon.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(show.evening_icon)) {
                    nightIcon.setVisibility(View.VISIBLE);
                    try {
                        ImageLoader.with(context).load(show.evening_icon).into(nightIcon);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    nightIcon.setVisibility(View.GONE);
                }
            }

            // A row takes the regular path unless its event type is "oversea" or it is an
            // OverseaMartShow with isOversea equal to 1; the else branch casts it to
            // OverseaMartShow.
            if (!"oversea".equals(show.mEventType) && !(show.isOversea == 1 && show instanceof OverseaMartShow)) {
                titleText.setText(show.mSellerTitle);
                discountInfo.setText(show.mPromotion);
                discountInfo.setTextColor(colorFavorRed);

                // A positive elapsed time since mBeginTime means the show has started, and the
                // collection button is then hidden even in big-brand mode.
                if (TimeUtils.elapsedSince(show.mBeginTime) > 0) {
                    collectionLayout.setVisibility(View.GONE);
                    // A negative elapsed time since mEndTime is read as time still left and
                    // negated into positive seconds.
                    long remainSeconds = TimeUtils.elapsedSince(show.mEndTime);
                    if (remainSeconds < 0) {
                        remainSeconds = -remainSeconds;
                        int days = TimeUtils.getDays(remainSeconds);
                        // Only under 5 days is shown: a day count of 2 reads 剩2天, a count of 0
                        // falls back to an approximate duration, and 5 or more hides the text.
                        if (days < 5) {
                            timeDesc.setVisibility(View.VISIBLE);
                            String remainTime = days > 0 ? "剩" + days + "天" : "剩" + TimeUtils.formatApproxDuration(remainSeconds);
                            timeDesc.setText(remainTime);
                            timeDesc.setTextColor(colorText99);
                        } else {
                            timeDesc.setVisibility(View.GONE);
                        }
                    } else {
                        // A non-negative value means the end time has passed, so the closed text
                        // is shown.
                        timeDesc.setText(R.string.closed);
                        timeDesc.setTextColor(colorText99);
                    }
                } else {
                    // Not started yet: the start time followed by 开抢 is shown in green.
                    String showTime = TimeUtils.formatSmartDateTime(show.mBeginTime) + "开抢";
                    timeDesc.setText(showTime);
                    timeDesc.setTextColor(colorBgGreen);
                }

                // Zero stock overlays the sold-out image; any other value hides it.
                if (show.mStock == 0) {
                    soldOutIcon.setImageResource(R.drawable.martshow_img_sellout);
                    soldOutIcon.setVisibility(View.VISIBLE);
                } else {
                    soldOutIcon.setVisibility(View.GONE);
                }
                saleText.setVisibility(View.VISIBLE);
                saleFlag.setVisibility(View.VISIBLE);
                // The full-reduction text and its icon are shown only as a pair, and a coupon pair
                // may appear beside them.
                if (!TextUtils.isEmpty(show.mManJianPromotion) && !TextUtils.isEmpty(show.mMjIcon)) {
                    saleText.setText(show.mManJianPromotion);
                    saleFlag.getLayoutParams().width = iconWidth;
                    saleFlag.getLayoutParams().height = iconHeight;
                    ImageLoader.with(context).load(show.mMjIcon).into(saleFlag);

                    if (!TextUtils.isEmpty(show.mCouponIcon) && !TextUtils.isEmpty(show.mCouponText)) {
                        couponImg.setVisibility(View.VISIBLE);
                        couponDesc.setVisibility(View.VISIBLE);
                        couponImg.getLayoutParams().width = iconWidth;
                        couponImg.getLayoutParams().height = iconHeight;
                        couponDesc.setText(show.mCouponText);
                        ImageLoader.with(context).load(show.mCouponIcon).into(couponImg);
                    }
                } else {
                    // Without a full-reduction pair, the description row survives only if a coupon
                    // icon and text both exist; otherwise the whole row is hidden.
                    saleText.setVisibility(View.GONE);
                    saleFlag.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(show.mCouponIcon) && !TextUtils.isEmpty(show.mCouponText)) {
                        couponImg.setVisibility(View.VISIBLE);
                        couponDesc.setVisibility(View.VISIBLE);
                        couponDesc.setText(show.mCouponText);
                        couponImg.getLayoutParams().width = iconWidth;
                        couponImg.getLayoutParams().height = iconHeight;
                        ImageLoader.with(context).load(show.mCouponIcon).into(couponImg);
                    } else {
                        describeLayout.setVisibility(View.GONE);
                    }
                }

                // Replaced on each bind so the handler refers to this show and position.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 大牌特卖，打开新的界面
                        if (mode == MODE_BIG_BRAND) {
                            // Big-brand taps return here, skipping tracking and openShow.
                            BrandShowRouter.openMartShowFrom((Activity) context, show, "big_brand");
                            return;
                        }

                        // The event parameters identify the row position, event id and title of
                        // the tapped show.
                        Map<String, Object> eventParams = new HashMap<>();
                        eventParams.put("position", position);
                        eventParams.put("event_id", show.mEId);
                        eventParams.put("title", show.mTitle);
                        if (mode == MODE_NORMAL || mode == MODE_BIG_BRAND) {
                            EventTracker.getInstance().track(fragment, "专场列表_点击", eventParams);
                        } else {
                            EventTracker.getInstance().track(context, "精选专场_点击", eventParams);
                        }
                        // openShow forwards the raw banner width and height to the show page.
                        openShow(show, width, height);
                    }
                });
            } else {
                final OverseaMartShow overseaMartShow = (OverseaMartShow) show;

                // Oversea rows show mTitle rather than the seller title.
                titleText.setText(overseaMartShow.mTitle);

                if (TimeUtils.elapsedSince(overseaMartShow.mBeginTime) > 0) {//已开始
                    collectionLayout.setVisibility(View.GONE);
                    long remainSeconds = TimeUtils.elapsedSince(overseaMartShow.mEndTime);
                    if (remainSeconds < 0) {
                        remainSeconds = -remainSeconds;
                        int days = TimeUtils.getDays(remainSeconds);
                        if (days < 5) {//5天外的隐藏
                            timeDesc.setVisibility(View.VISIBLE);
                            // Oversea rows always use the approximate duration string, never the
                            // day count.
                            String remainTime = "剩" + TimeUtils.formatApproxDuration(remainSeconds);
                            timeDesc.setText(remainTime);
                            // Less than a day left turns the text red: with 3600 seconds
                            // remaining, elapsedSince returns -3600, which is greater than -86400.
                            if (TimeUtils.elapsedSince(overseaMartShow.mEndTime) > -24 * 3600) {
                                timeDesc.setTextColor(colorBgRed);
                            } else {
                                timeDesc.setTextColor(colorText99);
                            }
                        } else {
                            timeDesc.setVisibility(View.GONE);
                        }
                    } else {
                        timeDesc.setText(R.string.closed);
                        timeDesc.setTextColor(colorText99);
                    }
                } else {//未开始
                    String showTime = TimeUtils.formatSmartDateTime(overseaMartShow.mBeginTime) + "开抢";
                    timeDesc.setText(showTime);
                    timeDesc.setTextColor(colorBgGreen);
                }

                discountInfo.setText(overseaMartShow.mPromotion);
                // The discount uses the oversea color instead of the favor red of regular rows.
                discountInfo.setTextColor(colorOversea);

                // Oversea rows hide the description row and the gray view.
                describeLayout.setVisibility(View.GONE);
                grayView.setVisibility(View.GONE);

                if (overseaMartShow.mStock == 0) {
                    soldOutIcon.setImageResource(R.drawable.martshow_img_sellout);
                    soldOutIcon.setVisibility(View.VISIBLE);
                } else {
                    soldOutIcon.setVisibility(View.GONE);
                }
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, Object> eventParams = new HashMap<>();
                        eventParams.put("position", position);
                        eventParams.put("event_id", overseaMartShow.mEId);
                        eventParams.put("title", overseaMartShow.mTitle);
                        eventParams.put("tab", tab);
                        // Tracked with a null first argument, unlike the regular path, which
                        // passes the fragment or the context.
                        EventTracker.getInstance().track(null, "今日特卖_专场列表_全球购_点击", eventParams);

                        // With no category, a single-item show with a known item id opens that
                        // item, and any other show opens its show page; with a category, a web
                        // page built from the category and mMId opens.
                        if (TextUtils.isEmpty(overseaMartShow.cat)) {
                            if (overseaMartShow.mItemCount == 1 && overseaMartShow.mIId != 0) {
                                BrandShowRouter.openOverseaItemDetail((Activity) context, overseaMartShow.mIId);
                            } else {

                                // mBId is written into mEId on the model itself, so later reads of
                                // this show's mEId return the brand id.
                                overseaMartShow.mEId = overseaMartShow.mBId;
                                // Guarded against division by zero: width 750 and height 300 give
                                // 0.4, and width 0 gives 0.
                                float heightRadio = width != 0 ? 1.0f * height / width : 0;
                                BrandShowRouter.openOverseaMartShow((Activity) context, overseaMartShow, heightRadio);

                            }
                        } else {
                            Intent intent = PageNavigator.createOverseaLastIntent();
                            // Falls back to 全球购专场 when cat_desc is empty.
                            intent.putExtra("title", TextUtils.isEmpty(overseaMartShow.cat_desc) ? "全球购专场" : overseaMartShow.cat_desc);
                            intent.putExtra("url", "http://api.shop.example/oversea/brand/%d-%d---gender_age-" + overseaMartShow.cat + "-" + overseaMartShow.mMId + ".html");
                            BrandShowRouter.startActivityWithAnim2((Activity) context, intent);
                        }
                    }
                });
            }
        }
    }

    /**
     * Opens the show page with the given banner size; context is cast to Activity, so setup must
     * have received an Activity.
     */
    protected final void openShow(MartShow show, int width, int height) {
        if (!TextUtils.isEmpty(tab)) {
        }
        BrandShowRouter.openMartShow((Activity) context, show, width, height);
    }

    /**
     * Adapter for the horizontal product strip; it reads tab and mode from the outer item through
     * getOuter, and renders its last data entry as the view-more cell.
     */
    final class RecyclerViewAdapter extends BaseRecyclerViewAdapter<SubPageMSItem> {
        /**
         * Event id shared by the view-more link and the product clicks; bindData updates it when
         * the adapter is reused.
         */
        int eventId;
        /**
         * Outer row position given at construction and sent with product click events; it is
         * separate from the cell index that onBindItemViewHolder receives.
         */
        private int position;

        final MartShowListItem getOuter() {
            return MartShowListItem.this;
        }

        public RecyclerViewAdapter(Context ctx, List<SubPageMSItem> data, int position) {
            super(ctx, data);
            this.position = position;
        }

        /**
         * A single view type: the view-more cell differs from a product cell only in which child
         * views are visible.
         */
        @Override
        public final int getDataViewType(int position) {
            return 0;
        }

        @Override
        public final int getItemCount() {
            // Counts the trailing view-more entry too.
            return mData.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.martshow_item_firstpage_martshow_product, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public final void onBindItemViewHolder(RecyclerView.ViewHolder holder1, int position) {
            ViewHolder holder = (ViewHolder) holder1;
            // The last cell is the view-more placeholder: product views are hidden and a tap opens
            // the full brand event.
            if (position == mData.size() - 1) {
                holder.viewMoreIcon.setVisibility(View.VISIBLE);
                holder.titleText.setVisibility(View.GONE);
                holder.priceText.setVisibility(View.GONE);
                holder.oldPriceText.setVisibility(View.GONE);
                holder.productImg.setVisibility(View.GONE);
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BrandShowRouter.openBrandEvent((Activity) mContext, eventId);
                    }
                });
            } else {
                // A recycled holder may have been the view-more cell, so every product view is
                // made visible again.
                holder.viewMoreIcon.setVisibility(View.GONE);
                final SubPageMSItem item = mData.get(position);
                holder.titleText.setVisibility(View.VISIBLE);
                holder.priceText.setVisibility(View.VISIBLE);
                holder.oldPriceText.setVisibility(View.VISIBLE);
                holder.productImg.setVisibility(View.VISIBLE);
                holder.titleText.setText(item.mTitle);
                holder.priceText.setPrice(item.price);
                holder.oldPriceText.setText("¥" + AppUtils3.formatTrimmedDecimal(item.mPriceOrig, 100));
                // strike-through plus anti-alias
                holder.oldPriceText.getPaint().setFlags(17);
                // loadType and centerCrop are set on the request before into starts the load.
                ImageRequest request = ImageLoader.with((Context) mContext).load(item.img);
                request.loadType = 3;
                request.centerCrop().into(holder.productImg);

                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, Object> eventParams = new HashMap<>();
                        // The adapter's row position is reported, not the cell index, so the event
                        // identifies which show's strip was tapped.
                        eventParams.put("position", RecyclerViewAdapter.this.position);
                        eventParams.put("event_id", eventId);
                        eventParams.put("title", item.mTitle);
                        eventParams.put("tab", getOuter().tab);
                        // Same mode split as the outer row: list modes log against the Fragment,
                        // others against the Context.
                        if (getOuter().mode == MODE_NORMAL || getOuter().mode == MODE_BIG_BRAND) {
                            EventTracker.getInstance().track(mFragment, "专场列表_点击", eventParams);
                        } else {
                            EventTracker.getInstance().track(mContext, "精选专场_点击", eventParams);
                        }
                        // Opens the product inside this brand event using eventId and the item's
                        // iid.
                        BrandShowRouter.openBrandEventItem((Activity) mContext, eventId, item.iid);
                    }
                });
            }
        }

        @Override
        public final int getRealItemCount() {
            // Same as getItemCount: every entry, including the view-more cell.
            return mData.size();
        }

        /**
         * Child views of one strip cell, looked up once when the cell is inflated.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView titleText;
            private ImageView productImg;
            private PriceTextView priceText;
            private TextView oldPriceText;
            private ImageView viewMoreIcon;
            private RecyclerViewAdapter outerAdapter;
            private View rootView;

            public ViewHolder(View view) {
                super(view);
                outerAdapter = RecyclerViewAdapter.this;
                titleText = (TextView) view.findViewById(R.id.tv_product_title);
                productImg = (ImageView) view.findViewById(R.id.iv_product_img);
                priceText = (PriceTextView) view.findViewById(R.id.tv_product_price);
                oldPriceText = (TextView) view.findViewById(R.id.tv_product_old_price);
                viewMoreIcon = (ImageView) view.findViewById(R.id.iv_view_more);
                rootView = view;
            }
        }
    }

    /**
     * Type of the listener field; it declares no methods.
     */
    public interface ItemListener {
    }
}
