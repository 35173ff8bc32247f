/*
 * Feeds a list whose rows each hold two product cells, mapping row N to data items 2N and 2N+1 and
 * filling each cell with image, prices, sale info, an overseas shipping line and a
 * limited-purchase badge. getView builds or reuses the two slot layouts, getSingleView binds each
 * slot, and bindItem fills it and sets a click handler that logs analytics and opens the item.
 * Every cell holder ever created stays in holders, and a Timer posts refreshRunnable through the
 * Handler every 500 ms so each holder's refreshCountdown updates its badge, until stopTimer is
 * called. Values from the setters are read only when a cell is bound or clicked. getAnalyseIds and
 * getAnalysePagedIds collect analytics ids row by row.
 */
package com.valsaro.minebex.martshow.brand.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.analyse.IdAnalyse;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.brand.activity.BrandNewItemActivity;
import com.valsaro.minebex.martshow.util.BrandNavigator;
import com.valsaro.minebex.martshow.util.StringUtils;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.model.LimitPurchaseModel;
import com.valsaro.minebex.model.MartShowItem;
import com.valsaro.minebex.model.PageToStringHelpClass;
import com.valsaro.minebex.module.tuan.model.TuanItem;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 专场商品 adapter，每行两个 item
 */
public class MartShowBrandAdapter<T extends MartShowItem> extends BaseDataAdapter<T> {

    /**
     * Static because the static nested SingleItemHolder reads these two colors in refreshCountdown
     * and can reach no instance field; every new adapter overwrites them.
     */
    private static int colorLimitActive;
    private static int colorLimitEnded;
    private int colorTextGray;
    private int colorOversea;
    private int colorFavor;

    /**
     * Window a limit must fall in for bindLimitPurchase to show it; with both left at 0 no type-1
     * limit passes and a type-2 limit passes only with a begin of 0.
     */
    private long startTime;
    private long endTime;
    private int colorLimitUpcoming;
    /**
     * Cells per row; getCount, getView and getAnalyseIds all divide or multiply by it, while
     * getAnalyseIds and getAnalysePagedIds also hard-code steps of 2.
     */
    protected final int columnCount = 2;

    /**
     * Each entry adds one row to getCount; such rows map past the end of mData, so getSingleView
     * hides both of their slots.
     */
    private List<MartShowItem> extraItems = new ArrayList<>();

    private Timer timer;
    private TimerTask timerTask;
    /**
     * Built during construction, so it posts to the Looper of the constructing thread; the timer's
     * ticks reach the views through it rather than from the Timer's own thread.
     */
    private Handler handler = new Handler();
    /**
     * Only widens the outer test in bindItem; the badge is still bound only for items with stock
     * above 0.
     */
    protected boolean limitVisible;
    /**
     * Side of each square product image and promotion overlay, half the screen width.
     */
    int itemSize;

    /**
     * Passed unchanged as the last argument to openItemFromBrand on every click.
     */
    private int sourceType;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    private String channel;
    private String eventId;

    /**
     * Runs on the Handler's thread each tick and refreshes every holder, including ones whose
     * views are currently hidden.
     */
    private Runnable refreshRunnable = new Runnable() {

        @Override
        public void run() {
            synchronized (holders) {
                for (SingleItemHolder holder : holders) {
                    holder.refreshCountdown();
                }
            }
        }
    };
    /**
     * Grows by one for each inflated cell and is never trimmed; locked because both getSingleView
     * and refreshRunnable use it.
     */
    private List<SingleItemHolder> holders;

    public MartShowBrandAdapter(Activity activity, List<T> brands) {
        super(activity, brands);
        // E.g. a 1080-pixel-wide screen gives cells of 540 pixels.
        itemSize = ScreenSizeUtil.getScreenWidth(AppHelper.getApplication()) / columnCount;
        holders = new ArrayList<>();
        initColors();
        startTimer();
    }

    private void initColors() {
        colorTextGray = mActivity.getResources().getColor(R.color.text_main_99);
        colorOversea = mActivity.getResources().getColor(R.color.base_oversea_color);
        colorFavor = mActivity.getResources().getColor(R.color.favor_red);
        colorLimitUpcoming = mActivity.getResources().getColor(R.color.martshow_limit_purchase_32bc6f);
        colorLimitActive = mActivity.getResources().getColor(R.color.martshow_limit_purchase_ff4965);
        colorLimitEnded = mActivity.getResources().getColor(R.color.martshow_limit_purchase_8f8f8f);
    }

