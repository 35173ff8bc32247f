/*
 * Drives a two-grid filter sheet inside the host's root view. One grid picks a brand category and
 * the other picks sizes that belong to the chosen category. The chosen category index and the list
 * of chosen size vids are shared state: both grid listeners, the reset and done buttons, and the
 * inner adapter read them when marking items selected. loadSizes must run whenever the category
 * index changes, and a new size adapter is then built over the new list. Done turns the selection
 * into catId, confirmedVids and a filtered flag, hides the view and passes the flag to the host's
 * setRefreshing.
 */
package com.valsaro.minebex.oversea.newbrand.brandfilter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.model.OverseaBrandCat;
import com.valsaro.minebex.oversea.newbrand.NewBrandContract;
import com.valsaro.minebex.views.MeasuredGridView;

import java.util.ArrayList;
import java.util.List;

public final class BrandFilterPanel {
    /**
     * Size options of the current category, replaced by loadSizes; the old list is kept when the
     * index is out of range.
     */
    List<OverseaBrandCat.Size> sizes;
    /**
     * Mode flags passed to FilterItemAdapter: 1 binds category names and indexes, 2 binds size
     * names and vids.
     */
    private final int typeCategory = 1;
    private final int typeSize = 2;
    public List<OverseaBrandCat> brands = new ArrayList<>();
    public View view;
    public Activity activity;
    /**
     * Chosen size vids, where 0 means all sizes. 0 is only ever the sole entry, because tapping a
     * real size drops it and emptying the list puts it back.
     */
    ArrayList<Integer> selectedVids;
    public List<Integer> confirmedVids;
    int selectedCategoryIndex = 0;
    public int catId;
    /**
     * True after done unless the first category and the all-sizes entry are both chosen.
     */
    boolean filtered;
    FilterItemAdapter categoryAdapter;
    FilterItemAdapter sizeAdapter;
    NewBrandContract.NewBrandView host;

    private MeasuredGridView categoryGrid;
    private MeasuredGridView sizeGrid;
    private View sizeContainer;
    private Button resetButton;
    private Button doneButton;

