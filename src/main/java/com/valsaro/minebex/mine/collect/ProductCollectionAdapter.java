/*
 * Backs a two-column grid on the collection screen that mixes the user's collected products, an
 * optional empty-state view at the top, a recommendation title, recommended products and a footer.
 * All of these are held as plain objects in one mData list. getItemViewType and getBasicItemType
 * pick each row's layout from the object's class, onBindBasicItemView fills product and
 * recommended rows, and the span lookup makes every row except recommended ones take the full
 * width. checkedStates holds edit-mode selections keyed by data position and is shared between row
 * clicks, binding and isAllSelected. Collect-toggle taps on recommended rows go through
 * CollectionHelper, whose callbacks update CollectionCacheManager and the row's flag before
 * redrawing.
 */
package com.valsaro.minebex.mine.collect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.activity.SearchFavorActivity;
import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CollectFoot;
import com.valsaro.minebex.model.CollectRecommendTitle;
import com.valsaro.minebex.model.CollectionProduct;
import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.model.FavorItem;
import com.valsaro.minebex.model.LabelItem;
import com.valsaro.minebex.model.ProductCollectFavorItem;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.valsaro.minebex.utils.AppUtils;
import com.valsaro.minebex.utils.CollectionCacheManager;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.UserIntentHelper;
import com.valsaro.minebex.utils.collection.CollectionHelper;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.PriceTextView;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements CollectionCallback so the CollectionHelper created in the constructor reports add and
 * remove results back to onCollected and onUncollected.
 */
public class ProductCollectionAdapter extends RecyclerListAdapter<Object> implements CollectionHelper.CollectionCallback {

    /**
     * Edit-mode selection flags keyed by index in mData. A missing key counts as unchecked, and
     * entries stay until clearCheckedStates is called.
     */
    private HashMap<Integer, Boolean> checkedStates = new HashMap<>();

    private boolean editMode;
    /**
     * Colours used by bindProductItem: the mask for sold-out and ended rows, green for rows whose
     * begin time is still ahead, translucent red for the same-day countdown, and gray or the price
     * colour for the price text.
     */
    private int colorMask = Color.parseColor("#99000000");
    private int colorGreen = Color.parseColor("#9932bc6f");
    private int colorTranslucentRed = Color.parseColor("#99ff4965");
    private int colorGray = Color.parseColor("#999999");
    private int colorPrice = Color.parseColor("#FF4965");

    private CollectRecommendTitle recommendTitle;
    private CollectFoot collectFoot;
    private EmptyView emptyView;

    /**
     * Overwritten on every bindFavorItem call with the cached state of the row being bound, so it
     * only reflects the most recently bound recommended item.
     */
    private boolean isCollected;
    private CollectionHelper collectPresenter;
    /**
     * The recommended item whose collect toggle was tapped last. The CollectionHelper callbacks
     * look it up again in mData, so only one request's target is remembered at a time and a later
     * tap replaces it.
     */
    private ProductCollectFavorItem pendingFavor;

    private CollectionProduct pendingCollection;
    /**
     * Half the screen width, computed once in the constructor. It is used as the width of each
     * recommended cell and as both sides of its square picture; for example, a 1080-pixel screen
     * gives 540.
     */
    private int itemWidth = 0;
    private ProductCollectionFragment fragment;
    private Activity activity;

    /**
     * The context must be an Activity because it is cast here and later used to start screens and
     * load images. The helper receives this adapter as its callback.
     */
    public ProductCollectionAdapter(Context context, List data, ProductCollectionFragment fragment) {
        super(context, data);
        activity = (Activity) context;
        this.fragment = fragment;
        collectPresenter = new CollectionHelper(this);
        itemWidth = AppUtils.getScreenWidth(mContext) / 2;
    }

    /**
     * Keeps at most one recommendation title: any previous title is removed from mData before the
     * new one is appended at the end. Like every list mutator in this class, it edits mData
     * without notifying the RecyclerView.
     */
    public void setRecommendTitle(CollectRecommendTitle title) {
        if (recommendTitle != null && mData.contains(recommendTitle)) {
            mData.remove(recommendTitle);
            recommendTitle = null;
        }
        recommendTitle = title;
        mData.add(recommendTitle);
    }


    /**
     * Appends raw objects whose class decides the row type later. Anything that is not one of the
     * known models is classified as a foot row.
     */
    public void addItems(Collection items) {
        mData.addAll(items);
    }

