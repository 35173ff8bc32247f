/*
 * Feeds a list of limited-quantity deals in which product rows are mixed with ad rows injected at
 * fixed list positions. Callers configure ads with setAds and setKeyAdsList, and list style and
 * tab info with the setters, before calling append. Append inserts placeholder TuanItems for the
 * top banner and the side-banner pair, plus KeyAds grid rows, into each batch before passing it to
 * the base adapter. getItemViewType sorts every entry into a row type, and getView hands it to the
 * matching builder. Product rows bind stock, price, countdown and header state, and report clicks
 * to analytics built from the tab and timetab fields.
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
 * 限量团购列表Adapter
 */
public class LimitTuanAdapter extends BaseListAdapter {
    /**
     * Gates insertion of the top-banner placeholder; read only inside append, so changing it
     * affects later batches, not rows already added.
     */
    private boolean topAdsEnabled;
    private boolean sideAdsEnabled;
    /**
     * Grid ad groups that append may insert; each group becomes one row at its mInsertLine, an
     * absolute index in the full list.
     */
    private List<KeyAds> keyAdsList;
    /**
     * Set by setAds; each position is an absolute list index used by append, and img is read when
     * the banner row is first inflated.
     */
    private Ads topAds = null;
    private Ads leftAds = null;
    private Ads rightAds = null;

    /**
     * Compared with a section item's mBeginTime to choose between the "正在开抢" (red clock) and "已开抢"
     * (gray clock) header.
     */
    private long sessionBeginTime;
    /**
     * "large" changes the buy-button text and adds a click event; "last_buy" adds a different
     * click event.
     */
    private String listStyle;
    private String tabSource;
    private String timetabName;
    private String timetabStatus;
    private String tabName;

    /**
     * Starts empty; rows arrive only through append.
     */
    public LimitTuanAdapter(Activity activity) {
        super(activity, new ArrayList<Object>());
    }

    //设置插入列表的广告组
    public void setKeyAdsList(List<KeyAds> adsList) {
        keyAdsList = adsList;
    }

    //设置广告位
    public void setAds(List<Ads> topAdsList, List<Ads> sideAdsList, boolean topAdsEnabled, boolean sideAdsEnabled) {
        // Only the first top ad is used; an empty or null list leaves topAds as it was.
        if (topAdsList != null && topAdsList.size() > 0)
            topAds = topAdsList.get(0);
        // The side pair needs at least two entries, the first for the left and the second for the
        // right; with fewer, both fields keep their previous values.
        if (sideAdsList != null && sideAdsList.size() > 1) {
            leftAds = sideAdsList.get(0);
            rightAds = sideAdsList.get(1);
        }
        this.topAdsEnabled = topAdsEnabled;
        this.sideAdsEnabled = sideAdsEnabled;
    }

