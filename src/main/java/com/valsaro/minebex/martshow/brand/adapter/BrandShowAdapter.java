/*
 * Supplies a two-column grid on a brand sale page with four row kinds drawn from one mixed list:
 * product cells, a full-width link entry, rows of recommended brands, and a sort/filter header.
 * getBasicItemType maps each list object's class to a view type, and the create and bind switches
 * both branch on that same number. Bound product holders are collected and, from construction on,
 * refreshed by a timer whose ticks are posted to the main-thread handler until stopRefresh is
 * called. The single header holder is kept so scroll position and filter colour can be pushed to
 * it later. Clicks log analytics and then navigate through the router, an intent or
 * BrandNavigator.
 */
package com.valsaro.minebex.martshow.brand.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.brand.BrandActivityReco;
import com.valsaro.minebex.martshow.brand.OrdinaryBrandFragment;
import com.valsaro.minebex.martshow.brand.activity.BrandNewItemActivity;
import com.valsaro.minebex.martshow.brand.filter.BrandFilterPanel;
import com.valsaro.minebex.martshow.brand.filter.SortPanel;
import com.valsaro.minebex.martshow.brand.model.ItemListHolder;
import com.valsaro.minebex.martshow.brand.model.LinkInfo;
import com.valsaro.minebex.martshow.brand.model.MartShowListHolder;
import com.valsaro.minebex.martshow.brand.view.BrandProductViewHolder;
import com.valsaro.minebex.martshow.brand.view.BrandSortViewHolder;
import com.valsaro.minebex.martshow.brand.view.JumpShopViewHolder;
import com.valsaro.minebex.martshow.brand.view.RecommendViewHolder2;
import com.valsaro.minebex.martshow.model.MartShow;
import com.valsaro.minebex.martshow.util.BrandNavigator;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.martshow.util.StringUtils;
import com.valsaro.minebex.model.LimitPurchaseModel;
import com.valsaro.minebex.model.MartShowItem;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.module.tuan.model.TuanItem;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BrandShowAdapter extends RecyclerListAdapter<Object> {
    /**
     * Equals the view type that getBasicItemType returns for recommendation rows.
     */
    protected final int recommendType = 2;
    private BrandFilterPanel primaryCallback;
    private SortPanel secondaryCallback;
    private Activity activity;
    /**
     * The constructor replaces this empty map with the caller's map, so the exposure keys written
     * in bindRecommend end up in the caller's map.
     */
    private Map trackParams = new HashMap();
    private int source;
    private String channel;
    private int eventId;
    private int scrollX;
    private int scrollY;
    /**
     * Side length of each recommended product image, derived in the constructor from screen width.
     */
    private int recommendImageSize;
    private int overseaColor, favorRedColor;
    private int mainTextColor, limitGreenColor;
    private int limitRedColor, limitGrayColor;
    private boolean showOutOfStock = false;
    private int brandId;
    /**
     * Half the screen width; product images and promotion overlays are laid out as itemWidth by
     * itemWidth squares.
     */
    private int itemWidth;
    /**
     * Window set by setTimeRange; limit-purchase banners are shown only when their times fall
     * inside it, and both bounds stay 0 until it is called.
     */
    private long beginTime;
    private long endTime;

    /**
     * Created on the thread that builds the adapter, so posted runnables run on that thread's
     * looper, the main thread for a UI adapter.
     */
    private Handler uiHandler = new Handler();
    private Runnable refreshRunnable = new Runnable() {

        @Override
        public void run() {
            // Locks the same list that bindItem appends to, so a tick never iterates while a
            // holder is being added.
            synchronized (pendingHolders) {
                for (BrandProductViewHolder holder : pendingHolders) {
                    holder.refreshState();
                }
            }
        }
    };

    /**
     * Timer ticks arrive on the timer's own thread; the task only posts refreshRunnable, so
     * refreshState itself runs on the handler's thread.
     */
    private Timer refreshTimer;
    private TimerTask refreshTask;
    /**
     * Every product holder bound so far, refreshed on each timer tick.
     */
    private List<BrandProductViewHolder> pendingHolders;

    /**
     * Needs the fragment to be an OrdinaryBrandFragment if a header row is ever created, because
     * createHeader casts it.
     */
    public BrandShowAdapter(Fragment fragment, List list, Activity activity,
                            int brandId, Map trackParams) {
        super(fragment, list);
        this.activity = activity;
        this.brandId = brandId;
        // For a 1080-pixel-wide screen this is 540.
        itemWidth = ScreenSizeUtil.getScreenWidth(AppHelper.getApplication()) / 2;
        // Scales a 226-unit size from a 750-unit-wide design to the screen; on a 1080-pixel screen
        // 1080 / 750 × 226 = 325.44, truncated to 325.
        recommendImageSize = (int) (ScreenSizeUtil.getScreenWidth(mContext) / 750F * 226);
        // Must follow the assignment of activity, since initColors reads several colours through
        // it.
        initColors();
        pendingHolders = new ArrayList<BrandProductViewHolder>();
        this.trackParams = trackParams;
        // Runs last so pendingHolders already exists when the first tick fires 800 ms later; the
        // timer keeps running until stopRefresh.
        startRefresh();

    }

    /**
     * Set only by createHeader; the header helpers below do nothing while it is null.
     */
    private BrandSortViewHolder headerHolder;

    /**
     * Must be set before the header row is created, because createHeader hands the current value
     * to the header holder once.
     */
    public void setPrimaryCallback(BrandFilterPanel primaryCallback) {
        this.primaryCallback = primaryCallback;
    }

    public void setSecondaryCallback(SortPanel secondaryCallback) {
        this.secondaryCallback = secondaryCallback;
    }

    private void initColors() {
        overseaColor = mContext.getResources().getColor(R.color.base_oversea_color);
        favorRedColor = mContext.getResources().getColor(R.color.favor_red);
        mainTextColor = activity.getResources().getColor(R.color.text_main_99);
        limitGreenColor = activity.getResources().getColor(R.color.martshow_limit_purchase_32bc6f);
        limitRedColor = activity.getResources().getColor(R.color.martshow_limit_purchase_ff4965);
        limitGrayColor = activity.getResources().getColor(R.color.martshow_limit_purchase_8f8f8f);
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Appends to the end of the list without notifying the RecyclerView, so the caller must
     * trigger a refresh.
     */
    public void addRecommend(MartShowListHolder holder) {
        mData.add(holder);
    }

    public void addJumpEntry(LinkInfo link) {
        mData.add(link);
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    /**
     * Rebinds the product with iid itemId when eventId is this list's show.
     */
    public void updateSelection(int eventId, int itemId) {
        // Changes from another sale event are ignored.
        if (eventId != this.eventId) {
            return;
        }
        // Every matching product is rebound, so an iid that appears twice triggers two
        // notifications.
        for (int i = 0; i < mData.size(); i++) {
            Object object = mData.get(i);
            if (object instanceof MartShowItem && ((MartShowItem) object).mIId == itemId) {
                // Adapter positions count the header view ahead of the data, so data index 4
                // becomes position 5 when one is present.
                notifyItemChanged(hasHeaderView() ? i + 1 : i);
            }
        }
    }

    /**
     * Stores the offsets and forwards them to the header at once; a header created later receives
     * them on the next refreshHeader call.
     */
    public void setScrollPosition(int x, int y) {
        scrollX = x;
        scrollY = y;
        refreshHeader();
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        // View types come from getBasicItemType: 0 product, 1 link entry, 2 recommendations, 3
        // header; any other value also yields a product holder.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                holder = new BrandProductViewHolder(LayoutInflater.from(mContext).inflate(
                        R.layout.martshow_item_brand_single, parent, false), limitRedColor,
                        limitGrayColor);
                break;
            case 1:
                holder = new JumpShopViewHolder(LayoutInflater.from(mContext).inflate(R.layout.martshow_activity_brand_jumptoshop_entry,
                        parent, false));
                break;
            case 2:
                holder = new RecommendViewHolder2(LayoutInflater.from(mContext).inflate(R.layout.martshow_layout_martshow_recommon,
                        parent, false));
                break;
            case 3:
                holder = createHeader(parent);
                break;
            default:
                holder = new BrandProductViewHolder(LayoutInflater.from(mContext).inflate(
                        R.layout.martshow_item_brand_single, parent, false), limitRedColor,
                        limitGrayColor);
                break;
        }
        return holder;
    }

    private BrandSortViewHolder createHeader(ViewGroup parent) {
        // Passes the current filter and sort panels and the fragment once, so later setter calls
        // do not reach an existing header.
        headerHolder = new BrandSortViewHolder(LayoutInflater.from(mContext).inflate(
                R.layout.martshow_header_normal_brand_manjian, parent, false), mContext,
                primaryCallback, secondaryCallback, (OrdinaryBrandFragment) mFragment);
        return headerHolder;
    }

    public void refreshHeader() {
        if (headerHolder != null)
            headerHolder.selectSortTab(scrollX, scrollY);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        // The casts below rely on onCreateBasicItemViewHolder having built the matching holder
        // class for the same type number.
        int viewType = getBasicItemType(position);
        switch (viewType) {
            case 0:
                bindItem((BrandProductViewHolder) holder, position);
                break;
            case 1:
                bindJumpEntry((JumpShopViewHolder) holder, position);
                break;
            case 2:
                bindRecommend((RecommendViewHolder2) holder, position);
                break;
            case 3:
                bindHeader((BrandSortViewHolder) holder, position);
                break;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever rows are inserted or removed above
        // it.
        return position;
    }

    @Override
    public int getBasicItemType(int position) {
        // MartShowListHolder and any other unlisted class fall through to type 2.
        Object object = mData.get(position);
        if (object instanceof MartShowItem) {
            return 0;
        }
        if (object instanceof LinkInfo) {
            return 1;
        }
        if (object instanceof ItemListHolder) {
            return 3;
        }
        return 2;
    }

    @Override
    public int getBasicItemCount() {
        return mData.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The cast requires a GridLayoutManager; any other layout manager fails here on attach.
        GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        // Product items take one column, everything else spans the full row
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Uses the full adapter view type, not getBasicItemType, because the lookup
                // receives adapter positions.
                int type = getItemViewType(position);
                if (type == 0) {
                    return 1;
                }
                return 2;
            }
        });
    }

    /**
     * Stored here but only read inside bindItem's stock check.
     */
    public void setShowOutOfStock(boolean show) {
        showOutOfStock = show;
    }

    public void setTimeRange(long beginTime, long endTime) {
        this.beginTime = beginTime;
        this.endTime = endTime;
    }

    // Periodically refreshes the bound product holders on the main thread
    private void startRefresh() {
        // Reuses an existing timer or task when present; a Timer cannot be rescheduled after
        // cancel, which is why stopRefresh nulls both.
        if (refreshTimer == null) {
            refreshTimer = new Timer();
        }
        if (refreshTask == null) {
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    uiHandler.post(refreshRunnable);
                }
            };
        }
        // First tick after 800 ms, then one tick every 500 ms.
        refreshTimer.schedule(refreshTask, 800, 500);
    }

    /**
     * Stops future ticks, though a runnable already posted to the handler may still run once;
     * pendingHolders is left as it is.
     */
    public void stopRefresh() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    /**
     * Forwards to the header's filter-colour update; nothing happens before the header exists.
     */
    public void pauseHeader() {
        if (headerHolder != null) {
            headerHolder.updateFilterColor();
        }
    }

    private void bindHeader(BrandSortViewHolder holder, int position) {
        Object object = mData.get(position);
        // Rows without an item list leave the header holder's previous data in place.
        if (object != null && object instanceof ItemListHolder) {
            ItemListHolder header = (ItemListHolder) object;
            if (header != null && header.itemList != null) {
                holder.bindData(header.itemList);
            }
        }
    }

    public void releaseHeader() {
        // Any exception from cancelTimer is printed and swallowed, so releasing never throws.
        if (null != headerHolder) {
            try {
                headerHolder.cancelTimer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void bindRecommend(RecommendViewHolder2 holder, int position) {
        if (!(mData.get(position) instanceof MartShowListHolder)) {
            return;
        }
        MartShowListHolder martshowList = (MartShowListHolder) mData.get(position);
        if (martshowList == null) {
            return;
        }
        List<MartShow> martShowList = martshowList.martShows;
        // An empty or missing brand list leaves whatever views the container already holds.
        if (martShowList == null || martShowList.size() < 1) {
            return;
        }
        // Clears rows from the holder's previous binding so rebinding does not stack duplicates.
        holder.recommendContainer.removeAllViews();
        StringBuilder sb = new StringBuilder();
        int count = martShowList.size();
        for (int i = 0; i < count; i++) {
            final int clickPosition = i;
            final MartShow martshow = martShowList.get(i);
            // Collects every brand's event id with a trailing comma, e.g. "12,34,", including
            // brands skipped below.
            sb.append(martshow.mEId + ",");
            // Overwritten on each pass, so the last brand's recommendation id is the one that
            // remains.
            trackParams.put("recom_id", martshow.mRecomId);
            // Brands without recommended items add no row but still count toward count, which
            // drives the last-divider check.
            if (martshow.mRecomItems == null) {
                continue;
            }
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.martshow_fragment_brand_recommend, null);
            ImageView iv_brand_recommend = (ImageView) view.findViewById(R.id.iv_brand_recommend);
            TextView tv_recommend_title = (TextView) view.findViewById(R.id.tv_recommend_title);
            TextView tv_recommend_desc = (TextView) view.findViewById(R.id.tv_recommend_desc);
            TextView tv_brand_country = (TextView) view.findViewById(R.id.tv_brand_country);
            CustomImageView iv_country_icon = (CustomImageView) view.findViewById(R.id.iv_country_icon);
            LinearLayout ll_oversea_container = (LinearLayout) view.findViewById(R.id.ll_oversea_container);
            View recommdLine = view.findViewById(R.id.v_recommd_line);
            // Only the row for the final list index hides its divider.
            if (i + 1 == count) {
                recommdLine.setVisibility(View.INVISIBLE);
            }
            tv_recommend_title.setText(martshow.mTitle);
            // Oversea channel shows the country icon and name line instead of the description
            // line.
            if (TextUtils.equals("oversea", channel)) {
                ll_oversea_container.setVisibility(View.VISIBLE);
                tv_recommend_desc.setVisibility(View.GONE);
                ImageLoader.with(AppHelper.getApplication()).load(martshow.mCountryCircleIcon).into(iv_country_icon);
                if (!StringUtils.isEmpty(martshow.mCountryName)) {
                    tv_brand_country.setText(martshow.mCountryName + "直采");
                } else {
                    tv_brand_country.setText("");
                }
                tv_recommend_desc.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                ll_oversea_container.setVisibility(View.GONE);
                tv_recommend_desc.setVisibility(View.VISIBLE);
                // With no full-reduction promotion text, the description shows the click count in
                // red followed by grey label text.
                if (TextUtils.isEmpty(martshow.mMjPromotionFull)) {
                    // Removes every non-digit character, so "2,345" becomes "2345".
                    Pattern pattern = Pattern.compile("[^0-9]");
                    Matcher matcher = pattern.matcher(martshow.mClickNum);
                    String result = matcher.replaceAll("").trim();
                    tv_recommend_desc.setText(Html.fromHtml("<font color=\"#ff4965\">" + result + "</font> <font color=\"#666666\">人已购买</font>"));
                    tv_recommend_desc.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else {
                    // Otherwise the promotion text is shown with a tag drawable on its left; the
                    // other branches clear that drawable because the view may be reused.
                    tv_recommend_desc.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.tag_manjian), null, null, null);
                    tv_recommend_desc.setText(martshow.mMjPromotionFull);
                }
            }
            LinearLayout productContainer = (LinearLayout) view.findViewById(R.id.ll_recommend_product_container);
            // Lays out exactly three products per brand, taken from the first three entries of
            // mRecomItems.
            for (int j = 0; j < 3; j++) {
                Product recommd = martshow.mRecomItems.get(j);
                View productRoot = LayoutInflater.from(mContext).inflate(R.layout.martshow_item_recycle_remomend, productContainer, false);
                ImageView productImage = (ImageView) productRoot.findViewById(R.id.iv_recommend_product);
                TextView tv_recomment_product_desc = (TextView) productRoot.findViewById(R.id.tv_recomment_product_desc);
                PriceTextView tv_recommend_product_price = (PriceTextView) productRoot.findViewById(R.id.tv_recommend_product_price);
                // Image and caption width share recommendImageSize, so all three products in a row
                // line up.
                productImage.getLayoutParams().width = recommendImageSize;
                productImage.getLayoutParams().height = recommendImageSize;
                tv_recomment_product_desc.getLayoutParams().width = recommendImageSize;
                ImageLoader.with(mContext).middle().load(recommd.mImage).into(productImage);
                tv_recomment_product_desc.setText(recommd.mTitle);
                // Price, tag and text colours follow the channel: the oversea colour or favor red.
                if (TextUtils.equals("oversea", channel)) {
                    int overColor = mContext.getResources().getColor(R.color.base_oversea_color);
                    tv_recommend_product_price.setPriceTextColor(overColor);
                    tv_recommend_product_price.setTagColor(overColor);
                    tv_recommend_product_price.setTextColor(overColor);
                } else {
                    int otherColor = mContext.getResources().getColor(R.color.favor_red);
                    tv_recommend_product_price.setPriceTextColor(otherColor);
                    tv_recommend_product_price.setTagColor(otherColor);
                    tv_recommend_product_price.setTextColor(otherColor);
                }
                tv_recommend_product_price.setPrice(recommd.mPrice);
                productContainer.addView(productRoot);
            }
            ImageLoader.with(mContext).load(martshow.mLogo).into(iv_brand_recommend);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AnalyticsUtils.onEvent("kMartshowRecommend");
                    // Oversea events open a router URL carrying the event id as mid and a topId of
                    // 0; others start BrandActivityReco with event, mid and iid extras.
                    if (TextUtils.equals("oversea", martshow.mEventType)) {
                        HBRouter.open(mContext,
                                String.format("minebex://bb/oversea/brandshow?mid=%d&topId=%d", martshow.mEId, 0));
                    } else {
                        Intent intent = new Intent(mContext, BrandActivityReco.class);
                        intent.putExtra("event_id", martshow.mEId);
                        intent.putExtra("mid", martshow.mMId);
                        intent.putExtra("iid", martshow.mIId);
                        mContext.startActivity(intent);
                    }
                    Map params = new HashMap();
                    params.put("event_id", eventId);
                    params.put("recom_event_id", martshow.mEId);
                    // clickPosition is the brand's index inside this recommendation row, not its
                    // adapter position.
                    params.put("position", clickPosition);
                    params.put("recom_id", martshow.mRecomId);
                    params.put("router", "bb/martshow/martshow_detail");
                    PageAnalyseManager.getInstance().onClick("相似品牌_点击", params);
                    // Finishing a recommendation page after opening the next one means Back skips
                    // the page just left.
                    if (activity instanceof BrandActivityReco) {
                        activity.finish();
                    }
                }
            });
            holder.recommendContainer.addView(view);
        }
        // Stores the StringBuilder object itself rather than its string; the other keys mark this
        // as an exposure record for the current event.
        trackParams.put("ids", sb);
        trackParams.put("e_name", "专场页面_猜你喜欢_专场列表_曝光");
        trackParams.put("router", "bb/martshow/martshow_detail");
        trackParams.put("event_id", eventId);
    }

    /**
     * The click logs the brand id with the page route and then opens the link's url through the
     * router.
     */
    private void bindJumpEntry(JumpShopViewHolder holder, int position) {
        if (!(mData.get(position) instanceof LinkInfo)) {
            return;
        }
        final LinkInfo linkInfo = (LinkInfo) mData.get(position);
        holder.shopText.setText(linkInfo.title);
        holder.entryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap map = new HashMap();
                map.put("router", "bb/martshow/martshow_detail");
                map.put("brand_id", brandId);
                PageAnalyseManager.getInstance().onClick(activity, "专场详情页_去品牌点击", map);
                HBRouter.open(activity, linkInfo.url);
            }
        });
    }

    private void bindItem(final BrandProductViewHolder holder, final int position) {
        if (!(mData.get(position) instanceof MartShowItem)) {
            return;
        }
        // Registers the holder for the periodic refreshState ticks before its data is bound.
        synchronized (pendingHolders) {
            pendingHolders.add(holder);
        }
        holder.bindItem((MartShowItem) mData.get(position));
        final MartShowItem item = (MartShowItem) mData.get(position);
        // Product image is a square itemWidth on a side, e.g. 540 × 540 on a 1080-pixel screen.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
        holder.productImage.setLayoutParams(lp);

        // Oversea channel uses the oversea price colour and shows a shipment line; other channels
        // hide that line and use favor red.
        if (TextUtils.equals("oversea", channel)) {
            holder.priceText.setTextColor(overseaColor);
            holder.shipmentContainer.setVisibility(View.VISIBLE);
            ImageLoader.with(activity).placeholderSmall().load(item.mCountryCircleIcon).into(holder.countryIcon);
            String shipStr = buildShipText(item.mCountryName, item.mShipCity);
            // buildShipText returns null when country and city are both empty, which shows as
            // blank text.
            if (!StringUtils.isEmpty(shipStr)) {
                holder.overseaShipmentText.setText(shipStr);
            } else {
                holder.overseaShipmentText.setText("");
            }
        } else {
            holder.shipmentContainer.setVisibility(View.GONE);
            holder.priceText.setTextColor(favorRedColor);
        }
        holder.priceText.setPrice(item.mPrice);

        // The limit-purchase banner is bound only for items whose stock is above zero.
        if (item.mStock > 0 || showOutOfStock) {
            if (item.mStock > 0) {
                bindLimitPurchase(holder, item);
            }
        }
        // The sold-out image appears only for a stock of exactly 0; any other value hides it.
        if (item.mStock == 0) {
            holder.soldOutImage.setVisibility(View.VISIBLE);
        } else {
            holder.soldOutImage.setVisibility(View.GONE);
        }
        // A mUseColor of 0 shows the sales text in the main grey at size 12; any other value
        // forces it visible at size 10 in the channel colour.
        if (item.mUseColor == 0) {
            holder.discountText.setTextColor(mainTextColor);
            holder.discountText.setTextSize(12);
            holder.discountText.setText(item.mSaleNumInfo);
            holder.discountText.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            holder.discountText.setVisibility(View.VISIBLE);
            holder.discountText.setText(item.mSaleNumInfo);
            holder.discountText.setTextSize(10);
            if (TextUtils.equals("oversea", channel)) {
                holder.discountText.setTextColor(overseaColor);
            } else {
                holder.discountText.setTextColor(favorRedColor);
            }
            holder.discountText.setEllipsize(TextUtils.TruncateAt.END);
        }
        holder.tagText.setVisibility(View.GONE);
        holder.titleText.setText(item.mTitle);

        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
        holder.iconPromotionView.setLayoutParams(mParams);
        // The promotion overlay is sized to the same square as the product image.
        holder.iconPromotionView.setIconPromotionList(item.mIconPromotions);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read when clicked, so a setSource call after binding still applies.
                int source = BrandShowAdapter.this.source;
                // Group-buy items record their own analytics event before opening the item page.
                if (item instanceof TuanItem) {
                    MobclickAgent.onEvent(activity, "kTuanItem");
                    BrandNavigator.openItemFromBrand(activity, item.mIId, item.mVId, true, -1,
                            source);
                } else if (activity instanceof BrandNewItemActivity) {
                    HashMap<String, Object> data = new HashMap<>();
                    data.put("event_id", eventId);
                    data.put("item_id", item.mIId);
                    data.put("position", position);
                    data.put("router", "bb/martshow/all_new_items");
                    data.put("e_name", "专场详情_新品聚合页_新品商品_点击");
                    AnalyseManager.getInstance().trackEvent("event_click", data);
                    if (TextUtils.isEmpty(item.mEventType)) {
                        BrandNavigator.openItemFromBrand(activity, item.mIId, item.mVId, true, -1,
                                source);
                    } else {
                        BrandNavigator.openItemFromBrand(activity, item.mIId, item.mVId, true, -1,
                                source);
                    }
                } else {
                    // Other pages log the item with the item's and page's tracking data through
                    // analyse.
                    MobclickAgent.onEvent(activity, "kMartshowItem");
                    Map params = new HashMap();
                    params.put("item_id", item.mIId);
                    params.put("event_id", eventId);
                    params.put("item_track_data", item.analyseIdTrackData());
                    params.put("page_track_data", getPageFromItem(item));
                    analyse(position, "商品列表_点击", params);
                    if (TextUtils.isEmpty(item.mEventType)) {
                        BrandNavigator.openItemFromBrand(activity, item.mIId, item.mVId, true, -1,
                                source);
                    } else {
                        BrandNavigator.openItemFromBrand(activity, item.mIId, item.mVId, true, -1,
                                source);
                    }
                }
            }
        });
        // Loads the product image last, after all text and layout for the cell are set.
        ImageLoader.with(activity).load(item.mImage).middle().placeholderMiddle().optimizeNetwork().into(holder.productImage);
    }

    /**
     * Builds the shipment line: ("A", "B") gives "A直采·B发货", country only gives "A直采", city only
     * gives "B发货", and both empty gives null.
     */
    private String buildShipText(String country, String city) {
        String shipStr;
        if (StringUtils.isEmpty(country) && StringUtils.isEmpty(city)) {
            shipStr = null;
        } else if (StringUtils.isEmpty(country)) {
            shipStr = city + "发货";
        } else if (StringUtils.isEmpty(city)) {
            shipStr = country + "直采";
        } else {
            shipStr = String.format("%s直采·%s发货", country, city);
        }
        return shipStr;
    }

    private void bindLimitPurchase(BrandProductViewHolder holder, MartShowItem item) {
        // Hides the banner first so a recycled holder never keeps a previous item's banner when
        // nothing below applies.
        holder.bottomLayout.setVisibility(View.GONE);
        holder.nameText.setVisibility(View.GONE);
        holder.timeText.setVisibility(View.GONE);
        if (item == null || item.mLimitPurchaseModel == null) {
            return;
        }
        LimitPurchaseModel limitPurchase = item.mLimitPurchaseModel;
        // Reads the present time once so every comparison below uses the same instant.
        long currentTime = TimeUtils.elapsedSince(0);
        // Type 1 needs a non-empty window inside the adapter's range; with range 100–200, begin
        // 120, end 180 and current 150, the banner shows in red with a countdown to 180.
        if (limitPurchase.mType == 1 && limitPurchase.mGmtBegin < limitPurchase.mGmtEnd &&
                limitPurchase.mGmtBegin >= beginTime && limitPurchase.mGmtEnd <= endTime) {
            // A window that has not started yet shows the title on green without a countdown.
            if (limitPurchase.mGmtBegin > currentTime) {
                holder.bottomLayout.setVisibility(View.VISIBLE);
                holder.nameText.setVisibility(View.VISIBLE);
                holder.nameText.setText(limitPurchase.mTitle);
                holder.bottomLayout.setBackgroundColor(limitGreenColor);
            } else if (limitPurchase.mGmtBegin <= currentTime &&
                    limitPurchase.mGmtEnd >= currentTime) {

                holder.bottomLayout.setVisibility(View.VISIBLE);
                holder.nameText.setVisibility(View.VISIBLE);
                holder.timeText.setVisibility(View.VISIBLE);
                holder.nameText.setText(limitPurchase.mTitle);
                holder.timeText.setText(TimeUtils.formatDhms(TimeUtils.secondsUntil(limitPurchase.mGmtEnd)));
                holder.bottomLayout.setBackgroundColor(limitRedColor);
            }
        } else if (limitPurchase.mType == 2 && limitPurchase.mStatus == 1 && limitPurchase.mGmtBegin
                >= beginTime && limitPurchase.mGmtBegin <= endTime) {

            holder.bottomLayout.setVisibility(View.VISIBLE);
            holder.nameText.setVisibility(View.VISIBLE);
            holder.nameText.setText(limitPurchase.mTitle);
            // Green before the start time, red once it has begun, with no check against an end
            // time.
            if (limitPurchase.mGmtBegin > currentTime) {
                holder.bottomLayout.setBackgroundColor(limitGreenColor);
            } else {
                holder.bottomLayout.setBackgroundColor(limitRedColor);
            }
        }
    }
}