    /**
     * Same replace-then-append rule as setRecommendTitle, so repeated calls leave a single foot
     * object at the end of mData.
     */
    public void setFoot(CollectFoot collectFoot) {
        if (this.collectFoot != null && mData.contains(this.collectFoot)) {
            mData.remove(this.collectFoot);
            this.collectFoot = null;
        }
        this.collectFoot = collectFoot;
        mData.add(this.collectFoot);
    }

    /**
     * The previous view is removed only when the first element of mData is an EmptyView. Inserting
     * at index 0 shifts every later element's position by one, including the keys checkedStates
     * relies on.
     */
    public void setEmptyView(EmptyView view) {
        if (emptyView != null && mData.size() > 0) {
            if (mData.get(0) instanceof EmptyView) {
                mData.remove(emptyView);
                emptyView = null;
            }
        }
        this.emptyView = view;
        // add empty view to mData index 0
        mData.add(0, emptyView);
    }

    /**
     * Removes the stored view object from mData but leaves the field pointing at it.
     */
    public void removeEmptyView() {
        if (emptyView != null && mData.size() > 0) {
            mData.remove(emptyView);
        }
    }


    /**
     * Row type codes. The base-class footer uses Integer.MIN_VALUE + 1 instead, which does not
     * clash with any of these.
     */
    private static final int ITEM_VIEW_TYPE_ITEM = 0;
    private static final int ITEM_VIEW_TYPE_RECOMMEND_TITLE = 1;
    private static final int ITEM_VIEW_TYPE_FAVOR_ITEM = 2;
    private static final int ITEM_VIEW_TYPE_FOOT = 3;
    private static final int ITEM_VIEW_TYPE_EMPTY_VIEW = 4;

