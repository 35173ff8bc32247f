/*
 * Feeds a ListView of limited-quantity sale products in which ad rows are mixed with product rows.
 * append splices placeholder entries for a single banner, a pair of banners and grids of key ads
 * into each incoming page at their configured absolute positions, then hands the page to the base
 * list. getItemViewType maps each entry to one of five row kinds, and getView sends each kind to
 * its own builder, so a recycled view is only reused for the same kind. Product rows go through a
 * cached ViewHolder and bindProduct. bindProduct derives the sold percentage, the button state and
 * the session header from stock counts and begin and end times, and wires clicks to navigation and
 * analytics. The ad fields, toggles, tab names and nowTime are shared state read at bind and click
 * time.
 */
package com.valsaro.minebex.tuan.tuan.limit;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.module.tuan.model.TuanItem;
import com.valsaro.minebex.recyclerview.UnLimitGridLayoutManager;
import com.valsaro.minebex.tuan.TuanResources;
import com.valsaro.minebex.tuan.common.TextSpanUtils;
import com.valsaro.minebex.tuan.support.TuanEventTracker;
import com.valsaro.minebex.tuan.tuan.model.KeyAds;
import com.valsaro.minebex.utils.FontManager;
import com.valsaro.minebex.utils.ImageLabelUtils;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ads.AdsDispatcher;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.NoScrollRecyclerView;
import com.valsaro.minebex.views.PriceTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows live in the inherited mData list, which holds both TuanItem and KeyAds entries; the
 * constructor starts it empty and append fills it.
 */
@Deprecated
public class LimitTuanAdapter2 extends BaseListAdapter {

    /**
     * Row kinds returned by getItemViewType; they run 0 through 4 in order, and ListView requires
     * each to stay below getViewTypeCount.
     */
    private static final int VIEW_TYPE_SINGLE_ADS = 0;
    private static final int VIEW_TYPE_TWO_ADS = VIEW_TYPE_SINGLE_ADS + 1;
    private static final int VIEW_TYPE_PRODUCT = VIEW_TYPE_TWO_ADS + 1;
    private static final int VIEW_TYPE_KEY_ADS = VIEW_TYPE_PRODUCT + 1;
    private static final int VIEW_TYPE_NULL = VIEW_TYPE_KEY_ADS + 1;
    /**
     * Page variant: "large" and "last_buy" change the buy-button label and which extra click event
     * is logged.
     */
    private String type;
    /**
     * Begin time of the session treated as current, in the same units as TuanItem.mBeginTime; a
     * section header whose begin time equals it gets the red clock and the live label.
     */
    private long nowTime;

    /**
     * Banner ads: each ad's position is the absolute row index at which append inserts its
     * placeholder, and the click handlers read these fields at tap time, not when the row was
     * built.
     */
    private Ads singleAds;
    private Ads leftAds;
    private Ads rightAds;
    private boolean singleAdsEnabled;
    private boolean doubleAdsEnabled;
    /**
     * Grids of small ads, each inserted at its own mInsertLine when it carries at least four ads.
     */
    private List<KeyAds> keyAdsList;

    /**
     * Tab and time-tab labels copied into every analytics event map built on click.
     */
    private String tabName;
    private String subTab;
    private String timetabStatus;
    private String timetabName;

    public LimitTuanAdapter2(Activity activity) {
        super(activity, new ArrayList<TuanItem>());
    }

