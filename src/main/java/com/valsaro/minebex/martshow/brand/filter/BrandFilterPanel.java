/*
 * Drives a brand filter panel with two grids: one of categories, and one of the sizes for the
 * chosen category. Taps on them build a pending selection. The selection lives in selectedIndex
 * and selectedVids, and FilterAdapter reads those outer fields to colour its cells, so the
 * adapters must be created after ensureDefaults has set those fields up. show and hide slide the
 * panel in and out, pause or resume the video, and toggle the host's coupon panel. Pressing done
 * copies the pending choice into the confirmed fields that getSelectedCid and getSelectedVids
 * return, logs analytics, asks the fragment to reload and posts FilterDoneEvent.
 */
package com.valsaro.minebex.martshow.brand.filter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.martshow.brand.OrdinaryBrandFragment;
import com.valsaro.minebex.martshow.brand.activity.BrandActivityHost;
import com.valsaro.minebex.martshow.model.BrandCat;
import com.valsaro.minebex.utils.JsonUtil2;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.MeasuredGridView;
import com.umeng.analytics.MobclickAgent;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrandFilterPanel {
    /**
     * Type tags passed to FilterAdapter, so one adapter class can render either BrandCat rows
     * (categoryType) or BrandCat.Size rows (sizeType).
     */
    private final int categoryType = 1, sizeType = 2;
    /**
     * Holds the panel's own copy of the list passed to the constructor and starts empty, so a null
     * argument leaves zero categories.
     */
    private List<BrandCat> categories = new ArrayList<BrandCat>();
    private MeasuredGridView categoryGrid, sizeGrid;
    private View sizeContainer;
    private FilterAdapter categoryAdapter, sizeAdapter;
    /**
     * selectedCid tracks the tapped category while the panel is open. confirmedCid is written only
     * when done is pressed and is what getSelectedCid returns, so it stays 0 until the first
     * confirm.
     */
    private int selectedCid, confirmedCid;
    /**
     * Position in categories of the highlighted category. It defaults to the first entry and
     * decides which sizes list is shown.
     */
    private int selectedIndex = 0;
    private List<Integer> confirmedVids;
    /**
     * Pending size ids, where 0 means all sizes. Taps never leave it empty, because 0 is put back
     * whenever the last specific size is removed.
     */
    private ArrayList<Integer> selectedVids;
    private View panel;
    private Context context;
    private String region;
    private OrdinaryBrandFragment fragment;
    private Activity activity;
    /**
     * Sizes of the category at selectedIndex. updateSizes replaces it, and the size adapter is
     * built on this same list.
     */
    private List<BrandCat.Size> sizes;
    private HotZoneVideo video;
    /**
     * Decides which sort tab name is logged on confirm; nothing here assigns it another value.
     */
    private int sortId = R.id.ll_sort_hot;
    /**
     * Result of the last confirm: true when a category other than the first, or any specific size,
     * was chosen.
     */
    private boolean hasSelection;
    private Button doneButton, resetButton;

    /**
     * Copies the categories and builds the grids at once, so panel must already contain the filter
     * layout views, and activity must implement BrandActivityHost for show and hide to work.
     */
    public BrandFilterPanel(View panel, Context context, String region, OrdinaryBrandFragment fragment, Activity activity, List<BrandCat> categories, HotZoneVideo video) {
        this.panel = panel;
        this.context = context;
        this.region = region;
        this.fragment = fragment;
        this.activity = activity;
        if (categories != null) {
            this.categories.addAll(categories);
        }
        this.video = video;
        initViews();
    }

    /**
     * Reports whether there is anything to filter by; show makes the same check before opening.
     */
    public boolean hasCategories() {
        return !(categories == null || categories.size() == 0);
    }

    /**
     * Points sizes at the selected category's list and hides the size block when that list is null
     * or empty.
     */
    private void updateSizes() {
        try {
            // An out-of-range index leaves sizes holding its previous value rather than clearing
            // it.
            if (categories == null || selectedIndex >= categories.size()) {
                // nop
            } else
                sizes = categories.get(selectedIndex).sizes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sizes == null || sizes.size() == 0) {
            // INVISIBLE rather than GONE keeps the size block's space in the layout, so the
            // panel's height does not change when switching to a category without sizes.
            sizeContainer.setVisibility(View.INVISIBLE);
        } else {
            sizeContainer.setVisibility(View.VISIBLE);
        }

    }

    /**
     * A fresh adapter is needed because sizes now refers to a different list. The new adapter also
     * starts with an empty holder list, so cells from the previous category are no longer
     * restyled.
     */
    private void refreshSizeGrid() {
        updateSizes();
        sizeAdapter = new FilterAdapter(context, sizes, sizeType);
        sizeGrid.setAdapter(sizeAdapter);
    }

    /**
     * Must run before the adapters are built in initViews, because FilterAdapter's styling reads
     * selectedVids and the size adapter needs sizes.
     */
    private void ensureDefaults() {
        if (categories == null) {
            categories = new ArrayList<BrandCat>();
        }

        if (selectedVids == null) {
            // Seeding the list with 0 makes all sizes the initial selection.
            selectedVids = new ArrayList<Integer>();
            selectedVids.add(0);
        }
        updateSizes();
    }

    /**
     * With no categories it only shows a toast and leaves the panel hidden.
     */
    public void show() {
        if (categories == null || categories.size() == 0) {
            ToastUtils.showToast("没有筛选信息");
            return;
        }
        // The video is paused only when its controller is showing, which matches the resume
        // condition in hide.
        if (video != null && video.isControllerShowing()) {
            video.pauseVideo();
        }
        ((BrandActivityHost) activity).toggleCouponPanel(false);
        panel.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.martshow_brand_push_top_in);
        panel.startAnimation(animation);
    }

    /**
     * Wires both grids, their click handling, and the reset and done buttons; every handler here
     * reads and writes the outer selection fields.
     */
    private void initViews() {
        sizeContainer = panel.findViewById(R.id.ll_brand_filter_size);
        panel.setBackgroundColor(context.getResources().getColor(android.R.color.white));
        ensureDefaults();
        categoryGrid = (MeasuredGridView) panel.findViewById(R.id.grid_brand_filter_category);
        sizeGrid = (MeasuredGridView) panel.findViewById(R.id.grid_brand_filter_size);
        categoryAdapter = new FilterAdapter(context, categories, categoryType);
        sizeAdapter = new FilterAdapter(context, sizes, sizeType);
        categoryGrid.setAdapter(categoryAdapter);
        sizeGrid.setAdapter(sizeAdapter);
        categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                int cid = categories.get(pos).mCid;
                // Re-tapping the current category keeps its size picks. Choosing a different one
                // resets sizes to all, since the size ids belong to a category.
                if (selectedIndex != pos) {
                    selectedCid = cid;
                    selectedIndex = pos;
                    if (selectedVids != null) {
                        selectedVids.clear();
                        selectedVids.add(0);

                    }
                }
                // Restyles the category cells first, then swaps in the new category's sizes.
                categoryAdapter.updateCategoryViews();
                refreshSizeGrid();
            }
        });
        sizeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                // Tapping all (vid 0) replaces every pick with 0, and tapping a specific size
                // toggles it. Example: from [0], tapping 5 gives [5], then tapping 7 gives [5, 7].
                // Tapping 5 and 7 again empties the list, and 0 is restored.
                int vid = sizes.get(pos).vid;
                if (vid == 0) {
                    selectedVids.clear();
                    selectedVids.add(vid);
                } else {
                    // "0" (all sizes) is always the only element when present, so it sits at index 0
                    if (selectedVids.contains(0)) {
                        selectedVids.remove(0);
                    }
                    // Boxing to Integer makes contains and remove match by value; remove with a
                    // plain int would treat vid as an index.
                    if (selectedVids.contains(new Integer(vid))) {
                        selectedVids.remove(new Integer(vid));
                        if (selectedVids.size() == 0) {
                            selectedVids.add(0);
                        }
                    } else {
                        selectedVids.add(new Integer(vid));
                    }
                }
                // Only restyles the cells. The list contents are unchanged, so no adapter refresh
                // is needed.
                sizeAdapter.updateSizeViews();
            }
        });
        doneButton = (Button) panel.findViewById(R.id.brand_filter_btn_done);
        resetButton = (Button) panel.findViewById(R.id.brand_filter_btn_reset);
        // The oversea region uses the blue button style; every other region, including null, uses
        // red.
        if(TextUtils.equals("oversea", region)){
            doneButton.setBackgroundResource(R.drawable.martshow_btn_bg_selector_blue);
        }else {
            doneButton.setBackgroundResource(R.drawable.btn_bg_selector_red);
        }
        resetButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reset changes only the pending choice; the confirmed values stay as they are
                // until done is pressed.
                selectedIndex = 0;
                if (selectedVids != null) {
                    selectedVids.clear();
                    selectedVids.add(0);
                    sizeAdapter.notifyDataSetChanged();
                }
                categoryAdapter.notifyDataSetChanged();
                // Replaces the size adapter with one for the first category's sizes, so the
                // notifyDataSetChanged call above only reaches the adapter being discarded.
                refreshSizeGrid();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Example: the first category with [0] gives false. The third category with [0],
                // or the first category with [5], gives true.
                if ((selectedVids == null || selectedVids.size() == 0) && selectedIndex == 0) {
                    hasSelection = false;
                } else {
                    hasSelection = (!selectedVids.contains(0) || selectedIndex != 0) ? true : false;
                }
                // If the index is past the end of the list, pressing done does nothing.
                if (selectedIndex < categories.size()) {

                    // The confirmed id is read from the list rather than from selectedCid, so a
                    // reset, which only changes selectedIndex, is reflected in it.
                    confirmedCid = categories.get(selectedIndex).mCid;
                    confirmedVids = selectedVids;

                    Map<String, Object> eventParams1 = new HashMap<>();
                    if (sortId == R.id.ll_sort_hot) {
                        eventParams1.put("tab", context.getResources().getString(R.string.order_hot));
                    } else if (sortId == R.id.ll_sort_price) {
                        eventParams1.put("tab", context.getResources().getString(R.string.order_price));
                    } else if (sortId == R.id.ll_sort_sold_num) {
                        eventParams1.put("tab", context.getResources().getString(R.string.order_sold_count));
                    }
                    eventParams1.put("page", getClass().getSimpleName());
                    // Category and size ids are logged only when something is actually filtered.
                    if (hasSelection) {
                        MobclickAgent.onEvent(context, "kMartshowFilter", "确定");

                        eventParams1.put("cat_id", confirmedCid);
                        // Logs the size ids as a bare comma list; JSON text such as [3,7] becomes
                        // 3,7.
                        eventParams1.put("vids", stripBrackets(JsonUtil2.toJson4(confirmedVids)));
                    } else {
                        MobclickAgent.onEvent(context, "kMartshowFilter", "取消");
                    }
                    AnalyseManager.getInstance().trackEvent("filter_item", eventParams1);

                    // By this point getSelectedCid and getSelectedVids already return the newly
                    // confirmed values.
                    fragment.requestFirstPage(true);
                    fragment.setRefreshEnabled(hasSelection);
                    hide();
                    EventBus.getDefault().post(new FilterDoneEvent());
                }
            }
        });
    }

    /**
     * Returns the category id from the last confirm, not the one currently highlighted.
     */
    public int getSelectedCid() {
        return confirmedCid;
    }

    /**
     * Returns the size ids from the last confirm, or null if done has never been pressed.
     */
    public List<Integer> getSelectedVids() {
        return confirmedVids;
    }

    /**
     * Returns true only when it actually hid a visible panel. A missing or already hidden panel
     * gives false and changes nothing.
     */
    public boolean hide() {
        if (panel == null || panel.getVisibility() != View.VISIBLE) {
            return false;
        }

        panel.setVisibility(View.GONE);
        // Resumes the video under the same condition show uses to pause it.
        if (video != null && video.isControllerShowing()) {
            video.resumeVideo();
        }
        ((BrandActivityHost) activity).toggleCouponPanel(true);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.martshow_brand_push_top_out);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        panel.startAnimation(animation);

        return true;
    }

    /**
     * Drops the first and last characters, turning text like [3,7] into 3,7. Input shorter than
     * two characters makes substring throw.
     */
    private String stripBrackets(String json4) {
        String result = json4.substring(1, json4.length() - 1);
        return result;
    }

    /**
     * Grid adapter shared by both grids. type decides whether the items are BrandCat or
     * BrandCat.Size, and the adapter keeps every holder it binds, so selection changes can restyle
     * cells without rebinding.
     */
    public class FilterAdapter extends BaseAdapter {
        private List<?> items;
        private Context context;
        private LayoutInflater inflater;
        private int type;
        private List<ViewHolder> categoryHolders = new ArrayList<ViewHolder>(), sizeHolders = new ArrayList<ViewHolder>();

        public FilterAdapter(Context context, List<?> items, int type) {
            this.items = items;
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.type = type;
        }

        @Override
        public int getCount() {
            // A null list, such as the one for a category without sizes, shows an empty grid.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int pos) {
            return items != null ? items.get(pos) : null;
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        /**
         * Each bind registers the holder and immediately applies the current selection style to
         * all registered cells.
         */
        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.martshow_item_brand_filter_grid, parent, false);
                holder = createHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String name = "";
            if (type == categoryType) {
                name = ((BrandCat) getItem(pos)).mName;
                // For category cells, vid holds the position, which updateCategoryViews compares
                // with selectedIndex.
                holder.vid = pos;

                categoryHolders.add(holder);
                updateCategoryViews();
            } else {
                name = ((BrandCat.Size) getItem(pos)).name;
                holder.vid = ((BrandCat.Size) getItem(pos)).vid;
                sizeHolders.add(holder);
                updateSizeViews();
            }

            holder.label.setText(name);
            return convertView;
        }

        /**
         * Highlights the cell whose stored position equals selectedIndex, using oversea colours
         * when region is oversea and red otherwise; all other cells get the unselected look.
         */
        private void updateCategoryViews() {
            for (ViewHolder holder : categoryHolders) {
                if (selectedIndex == holder.vid) {
                    if (TextUtils.equals("oversea", region)) {
                        holder.label.setBackgroundResource(R.drawable.martshow_brand_sku_bg);
                        holder.label.setTextColor(context.getResources().getColor(R.color.base_oversea_color));
                    } else {
                        holder.label.setBackgroundResource(R.drawable.checkbox);
                        holder.label.setTextColor(context.getResources().getColor(R.color.bg_red_ff4965));
                    }
                } else {
                    holder.label.setBackgroundResource(R.drawable.martshow_bg_brand_select_false);
                    holder.label.setTextColor(context.getResources().getColor(R.color.text_main_66));
                }
            }
        }

        /**
         * Marks each cell whose vid is in selectedVids as selected.
         */
        private void updateSizeViews() {
            // When all is selected, the first registered holder gets the selected look before the
            // loop, and the loop then styles every cell by membership.
            if (selectedVids.contains(0)) {
                if (TextUtils.equals("oversea", region)) {
                    sizeHolders.get(0).label.setBackgroundResource(R.drawable.martshow_brand_sku_bg);
                    sizeHolders.get(0).label.setTextColor(context.getResources().getColor(R.color.base_oversea_color));
                } else {
                    sizeHolders.get(0).label.setBackgroundResource(R.drawable.checkbox);
                    sizeHolders.get(0).label.setTextColor(context.getResources().getColor(R.color.bg_red_ff4965));
                }
            }
            for (ViewHolder holder : sizeHolders) {
                int vid = holder.vid;
                if (selectedVids.contains(vid)) {
                    if (TextUtils.equals("oversea", region)) {
                        holder.label.setBackgroundResource(R.drawable.martshow_brand_sku_bg);
                        holder.label.setTextColor(context.getResources().getColor(R.color.base_oversea_color));
                    } else {
                        holder.label.setBackgroundResource(R.drawable.checkbox);
                        holder.label.setTextColor(context.getResources().getColor(R.color.bg_red_ff4965));
                    }
                } else {
                    holder.label.setBackgroundResource(R.drawable.martshow_bg_brand_select_false);
                    holder.label.setTextColor(context.getResources().getColor(R.color.text_main_66));
                }
            }
        }

        private ViewHolder createHolder(View convertView) {
            ViewHolder holder = new ViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.tv_brand_filter_grid_item);
            return holder;
        }

        /**
         * vid is a size id for size cells but a grid position for category cells.
         */
        private class ViewHolder {
            TextView label;
            int vid;
        }
    }
}