    public void setListStyle(String listStyle) {
        this.listStyle = listStyle;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay above the largest value getItemViewType returns (4), because recycled views
        // are kept per type index.
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        Object obj = getItem(position);
        if (obj instanceof TuanItem) {
            TuanItem tuanItem = (TuanItem) obj;
            // Placeholders from append are new TuanItems marked only by mAdsType, so they are
            // recognised here when mIId is 0: 1 gives the top banner (0), 2 gives the side pair
            // (1), and every other TuanItem is a product row (2).
            if (tuanItem.mIId == 0 && tuanItem.mAdsType == 1) {
                return 0;
            } else if (tuanItem.mIId == 0 && tuanItem.mAdsType == 2) {
                return 1;
            } else {
                return 2;
            }
        } else {
            if (obj instanceof KeyAds) {
                return 3;
            }
            return 4;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each builder inflates only when convertView is null and relies on the list recycling
        // views by type, so a reused view always has the matching layout.
        switch (getItemViewType(position)) {
            case 0:
                convertView = buildTopAdView(convertView, parent);
                break;
            case 1:
                convertView = buildSideAdsView(convertView, parent);
                break;
            case 2:
                convertView = getLimitItemView(position, convertView, parent);
                break;
            case 3:
                convertView = buildAdsGridView(position, convertView, parent);
                break;
        }
        return convertView;
    }

    private View buildAdsGridView(int position, View convertView, ViewGroup parent) {
        List<Ads> allAdsList = ((KeyAds) mData.get(position)).mLimitAdsList;
        List<Ads> dirtyAdsList = new ArrayList<Ads>();
        if (allAdsList != null && allAdsList.size() > 0) {
            // Trims the group in place, inside the KeyAds object, to a multiple of four so the
            // grid fills whole rows. For example, 10 ads give remainder 2, the last two are
            // removed, and 8 ads remain as two rows of four.
            if (allAdsList.size() % 4 == 0) {
                dirtyAdsList = allAdsList;
            } else {
                int remainder = allAdsList.size() % 4;
                int currentSize = allAdsList.size();
                for (int i = remainder; i != 0; i--) {
                    allAdsList.remove(currentSize - 1);
                    currentSize--;
                }
                dirtyAdsList = allAdsList;
            }
        }
        // The grid, its decoration and its AdsTextAdapter are created only when the row is first
        // inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(TuanResources.Layout2.tuan_layout_limit_recycleview_ads, parent, false);
            NoScrollRecyclerView recycleView = (NoScrollRecyclerView) convertView.findViewById(TuanResources.Id.recycleview);
            // Four columns; orientation 1 is vertical.
            UnLimitGridLayoutManager unLimitGridLayoutManager = new UnLimitGridLayoutManager(mActivity, 4);
            unLimitGridLayoutManager.setOrientation(1);
            recycleView.setLayoutManager(unLimitGridLayoutManager);
            recycleView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Every cell gets a left and bottom offset of three times dpToPx(3).
                    int space = TextSpanUtils.dpToPx(mActivity, 3.0F);
                    outRect.set(space * 3, 0, 0, space * 3);
                }
            });
            AdsTextAdapter adsTextAdapter = new AdsTextAdapter(mActivity, dirtyAdsList);
            recycleView.setAdapter(adsTextAdapter);
        }
        return convertView;
    }

    private View buildTopAdView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(
                    TuanResources.Layout2.tuan_layout_limit_one, parent, false);
            ImageView ivTopAd = (ImageView) convertView.findViewById(TuanResources.Id.iv_ad);
            int adWidth = TextSpanUtils.getScreenWidth(mActivity);
            // Keeps the banner at a 118:750 height-to-width ratio; a screen 1080 px wide gives
            // 1080*118/750 = 169 px after integer division.
            ivTopAd.getLayoutParams().height = adWidth * 118 / 750;
            // topAds must be non-null here; append inserts the type-0 placeholder only when it is
            // set.
            ImageLoader.with(mActivity).load(topAds.img).into(ivTopAd);

            ivTopAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdsDispatcher.handleClick(topAds, mActivity);
                }
            });
        }
        return convertView;
    }

    private View buildSideAdsView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(
                    TuanResources.Layout2.tuan_layout_limit_two, parent, false);
            ImageView ivOneAd = (ImageView) convertView.findViewById(TuanResources.Id.iv_ad_one);
            ImageView ivTwoAd = (ImageView) convertView.findViewById(TuanResources.Id.iv_ad_two);
            // Splits the screen minus 21dp between two images. If the screen is 1080 px and dpToPx
            // gives 63, the width is 1017/2 = 508 and the height is 508*150/354 = 215.
            int width = (TextSpanUtils.getScreenWidth(mActivity) - TextSpanUtils.dpToPx(mActivity, 21.0F)) / 2;
            int height = width * 150 / 354;
            ivOneAd.getLayoutParams().width = width;
            ivOneAd.getLayoutParams().height = height;
            // The right image gets new params that add a left margin of dpToPx(3), giving the gap
            // between the pair.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            layoutParams.setMargins(TextSpanUtils.dpToPx(mActivity, 3.0F), 0, 0, 0);
            ivTwoAd.setLayoutParams(layoutParams);
            ImageLoader.with(mActivity).load(leftAds.img).into(ivOneAd);
            ImageLoader.with(mActivity).load(rightAds.img).into(ivTwoAd);

            ivOneAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdsDispatcher.handleClick(leftAds, mActivity);
                }
            });

            ivTwoAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdsDispatcher.handleClick(rightAds, mActivity);
                }
            });
        }
        return convertView;
    }

    /**
     * Caches the views of a product row; it is stored as the row's tag so reused rows skip
     * findViewById.
     */
    private static class LimitItemHolder {
        View itemView;
        CustomImageView productImage;
        TextView titleView;
        PriceTextView priceView;
        PriceTextView originPriceView;
        TextView buyButton;
        TextView limitCountView;
        TextView hotTagView;
        ImageView sellOutImage;
        ProgressBar progressBar;
        TextView sellProgressView;
        TextView newTimeView;
        LinearLayout headerLayout;
        LinearLayout labelContainer;
        ImageView clockIcon;
    }

    public View getLimitItemView(final int position, View convertView, ViewGroup parent) {
        LimitItemHolder holder;
        if (convertView == null) {
            holder = new LimitItemHolder();
            convertView = LayoutInflater.from(mActivity).inflate(
                    TuanResources.Layout2.tuan_tab_limit_item, parent, false);
            holder.itemView = convertView;
            holder.productImage = (CustomImageView) convertView.findViewById(TuanResources.Id.img_product);
            holder.sellOutImage = (ImageView) convertView.findViewById(TuanResources.Id.img_sellout);
            holder.priceView = (PriceTextView) convertView.findViewById(TuanResources.Id.tv_price);
            holder.titleView = (TextView) convertView.findViewById(TuanResources.Id.tv_title);
            holder.originPriceView = (PriceTextView) convertView.findViewById(TuanResources.Id.tv_origin_price);
            // Strike-through on the original price is set once at inflate and stays on reused
            // rows.
            holder.originPriceView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.buyButton = (TextView) convertView.findViewById(TuanResources.Id.btn_expose);
            holder.limitCountView = (TextView) convertView.findViewById(TuanResources.Id.tv_limit);
            holder.hotTagView = (TextView) convertView.findViewById(TuanResources.Id.tv_hot_tag);
            holder.progressBar = (ProgressBar) convertView.findViewById(TuanResources.Id.pb_count_sold);
            holder.newTimeView = (TextView) convertView.findViewById(TuanResources.Id.tv_new_time);
            holder.sellProgressView = (TextView) convertView.findViewById(TuanResources.Id.tv_sell_progress);
            holder.headerLayout = (LinearLayout) convertView.findViewById(TuanResources.Id.ll_header);
            holder.labelContainer = (LinearLayout) convertView.findViewById(TuanResources.Id.ll_label_container);
            holder.clockIcon = (ImageView) convertView.findViewById(TuanResources.Id.iv_clock);
            convertView.setTag(holder);
        } else {
            holder = (LimitItemHolder) convertView.getTag();
        }
        // Only positions classed as type 2 reach here, so the entry is a TuanItem.
        bindItem((TuanItem) mData.get(position), holder, position);
        return convertView;
    }

    private void bindItem(final TuanItem item, final LimitItemHolder holder, final int position) {
        //商品标题
        ImageLabelUtils.setLabelText(mActivity, item.mTagDesc, item.mTitle, holder.titleView);
        //库存售罄且活动类型不是show时显示售罄标识
        if (item.mSurplusStock <= 0 && !TextUtils.equals(item.mEventType, "show")) {
            holder.sellOutImage.setVisibility(View.VISIBLE);
        } else {
            holder.sellOutImage.setVisibility(View.GONE);
        }
        int percent;
        // Sold share in whole percent, rounded down by integer division: 37 sold of 200 gives
        // 3700/200 = 18. A total stock of 0 gives 0 instead of dividing by zero.
        if (item.mTotalStock != 0) {
            percent = item.mSaleNumber * 100 / item.mTotalStock;
        } else {
            percent = 0;
        }
        // Sales above stock are capped, so 250 of 200 (125) shows as 100%.
        percent = percent <= 100 ? percent : 100;

        //按售出比例选择进度条背景
        if (percent >= 15) {
            Drawable d = ContextCompat.getDrawable(mActivity, TuanResources.Drawable.tuan_limit_progress_bg_oval);
            holder.progressBar.setProgressDrawable(d);
        } else {
            Drawable d = ContextCompat.getDrawable(mActivity, TuanResources.Drawable.tuan_limit_progress_bg_clip);
            holder.progressBar.setProgressDrawable(d);
        }
        holder.progressBar.setProgress(percent);
        holder.sellProgressView.setText(percent + "%");
        // Font index 2 from FontManager is applied on every bind.
        holder.buyButton.setTypeface(FontManager.getTypeface(mActivity.getResources(), 2));
        //设置秒杀按钮逻辑
        if (TimeUtils.elapsedSince(item.mBeginTime) < 0) {
            // A negative elapsedSince means the begin time is still ahead. This branch hides the
            // sold-out image and the progress bar even if stock is 0, and shows the start hour on
            // the button.
            holder.buyButton.setBackgroundResource(TuanResources.Drawable.tuan_shape_limit_green);
            holder.buyButton.setTextColor(mActivity.getResources().getColor(TuanResources.Color2.white));
            holder.buyButton.setText(TimeUtils.getHourOfDay(item.mBeginTime) + "点抢");
            holder.buyButton.setClickable(false);
            holder.sellOutImage.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            holder.limitCountView.setText("限量" + item.mTotalStock + "件，即将开抢");
        } else {
            // The progress bar is made visible again here because a reused row may have hidden it
            // in the not-started branch.
            holder.limitCountView.setText("限量" + item.mTotalStock + "件");
            holder.progressBar.setVisibility(View.VISIBLE);
            if (item.mSurplusStock <= 0) {
                // A sold-out seckill item turns the button into a link to the more-deals page
                // instead of the grey "已抢光" state.
                if(item.mIsSeckill){
                    holder.buyButton.setBackgroundResource(TuanResources.Drawable.tuan_limit_shape_more);
                    holder.buyButton.setTextColor(mActivity.getResources().getColor(TuanResources.Color2.bg_red_ff4965));
                    holder.buyButton.setText("更多优惠");
                    holder.buyButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openMoreDeals(item, position);
                        }
                    });
                }else{
                    holder.buyButton.setBackgroundResource(TuanResources.Drawable.tuan_shape_limit_grey);
                    holder.buyButton.setTextColor(mActivity.getResources().getColor(TuanResources.Color2.white));
                    holder.buyButton.setText("已抢光");
                    holder.buyButton.setClickable(false);
                }
            } else {
                // The button labels set here and in the branches above are read back as text by
                // the row click handler, so changing a label changes the reported status.
                holder.buyButton.setBackgroundResource(TuanResources.Drawable.tuan_shape_limit_red);
                holder.buyButton.setTextColor(mActivity.getResources().getColor(TuanResources.Color2.white));
                if (TextUtils.equals(listStyle, "large")) {
                    holder.buyButton.setText("马上团");
                } else {
                    holder.buyButton.setText("立即抢");
                }
                holder.buyButton.setClickable(false);
            }
        }
        //商品价格信息
        holder.priceView.setPriceText(item.mPrice);
        // Price values go straight to PriceTextView, which formats them.
        holder.originPriceView.setOrigiPrice(item.mPriceOri);
        //加载商品图片
        ImageLoader.with(mActivity).load(item.mImage).fitCenter().withPlaceholder().into(holder.productImage);
        //添加商品点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteNavigator.openProductWithTuan(mActivity, item.mIId, item.mVId, null, item.mSum, false, null, item, null, -1, -1);
                // Style-specific click events are sent in addition to the general ones below.
                if (TextUtils.equals(listStyle, "large")) {
                    AnalyticsUtils.onEventWithLabel("kMartGroupTuanProductsClicks", "" + position);
                } else if (TextUtils.equals(listStyle, "last_buy")) {
                    AnalyticsUtils.onEventWithLabel("kFinalsaleProductsClicks", "" + position);
                }
                // The label joins item id, position and mEId with dashes: iid 123 at position 4
                // with eid 9 gives "123-4-9".
                AnalyticsUtils.onEventWithLabel("kLimitTuanProductsClicks", item.mIId + "-" + position + "-" + item.mEId);
                MobclickAgent.onEvent(mActivity, "kLimitProductsClicks");

                // The timetab and tab fields come from setTimetab and setTabName; if they are
                // unset, null values are put.
                Map map = new HashMap();
                map.put("item_id", item.mIId);
                map.put("list_type", 0);
                map.put("page", "限量秒杀");
                map.put("timetab_name", timetabName);
                map.put("timetab_status", timetabStatus);
                map.put("tab", tabName);
                map.put("recom_id", item.mRecomId);
                analyse(position, "list_点击", map);


                // For seckill items the status is taken from the button's current text: "更多优惠"
                // gives "2", "立即抢" or "马上团" gives "1", and any other text, such as the countdown
                // or "已抢光", gives "0".
                if (item.mIsSeckill) {
                    String text = holder.buyButton.getText().toString();
                    String status = "0";
                    if ("更多优惠".equals(text)) {
                        status = "2";
                    } else if ("立即抢".equals(text) || "马上团".equals(text)) {
                        status = "1";
                    }

                    Map mapCallback = new HashMap();
                    mapCallback.put("tab", tabName);
                    mapCallback.put("item_id", item.mIId);
                    mapCallback.put("timetab_name", timetabName);
                    mapCallback.put("timetab_status", timetabStatus);
                    mapCallback.put("status", status);
                    analyse(position, "限量购_每日秒杀_商品_点击", mapCallback);
                }
            }
        });
        //活动类型为section时按开抢时间设置header;否则隐藏header
        if ("section".equals(item.mEventType)) {
            holder.headerLayout.setVisibility(View.VISIBLE);
            // Header states follow the item's window: not yet begun, running (begun and not
            // ended), or ended.
            if (TimeUtils.elapsedSince(item.mBeginTime) < 0) {
                holder.newTimeView.setText(TimeUtils.formatSmartDateTime(item.mBeginTime) + " 即将开抢");
                holder.clockIcon.setImageResource(TuanResources.Drawable.tuan_ic_clock_small_green);
            } else if (TimeUtils.elapsedSince(item.mBeginTime) > 0 && TimeUtils.elapsedSince(item.mEndTime) < 0) {
                // Now is passed as currentTimeMillis/1000, so the begin time is compared in
                // seconds. Items that started on an earlier day show "更早上新".
                if (TimeUtils.isSameDay(item.mBeginTime, System.currentTimeMillis() / 1000)) {
                    // Only the session matching sessionBeginTime is shown as currently on sale;
                    // other sessions started today are marked as already started.
                    if (item.mBeginTime == sessionBeginTime) {
                        holder.newTimeView.setText(TimeUtils.formatHourMinute(item.mBeginTime) + " 正在开抢");
                        holder.clockIcon.setImageResource(TuanResources.Drawable.tuan_ic_clock_small_red);
                    } else {
                        holder.newTimeView.setText(TimeUtils.formatHourMinute(item.mBeginTime) + " 已开抢");
                        holder.clockIcon.setImageResource(TuanResources.Drawable.tuan_ic_clock_small_gray);
                    }
                } else {
                    holder.newTimeView.setText("更早上新");
                    holder.clockIcon.setImageResource(TuanResources.Drawable.tuan_ic_clock_small_gray);
                }
            } else if (TimeUtils.elapsedSince(item.mEndTime) > 0) {
                holder.headerLayout.setVisibility(View.GONE);
            }
        } else {
            holder.headerLayout.setVisibility(View.GONE);
        }
        //有促销图标时动态添加到标签容器
        if (item.mIconPromotions != null && item.mIconPromotions.size() > 0) {
            ImageLabelUtils.setPromotionIcons(mActivity, item.mIconPromotions, holder.labelContainer);
        } else {
            holder.labelContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the more-deals page for one item and reports the click.
     */
    private void openMoreDeals(final TuanItem item, final int position) {
        Bundle bundle = new Bundle();
        // The bundle keys are passed exactly as written, including "iamge"; renaming one changes
        // what the route receives.
        bundle.putString("iamge", item.mImage);
        bundle.putString("title", item.mTitle);
        bundle.putInt("totalStock", item.mTotalStock);
        bundle.putInt("saleNumber", item.mSaleNumber);
        bundle.putInt("price", item.mPrice);
        bundle.putInt("priceOri", item.mPriceOri);
        // The item id goes into the route's iid query parameter, and the bundle carries the
        // display data.
        HBRouter.open(mActivity, String.format("minebex://bb/tuan/limit_more?iid=%d", item.mIId), bundle);
        //统计更多优惠点击量
        Map map = new HashMap();
        map.put("tab", tabName);
        map.put("item_id", item.mIId);
        map.put("timetab_name", timetabName);
        map.put("timetab_status", timetabStatus);
        // The more-deals click is reported both through analyse and through TuanEventTracker.
        analyse(position, "限量购_更多优惠_点击", map);
        TuanEventTracker.trackMoreClick();
    }

    /*重写append，在指定位置插入广告项*/
    @Override
    public void append(List newData) {
        // A null or empty batch is ignored, so no ads are inserted and the base list is unchanged.
        if (newData == null || newData.isEmpty()) {
            return;
        }
        if (topAdsEnabled) {
            // An ad is inserted only if its absolute position falls in this batch's range. With 10
            // rows already present, a 20-item batch and position 15, the placeholder goes in at
            // index 5 of the batch and ends up at list index 15.
            if (topAds != null && getCount() <= topAds.position && getCount() + newData.size() > topAds.position) {
                TuanItem tuanItem = new TuanItem();
                tuanItem.mAdsType = 1;
                newData.add(topAds.position - getCount(), tuanItem);
            }
        }
        if (sideAdsEnabled) {
            if (leftAds != null && getCount() <= leftAds.position && getCount() + newData.size() > leftAds.position) {
                // The side pair is skipped when it shares a position with the top ad, so only the
                // top banner takes that slot.
                if (topAds == null || (leftAds.position != topAds.position)) {
                    TuanItem tuanItem = new TuanItem();
                    tuanItem.mAdsType = 2;
                    newData.add(leftAds.position - getCount(), tuanItem);
                }
            }
        }
        // Insert indexes are computed against getCount() before super.append, so each offset is
        // relative to the start of this batch.
        for (int i = 0; keyAdsList != null && i < keyAdsList.size(); i++) {
            KeyAds keyAds = keyAdsList.get(i);
            // Groups with three or fewer ads are skipped, so any inserted grid keeps at least four
            // ads after trimming to a multiple of four.
            if (keyAds == null || keyAds.mLimitAdsList == null || keyAds.mLimitAdsList.size() <= 3) {
                continue;
            }
            if (getCount() <= keyAds.mInsertLine && getCount() + newData.size() > keyAds.mInsertLine) {
                // These four checks cover each null combination of topAds and leftAds. A key-ad
                // row is inserted unless its line equals the position of a banner that is set.
                if (topAds == null && leftAds == null) {
                    newData.add(keyAds.mInsertLine - getCount(), keyAds);
                }
                if (topAds != null && keyAds.mInsertLine != topAds.position &&
                        leftAds != null && keyAds.mInsertLine != leftAds.position) {
                    newData.add(keyAds.mInsertLine - getCount(), keyAds);
                }
                if (topAds == null && leftAds != null && keyAds.mInsertLine != leftAds.position) {
                    newData.add(keyAds.mInsertLine - getCount(), keyAds);
                }
                if (leftAds == null && topAds != null && keyAds.mInsertLine != topAds.position) {
                    newData.add(keyAds.mInsertLine - getCount(), keyAds);
                }
            }
        }
        // The batch, now including any ad rows, is added to the base list.
        super.append(newData);
    }

    /**
     * Sent as "tab" in every analytics map.
     */
    public void setTabName(String name) {
        tabName = name;
    }

    public void setTabSource(String source) {
        tabSource = source;
    }

    /**
     * Both values go into the click analytics maps as timetab_name and timetab_status.
     */
    public void setTimetab(String name, String status) {
        timetabName = name;
        timetabStatus = status;
    }
}