    /**
     * Called only from the constructor, so once stopTimer has cleared both fields the countdown
     * cannot be restarted on this adapter.
     */
    private void startTimer() {
        /**
         * 开启计时，定时在主线程刷新所有 item 的倒计时
         */
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    handler.post(refreshRunnable);
                }
            };
        }
        // First tick after 800 ms, then every 500 ms, so a countdown shown in seconds updates at
        // least once per second.
        timer.schedule(timerTask, 800L, 500L);
    }

    /**
     * 停止计时器
     */
    public void stopTimer() {
        // Must be called when the list goes away, otherwise the Timer thread keeps posting
        // refreshes for views that are no longer shown.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    public void setTimeRange(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public void setLimitVisible(boolean visible) {
        limitVisible = visible;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public int getCount() {
        // Rounds up so an odd last item still gets a row: 5 items give (5+1)/2 = 3 rows, plus one
        // row per extraItems entry.
        return (mData.size() + columnCount - 1) / columnCount + extraItems.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DoubleItemHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.martshow_item_brand_double, parent, false);
            holder = new DoubleItemHolder();
            holder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.rl_product_left);
            holder.rightLayout = (RelativeLayout) convertView.findViewById(R.id.rl_product_right);
            convertView.setTag(holder);
        } else {
            holder = (DoubleItemHolder) convertView.getTag();
        }

        // Row 2 covers items 4 and 5; with 5 items the right slot's position 5 is past the data
        // and gets hidden.
        int paritalPosition = position * columnCount;
        for(int i=0;i<columnCount;i++)
        {
            ViewGroup viewGroup = i==0?holder.leftLayout:holder.rightLayout;
            int viewPosition = paritalPosition+i;
            // An empty slot has never been filled, so a cell is inflated into it; otherwise the
            // slot itself is the reused cell, since getSingleView tags it with its holder.
            if(viewGroup.getChildCount()==0)
            {
                getSingleView(viewPosition,null,viewGroup);
            }else{
                getSingleView(viewPosition, viewGroup,viewGroup);
            }
        }
        return convertView;
    }

    protected View getSingleView(final int position, View convertView, ViewGroup root) {
        SingleItemHolder holder;
        if (convertView == null) {
            // With attachToRoot true inflate returns root, so the tag and itemView below belong to
            // the slot layout itself, which is why getView can hand the slot back as convertView.
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.martshow_item_brand_single, root, true);
            holder = new SingleItemHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.group_buying_title);
            holder.productImg = (CustomImageView) convertView.findViewById(R.id.group_buying_img);
            holder.priceText = (PriceTextView) convertView.findViewById(R.id.tv_price);
            holder.originPriceText = (TextView) convertView.findViewById(R.id.tv_origin_price);
            holder.saleInfoText = (TextView) convertView.findViewById(R.id.tv_discount);
            holder.soldOutImg = (CustomImageView) convertView.findViewById(R.id.group_sellout_img);
            holder.newPicImg = (CustomImageView) convertView.findViewById(R.id.iv_new_pic);
            holder.countryIcon = (ImageView) convertView.findViewById(R.id.iv_country_icon);
            holder.shipmentText = (TextView) convertView.findViewById(R.id.tv_oversea_shipment_title);
            holder.shipmentLayout = (LinearLayout) convertView.findViewById(R.id.ll_shipment_title);
            holder.itemView = convertView;
            holder.iconPromotionView = (IconPromotionView) convertView.findViewById(R.id.icon_promotion_view);
            holder.mainContainer = (RelativeLayout) convertView.findViewById(R.id.main_container);
            holder.defaultContainer = (RelativeLayout) convertView.findViewById(R.id.main_container_default);
            holder.tagText = (TextView) convertView.findViewById(R.id.tv_tag);
            holder.limitLayout = (RelativeLayout) convertView.findViewById(R.id.rl_bottom);
            holder.limitTitleText = (TextView) convertView.findViewById(R.id.tv_title);
            holder.limitTimeText = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
            // Registered here so refreshRunnable updates this cell for as long as the adapter
            // lives.
            synchronized (holders) {
                holders.add(holder);
            }
        } else if (convertView.getTag() instanceof SingleItemHolder) {
            holder = (SingleItemHolder) convertView.getTag();
        } else {
            holder = null;
        }
        // Slot past the data, such as the right half of the last row with an odd item count: GONE
        // and no click handler.
        if (position >= mData.size()) {
            //设置不见
            ((View)holder.mainContainer.getParent()).setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
        } else {
            // An mIId of 0 marks a placeholder; INVISIBLE keeps its space in the row, unlike GONE
            // for slots past the data, yet it is still bound below.
            final MartShowItem item = mData.get(position);
            /**
             * 判断是否是默认item
             */
            if (item.mIId == 0) {
                ((View)holder.mainContainer.getParent()).setVisibility(View.INVISIBLE);
                holder.itemView.setOnClickListener(null);
            } else {
                ((View)holder.mainContainer.getParent()).setVisibility(View.VISIBLE);
                holder.defaultContainer.setVisibility(View.GONE);
            }
            // Set before binding so the next timer tick refreshes the badge for the item now in
            // this recycled cell.
            holder.setItem(item);
            bindItem(holder, mData.get(position), position);
        }
        return convertView;
    }

    private void bindItem(SingleItemHolder holder, final MartShowItem item, final int position) {

        // Reapplied on every bind so the image stays square at itemSize whatever the layout file
        // declares.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemSize, itemSize);
        holder.productImg.setLayoutParams(params);

        String priceOri = ScreenSizeUtil.deRound(item.mPriceOri, 100);
        //设置shipment
        if (TextUtils.equals("oversea", channel)) {
            // Only the exact channel "oversea" takes this branch; null or any other value uses the
            // favor color and hides the shipping line.
            holder.priceText.setTextColor(colorOversea);
            holder.shipmentLayout.setVisibility(View.VISIBLE);
            ImageLoader.with(mActivity).placeholderSmall().load(item.mCountryCircleIcon).into(holder.countryIcon);
            String shipment = formatShipInfo(item.mCountryName, item.mShipCity);
            // Clears the text when both names are empty so a recycled cell does not keep the
            // previous item's shipping line.
            if (!StringUtils.isEmpty(shipment)) {
                holder.shipmentText.setText(shipment);
            } else {
                holder.shipmentText.setText("");
            }
        } else {
            holder.shipmentLayout.setVisibility(View.GONE);
            holder.priceText.setTextColor(colorFavor);
        }

        holder.priceText.setPrice(item.mPrice);
        holder.originPriceText.setText("￥" + priceOri);
        holder.originPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // With no stock the badge is neither bound nor reset here; refreshCountdown hides it on
        // the next tick because mStock is below 1.
        if (item.mStock > 0 || limitVisible) {
            //显示限购后台返回值
            if (item.mStock > 0) {
                bindLimitPurchase(holder, item);
            }
        }

        // Only exactly 0 shows the sold-out mark; a negative stock hides it.
        if (item.mStock == 0) {
            holder.soldOutImg.setVisibility(View.VISIBLE);
        } else {
            holder.soldOutImg.setVisibility(View.GONE);
        }

        // A value of 0 gives the plain gray 12sp style; any other value uses a 10sp text in the
        // channel's price color.
        if (item.mUseColor == 0) {
            holder.saleInfoText.setTextColor(colorTextGray);
            holder.saleInfoText.setTextSize(12f);
            holder.saleInfoText.setText(item.mSaleNumInfo);
            holder.saleInfoText.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            holder.saleInfoText.setVisibility(View.VISIBLE);
            holder.saleInfoText.setText(item.mSaleNumInfo);
            holder.saleInfoText.setTextSize(10f);
            if (TextUtils.equals("oversea", channel)) {
                holder.saleInfoText.setTextColor(colorOversea);
            } else {
                holder.saleInfoText.setTextColor(colorFavor);
            }
            holder.saleInfoText.setEllipsize(TextUtils.TruncateAt.END);
        }

        holder.tagText.setVisibility(View.GONE);
        holder.titleText.setText(item.mTitle);

        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(itemSize, itemSize);
        holder.iconPromotionView.setLayoutParams(iconParams);
        holder.iconPromotionView.setIconPromotionList(item.mIconPromotions);
        // A new listener on every bind captures this item and position, so a recycled cell opens
        // the item it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every branch below opens the item the same way; they differ only in how the
                // click is logged.
                int pos = sourceType;
                // Group-buy items log only the Umeng event before opening.
                if (item instanceof TuanItem) {
                    MobclickAgent.onEvent(mActivity, "kTuanItem");
                    BrandNavigator.openItemFromBrand(mActivity, item.mIId, item.mVId, true, -1, pos);
                } else {
                    // Clicks inside BrandNewItemActivity are logged as an event_click with the
                    // item, the event id and the cell's data position.
                    if (mActivity instanceof BrandNewItemActivity) {//如果是 新品聚合页 来的曝光点，就用事件分析
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("event_id", eventId);
                        map.put("item_id", item.mIId);
                        map.put("position", position);
                        map.put("router", "bb/martshow/all_new_items");
                        map.put("e_name", "专场详情_新品聚合页_新品商品_点击");
                        AnalyseManager.getInstance().trackEvent("event_click", map);

                        if (!TextUtils.isEmpty(item.mEventType)) {
                            BrandNavigator.openItemFromBrand(mActivity, item.mIId, item.mVId, true, -1, pos);
                        } else {
                            BrandNavigator.openItemFromBrand(mActivity, item.mIId, item.mVId, true, -1, pos);
                        }
                    } else {//其它
                        // Any other screen logs the Umeng event and a list click with item and
                        // page track data through analyse.
                        MobclickAgent.onEvent(mActivity, "kMartshowItem");

                        Map<String,Object> params = new HashMap<>();
                        params.put("item_id",item.mIId);
                        params.put("event_id",eventId);
                        params.put("item_track_data",item.analyseIdTrackData());
                        params.put("page_track_data",getPageFromItem(item));
                        analyse(position,"商品列表_点击",params);

                        if (!TextUtils.isEmpty(item.mEventType)) {
                            BrandNavigator.openItemFromBrand(mActivity, item.mIId, item.mVId, true, -1, pos);
                        } else {
                            BrandNavigator.openItemFromBrand(mActivity, item.mIId, item.mVId, true, -1, pos);
                        }
                    }
                }
            }
        });
        // Loaded last, after every text and badge is set, so cell content does not wait on the
        // image request.
        ImageLoader.with(mActivity).load(item.mImage).middle().placeholderMiddle().optimizeNetwork().into(holder.productImg);
    }

    /**
     * Builds the shipping line from whichever names are present, e.g. country "日本" and city "东京"
     * give "日本直采·东京发货", only the city gives "东京发货", and neither gives null.
     */
    private String formatShipInfo(String countryName, String shipPlaceName) {
        String shipment = null;
        if (StringUtils.isEmpty(countryName) && StringUtils.isEmpty(shipPlaceName)) {
            shipment = null;
        } else if (StringUtils.isEmpty(countryName)) {
            shipment = shipPlaceName + "发货";
        } else if (StringUtils.isEmpty(shipPlaceName)) {
            shipment = countryName + "直采";
        } else {
            shipment = String.format("%s直采·%s发货", countryName, shipPlaceName);
        }
        return shipment;
    }

    private void bindLimitPurchase(SingleItemHolder holder, MartShowItem item) {
        // Hidden first so a recycled cell never keeps a badge from its previous item when none of
        // the cases below apply.
        holder.limitLayout.setVisibility(View.GONE);
        holder.limitTitleText.setVisibility(View.GONE);
        holder.limitTimeText.setVisibility(View.GONE);
        if (null == item || item.mLimitPurchaseModel == null) return;
        LimitPurchaseModel limit = item.mLimitPurchaseModel;
        // Same clock refreshCountdown uses, so the badge stays consistent as the timer ticks.
        long currentTime = TimeUtils.elapsedSince(0);
        // Type 1 needs a non-empty span whose begin and end both lie inside the adapter's time
        // window.
        if (limit.mType == 1 && limit.mGmtBegin < limit.mGmtEnd
                && limit.mGmtBegin >= startTime && limit.mGmtEnd <= endTime) {
            // Not started yet: title only, in the upcoming color; the time text stays hidden until
            // refreshCountdown sees it begin.
            if (limit.mGmtBegin > currentTime) {
                //未开始
                holder.limitLayout.setVisibility(View.VISIBLE);
                holder.limitTitleText.setVisibility(View.VISIBLE);
                holder.limitTitleText.setText(limit.mTitle);
                holder.limitLayout.setBackgroundColor(colorLimitUpcoming);
            } else if (limit.mGmtBegin <= currentTime && limit.mGmtEnd >= currentTime) {
                //进行中
                holder.limitLayout.setVisibility(View.VISIBLE);
                // Running: title plus remaining time from secondsUntil of the end; a type-1 limit
                // already past its end stays hidden.
                holder.limitTitleText.setVisibility(View.VISIBLE);
                holder.limitTimeText.setVisibility(View.VISIBLE);
                holder.limitTitleText.setText(limit.mTitle);
                holder.limitTimeText.setText(TimeUtils.formatDhms(TimeUtils.secondsUntil(limit.mGmtEnd)));
                holder.limitLayout.setBackgroundColor(colorLimitActive);
            }
        } else if (limit.mType == 2 && limit.mStatus == 1
                && limit.mGmtBegin >= startTime && limit.mGmtBegin <= endTime) {
            // Type 2 needs status 1 and only its begin inside the window; it shows a title with no
            // countdown, colored upcoming or active.
            holder.limitLayout.setVisibility(View.VISIBLE);
            holder.limitTitleText.setVisibility(View.VISIBLE);
            holder.limitTitleText.setText(limit.mTitle);
            if (limit.mGmtBegin > currentTime) {
                //未开始
                holder.limitLayout.setBackgroundColor(colorLimitUpcoming);
            } else {
                //开始了，就是进行中
                holder.limitLayout.setBackgroundColor(colorLimitActive);
            }
        }
    }

    /**
     * Tag of a row view, holding the two slot layouts getView fills.
     */
    private static class DoubleItemHolder {
        RelativeLayout leftLayout;
        RelativeLayout rightLayout;
    }

    /**
     * Views of one product cell plus the item last bound, so the timer can refresh its badge
     * without the adapter.
     */
    protected static class SingleItemHolder {
        View itemView;//view
        CustomImageView soldOutImg;//售罄
        CustomImageView productImg;//图片
        TextView titleText;//标题
        PriceTextView priceText;//卖价
        TextView originPriceText;//原始价格
        TextView saleInfoText;//销量
        IconPromotionView iconPromotionView;
        CustomImageView newPicImg;//新品
        RelativeLayout mainContainer;//布局容器
        RelativeLayout defaultContainer;//默认布局容器
        ImageView countryIcon;//海外国旗
        TextView shipmentText;//海淘发货
        LinearLayout shipmentLayout;//直接包裹Flag和文案
        TextView tagText;//角标
        RelativeLayout limitLayout;//限购
        TextView limitTitleText;//限购-标题
        TextView limitTimeText;//限购-剩余时间

        /**
         * Null until the first bind; refreshCountdown does nothing while it is null.
         */
        MartShowItem item;

        public void setItem(MartShowItem item) {
            this.item = item;
        }

        /**
         * Called every tick; it can hide the badge or change its color and text, but never makes
         * limitLayout visible, so a badge that bindLimitPurchase hid stays hidden.
         */
        public void refreshCountdown() {
            if (null == item) return;
            // No stock means no badge, including for items bound without one.
            if (item.mStock < 1) {
                limitLayout.setVisibility(View.GONE);
                limitTitleText.setVisibility(View.GONE);
                limitTimeText.setVisibility(View.GONE);
            } else {
                long currentTime = TimeUtils.elapsedSince(0);
                // An upcoming limit keeps the state set at bind time until its begin is reached.
                if (item.mLimitPurchaseModel == null || item.mLimitPurchaseModel.mGmtBegin > currentTime) {
                    return;
                }

                // A running type-1 limit shows its time text with the "剩" prefix, which the text
                // set at bind time lacks, and is rewritten each tick.
                if (item.mLimitPurchaseModel.mType == 1) {
                    if (item.mLimitPurchaseModel.mGmtBegin <= currentTime
                            && item.mLimitPurchaseModel.mGmtEnd > currentTime) {
                        //进行中
                        if (limitTimeText.getVisibility() == View.GONE) {
                            limitTimeText.setVisibility(View.VISIBLE);
                        }
                        limitLayout.setBackgroundColor(colorLimitActive);
                        limitTimeText.setText("剩" + TimeUtils.formatDhms(
                                TimeUtils.secondsUntil(item.mLimitPurchaseModel.mGmtEnd)));
                    } else if (item.mLimitPurchaseModel.mGmtEnd == currentTime) {
                        // Switches to the ended color and text only when the clock equals the end
                        // exactly.
                        limitLayout.setBackgroundColor(colorLimitEnded);
                        limitTimeText.setText("已结束");
                    }
                } else if (item.mLimitPurchaseModel.mType == 2 && item.mLimitPurchaseModel.mStatus == 1
                        && item.mLimitPurchaseModel.mGmtBegin == currentTime) {
                    // A type-2 limit turns to the active color only on the tick whose clock equals
                    // its begin.
                    limitLayout.setBackgroundColor(colorLimitActive);
                }
            }
        }
    }

    /**
     * Read when a cell is clicked, not when it is bound, so the latest value is logged.
     */
    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    @Override
    public String getAnalyseIds(int pageToLoad)
    {
        // Returns ids for every row from 0 up to and including pageToLoad, where a page is one
        // row; null for a null list, an out-of-range page, no ids or any exception.
        if(mData!=null)
        {
            int totalPage = (mData.size()+columnCount-1)/columnCount;
            if(pageToLoad>=0&&pageToLoad<totalPage)
            {
                int size = mData.size();
                StringBuilder builder = new StringBuilder();
                // Steps two items per row and stops at the data end: with 5 items and page 2, i
                // runs 0, 2, 4 and covers items 0 to 4, skipping index 5 as past the end.
                for(int i=0;i<columnCount*(pageToLoad+1)&&i<size;i+=2)
                {
                    try {
                        String an_id = mData.get(i).analyseId();
                        if (an_id != null) {
                            builder.append(an_id).append(",");
                        }
                        if (i+1 < size) {
                            String an_id2 = mData.get(i + 1).analyseId();
                            if (an_id2 != null)
                                builder.append(an_id2).append(",");
                        }
                    }catch (Exception e)
                    {
                        return null;
                    }
                }
                // Drops the trailing comma; when every id was null the builder is empty and null
                // is returned.
                int length = builder.length();
                if(length>0)
                    return builder.substring(0, length - 1);
                else
                    return null;
            }else
                return null;


        }
        return null;
    }

    @Override
    public Object getAnalysePagedIds(int visibleStartPage, int visibleEndPage, Map<Object, Object> map) {
        // Converts visible row pages to item positions, two per row: pages 1 to 2 give positions 2
        // to 5.
        int startPos = visibleStartPage*2;
        int endPos = visibleEndPage*2+1;
        // Twice the row count, so with an odd item count the last row's empty right slot still
        // counts as in range.
        int count = getCount()*2;
        if(count>0)
        {
            if(startPos<0||startPos>=count||endPos<0||endPos>=count)
            {
                return null;
            }else {
                try {
                    HashMap<Object, IdAnalyse.PagedToStringList> pagedToStringListHashMap = new HashMap<>();
                    for (int i = startPos; i <= endPos; i++) {
                        // Items that do not implement IdAnalyse are skipped.
                        Object item = getItem(i);
                        if (item instanceof IdAnalyse) {
                            ((IdAnalyse) item).fillPagedMap(map, pagedToStringListHashMap);
                        }
                    }
                    // Each key gathered by fillPagedMap becomes one entry holding the ids
                    // collected under it and the key itself as track_data; null when nothing was
                    // gathered or any exception occurs.
                    if (!pagedToStringListHashMap.isEmpty()) {
                        List list = new ArrayList();
                        Set<Map.Entry<Object, IdAnalyse.PagedToStringList>> set = pagedToStringListHashMap.entrySet();
                        PageToStringHelpClass helpClass;
                        for (Map.Entry<Object, IdAnalyse.PagedToStringList> entry :
                                set) {
                            helpClass = new PageToStringHelpClass();
                            helpClass.ids = entry.getValue().toString();
                            helpClass.track_data = entry.getKey();
                            list.add(helpClass);
                        }

                        return list;
                    }
                }catch (Exception e)
                {
                    return null;
                }
            }
        }
        return null;
    }
}
