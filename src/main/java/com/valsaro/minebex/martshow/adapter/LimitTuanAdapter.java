/*
 * Renders a list of limited-stock group-buy products with ad banners spliced into it. append
 * inserts placeholder TuanItem rows at the configured ad positions as each page arrives.
 * getItemViewType sorts rows by mIId and mAdsType, and getView sends each row to a builder for the
 * single top ad, the double ad pair, or a product row. Product rows reuse a view holder, and
 * bindItem fills in stock progress, button state, an optional timing header, and a click handler
 * that reports analytics and opens the item. The ad objects, listType, serverTime and timeTag are
 * shared adapter state read during binding and clicks.
 */
package com.valsaro.minebex.martshow.adapter;

import android.app.Activity;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.MartshowR;
import com.valsaro.minebex.martshow.util.MartShowRouter;
import com.valsaro.minebex.martshow.util.MartShowUtils;
import com.valsaro.minebex.module.tuan.model.TuanItem;
import com.valsaro.minebex.tracking.TrackingReporter;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.valsaro.minebex.utils.FontManager;
import com.valsaro.minebex.utils.ImageLabelUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ads.AdsDispatcher;
import com.valsaro.minebex.views.CustomImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LimitTuanAdapter extends BaseListAdapter {
    /**
     * Drawn in the right-hand slot of the double-ad row; it has no placeholder of its own and
     * appears only alongside middleAd.
     */
    private Ads bottomAd;
    /**
     * "large" changes the buy button text and the click event name; "last_buy" selects a different
     * click event; any other value gets only the generic events.
     */
    private String listType;
    private Ads middleAd;
    private boolean middleAdEnabled;
    /**
     * Compared for exact equality with an item's begin time to pick the red "正在开抢" header instead
     * of the gray "已开抢" one.
     */
    private long serverTime;
    /**
     * Sent as the "time" entry of the click analytics map.
     */
    private String timeTag;
    private Ads topAd;
    private boolean topAdEnabled;

    /**
     * Caches a product row's child views in the row's tag so recycled rows skip the findViewById
     * lookups.
     */
    private static class LimitViewHolder {
        CustomImageView productImage;
        CustomImageView sellOutImage;
        TextView titleView;
        TextView priceView;
        TextView originPriceView;
        TextView hotTagView;
        TextView limitView;
        TextView sellProgressView;
        TextView actionButton;
        View itemView;
        View dividerView;
        ProgressBar progressBar;
        TextView newTimeView;
        LinearLayout headerLayout;
        LinearLayout labelContainer;
        ImageView clockIcon;

        private LimitViewHolder() {
        }
    }

    public LimitTuanAdapter(Activity activity) {
        super(activity, new ArrayList());
    }

    @Override
    public int getViewTypeCount() {
        // getItemViewType returns 0 (top ad), 1 (double ad) or 2 (product) for TuanItem rows;
        // getView returns the convert view unchanged for any other type.
        return 4;
    }

    @Override
    public int getItemViewType(int i) {
        // An item with mIId 0 and mAdsType 1 is a top-ad placeholder, and one with mIId 0 and
        // mAdsType 2 is a double-ad placeholder. Any item with a nonzero mIId is a product,
        // whatever its mAdsType.
        Object item = getItem(i);
        if (item instanceof TuanItem) {
            TuanItem tuanItem = (TuanItem) item;
            if (tuanItem.mIId == 0 && tuanItem.mAdsType == 1) {
                return 0;
            }
            if (tuanItem.mIId != 0 || tuanItem.mAdsType != 2) {
                return 2;
            }
            return 1;
        }
        return 4;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        switch (getItemViewType(i)) {
            case 0:
                return createTopAdView(view, viewGroup);
            case 1:
                return createDoubleAdView(view, viewGroup);
            case 2:
                // Product rows are the only branch that reads the item itself; the ad branches
                // draw from adapter fields.
                return getProductView(i, view, viewGroup);
            case 3:
            default:
                return view;
        }
    }

    private View createTopAdView(View view, ViewGroup viewGroup) {
        if (view == null) {
            // The image, size and click handler are set only when a new view is inflated, so a
            // recycled top-ad view is returned with whatever it already shows.
            view = LayoutInflater.from(this.mActivity).inflate(MartshowR.layout.martshow_layout_limit_one, viewGroup, false);
            ImageView imageView = (ImageView) view.findViewById(MartshowR.id.iv_ad);
            // Keeps a 750:118 aspect ratio across the full screen width; for example a 1080 px
            // screen gives 1080*118/750 = 169 px in integer division.
            imageView.getLayoutParams().height = (MartShowUtils.getScreenWidth(this.mActivity) * 118) / 750;
            ImageLoader.with(this.mActivity).load(this.topAd.img).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view2) {
                    NBSEventTrace.onClickEvent(view2);
                    AdsDispatcher.handleClick(LimitTuanAdapter.this.topAd, LimitTuanAdapter.this.mActivity);
                }
            });
        }
        return view;
    }

    private View createDoubleAdView(View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(this.mActivity).inflate(MartshowR.layout.martshow_layout_limit_two, viewGroup, false);
            ImageView imageView = (ImageView) view.findViewById(MartshowR.id.iv_ad_one);
            ImageView imageView2 = (ImageView) view.findViewById(MartshowR.id.iv_ad_two);
            // Two equal halves of the screen minus a 21 dp gutter, each with a 354:150 aspect
            // ratio. If dpToPx gives 63 for 21 dp on a 1080 px screen, the width is (1080-63)/2 =
            // 508 and the height 508*150/354 = 215.
            int screenWidth = (MartShowUtils.getScreenWidth(this.mActivity) - MartShowUtils.dpToPx(this.mActivity, 21.0f)) / 2;
            int i = (screenWidth * 150) / 354;
            imageView.getLayoutParams().width = screenWidth;
            imageView.getLayoutParams().height = i;
            // The second image gets fresh layout params so it can carry a 3 dp left margin that
            // separates it from the first.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, i);
            layoutParams.setMargins(MartShowUtils.dpToPx(this.mActivity, 3.0f), 0, 0, 0);
            imageView2.setLayoutParams(layoutParams);
            ImageLoader.with(this.mActivity).load(this.middleAd.img).into(imageView);
            ImageLoader.with(this.mActivity).load(this.bottomAd.img).into(imageView2);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view2) {
                    NBSEventTrace.onClickEvent(view2);
                    AdsDispatcher.handleClick(LimitTuanAdapter.this.middleAd, LimitTuanAdapter.this.mActivity);
                }
            });
            imageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view2) {
                    NBSEventTrace.onClickEvent(view2);
                    AdsDispatcher.handleClick(LimitTuanAdapter.this.bottomAd, LimitTuanAdapter.this.mActivity);
                }
            });
        }
        return view;
    }

    public View getProductView(int i, View view, ViewGroup viewGroup) {
        LimitViewHolder limitViewHolder;
        // Only a fresh inflation builds the holder; a recycled view must already carry a
        // LimitViewHolder tag, which holds as long as only product rows share view type 2.
        if (view == null) {
            limitViewHolder = new LimitViewHolder();
            view = LayoutInflater.from(this.mActivity).inflate(MartshowR.layout.martshow_item_limit_page, viewGroup, false);
            limitViewHolder.itemView = view;
            limitViewHolder.productImage = (CustomImageView) view.findViewById(MartshowR.id.img_product);
            limitViewHolder.sellOutImage = (CustomImageView) view.findViewById(MartshowR.id.group_sellout_img);
            limitViewHolder.priceView = (TextView) view.findViewById(MartshowR.id.tv_price);
            limitViewHolder.titleView = (TextView) view.findViewById(MartshowR.id.tv_title);
            limitViewHolder.originPriceView = (TextView) view.findViewById(MartshowR.id.tv_origin_price);
            // strike-through + anti-alias for the original price
            limitViewHolder.originPriceView.getPaint().setFlags(17);
            limitViewHolder.actionButton = (TextView) view.findViewById(MartshowR.id.btn_expose);
            limitViewHolder.limitView = (TextView) view.findViewById(MartshowR.id.tv_limit);
            limitViewHolder.hotTagView = (TextView) view.findViewById(MartshowR.id.tv_hot_tag);
            limitViewHolder.dividerView = view.findViewById(MartshowR.id.v_divider);
            limitViewHolder.progressBar = (ProgressBar) view.findViewById(MartshowR.id.pb_count_sold);
            limitViewHolder.newTimeView = (TextView) view.findViewById(MartshowR.id.tv_new_time);
            limitViewHolder.sellProgressView = (TextView) view.findViewById(MartshowR.id.tv_sell_progress);
            limitViewHolder.headerLayout = (LinearLayout) view.findViewById(MartshowR.id.ll_header);
            limitViewHolder.labelContainer = (LinearLayout) view.findViewById(MartshowR.id.ll_label_container);
            limitViewHolder.clockIcon = (ImageView) view.findViewById(MartshowR.id.iv_clock);
            view.setTag(limitViewHolder);
        } else {
            limitViewHolder = (LimitViewHolder) view.getTag();
        }
        // The divider is hidden on the first row and shown on every other one. Both branches are
        // needed because recycled views keep their previous visibility.
        if (i == 0) {
            limitViewHolder.dividerView.setVisibility(8);
        } else {
            limitViewHolder.dividerView.setVisibility(0);
        }
        limitViewHolder.priceView.setTypeface(FontManager.getTypeface(this.mActivity.getResources(), 2));
        limitViewHolder.originPriceView.setTypeface(FontManager.getTypeface(this.mActivity.getResources(), 1));
        // The cast relies on getItemViewType having classified this row as a TuanItem.
        bindItem((TuanItem) this.mData.get(i), limitViewHolder, i);
        return view;
    }

    protected void bindItem(final TuanItem tuanItem, LimitViewHolder limitViewHolder, final int i) {
        ImageLabelUtils.setLabelText(this.mActivity, tuanItem.mTagDesc, tuanItem.mTitle, limitViewHolder.titleView);
        // The sold-out overlay appears when stock is at or below zero, except for "show" events.
        // The not-yet-started branch below hides it again.
        if (tuanItem.mSurplusStock <= 0 && !TextUtils.equals(tuanItem.mEventType, "show")) {
            limitViewHolder.sellOutImage.setVisibility(0);
        } else {
            limitViewHolder.sellOutImage.setVisibility(8);
        }
        // sold percentage, capped at 100
        int i2 = 0;
        // Integer percentage sold, left at 0 when total stock is 0 and capped at 100; for example
        // 37 sold of 200 gives 3700/200 = 18.
        if (tuanItem.mTotalStock != 0 && (i2 = (tuanItem.mSaleNumber * 100) / tuanItem.mTotalStock) > 100) {
            i2 = 100;
        }
        // At 15% or more the progress bar switches to a different drawable; 18% from the example
        // above would take this branch.
        if (i2 >= 15) {
            limitViewHolder.progressBar.setProgressDrawable(ContextCompat.getDrawable(this.mActivity, MartshowR.drawable.martshow_limit_progress_ovel_bg));
        } else {
            limitViewHolder.progressBar.setProgressDrawable(ContextCompat.getDrawable(this.mActivity, MartshowR.drawable.martshow_limit_progress_bg));
        }
        limitViewHolder.progressBar.setProgress(i2);
        limitViewHolder.sellProgressView.setText(String.valueOf(i2) + "%");
        limitViewHolder.actionButton.setTypeface(FontManager.getTypeface(this.mActivity.getResources(), 2));
        // A negative elapsed time since the begin time takes the upcoming branch. It shows a green
        // button with the start hour, hides the sold-out overlay and progress bar, and adds "即将开抢"
        // to the stock line.
        if (TimeUtils.elapsedSince(tuanItem.mBeginTime) < 0) {
            limitViewHolder.actionButton.setBackgroundResource(MartshowR.drawable.martshow_shape_limit_green);
            limitViewHolder.actionButton.setText(TimeUtils.getHourOfDay(tuanItem.mBeginTime) + "点抢");
            limitViewHolder.sellOutImage.setVisibility(8);
            limitViewHolder.progressBar.setVisibility(8);
            limitViewHolder.limitView.setText("限量" + tuanItem.mTotalStock + "件，即将开抢");
        } else {
            limitViewHolder.limitView.setText("限量" + tuanItem.mTotalStock + "件");
            limitViewHolder.progressBar.setVisibility(0);
            // The grey "已抢光" button appears only when sales equal total stock exactly; other
            // counts get the red button, with text chosen by listType.
            if (tuanItem.mTotalStock == tuanItem.mSaleNumber) {
                limitViewHolder.actionButton.setBackgroundResource(MartshowR.drawable.martshow_shape_limit_grey);
                limitViewHolder.actionButton.setText("已抢光");
            } else {
                limitViewHolder.actionButton.setBackgroundResource(MartshowR.drawable.martshow_shape_limit_red);
                if (TextUtils.equals(this.listType, "large")) {
                    limitViewHolder.actionButton.setText("马上团");
                } else {
                    limitViewHolder.actionButton.setText("立即抢");
                }
            }
        }
        String formatPrice = MartShowUtils.formatPrice(tuanItem.mPrice, 100);
        // The price is formatted from the item's integer value with a divisor of 100, then
        // prefixed with the currency sign and passed through the 11.0f overload.
        limitViewHolder.priceView.setText(MartShowUtils.formatPrice("￥" + formatPrice, 11.0f));
        limitViewHolder.originPriceView.setText("￥" + MartShowUtils.formatPrice(tuanItem.mPriceOri, 100));
        ImageLoader.with(this.mActivity).load(tuanItem.mImage).defaultPlaceholder().placeholderMiddle().into(limitViewHolder.productImage);
        // A new listener is attached on every bind so a recycled row always reports and opens the
        // item now bound to it; tuanItem and i are captured as finals.
        limitViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                if (TextUtils.equals(LimitTuanAdapter.this.listType, "large")) {
                    AnalyticsUtils.onEventWithLabel("kMartGroupTuanProductsClicks", i + "");
                } else if (TextUtils.equals(LimitTuanAdapter.this.listType, "last_buy")) {
                    AnalyticsUtils.onEventWithLabel("kFinalsaleProductsClicks", i + "");
                }
                // This event fires for every list type, with label "itemId-position-eId", in
                // addition to any listType-specific event above.
                AnalyticsUtils.onEventWithLabel("kLimitTuanProductsClicks", tuanItem.mIId + "-" + i + "-" + tuanItem.mEId);
                MobclickAgent.onEvent(LimitTuanAdapter.this.mActivity, "kLimitProductsClicks");
                TrackingReporter.logEvent(LimitTuanAdapter.this.mActivity, 6031, String.valueOf(tuanItem.mIId), "限购商品点击");
                MartShowRouter.openTuanItem(LimitTuanAdapter.this.mActivity, tuanItem.mIId, tuanItem.mVId, tuanItem.mSum, tuanItem);
                // Extra fields for the inherited analyse call; list_type is always 0 here
                // regardless of listType.
                HashMap hashMap = new HashMap();
                hashMap.put("item_id", Integer.valueOf(tuanItem.mIId));
                hashMap.put("list_type", 0);
                hashMap.put("time", LimitTuanAdapter.this.timeTag);
                LimitTuanAdapter.this.analyse(i, "list_点击", hashMap);
            }
        });
        // Only "section" items show the timing header. Upcoming sections get a green clock and a
        // smart date, while running sections get a red or gray clock depending on serverTime and
        // whether they began today.
        if ("section".equals(tuanItem.mEventType)) {
            limitViewHolder.headerLayout.setVisibility(0);
            if (TimeUtils.elapsedSince(tuanItem.mBeginTime) < 0) {
                limitViewHolder.newTimeView.setText(TimeUtils.formatSmartDateTime(tuanItem.mBeginTime) + " 即将开抢");
                limitViewHolder.clockIcon.setImageResource(MartshowR.drawable.martshow_ic_clock_small_green);
            } else if (TimeUtils.elapsedSince(tuanItem.mBeginTime) > 0 && TimeUtils.elapsedSince(tuanItem.mEndTime) < 0) {
                // Begin times are compared with the current time in seconds, so mBeginTime is
                // treated as a Unix timestamp in seconds.
                if (TimeUtils.isSameDay(tuanItem.mBeginTime, System.currentTimeMillis() / 1000)) {
                    if (tuanItem.mBeginTime == this.serverTime) {
                        limitViewHolder.newTimeView.setText(TimeUtils.formatHourMinute(tuanItem.mBeginTime) + " 正在开抢");
                        limitViewHolder.clockIcon.setImageResource(MartshowR.drawable.martshow_ic_clock_small_red);
                    } else {
                        limitViewHolder.newTimeView.setText(TimeUtils.formatHourMinute(tuanItem.mBeginTime) + " 已开抢");
                        limitViewHolder.clockIcon.setImageResource(MartshowR.drawable.martshow_ic_clock_small_gray);
                    }
                } else {
                    // Running sections that started on an earlier day share one gray "更早上新" label
                    // instead of a start time.
                    limitViewHolder.newTimeView.setText("更早上新");
                    limitViewHolder.clockIcon.setImageResource(MartshowR.drawable.martshow_ic_clock_small_gray);
                }
            } else if (TimeUtils.elapsedSince(tuanItem.mEndTime) > 0) {
                limitViewHolder.headerLayout.setVisibility(8);
            }
        } else {
            limitViewHolder.headerLayout.setVisibility(8);
        }
        // Promotion icons are rendered only for a non-empty list; a null or empty list hides the
        // container.
        if (tuanItem.mIconPromotions != null && tuanItem.mIconPromotions.size() > 0) {
            ImageLabelUtils.setPromotionIcons(this.mActivity, tuanItem.mIconPromotions, limitViewHolder.labelContainer);
        } else {
            limitViewHolder.labelContainer.setVisibility(8);
        }
    }

    @Override
    public void append(List list) {
        // A null or empty page is ignored, so no ad placeholder is inserted and nothing is
        // appended.
        if (list == null || list.isEmpty()) {
            return;
        }
        // insert ad placeholder items where an ad position falls inside this page
        if (this.topAdEnabled && this.topAd != null && getCount() <= this.topAd.position && getCount() + list.size() > this.topAd.position) {
            TuanItem tuanItem = new TuanItem();
            tuanItem.mAdsType = 1;
            // The incoming list is modified in place, so the caller's list also gains the
            // placeholder.
            list.add(this.topAd.position - getCount(), tuanItem);
        }
        // This check runs after the top insertion, so list.size() already counts that placeholder.
        // The same position as the top ad is skipped so only one placeholder lands there.
        if (this.middleAdEnabled && this.middleAd != null && getCount() <= this.middleAd.position && getCount() + list.size() > this.middleAd.position && (this.topAd == null || this.middleAd.position != this.topAd.position)) {
            TuanItem tuanItem2 = new TuanItem();
            tuanItem2.mAdsType = 2;
            // The index is still taken against the old getCount(), so a top placeholder at a lower
            // position leaves the middle one at its configured absolute position.
            list.add(this.middleAd.position - getCount(), tuanItem2);
        }
        // The base class adds the page with its placeholders to the adapter's data.
        super.append(list);
    }
}