    public BrandFilterPanel(NewBrandContract.NewBrandView host, List<OverseaBrandCat> categories) {
        this.host = host;
        view = host.getRootView();
        activity = host.getActivity();
        if (categories != null) brands.addAll(categories);
        sizeContainer = view.findViewById(R.id.ll_brand_filter_size);

        view.setBackgroundColor(activity.getResources().getColor(android.R.color.white));
        if (brands == null) {
            brands = new ArrayList<>();
        }
        // Start with the all-sizes entry so the first size grid shows it as chosen.
        if (selectedVids == null) {
            selectedVids = new ArrayList<>();
            selectedVids.add(0);
        }
        // Sizes must be loaded before the size adapter is built below, because the adapter keeps
        // the list reference it is given.
        loadSizes();
        categoryGrid = (MeasuredGridView) view.findViewById(R.id.grid_brand_filter_category);
        sizeGrid = (MeasuredGridView) view.findViewById(R.id.grid_brand_filter_size);
        categoryAdapter = new FilterItemAdapter(activity, brands, typeCategory);
        sizeAdapter = new FilterItemAdapter(activity, sizes, typeSize);
        categoryGrid.setAdapter(categoryAdapter);
        sizeGrid.setAdapter(sizeAdapter);
        categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Switching category drops the size choices, because their vids belong to the old
                // category; tapping the current category keeps them.
                if (selectedCategoryIndex != position) {
                    selectedCategoryIndex = position;
                    if (selectedVids != null) {
                        selectedVids.clear();
                        selectedVids.add(0);
                    }
                }
                categoryAdapter.refreshCategoryState();
                // The size list object changes with the category, so a new adapter is set rather
                // than notifying the old one.
                loadSizes();
                sizeAdapter = new FilterItemAdapter(activity, sizes, typeSize);
                sizeGrid.setAdapter(sizeAdapter);
            }
        });
        sizeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int vid = sizes.get(position).vid;
                if (vid == 0) { // 全部
                    selectedVids.clear();
                    selectedVids.add(vid);
                } else {
                    // remove(0) here removes by index, which hits the 0 entry because 0 is only
                    // present as the sole element. Example: [0], tap 5 gives [5], tap 7 gives [5,
                    // 7], tap 5 gives [7], and tapping 7 empties the list so 0 is put back.
                    if (selectedVids.contains(0)) {
                        selectedVids.remove(0);
                    }

                    if (selectedVids.contains(vid)) {
                        selectedVids.remove(Integer.valueOf(vid));
                        if(selectedVids.size() == 0) {
                            selectedVids.add(0);
                        }
                    } else {
                        selectedVids.add(vid);
                    }
                }
                sizeAdapter.refreshSizeState();
            }
        });
        doneButton = (Button) view.findViewById(R.id.brand_filter_btn_done);
        resetButton = (Button) view.findViewById(R.id.brand_filter_btn_reset);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset returns to the first category with all sizes, then rebuilds the size grid
                // for that category.
                selectedCategoryIndex = 0;
                if (selectedVids != null) {
                    selectedVids.clear();
                    selectedVids.add(0);
                    sizeAdapter.notifyDataSetChanged();
                }
                categoryAdapter.notifyDataSetChanged();
                loadSizes();
                sizeAdapter = new FilterItemAdapter(activity, sizes, typeSize);
                sizeGrid.setAdapter(sizeAdapter);
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // && binds tighter than ||, so a non-empty list makes this true, and the next line
                // clears the flag only for the first category with all sizes. Example: category 2
                // with [0] gives true, category 0 with [5] gives true, category 0 with [0] gives
                // false.
                if (selectedVids != null && selectedVids.size() != 0 || selectedCategoryIndex != 0) {
                    filtered = true;
                    if (selectedVids.contains(0) && selectedCategoryIndex == 0) filtered = false;
                } else {
                    filtered = false;
                }
                if (selectedCategoryIndex < brands.size()) {
                    catId = brands.get(selectedCategoryIndex).mCid;
                    // Assigns the same list object, not a copy.
                    confirmedVids = selectedVids;
                    hide();
                }
                // Called even when the index is out of range and the panel stays open.
                host.setRefreshing(filtered);
            }
        });

    }

    /**
     * Takes the size list of the chosen category and hides the size section when there are none;
     * INVISIBLE keeps the section's space in the layout.
     */
    private void loadSizes() {
        try {
            if (brands != null && selectedCategoryIndex < brands.size()) {
                sizes = brands.get(selectedCategoryIndex).sizes;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (sizes == null || sizes.size() == 0) {
            sizeContainer.setVisibility(View.INVISIBLE);
        } else {
            sizeContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns false without animating when the view is missing or already not visible. Otherwise
     * it hides the view at once and plays the push-out animation, whose listener does nothing.
     */
    public boolean hide() {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        view.setVisibility(View.INVISIBLE);
        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.oversea_anim_push_top_out);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(anim);

        return true;
    }

    /**
     * Row cache stored as the cell's tag; position holds the category index in category mode and
     * the size vid in size mode.
     */
    static final class FilterItemHolder {
        TextView label;
        int position;
    }

    /**
     * Adapter used by both grids; type picks the model class getItem is cast to and the holder
     * list each row joins.
     */
    public final class FilterItemAdapter extends BaseAdapter {
        /**
         * Every bound holder is appended here, so the refresh methods re-mark all rows seen so far
         * without a full redraw.
         */
        private List<FilterItemHolder> categoryItems = new ArrayList<>();
        private List<FilterItemHolder> sizeItems = new ArrayList<>();
        private List<?> items;
        private LayoutInflater inflater;
        private Context context;
        private int type;

        public FilterItemAdapter(Context context, List<?> items, int type) {
            super();
            this.items = items;
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.type = type;
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items != null ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FilterItemHolder holder;
            String name;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.oversea_item_brand_filter_grid, parent, false);
                holder = new FilterItemHolder();
                holder.label = (TextView) convertView.findViewById(R.id.tv_brand_filter_grid_item);
                convertView.setTag(holder);
            } else {
                holder = (FilterItemHolder) convertView.getTag();
            }

            // Each bind records the holder and reapplies selection at once, so a recycled cell
            // shows the state for its new position.
            if (type == typeCategory) {
                name = ((OverseaBrandCat) getItem(position)).mName;
                holder.position = position;
                categoryItems.add(holder);
                refreshCategoryState();
            } else {
                name = ((OverseaBrandCat.Size) getItem(position)).name;
                holder.position = ((OverseaBrandCat.Size) getItem(position)).vid;
                sizeItems.add(holder);
                refreshSizeState();
            }

            holder.label.setText(name);
            return convertView;
        }

        /**
         * Called directly by the category listener to update highlights in place.
         */
        private void refreshCategoryState() {
            for (FilterItemHolder holder : categoryItems) {
                if (selectedCategoryIndex == holder.position) {
                    holder.label.setSelected(true);
                } else {
                    holder.label.setSelected(false);
                }
            }
        }

        private void refreshSizeState() {
            //all option
            if (selectedVids.contains(0)) {
                sizeItems.get(0).label.setSelected(true);
            }

            // Each holder is then marked by whether its vid is in selectedVids.
            for (FilterItemHolder holder : sizeItems) {
                int vid = holder.position;
                if (selectedVids.contains(vid)) {
                    holder.label.setSelected(true);
                } else {
                    holder.label.setSelected(false);
                }
            }
        }
    }
}