    /**
     * The footer check comes first because, when mFootView is set, the last position lies one past
     * mData's end and getItem would fail there. For example, 5 data entries plus a footer give a
     * count of 6, and position 5 maps to the footer key. Objects of no known class become foot
     * rows.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1 && mFootView != null) {
            return Integer.MIN_VALUE + 1;
        }
        Object object = getItem(position);
        if (object instanceof EmptyView) {
            return ITEM_VIEW_TYPE_EMPTY_VIEW;
        }
        if (object instanceof FavorItem) {
            return ITEM_VIEW_TYPE_ITEM;
        }
        if (object instanceof CollectRecommendTitle) {
            return ITEM_VIEW_TYPE_RECOMMEND_TITLE;
        }
        if (object instanceof ProductCollectFavorItem) {
            return ITEM_VIEW_TYPE_FAVOR_ITEM;
        }
        return ITEM_VIEW_TYPE_FOOT;
    }

    /**
     * Empty-state rows are built in code rather than inflated. The default branch, reached by the
     * footer key, wraps the shared mFootView.
     */
    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case ITEM_VIEW_TYPE_ITEM:
                View productItemView = LayoutInflater.from(mContext).inflate(R.layout.item_my_product_collection, parent, false);
                holder = new ProductViewHolder(productItemView);
                break;
            case ITEM_VIEW_TYPE_RECOMMEND_TITLE:
                View recommendTitleView = LayoutInflater.from(mContext).inflate(R.layout.collect_recommend_title, parent, false);
                holder = new RecommendTitleViewHolder(recommendTitleView);
                break;
            case ITEM_VIEW_TYPE_FAVOR_ITEM:
                View favorItemView = LayoutInflater.from(mContext).inflate(R.layout.product_collect_favor_item, parent, false);
                holder = new FavorItemViewHolder(favorItemView);
                break;
            case ITEM_VIEW_TYPE_FOOT:
                View favorFootView = LayoutInflater.from(mContext).inflate(R.layout.collect_remmend_foot, parent, false);
                holder = new FootViewHolder(favorFootView);
                break;
            case ITEM_VIEW_TYPE_EMPTY_VIEW:
                View emptyView = createEmptyView();
                holder = new EmptyViewHolder(emptyView);
                break;
            default:
                holder = new HeaderFooterAdapter.FooterViewHolder(mFootView);
                break;
        }
        return holder;
    }

    /**
     * Counts mData entries only; getItemCount adds the footer row on top of this.
     */
    public int getDataCount() {
        return mData.size();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * setEditMode does not touch selections, so callers clear them separately.
     */
    public void clearCheckedStates() {
        checkedStates.clear();
    }

    /**
     * True when there is at least one collected product row and every one of them is checked.
     */
    public boolean isAllSelected() {
        boolean hasProduct = false;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i) instanceof FavorItem) {
                hasProduct = true;
                if (!(checkedStates.containsKey(i) && checkedStates.get(i))) {
                    return false;
                }
            }
        }
        return hasProduct;
    }


    /**
     * Returns the live map, so callers see and can change the same selections the adapter uses.
     */
    public HashMap<Integer, Boolean> getCheckedStates() {
        return checkedStates;
    }

    /**
     * Only collected-product and recommended rows are bound with data; title, foot and empty rows
     * show their layouts as created. In edit mode the check icon mirrors checkedStates for this
     * position, and outside edit mode it is hidden.
     */
    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        switch (getBasicItemType(position)) {
            case ITEM_VIEW_TYPE_ITEM:
                if (editMode) {
                    ((ProductViewHolder) holder).icon.setVisibility(View.VISIBLE);
                    if (checkedStates.containsKey(position) && checkedStates.get(position))
                        ((ProductViewHolder) holder).icon.setImageResource(R.drawable.ic_favorite_checked);
                    else
                        ((ProductViewHolder) holder).icon.setImageResource(R.drawable.ic_favorite_check);
                } else {
                    ((ProductViewHolder) holder).icon.setVisibility(View.GONE);
                }
                FavorItem item = (FavorItem) mData.get(position);
                bindProductItem((ProductViewHolder) holder, item, position);
                break;
            case ITEM_VIEW_TYPE_FAVOR_ITEM:
                FavorItemViewHolder favorItemViewHolder = (FavorItemViewHolder) holder;
                bindFavorItem(favorItemViewHolder, position);
                break;
        }
    }

    /**
     * On success the product is first recorded in CollectionCacheManager, and only then does
     * notifyDataSetChanged run. bindFavorItem rereads the collected state from that cache, so
     * reversing the order would redraw the old icon. pid and iid are narrowed to int. If the
     * pending item is no longer in mData, nothing changes and no toast appears; on failure the
     * result's message is shown.
     */
    @Override
    public void onCollected(CollectionResult result) {
        if (result.success) {
            if (pendingFavor != null && mData.contains(pendingFavor)) {
                int pos = mData.indexOf(pendingFavor);
                ProductCollectFavorItem item = (ProductCollectFavorItem) mData.get(pos);
                pendingCollection = new CollectionProduct();
                pendingCollection.beginTime = TimeUtils.elapsedSince(0);
                pendingCollection.productId = (int) item.mPid;
                pendingCollection.iid = (int) item.mIid;
                CollectionCacheManager.addProduct(mContext, pendingCollection);
                item.mIsCollected = true;
                notifyDataSetChanged();
                ToastUtils.showToast("添加收藏成功");
            }
        } else {
            ToastUtils.showToast(result.message);
        }
    }

    /**
     * Mirror of onCollected: the product is removed from the cache by its pid before the redraw,
     * so the toggle then shows the uncollected icon.
     */
    @Override
    public void onUncollected(CollectionResult result) {
        if (result.success) {
            if (pendingFavor != null && mData.contains(pendingFavor)) {
                int pos = mData.indexOf(pendingFavor);
                ProductCollectFavorItem item = (ProductCollectFavorItem) mData.get(pos);
                CollectionCacheManager.removeProduct(mContext, (int) item.mPid);
                item.mIsCollected = false;
                notifyDataSetChanged();
                ToastUtils.showToast("取消收藏成功");
            }
        } else {
            ToastUtils.showToast(result.message);
        }
    }

    /**
     * Nothing to do here, because results are handled fully in onCollected and onUncollected.
     */
    @Override
    public void onFinished() {

    }

    /**
     * Fills a recommended cell and wires its two click targets. The collected state comes from
     * CollectionCacheManager rather than the item, and it is copied onto the item so the toggle
     * handler knows which request to send.
     */
    private void bindFavorItem(FavorItemViewHolder favorItemViewHolder, final int position) {

        final ProductCollectFavorItem item = (ProductCollectFavorItem) mData.get(position);

        ImageLoader.with(mContext).load(item.mImg).middle().optimizeNetwork().into(favorItemViewHolder.picture);
        favorItemViewHolder.titleText.setText(item.mTitle);
        favorItemViewHolder.priceText.setPrice(item.mPrice);
        // setFlags replaces the existing paint flags with strike-through plus anti-aliasing for
        // the original price.
        favorItemViewHolder.originPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        favorItemViewHolder.originPriceText.setOrigiPrice(item.mOriginPrice);

        isCollected = CollectionCacheManager.isProductCollected(mContext, (int) item.mPid);
        item.mIsCollected = isCollected;
        if (isCollected) {
            favorItemViewHolder.collectToggle.setImageDrawable(mContext.getResources().getDrawable(R.drawable.btn_collect_press11));
        } else {
            favorItemViewHolder.collectToggle.setImageDrawable(mContext.getResources().getDrawable(R.drawable.btn_collect_normal11));
        }
        favorItemViewHolder.collectToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Map<String, Object> eventParam = new HashMap<>();
                eventParam.put("router", "bb/user/my_favor");
                eventParam.put("item_id", item.mIid);
                eventParam.put("position", position);
                eventParam.put("tab", "商品");
                eventParam.put("recom_id", item.mRecommendId);

                PageAnalyseManager.getInstance().onClick(fragment, "我的收藏_商品收藏_猜你喜欢_收藏按钮_点击", eventParam);

                // Remembers which item this request is for, so the callback can find it again in
                // mData. A collected item is removed by its pid, and an uncollected one is added
                // by its iid.
                pendingFavor = null;
                pendingFavor = item;
                if (item.mIsCollected) {
                    collectPresenter.removeItems(String.valueOf(item.mPid));
                } else {
                    collectPresenter.addItem((int) item.mIid, 0);
                }
            }
        });

        favorItemViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Map<String, Object> eventParam = new HashMap<>();
                eventParam.put("router", "bb/user/my_favor");
                eventParam.put("item_id", item.mIid);
                eventParam.put("tab", "商品");
                eventParam.put("item_track_data", item.analyseIdTrackData());
                eventParam.put("page_track_data", getPageFromItem(item));

                PageAnalyseManager.getInstance().onClick(fragment, "我的收藏_找相似_推荐商品_点击", eventParam);

                // The product detail page is opened by route, with the iid passed as a decimal
                // string.
                Bundle b = new Bundle();
                b.putString("iid", Long.toString(item.mIid));
                HBRouter.open(mContext, "minebex://bb/base/product", b);
            }
        });
    }

    /**
     * Holders are recycled, so each bind first hides the optional texts and labels and shows the
     * tip. The branches below then turn on only what applies to this item.
     */
    private void bindProductItem(final ProductViewHolder holder, final FavorItem favorItem, final int position) {

        holder.collectionTimeText.setVisibility(View.GONE);
        holder.timeText.setVisibility(View.GONE);
        holder.labelContainer.setVisibility(View.GONE);
        holder.tip.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(favorItem.mTimeDesc)) {
            holder.collectionTimeText.setVisibility(View.VISIBLE);
            holder.collectionTimeText.setText(favorItem.mTimeDesc);
        }

        // The status label is chosen from the sign of elapsedSince for the begin and end times.
        // With a non-negative begin value, zero stock shows a fixed label on the mask with the tip
        // hidden. Otherwise, a non-negative end value shows another fixed label on the mask, and
        // anything else may show a countdown. A negative begin value shows the formatted begin
        // time on green with the tip hidden.
        if (TimeUtils.elapsedSince(favorItem.gmtBegin) >= 0) {
            if (favorItem.stock == 0) {
                holder.price.setTextColor(colorGray);
                holder.tip.setVisibility(View.INVISIBLE);

                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setBackgroundColor(colorMask);
                holder.timeText.setText("已抢光");
            } else {
                if (TimeUtils.elapsedSince(favorItem.gmtEnd) >= 0) {
                    holder.price.setTextColor(colorGray);

                    holder.timeText.setBackgroundColor(colorMask);
                    holder.timeText.setVisibility(View.VISIBLE);
                    holder.timeText.setText("已结束");
                } else {
                    holder.price.setTextColor(colorPrice);

                    // Negating elapsedSince(gmtEnd) gives the amount remaining until gmtEnd. The
                    // compact countdown is shown only when getDays returns 0 for that amount.
                    if (TimeUtils.getDays(-TimeUtils.elapsedSince(favorItem.gmtEnd)) == 0) {
                        holder.timeText.setBackgroundColor(colorTranslucentRed);
                        holder.timeText.setVisibility(View.VISIBLE);
                        holder.timeText.setText(TimeUtils.formatClockCompact(-TimeUtils.elapsedSince(favorItem.gmtEnd)) + "后结束");
                    }
                }
            }
        } else {
            holder.price.setTextColor(colorPrice);
            holder.tip.setVisibility(View.INVISIBLE);

            holder.timeText.setBackgroundColor(colorGreen);
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText(TimeUtils.formatSmartDateTime(favorItem.gmtBegin) + "开抢");
        }

        holder.price.setPrice(favorItem.price);
        holder.title.setText(favorItem.title);
        holder.tip.setText(favorItem.tip);

        // Logs the click, then opens SearchFavorActivity with the item's iid, its event id and a
        // fixed scene id.
        holder.findSimilarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SearchFavorActivity.class);

                Map<String, Object> params = new HashMap<>();
                params.put("router", "bb/user/my_favor");
                params.put("e_name", "我的收藏_找相似_推荐商品_点击");
                params.put("event_id", favorItem.eventId);
                params.put("position", position);
                params.put("item_id", favorItem.productId);
                params.put("recom_id", favorItem.mRecomId);
                params.put("f_item_id", favorItem.iid);
                PageAnalyseManager.getInstance().onClick(fragment, "我的收藏_找相似_推荐商品_点击", params);

                intent.putExtra("iid", favorItem.iid);
                intent.putExtra("event_id", favorItem.eventId);
                intent.putExtra("scene_id", "app_my_collect_recom");
                UserIntentHelper.startActivityAnimFromLeft(activity, intent);
            }
        });

        // position is the one captured at bind time. In edit mode a tap flips that position's flag
        // in checkedStates and swaps the icon directly, without a rebind. Outside edit mode the
        // tap logs the click and opens the item detail.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    if (checkedStates.containsKey(position) && checkedStates.get(position)) {
                        holder.icon.setImageResource(R.drawable.ic_favorite_check);
                        checkedStates.put(position, false);
                    } else {
                        holder.icon.setImageResource(R.drawable.ic_favorite_checked);
                        checkedStates.put(position, true);
                    }
                } else {
                    AnalyticsUtils.onEventWithValue("kMyCollectProductClicks", position);

                    HashMap<String, Object> eventParam = new HashMap<>();
                    eventParam.put("item_id", favorItem.iid);
                    eventParam.put("position", position);
                    PageAnalyseManager.getInstance().onClick(fragment, "‘我的收藏’里商品点击", eventParam);

                    IntentHelper.jumpToItemDetail(activity, favorItem.iid, favorItem.vid);
                }
            }
        });

        ImageLoader.with(activity).load(favorItem.img).middle().optimizeNetwork().into(holder.img);

        // Label container
        bindLabels(favorItem.mLabelItems, holder.labelContainer);
    }

    /**
     * Scales each label from a 750-unit design width to the screen while keeping its aspect ratio.
     * For example, on a 1080-pixel screen a 150 by 60 label becomes 1080*150/750 = 216 wide and
     * 216*60/150 = 86 high after integer truncation. mWidth must be non-zero because the height
     * divides by it. Old label views are removed first because the container belongs to a recycled
     * holder.
     */
    private void bindLabels(List<LabelItem> labels, LinearLayout labelContainer) {
        Context context = AppHelper.getApplication();
        int screenWidth = AppUtils.getScreenWidth(context);

        if (labels != null && labels.size() > 0) {
            labelContainer.setVisibility(View.VISIBLE);
            labelContainer.removeAllViews();
            for (LabelItem item : labels) {
                String url = item.mImg;
                int width = screenWidth * item.mWidth / 750;
                int height = width * item.mHeight / item.mWidth;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);


                ImageView imageView = new ImageView(activity);
                imageView.setLayoutParams(lp);
                ImageLoader.with(activity).load(url).into(imageView);
                labelContainer.addView(imageView);
            }
        } else {
            labelContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same class-based mapping as getItemViewType but without the footer case, so it must
     * only receive positions inside mData.
     */
    @Override
    public int getBasicItemType(int position) {
        Object object = getItem(position);
        if (object instanceof EmptyView) {
            return ITEM_VIEW_TYPE_EMPTY_VIEW;
        }
        if (object instanceof FavorItem) {
            return ITEM_VIEW_TYPE_ITEM;
        }
        if (object instanceof CollectRecommendTitle) {
            return ITEM_VIEW_TYPE_RECOMMEND_TITLE;
        }
        if (object instanceof ProductCollectFavorItem) {
            return ITEM_VIEW_TYPE_FAVOR_ITEM;
        }
        return ITEM_VIEW_TYPE_FOOT;
    }

    @Override
    public int getBasicItemCount() {
        return mData.size();
    }

    /**
     * The RecyclerView must use a GridLayoutManager, since the manager is cast directly.
     * Full-width rows get span 2 and recommended cells get span 1.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // recommended favor items share a row two by two, everything else spans the full row
                switch (getItemViewType(i)) {
                    case ITEM_VIEW_TYPE_ITEM:
                    case ITEM_VIEW_TYPE_RECOMMEND_TITLE:
                    case ITEM_VIEW_TYPE_FOOT:
                    case ITEM_VIEW_TYPE_EMPTY_VIEW:
                    case Integer.MIN_VALUE + 1: // mFootView
                        return 2;
                }
                return 1;
            }
        });
    }

    /**
     * Adds one position for the base-class footer when mFootView is set; for example, 8 data
     * entries plus a footer give 9.
     */
    @Override
    public int getItemCount() {
        return mFootView == null ? getDataCount() : getDataCount() + 1;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    public class RecommendTitleViewHolder extends RecyclerView.ViewHolder {

        public RecommendTitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class FavorItemViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;
        private ImageView picture;
        private ImageView collectToggle;
        private TextView titleText;
        private PriceTextView priceText;
        private PriceTextView originPriceText;

        public FavorItemViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.ll_container);
            picture = (ImageView) itemView.findViewById(R.id.iv_collect_favor_pic);
            collectToggle = (ImageView) itemView.findViewById(R.id.iv_collect_favor_item);
            titleText = (TextView) itemView.findViewById(R.id.tv_collect_favor_item_title);
            priceText = (PriceTextView) itemView.findViewById(R.id.tv_price);
            originPriceText = (PriceTextView) itemView.findViewById(R.id.tv_origin_price);
            // Each recommended cell is half the screen wide and its picture is square, so two
            // cells fit side by side.
            container.getLayoutParams().width = itemWidth;
            picture.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
        }
    }

    public class FootViewHolder extends RecyclerView.ViewHolder {

        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        CustomImageView img;
        TextView tip;
        PriceTextView price;

        CustomImageView icon;

        View itemView;
        CustomImageView defaultImg;
        LinearLayout labelContainer;
        Button findSimilarButton;
        TextView timeText;
        TextView collectionTimeText;

        public ProductViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.group_buying_title);
            img = (CustomImageView) itemView.findViewById(R.id.group_buying_img);
            price = (PriceTextView) itemView.findViewById(R.id.tv_price);
            tip = (TextView) itemView.findViewById(R.id.tv_collection_tip);
            icon = (CustomImageView) itemView.findViewById(R.id.change_icon_img);
            this.itemView = itemView;
            defaultImg = (CustomImageView) itemView.findViewById(R.id.iv_cpro_default);
            labelContainer = (LinearLayout) itemView.findViewById(R.id.ll_label_container);
            findSimilarButton = (Button) itemView.findViewById(R.id.btn_find_similar);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            collectionTimeText = (TextView) itemView.findViewById(R.id.tv_collection_time);
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Button action of the empty state: it jumps to the home tab and finishes this activity.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            UserIntentHelper.jumpToHomeTabDefault(activity);
            activity.finish();
        }
    };

    /**
     * The empty state fills three fifths of the screen height. The division runs first, so a
     * 1922-pixel screen gives 384*3 = 1152.
     */
    private View createEmptyView() {
        EmptyView emptyView = new EmptyView(activity);
        int height = AppUtils.getScreenHeight(activity) / 5 * 3;
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        emptyView.setLayoutParams(lp);
        emptyView.reset(R.drawable.img_order_empty_bg, R.string.collection_empty, -1, R.string.go_to_home, backClickListener);
        return emptyView;

    }
}