    @Override
    public int getViewTypeCount() {
        // Must stay greater than every value getItemViewType returns, or ListView's recycler
        // cannot index the type.
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        // Ad placeholders are TuanItems with mIId 0: mAdsType 1 selects the single banner and 2
        // the pair. Any other TuanItem is a product, a KeyAds entry is a grid row, and anything
        // else falls to the null type.
        Object item = getItem(position);
        if (item instanceof TuanItem) {
            if ((((TuanItem) item).mIId == 0) && ((TuanItem) item).mAdsType == 1) {
                return VIEW_TYPE_SINGLE_ADS;
            } else if ((((TuanItem) item).mIId == 0) && ((TuanItem) item).mAdsType == 2) {
                return VIEW_TYPE_TWO_ADS;
            } else {
                return VIEW_TYPE_PRODUCT;
            }
        } else if (item instanceof KeyAds) {
            return VIEW_TYPE_KEY_ADS;
        } else {
            return VIEW_TYPE_NULL;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Because ListView hands back a convertView only from the same type, each builder may
        // reuse it without checking its layout.
        int type = getItemViewType(position);
        switch (type) {
            case VIEW_TYPE_SINGLE_ADS:
                convertView = getSingleAdsView(convertView, parent);
                break;
            case VIEW_TYPE_TWO_ADS:
                convertView = getTwoAdsView(convertView, parent);
                break;
            case VIEW_TYPE_PRODUCT:
                convertView = getProductView(position, convertView, parent);
                break;
            case VIEW_TYPE_KEY_ADS:
                convertView = getKeyAdsView(position, convertView, parent);
                break;
        }
        return convertView;
    }

    private View getKeyAdsView(final int position, View convertView, ViewGroup parent) {
        // The ad list is read straight from the KeyAds entry in mData, so the trimming below
        // changes that entry itself.
        List<Ads> mLimitAdsList = ((KeyAds) mData.get(position)).mLimitAdsList;
        List<Ads> list = new ArrayList<>();
        if (mLimitAdsList != null && mLimitAdsList.size() > 0) {
            // For example, 10 ads give 10 % 4 = 2, so the loop removes the last two and 8 remain
            // as two full rows; a list of 4 or 8 is used unchanged.
            if (mLimitAdsList.size() % 4 == 0) {
                list = mLimitAdsList;
            } else {
                // drop trailing ads so that only full rows of four remain
                int s = mLimitAdsList.size() % 4;
                int count = mLimitAdsList.size();
                // Each pass removes the current last element, so count - 1 always points at the
                // tail.
                while (s != 0) {
                    mLimitAdsList.remove(count - 1);
                    count--;
                    s--;
                }
                list = mLimitAdsList;
            }
        }
        // The grid and its adapter are set up only when a new row is inflated; a reused row keeps
        // the adapter and list it was built with.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(TuanResources.Layout2.tuan_layout_limit_recycleview_ads, parent, false);
            NoScrollRecyclerView recyclerView = (NoScrollRecyclerView) convertView.findViewById(TuanResources.Id.recycleview);
            // Four columns with vertical orientation (1), so the ads fill rows of four.
            UnLimitGridLayoutManager layoutManager = new UnLimitGridLayoutManager(mActivity, 4);
            layoutManager.setOrientation(1);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Each cell gets a left and bottom gap of three times 3 dp; at a density of 3,
                    // px is 9 and the gap is 27 pixels.
                    int px = TextSpanUtils.dpToPx(mActivity, 3.0F);
                    outRect.set(px * 3, 0, 0, px * 3);
                }
            });
            recyclerView.setAdapter(new AdsTextAdapter(mActivity, list));
        }
        return convertView;
    }

    private View getSingleAdsView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(TuanResources.Layout2.tuan_layout_limit_one, parent, false);
            ImageView adView = (ImageView) convertView.findViewById(TuanResources.Id.iv_ad);
            int screenWidth = TextSpanUtils.getScreenWidth(mActivity);
            // Height keeps a 750:118 width-to-height ratio against the full screen width; on a
            // 1080-pixel screen, 118 * 1080 / 750 = 169 after integer division.
            int adsHeight = 118 * screenWidth / 750;
            adView.getLayoutParams().height = adsHeight;
            // The image and click handler are attached only for a new view; a recycled banner row
            // keeps what it was built with.
            ImageLoader.with(mActivity).load(singleAds.img).into(adView);
            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads singleAds at tap time, so it dispatches whatever ad the field holds at
                    // that moment.
                    AdsDispatcher.handleClick(singleAds, mActivity);
                }
            });
        }
        return convertView;
    }

    private View getTwoAdsView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(TuanResources.Layout2.tuan_layout_limit_two, parent, false);
            ImageView leftImage = (ImageView) convertView.findViewById(TuanResources.Id.iv_ad_one);
            ImageView rightImage = (ImageView) convertView.findViewById(TuanResources.Id.iv_ad_two);
            int screenWidth = TextSpanUtils.getScreenWidth(mActivity);
            // The two banners share the width left after 21 dp of gaps and keep a 354:150 ratio.
            // On a 1080-pixel screen at density 3, each is (1080 - 63) / 2 = 508 wide and 150 *
            // 508 / 354 = 215 tall.
            int adsWidth = (screenWidth - TextSpanUtils.dpToPx(mActivity, 21.0F)) / 2;
            int adsHeight = 150 * adsWidth / 354;
            leftImage.getLayoutParams().width = adsWidth;
            leftImage.getLayoutParams().height = adsHeight;
            // The right banner gets fresh LinearLayout params so the same size can carry a 3 dp
            // left margin separating it from the left one.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(adsWidth, adsHeight);
            lp.setMargins(TextSpanUtils.dpToPx(mActivity, 3.0F), 0, 0, 0);
            rightImage.setLayoutParams(lp);
            ImageLoader.with(mActivity).load(leftAds.img).into(leftImage);
            ImageLoader.with(mActivity).load(rightAds.img).into(rightImage);
            leftImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdsDispatcher.handleClick(leftAds, mActivity);
                }
            });
            rightImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdsDispatcher.handleClick(rightAds, mActivity);
                }
            });
        }
        return convertView;
    }

    /**
     * The first time, it inflates the product row and caches its views in a ViewHolder stored as
     * the view's tag; after that it reuses them. position must point at a TuanItem in mData, which
     * getItemViewType ensures for this type.
     */
    public View getProductView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mActivity).inflate(TuanResources.Layout2.tuan_item_limit_page, parent, false);
            viewHolder.itemView = convertView;
            viewHolder.productImage = (CustomImageView) convertView.findViewById(TuanResources.Id.img_product);
            viewHolder.soldOutImage = (CustomImageView) convertView.findViewById(TuanResources.Id.group_sellout_img);
            viewHolder.priceView = (PriceTextView) convertView.findViewById(TuanResources.Id.tv_price);
            viewHolder.titleView = (TextView) convertView.findViewById(TuanResources.Id.tv_title);
            viewHolder.originPriceView = (PriceTextView) convertView.findViewById(TuanResources.Id.tv_origin_price);
            // Strike-through marks the original price; it is set once at creation because the flag
            // stays on the reused view's paint.
            viewHolder.originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            viewHolder.exposeButton = (TextView) convertView.findViewById(TuanResources.Id.btn_expose);
            viewHolder.limitView = (TextView) convertView.findViewById(TuanResources.Id.tv_limit);
            viewHolder.hotTagView = (TextView) convertView.findViewById(TuanResources.Id.tv_hot_tag);
            viewHolder.progressBar = (ProgressBar) convertView.findViewById(TuanResources.Id.pb_count_sold);
            viewHolder.newTimeView = (TextView) convertView.findViewById(TuanResources.Id.tv_new_time);
            viewHolder.sellProgressView = (TextView) convertView.findViewById(TuanResources.Id.tv_sell_progress);
            viewHolder.headerLayout = (LinearLayout) convertView.findViewById(TuanResources.Id.ll_header);
            viewHolder.labelContainer = (LinearLayout) convertView.findViewById(TuanResources.Id.ll_label_container);
            viewHolder.clockImage = (ImageView) convertView.findViewById(TuanResources.Id.iv_clock);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindProduct((TuanItem) mData.get(position), viewHolder, position);

        return convertView;
    }

    /**
     * Rewrites the row's text, visibility and button state for this item on each call, because the
     * holder may still show another product.
     */
    private void bindProduct(final TuanItem item, final ViewHolder holder, final int position) {
        ImageLabelUtils.setLabelText(mActivity, item.mTagDesc, item.mTitle, holder.titleView);

        // The sold-out overlay shows when no stock is left, except for items whose event type is
        // "show"; the not-yet-started branch below hides it again.
        if (item.mSurplusStock <= 0 && !TextUtils.equals(item.mEventType, "show")) {
            holder.soldOutImage.setVisibility(View.VISIBLE);
        } else {
            holder.soldOutImage.setVisibility(View.GONE);
        }

        // Sold percentage, truncated and capped at 100; a zero total leaves it at 0 and avoids
        // dividing by zero. For example, 37 sold of 40 gives 3700 / 40 = 92, and 45 of 40 gives
        // 112, clamped to 100.
        int progress =0;
        if(item.mTotalStock != 0) {
            progress = item.mSaleNumber * 100 / item.mTotalStock;
            if(progress > 100) {
                progress = 100;
            }
        }

        // Percentages of 15 and up use a different progress drawable from lower ones.
        if (progress >= 15) {
            Drawable d = ContextCompat.getDrawable(mActivity, TuanResources.Drawable2.tuan_limit_progress_ovel_bg);
            holder.progressBar.setProgressDrawable(d);
        } else {
            Drawable d = ContextCompat.getDrawable(mActivity, TuanResources.Drawable2.tuan_limit_progress_bg);
            holder.progressBar.setProgressDrawable(d);
        }

        holder.progressBar.setProgress(progress);
        holder.sellProgressView.setText(progress + "%");
        holder.exposeButton.setTypeface(FontManager.getTypeface(mActivity.getResources(), 2));
        //判断是否已经开团了
        if (TimeUtils.elapsedSince(item.mBeginTime) < 0) {
            // A negative elapsedSince for the begin time counts as not started. The button shows
            // the start hour, the overlay and progress bar hide, and the limit text adds the
            // coming-soon suffix.
            holder.exposeButton.setBackgroundResource(TuanResources.Drawable2.tuan_shape_limit_green);
            holder.exposeButton.setTextColor(mActivity.getResources().getColor(TuanResources.Color2.white));
            holder.exposeButton.setText(TimeUtils.getHourOfDay(item.mBeginTime) + "点抢");
            holder.exposeButton.setClickable(false);
            holder.soldOutImage.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            holder.limitView.setText("限量" + item.mTotalStock + "件，即将开抢");
        } else {
            // Started: the progress bar is shown again, since a reused row may have hidden it in
            // the branch above.
            holder.limitView.setText("限量" + item.mTotalStock + "件");
            holder.progressBar.setVisibility(View.VISIBLE);
            // Out of stock: flash-sale items turn the button into a link to more offers, while the
            // others show a grey sold-out state.
            if (item.mSurplusStock <= 0) {
                if (item.mIsSeckill) {
                    holder.exposeButton.setBackgroundResource(TuanResources.Drawable2.tuan_limit_shape_more);
                    holder.exposeButton.setTextColor(mActivity.getResources().getColor(TuanResources.Color2.bg_red_ff4965));
                    holder.exposeButton.setText("更多优惠");
                    // Setting a listener also makes the button clickable; openMoreSale receives
                    // the item and its row position for analytics.
                    holder.exposeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openMoreSale(item, position);
                        }
                    });
                } else {
                    holder.exposeButton.setBackgroundResource(TuanResources.Drawable2.tuan_shape_limit_grey);
                    holder.exposeButton.setTextColor(mActivity.getResources().getColor(TuanResources.Color2.white));
                    holder.exposeButton.setText("已抢光");
                    holder.exposeButton.setClickable(false);
                }
            } else {
                holder.exposeButton.setBackgroundResource(TuanResources.Drawable2.tuan_shape_limit_red);
                holder.exposeButton.setTextColor(mActivity.getResources().getColor(TuanResources.Color2.white));
                // The "large" variant uses a different buy label from every other variant.
                if (TextUtils.equals(type, "large")) {
                    holder.exposeButton.setText("马上团");
                } else {
                    holder.exposeButton.setText("立即抢");
                }
                // While in stock the button stays unclickable, so taps fall through to the row's
                // own click handler.
                holder.exposeButton.setClickable(false);
            }
        }

        holder.priceView.setPriceText(item.mPrice);
        holder.originPriceView.setOrigiPrice(item.mPriceOri);
        ImageLoader.with(mActivity).load(item.mImage).withPlaceholder().placeholderMiddle().into(holder.productImage);
        // A row tap logs a variant-specific event, a general click event and a Umeng event, and
        // opens the product page. It then reports the click with the tab and time-tab fields
        // through analyse.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(type, "large")) {
                    AnalyticsUtils.onEventWithLabel("kMartGroupTuanProductsClicks", position + "");
                } else if (TextUtils.equals(type, "last_buy")) {
                    AnalyticsUtils.onEventWithLabel("kFinalsaleProductsClicks", position + "");
                }
                // The label joins item id, row position and mEId with dashes; item 123 at row 4
                // with event 7 gives 123-4-7.
                AnalyticsUtils.onEventWithLabel("kLimitTuanProductsClicks", item.mIId + "-" + position + "-" + item.mEId);
                MobclickAgent.onEvent(mActivity, "kLimitProductsClicks");
                RouteNavigator.openProductWithTuan(mActivity, item.mIId, item.mVId, null, item.mSum, false, null, item, null, -1, -1);
                Map<String, Object> eventProps = new HashMap<>();
                eventProps.put("item_id", item.mIId);
                eventProps.put("list_type", 0);
                eventProps.put("page", "限量秒杀");
                eventProps.put("timetab_name", timetabName);
                eventProps.put("timetab_status", timetabStatus);
                eventProps.put("tab", tabName);
                eventProps.put("recom_id", item.mRecomId);
                analyse(position, "list_点击", eventProps);

                //统计。。。
                if (item.mIsSeckill) {
                    // Flash-sale status is read back from the button text set during bind. The
                    // more-offers label maps to 2 and either buy label to 1; any other text, such
                    // as sold-out or a start hour, maps to 0.
                    String strStatus = holder.exposeButton.getText().toString();
                    String status = "0";
                    if ("更多优惠".equals(strStatus)) {
                        status = "2";
                    } else if ("立即抢".equals(strStatus) || "马上团".equals(strStatus)) {
                        status = "1";
                    }
                    Map<String, Object> eventProps2 = new HashMap<>();
                    eventProps2.put("tab", tabName);
                    eventProps2.put("item_id", item.mIId);
                    eventProps2.put("timetab_name", timetabName);
                    eventProps2.put("timetab_status", timetabStatus);
                    eventProps2.put("status", status);
                    analyse(position, "限量购_每日秒杀_商品_点击", eventProps2);
                }
            }
        });
        // Section items show a session header whose text and clock colour depend on where the
        // present moment falls between the begin and end times.
        if ("section".equals(item.mEventType)) {
            holder.headerLayout.setVisibility(View.VISIBLE);
            if (TimeUtils.elapsedSince(item.mBeginTime) < 0) {
                holder.newTimeView.setText(TimeUtils.formatSmartDateTime(item.mBeginTime) + " 即将开抢");
                holder.clockImage.setImageResource(TuanResources.Drawable2.tuan_ic_clock_small_green);
            } else if (TimeUtils.elapsedSince(item.mBeginTime) > 0 && TimeUtils.elapsedSince(item.mEndTime) < 0) {
                // Started and not ended: begin times dated today (compared against the current
                // time in seconds) show their hour and minute, while earlier days get a fixed
                // earlier-launch label.
                if (TimeUtils.isSameDay(item.mBeginTime, System.currentTimeMillis() / 1000)) {
                    // Only the session whose begin time equals nowTime is marked live with the red
                    // clock; other sessions started today show grey.
                    if (item.mBeginTime == nowTime) {
                        holder.newTimeView.setText(TimeUtils.formatHourMinute(item.mBeginTime) + " 正在开抢");
                        holder.clockImage.setImageResource(TuanResources.Drawable2.tuan_ic_clock_small_red);
                    } else {
                        holder.newTimeView.setText(TimeUtils.formatHourMinute(item.mBeginTime) + " 已开抢");
                        holder.clockImage.setImageResource(TuanResources.Drawable2.tuan_ic_clock_small_gray);
                    }
                } else {
                    holder.newTimeView.setText("更早上新");
                    holder.clockImage.setImageResource(TuanResources.Drawable2.tuan_ic_clock_small_gray);
                }

            } else if (TimeUtils.elapsedSince(item.mEndTime) > 0) {
                // Ended sessions hide the header.
                holder.headerLayout.setVisibility(View.GONE);
            }
        } else {
            holder.headerLayout.setVisibility(View.GONE);
        }
        // Promotion icons are laid out by ImageLabelUtils; with none, the container is hidden.
        if (item.mIconPromotions != null && item.mIconPromotions.size() > 0) {
            ImageLabelUtils.setPromotionIcons(mActivity, item.mIconPromotions, holder.labelContainer);
        } else {
            holder.labelContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the more-offers page for an item through HBRouter. The image, title, stock counts and
     * prices go in a Bundle and the id goes in the route query; the tap is then logged through
     * analyse and TuanEventTracker.
     */
    private void openMoreSale(TuanItem item, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("iamge", item.mImage);
        bundle.putString("title", item.mTitle);
        bundle.putInt("totalStock", item.mTotalStock);
        bundle.putInt("saleNumber", item.mSaleNumber);
        bundle.putInt("price", item.mPrice);
        bundle.putInt("priceOri", item.mPriceOri);
        // %d formats the item id, so id 42 produces the query iid=42.
        HBRouter.open(mActivity, String.format("minebex://bb/tuan/limit_more?iid=%d", item.mIId), bundle);
        Map<String, Object> eventProps = new HashMap<>();
        eventProps.put("tab", tabName);
        eventProps.put("item_id", item.mIId);
        eventProps.put("timetab_name", timetabName);
        eventProps.put("timetab_status", timetabStatus);
        analyse(position, "限量购_更多优惠_点击", eventProps);
        TuanEventTracker.trackMoreClick();
    }

    @Override
    public void append(List list) {
        // A null or empty page is ignored entirely, including ad insertion. Ad positions are
        // absolute, so an ad goes in only when its position falls between getCount() and
        // getCount() + list.size() - 1, at offset position - getCount(). With 20 rows shown, a
        // 10-item page and a single banner at 25, the placeholder goes in at index 5 and ends up
        // at row 25.
        if (list != null && !list.isEmpty()) {
            if (singleAdsEnabled) {
                if (singleAds != null && getCount() <= singleAds.position && (getCount() + list.size()) > singleAds.position) {
                    TuanItem o = new TuanItem();
                    o.mAdsType = 1;
                    list.add(singleAds.position - getCount(), o);
                }
            }

            // The pair goes in only when it does not share the single banner's position; because
            // the single placeholder was added first, list.size() is already one larger in this
            // range check.
            if (doubleAdsEnabled) {
                if (leftAds != null && getCount() <= leftAds.position && (getCount() + list.size()) > leftAds.position) {
                    if (singleAds == null || leftAds.position != singleAds.position) {
                        TuanItem o = new TuanItem();
                        o.mAdsType = 2;
                        list.add(leftAds.position - getCount(), o);
                    }
                }
            }
            // A grid is inserted only if it has at least four ads and its line falls in this page.
            // The four checks below are mutually exclusive: it goes in when no banner exists, or
            // when its line differs from every banner that does, so each grid is added at most
            // once per page.
            if (keyAdsList != null) {
                for (int i = 0; i < keyAdsList.size(); i++) {
                    KeyAds keyAds = keyAdsList.get(i);
                    if (keyAds != null && keyAds.mLimitAdsList != null && (keyAds.mLimitAdsList.size() > 3)) {
                        if (getCount() <= keyAds.mInsertLine && (getCount() + list.size()) > keyAds.mInsertLine) {
                            if (singleAds == null && leftAds == null) {
                                list.add(keyAds.mInsertLine - getCount(), keyAds);
                            }
                            if (singleAds != null && keyAds.mInsertLine != singleAds.position) {
                                if (leftAds != null && keyAds.mInsertLine != leftAds.position) {
                                    list.add(keyAds.mInsertLine - getCount(), keyAds);
                                }
                            }
                            if (singleAds == null && leftAds != null && keyAds.mInsertLine != leftAds.position) {
                                list.add(keyAds.mInsertLine - getCount(), keyAds);
                            }
                            if (leftAds == null && singleAds != null && keyAds.mInsertLine != singleAds.position) {
                                list.add(keyAds.mInsertLine - getCount(), keyAds);
                            }
                        }
                    }
                }
            }
            super.append(list);
        }
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public void setSubTab(String subTab) {
        this.subTab = subTab;
    }

    /**
     * Caches the product row's child views so each bind avoids repeated findViewById lookups.
     */
    private static class ViewHolder {
        View itemView;
        CustomImageView productImage;
        CustomImageView soldOutImage;
        TextView titleView;
        PriceTextView priceView;
        PriceTextView originPriceView;
        TextView exposeButton;
        TextView limitView;
        ProgressBar progressBar;
        TextView hotTagView;
        TextView newTimeView;
        TextView sellProgressView;
        LinearLayout headerLayout;
        LinearLayout labelContainer;
        ImageView clockImage;
    }
}
