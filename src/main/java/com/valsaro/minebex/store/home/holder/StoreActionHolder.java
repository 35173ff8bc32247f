/*
 * Sort and filter bar on a store home page. Each tap on a sort tab records a tab click and posts a
 * StoreText with a sort key on the default EventBus; the filter tab posts "action_filter". The
 * chosen tab is kept in sortIndex and drawn by updateSelection, which both bind and onClick call.
 * The price direction, new-tag and filter flags and the seller uid are static, so every instance
 * shares them and each constructor resets them, even for a bar already on screen.
 */
package com.valsaro.minebex.store.home.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.store.R;
import com.valsaro.minebex.store.analyse.StoreEventTracker;
import com.valsaro.minebex.store.model.StoreText;
import com.valsaro.minebex.store.utils.StoreViewBinder;
import com.valsaro.minebex.store.home.model.StoreFlagModel;

import de.greenrobot.event.EventBus;

/**
 * 店铺主页动作条目
 */
public class StoreActionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final Context context;

    /** 最低价是否为升序，默认升序 */
    private static boolean priceAscending = true;
    /** 是否显示新品标识 */
    private static boolean showNewTag = false;
    /** 新品图标链接 */
    private static String newTagText;
    /** 筛选图标是否高亮显示 */
    private static boolean filterActive = false;
    /** 当前排序 */
    private int sortIndex = 0;
    /** 店铺ID */
    private static String sellerUid;

    /**
     * Tab views; onClick finds the tapped tab by comparing references with these.
     */
    private View recommendSort;
    private View newSort;
    private View soldNumSort;
    private View priceSort;
    private View filterSort;

    private ImageView newIcon;
    private ImageView filterIcon;

    /**
     * Arrow beside the price tab; it shows the direction only while price is the selected sort.
     */
    private final ImageView priceIndicator;

    private StoreActionHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;

        // Resetting the shared static state means a new bar starts with ascending price, no new
        // tag, an inactive filter and no seller uid.
        priceAscending = true;
        showNewTag = false;
        filterActive = false;
        sortIndex = 0;
        sellerUid = null;

        recommendSort = itemView.findViewById(R.id.ll_sort_recommend);
        newSort = itemView.findViewById(R.id.ll_sort_new);
        soldNumSort = itemView.findViewById(R.id.ll_sort_sold_num);
        priceSort = itemView.findViewById(R.id.ll_sort_price);
        filterSort = itemView.findViewById(R.id.ll_sort_filter);
        newIcon = (ImageView) itemView.findViewById(R.id.iv_sort_new_icon);
        filterIcon = (ImageView) itemView.findViewById(R.id.img_sort_filter_in);

        // Every tab shares this holder as its listener, and onClick tells them apart.
        recommendSort.setOnClickListener(this);
        newSort.setOnClickListener(this);
        priceSort.setOnClickListener(this);
        soldNumSort.setOnClickListener(this);
        filterSort.setOnClickListener(this);

        priceIndicator = (ImageView) itemView.findViewById(R.id.store_home_action_iv_price_indicator);
    }

    /**
     * 绑定动作条目，点击后直接发送EventBus完成筛选、排序
     */
    public final void bind(BizModel2 model, String uid) {
        // The uid is taken only on the first bind after construction; later binds with a different
        // uid keep the first one.
        if (sellerUid == null) {
            sellerUid = uid;
        }

        // Only a StoreFlagModel updates the new-tag and filter flags; any other model, or null,
        // keeps the previous values.
        if (model != null && model instanceof StoreFlagModel) {
            StoreFlagModel flagModel = (StoreFlagModel) model;
            showNewTag = flagModel.enabled;
            newTagText = flagModel.label;
            filterActive = flagModel.highlighted;
        }

        // The new tab is hidden entirely unless the flag is on; when shown, its icon is loaded
        // from newTagText.
        if (showNewTag) {
            newSort.setVisibility(View.VISIBLE);
            StoreViewBinder.loadImageOrHide(newIcon, newTagText, context);
        } else {
            newSort.setVisibility(View.GONE);
        }

        // Redraws with the kept sortIndex so a rebound bar keeps the user's current choice.
        updateSelection(sortIndex);
    }

    /**
     * Marks the tab for the given sort code and clears the rest. For example, sort 3 selects
     * priceSort and shows store_ic_price2 when ascending or store_ic_price3 when descending; any
     * other code resets the arrow to store_ic_price. The filter state is applied separately from
     * the sort.
     */
    private void updateSelection(int sort) {
        View selected = viewForSort(sort);
        selected.setSelected(true);

        // 根据排序设置最低价指示箭头
        if (selected == priceSort) {
            priceIndicator.setImageResource(priceAscending
                    ? R.drawable.store_ic_price2
                    : R.drawable.store_ic_price3);
        }
        // Each of the other tabs is cleared so that only one sort tab stays selected.
        if (selected != recommendSort) {
            recommendSort.setSelected(false);
        }
        if (selected != newSort) {
            newSort.setSelected(false);
        }
        if (selected != soldNumSort) {
            soldNumSort.setSelected(false);
        }
        if (selected != priceSort) {
            priceSort.setSelected(false);
            priceIndicator.setImageResource(
                    R.drawable.store_ic_price);
        }

        // 设置状态选择
        filterSort.setSelected(filterActive);
        // The filter icon background follows filterActive, which only bind changes; tapping the
        // filter tab does not toggle it here.
        if (filterActive) {
            filterIcon.setBackgroundResource(R.drawable.store_ic_glo_filter_sel);
        } else {
            filterIcon.setBackgroundResource(R.drawable.store_ic_glo_filter_nor);
        }
    }

    /**
     * Inflates the bar layout without attaching it to parent.
     */
    public static StoreActionHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.store_home_item_view_action, parent, false);
        return new StoreActionHolder(context, view);
    }

    /**
     * Wraps a view the caller already has instead of inflating one; the view must contain the same
     * tab ids.
     */
    public static StoreActionHolder createFromView(Context context, View itemView) {
        return new StoreActionHolder(context, itemView);
    }

    @Override
    public void onClick(View v) {
        // The filter tab leaves sortIndex and the selection unchanged and only sends its event.
        if (v == filterSort) {
            StoreEventTracker.trackTabClick(sellerUid, "filter");

            EventBus.getDefault().post(new StoreText("action_filter"));
        } else if (v == recommendSort
                || v == newSort
                || v == priceSort
                || v == soldNumSort) {
            // A tap on the tab that is already selected is ignored, except for price, where it
            // flips the direction; a switch to any other tab resets the direction to ascending.
            // For example, with price ascending selected, tapping price posts price_desc, and then
            // tapping sales resets to ascending and sets sortIndex 2.
            if (viewForSort(sortIndex) == v
                    && v != priceSort) {
                return;
            } else if (viewForSort(sortIndex) == v
                    && v == priceSort) {
                priceAscending = !priceAscending;
            } else {
                priceAscending = true;
            }

            // 点击了按钮，发送对应的EventBus
            if (v == recommendSort) {
                sortIndex = 0;
                StoreEventTracker.trackTabClick(sellerUid, "hot");
                EventBus.getDefault().post(new StoreText("hot"));
            } else if (v == newSort) {
                sortIndex = 1;
                StoreEventTracker.trackTabClick(sellerUid, "gmt_create");
                EventBus.getDefault().post(new StoreText("gmt_create"));
            } else if (v == priceSort) {
                // The sort codes follow viewForSort's mapping (2 is sales, 3 is price), not the
                // order in which the tabs are laid out.
                sortIndex = 3;
                StoreEventTracker.trackTabClick(sellerUid, priceAscending ? "price_asc" : "price_desc");
                EventBus.getDefault().post(new StoreText(priceAscending ? "price_asc" : "price_desc"));
            } else if (v == soldNumSort) {
                sortIndex = 2;
                StoreEventTracker.trackTabClick(sellerUid, "sales");
                EventBus.getDefault().post(new StoreText("sales"));
            }

            // Redraws after the new index and direction are set so the arrow matches the event
            // just posted.
            updateSelection(sortIndex);
        }
    }

    /**
     * Maps a sort code to its tab view; codes outside 0 to 3 fall back to the recommend tab, so
     * callers never get null.
     */
    private View viewForSort(int sort) {
        View view = null;
        switch (sort) {
            case 0:
                view = recommendSort;
                break;
            case 1:
                view = newSort;
                break;
            case 2:
                view = soldNumSort;
                break;
            case 3:
                view = priceSort;
                break;
            default:
                view = recommendSort;
                break;
        }
        return view;
    }
}
