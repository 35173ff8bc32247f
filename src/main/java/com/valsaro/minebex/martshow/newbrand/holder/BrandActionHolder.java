/*
 * Drives the sort and filter bar above a brand's product list: taps on the recommend, new,
 * sold-count and price tabs post a BrandName event on the default EventBus, and the filter tab
 * posts "action_filter". The sort choice, price direction, filter flag, oversea styling and event
 * id live in static fields, so every instance reads and writes the same state, and each new holder
 * resets most of it in its constructor. bind copies a StatusTag into that state, shows or hides
 * the new tab and recolors the labels, then calls updateSelection. onClick changes the state,
 * posts the event and calls updateSelection again.
 */
package com.valsaro.minebex.martshow.newbrand.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.common.ViewTextUtils;
import com.valsaro.minebex.martshow.newbrand.analytics.ClickTracker;
import com.valsaro.minebex.martshow.newbrand.event.BrandName;
import com.valsaro.minebex.martshow.newbrand.model.StatusTag;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class BrandActionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Public so code outside this class can set it; updateSelection reads it to mark the filter
     * tab and pick its icon, and the constructor resets it to false.
     */
    public static boolean filterActive;
    /**
     * Starts ascending; only a repeated tap on the already selected price tab flips it, and
     * picking any tab from another one sets it back to true.
     */
    private static boolean priceAsc = true;
    private static boolean newSortVisible;
    /**
     * Index decoded by getSortView: 0 recommend, 1 new, 2 sold count, 3 price.
     */
    private static int selectedSortIndex;
    private static String newIconUrl;
    private static boolean overseaMode;
    /**
     * Latched by the first bind after construction; zero means not set yet.
     */
    private static int eventId;
    private final Context context;

    private View recommendSort;
    private View newSortView;
    private View soldNumSortView;
    private View priceSortView;
    private View filterView;

    private TextView recommendText;
    private TextView newText;
    private TextView priceText;
    private TextView saleText;
    private TextView filterText;
    private ImageView newIcon;
    private ImageView filterIcon;
    private final ImageView priceIndicator;

    private BrandActionHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;

        // Resets the shared static state, so a newly created holder forgets the previous sort
        // choice and filter flag; newIconUrl is the one static not cleared here.
        eventId = 0;
        filterActive = false;
        overseaMode = false;
        priceAsc = true;
        newSortVisible = false;
        selectedSortIndex = 0;

        recommendSort = itemView.findViewById(R.id.ll_sort_recommend);
        newSortView = itemView.findViewById(R.id.ll_sort_new);
        soldNumSortView = itemView.findViewById(R.id.ll_sort_sold_num);
        priceSortView = itemView.findViewById(R.id.ll_sort_price);
        filterView = itemView.findViewById(R.id.ll_sort_filter);

        recommendText = (TextView) itemView.findViewById(R.id.brand_sort_tv_recommend);
        newText = (TextView) itemView.findViewById(R.id.brand_sort_tv_new);
        priceText = (TextView) itemView.findViewById(R.id.brand_sort_tv_price);
        saleText = (TextView) itemView.findViewById(R.id.brand_sort_tv_sale);
        filterText = (TextView) itemView.findViewById(R.id.brand_sort_tv_filter);
        newIcon = (ImageView) itemView.findViewById(R.id.iv_sort_new_icon);
        filterIcon = (ImageView) itemView.findViewById(R.id.img_sort_filter_in);

        recommendSort.setOnClickListener(this);
        newSortView.setOnClickListener(this);
        priceSortView.setOnClickListener(this);
        soldNumSortView.setOnClickListener(this);
        filterView.setOnClickListener(this);

        priceIndicator = (ImageView) itemView.findViewById(R.id.store_home_action_iv_price_indicator);
    }

    /**
     * eventId is only taken from situationId while it is still 0, so later binds with another id
     * keep the first one. A null tag keeps the previous visibility, icon and oversea values.
     */
    public final void bind(StatusTag tag, int situationId) {
        if (eventId == 0) {
            eventId = situationId;
        }
        if (tag != null) {
            newSortVisible = tag.selected;
            newIconUrl = tag.label;
            overseaMode = tag.visible;
        }
        if (newSortVisible) {
            newSortView.setVisibility(View.VISIBLE);
            ViewTextUtils.loadImageOrHide(newIcon, newIconUrl, context);
        } else {
            newSortView.setVisibility(View.GONE);
        }
        // Both branches set the same five labels, using color state lists so each label's color
        // follows its view's selected state.
        if (overseaMode) {
            recommendText.setTextColor(context.getResources().getColorStateList(R.color.martshow_brand_oversea_sort));
            newText.setTextColor(context.getResources().getColorStateList(R.color.martshow_brand_oversea_sort));
            saleText.setTextColor(context.getResources().getColorStateList(R.color.martshow_brand_oversea_sort));
            priceText.setTextColor(context.getResources().getColorStateList(R.color.martshow_brand_oversea_sort));
            filterText.setTextColor(context.getResources().getColorStateList(R.color.martshow_brand_oversea_sort));
        } else {
            recommendText.setTextColor(context.getResources().getColorStateList(R.color.brand_action_sort_selector));
            newText.setTextColor(context.getResources().getColorStateList(R.color.brand_action_sort_selector));
            saleText.setTextColor(context.getResources().getColorStateList(R.color.brand_action_sort_selector));
            priceText.setTextColor(context.getResources().getColorStateList(R.color.brand_action_sort_selector));
            filterText.setTextColor(context.getResources().getColorStateList(R.color.brand_action_sort_selector));
        }
        // Reapplies the stored selection so a rebound view shows the current static state, not
        // whatever state the recycled views held.
        updateSelection(selectedSortIndex);
    }

    /**
     * Selects the view for the given index and clears the selected flag on the other three sort
     * tabs; the filter tab follows filterActive on its own, independent of the sort choice.
     */
    private void updateSelection(int which) {
        View selectedView = getSortView(which);
        selectedView.setSelected(true);
        // Only the price tab shows a direction arrow: up for ascending, down for descending, with
        // green variants in oversea mode.
        if (selectedView == priceSortView) {
            if (overseaMode) {
                priceIndicator.setImageResource(priceAsc ? R.drawable.store_ic_price_up_green : R.drawable.store_ic_price_down_green);
            } else {
                priceIndicator.setImageResource(priceAsc ? R.drawable.store_ic_price_up : R.drawable.store_ic_price_down);
            }
        }
        if (selectedView != recommendSort) {
            recommendSort.setSelected(false);
        }
        if (selectedView != newSortView) {
            newSortView.setSelected(false);
        }
        if (selectedView != soldNumSortView) {
            soldNumSortView.setSelected(false);
        }
        if (selectedView != priceSortView) {
            priceSortView.setSelected(false);
            // Any other selection returns the price arrow to its neutral image.
            priceIndicator.setImageResource(R.drawable.store_ic_price_normal);
        }
        filterView.setSelected(filterActive);
        if (filterActive) {
            filterIcon.setBackgroundResource(overseaMode ? R.drawable.store_ic_glo_filter_sel_green : R.drawable.store_ic_glo_filter_sel);
        } else {
            filterIcon.setBackgroundResource(R.drawable.store_ic_glo_filter_nor);
        }
    }

    public static BrandActionHolder createFromParent(Context context, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.brand_home_item_view_action, parent, false);
        return new BrandActionHolder(context, itemView);
    }

    public static BrandActionHolder createFromView(Context context, View itemView) {
        return new BrandActionHolder(context, itemView);
    }

    @Override
    public void onClick(View v) {
        if (v == filterView) {
            ClickTracker.trackSortClick(eventId, "");
            EventBus.getDefault().post(new BrandName("action_filter"));
        } else if (v == recommendSort || v == newSortView || v == priceSortView || v == soldNumSortView) {
            // A second tap on the already selected recommend, new or sold tab does nothing and
            // posts no event; only the price tab reacts to being tapped again.
            if (getSortView(selectedSortIndex) == v && v != priceSortView) {
                return;
            }
            // Example: price is selected and ascending; a tap turns it descending and posts
            // "price_desc", and the next tap posts "price_asc". Coming from any other tab, price
            // starts ascending.
            if (getSortView(selectedSortIndex) == v && v == priceSortView) {
                priceAsc = !priceAsc;
            } else {
                priceAsc = true;
            }
            if (v == recommendSort) {
                selectedSortIndex = 0;
                ClickTracker.trackSortClick(eventId, "");
                EventBus.getDefault().post(new BrandName("hot"));
            } else if (v == newSortView) {
                selectedSortIndex = 1;
                ClickTracker.trackSortClick(eventId, "");
                EventBus.getDefault().post(new BrandName("new"));
            } else if (v == priceSortView) {
                // Price takes index 3 and sold count index 2, matching getSortView rather than the
                // order of these branches.
                selectedSortIndex = 3;
                Map<String, Object> map = new HashMap<>();
                map.put("event_id", eventId);
                map.put("type", priceAsc ? "" : "");
                map.put("router", "bb/martshow/martshow_detail");
                // Price taps are logged through EventTracker with a parameter map instead of
                // ClickTracker.
                EventTracker.getInstance().trackEvent(null, "", map);
                EventBus.getDefault().post(new BrandName(priceAsc ? "price_asc" : "price_desc"));
            } else if (v == soldNumSortView) {
                selectedSortIndex = 2;
                ClickTracker.trackSortClick(eventId, "");
                EventBus.getDefault().post(new BrandName("sale_num"));
            }
            updateSelection(selectedSortIndex);
        }
    }

    /**
     * Any index outside 0 to 3 falls back to the recommend tab, so updateSelection always gets a
     * non-null view.
     */
    private View getSortView(int which) {
        switch (which) {
            case 0:
                return recommendSort;
            case 1:
                return newSortView;
            case 2:
                return soldNumSortView;
            case 3:
                return priceSortView;
        }
        return recommendSort;
    }
}
