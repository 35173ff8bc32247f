/*
 * Runs a brand-page filter panel where the user picks one category and any number of its sizes,
 * then hands the result to the hosting activity. Categories are copied in at construction. The
 * size grid shows the sizes of the category at selectedCategoryIndex and is rebuilt whenever the
 * category changes or the panel is reset. The live size selection is held in selectedVids, where
 * vid 0 is a default entry kept exclusive of specific ids. Pressing done copies the selection into
 * the fields returned by the getters, logs analytics, asks the activity to reload and hides the
 * panel; show pauses an active video header and hide resumes it.
 */
package com.valsaro.minebex.martshow.newbrand.sort;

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

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.martshow.model.BrandCat;
import com.valsaro.minebex.martshow.newbrand.NewBrandActivity;
import com.valsaro.minebex.utils.JsonUtil2;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.MeasuredGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrandFilterPanel {
    private NewBrandActivity activity;
    private View rootView;
    private MeasuredGridView categoryGrid;
    private MeasuredGridView sizeGrid;
    private Button doneButton;
    private Button resetButton;

    private FilterAdapter categoryAdapter;
    private FilterAdapter sizeAdapter;
    /**
     * Copy of the constructor's list; construction leaves it non-null, possibly empty.
     */
    private List<BrandCat> categories = new ArrayList<BrandCat>();
    private List<BrandCat.Size> sizes;
    /**
     * Live size selection. It starts as [0], and any rule that empties it puts 0 back.
     */
    private ArrayList<Integer> selectedVids;
    /**
     * Position in categories, not a category id; the done handler turns it into an id through
     * mCid.
     */
    private int selectedCategoryIndex = 0;
    private int selectedCid;
    /**
     * Committed values, written only by the done handler. selectedVidList is the same list object
     * as selectedVids, so later taps in the panel also show through getSelectedVids.
     */
    private int selectedCategoryId;
    private List<Integer> selectedVidList;
    /**
     * True after done when the selection differs from the first category with the default size
     * entry.
     */
    private boolean changed;
    private BrandVideoHeader videoHeader;

    /**
     * Passed to FilterAdapter to choose how its items are read and which holder list they join.
     */
    private final int TYPE_CATEGORY = 1;
    private final int TYPE_SIZE = 2;
    /**
     * Compared with the oversea colour resource to choose between blue and red styling for buttons
     * and highlighted cells.
     */
    private int themeColor;

    /**
     * Chooses which sort label goes into the analytics "tab" field when done is pressed.
     */
    private int sortTab = R.id.ll_sort_hot;

    /**
     * Hidden with INVISIBLE rather than GONE when the category has no sizes, so the layout keeps
     * its space.
     */
    private View sizeContainer;

    /**
     * The list is copied, so later changes to catList do not reach the panel; a null catList
     * leaves the panel empty, and show then only displays a toast.
     */
    public BrandFilterPanel(View rootView, NewBrandActivity activity, List<BrandCat> catList, BrandVideoHeader videoHeader, int color) {
        this.rootView = rootView;
        this.activity = activity;
        themeColor = color;
        this.videoHeader = videoHeader;
        if (catList != null) {
            categories.addAll(catList);
        }
        initViews();
    }

    public boolean hasFilters() {
        return categories != null && categories.size() != 0;
    }

    /**
     * sizes is taken from the selected category only when the index is in range; otherwise it
     * keeps its previous value. Any exception is printed and the container's visibility is still
     * updated.
     */
    private void updateSizes() {
        try {
            if (categories != null && selectedCategoryIndex < categories.size()) {
                sizes = categories.get(selectedCategoryIndex).sizes;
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
     * A fresh adapter is built each time so that its holder lists start empty for the new size
     * set.
     */
    private void refreshSizeAdapter() {
        updateSizes();
        sizeAdapter = new FilterAdapter(activity, sizes, TYPE_SIZE);
        sizeGrid.setAdapter(sizeAdapter);
    }

    /**
     * Seeds selectedVids with 0 so that the default size entry starts selected; updateSizes needs
     * sizeContainer, which initViews looks up before calling this.
     */
    private void ensureLists() {
        if (categories == null) {
            categories = new ArrayList<BrandCat>(1);
        }

        if (selectedVids == null) {
            selectedVids = new ArrayList<Integer>(1);
            selectedVids.add(0);
        }
        updateSizes();
    }

    public void show() {
        if (categories == null || categories.size() == 0) {
            ToastUtils.showToast("没有筛选信息");
        } else {
            if (null != videoHeader && videoHeader.isActive()) {
                videoHeader.pause();
            }
            rootView.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.martshow_brand_push_top_in);
            rootView.startAnimation(animation);
        }
    }

    private void initViews() {
        sizeContainer = rootView.findViewById(R.id.ll_brand_filter_size);
        rootView.setBackgroundColor(activity.getResources().getColor(android.R.color.white));
        ensureLists();
        categoryGrid = (MeasuredGridView) rootView.findViewById(R.id.grid_brand_filter_category);
        sizeGrid = (MeasuredGridView) rootView.findViewById(R.id.grid_brand_filter_size);
        categoryAdapter = new FilterAdapter(activity, categories, TYPE_CATEGORY);
        sizeAdapter = new FilterAdapter(activity, sizes, TYPE_SIZE);
        categoryGrid.setAdapter(categoryAdapter);
        sizeGrid.setAdapter(sizeAdapter);

        // Choosing a different category resets the size selection to [0] because the size grid is
        // replaced with that category's sizes. Tapping the current category keeps the sizes but
        // still restyles the cells and rebuilds the size grid.
        categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                int cid = categories.get(position).mCid;
                if (selectedCategoryIndex != position) {
                    selectedCid = cid;
                    selectedCategoryIndex = position;
                    if (selectedVids != null) {
                        selectedVids.clear();
                        selectedVids.add(0);
                    }
                }
                categoryAdapter.refreshCategoryItems();
                refreshSizeAdapter();
            }
        });

        // Example trace from [0]: tap vid 5 gives [5], tap 7 gives [5,7], tap 5 gives [7], and tap
        // 7 empties the list, which becomes [0] again; tapping vid 0 always gives [0].
        sizeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int vid = sizes.get(position).vid;

                if (vid == 0) {
                    selectedVids.clear();
                    selectedVids.add(vid);
                } else {
                    if (selectedVids.contains(0)) {
                        // remove(int) removes by position. This removes the 0 because, under the
                        // rules here, whenever 0 is in the list it is the only element, at index
                        // 0.
                        selectedVids.remove(0);
                    }

                    // The Integer object selects the remove(Object) overload, so these lines match
                    // by value rather than by position.
                    if (selectedVids.contains(new Integer(vid))) {
                        selectedVids.remove(new Integer(vid));
                        if (selectedVids.size() == 0) {
                            selectedVids.add(0);
                        }
                    } else {
                        selectedVids.add(new Integer(vid));
                    }
                }

                sizeAdapter.refreshSizeItems();
            }
        });

        doneButton = (Button) rootView.findViewById(R.id.brand_filter_btn_done);
        resetButton = (Button) rootView.findViewById(R.id.brand_filter_btn_reset);
        if (themeColor == activity.getResources().getColor(R.color.base_oversea_color)) {
            doneButton.setBackgroundResource(R.drawable.martshow_btn_bg_selector_blue);
        } else {
            doneButton.setBackgroundResource(R.drawable.btn_bg_selector_red);
        }
        // Resets only the live selection to the first category and [0]; the committed id and vids
        // stay unchanged until done is pressed.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedCategoryIndex = 0;

                if (selectedVids != null) {
                    selectedVids.clear();
                    selectedVids.add(0);
                    sizeAdapter.notifyDataSetChanged();
                }

                categoryAdapter.notifyDataSetChanged();
                refreshSizeAdapter();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection on the first category counts as unchanged. Otherwise changed
                // is false only for the first category with the default vid 0; for example, index
                // 0 with [5] or index 2 with [0] both count as changed.
                if ((selectedVids == null || selectedVids.size() == 0) && (selectedCategoryIndex == 0)) {
                    changed = false;
                } else {
                    changed = !(selectedVids.contains(0) && selectedCategoryIndex == 0);
                }
                // With no categories, the index is out of range, so this returns before
                // committing, reloading or hiding.
                if (selectedCategoryIndex >= categories.size()) {
                    return;
                }
                selectedCategoryId = categories.get(selectedCategoryIndex).mCid;
                selectedVidList = selectedVids;

                Map<String, Object> param = new HashMap<String, Object>();
                if (sortTab == R.id.ll_sort_hot) {
                    param.put("tab", activity.getResources().getString(R.string.order_hot));
                } else if (sortTab == R.id.ll_sort_price) {
                    param.put("tab", activity.getResources().getString(R.string.order_price));
                } else if (sortTab == R.id.ll_sort_sold_num) {
                    param.put("tab", activity.getResources().getString(R.string.order_sold_count));
                }
                param.put("page", getClass().getSimpleName());
                if (changed) {
                    MobclickAgent.onEvent(activity, "kMartshowFilter", "确定");
                    param.put("cat_id", selectedCategoryId);
                    // stripBrackets drops the first and last characters of the serialized list; if
                    // it is serialized as [5,7], the value sent is 5,7.
                    param.put("vids", stripBrackets(JsonUtil2.toJson4(selectedVidList)));
                } else {
                    MobclickAgent.onEvent(activity, "kMartshowFilter", "取消");
                }

                AnalyseManager.getInstance().trackEvent("filter_item", param);

                // The activity reloads first, then switches video mode by the changed flag and
                // updates the header; hide comes last and resumes an active video header.
                activity.loadData(true);
                activity.switchVideoMode(changed);
                activity.updateHeaderVisibility();

                hide();
            }
        });
    }

    public int getSelectedCategoryId() {
        return selectedCategoryId;
    }

    public List<Integer> getSelectedVids() {
        return selectedVidList;
    }

    /**
     * Serves both grids. For categories, each cell shows mName and its holder stores the position;
     * for sizes, it shows name and stores the vid. Every getView call adds its holder to a list
     * and restyles all holders collected so far, so highlighting follows the outer panel's
     * selectedCategoryIndex and selectedVids.
     */
    public class FilterAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<?> data;
        private Context context;

        private List<FilterViewHolder> categoryItems = new ArrayList<FilterViewHolder>();
        private List<FilterViewHolder> sizeItems = new ArrayList<FilterViewHolder>();

        private int adapterType;

        public FilterAdapter(Context context, List<?> data, int type) {
            this.data = data;
            this.context = context;
            inflater = LayoutInflater.from(context);
            adapterType = type;
        }

        @Override
        public int getCount() {
            // A null list yields an empty grid; refreshSizeAdapter passes null when the category
            // has no sizes.
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return data == null ? null : data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FilterViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.martshow_item_brand_filter_grid, parent, false);
                holder = createHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (FilterViewHolder) convertView.getTag();
            }
            String name;
            if (adapterType == TYPE_CATEGORY) {
                name = ((BrandCat) getItem(position)).mName;
                holder.value = position;
                categoryItems.add(holder);
                refreshCategoryItems();
            } else {
                name = ((BrandCat.Size) getItem(position)).name;
                holder.value = ((BrandCat.Size) getItem(position)).vid;
                sizeItems.add(holder);
                refreshSizeItems();
            }

            holder.label.setText(name);

            return convertView;
        }

        /**
         * Category holders store positions, so they are matched directly against
         * selectedCategoryIndex; the selected cell gets the theme background and text colour, and
         * every other cell gets the plain style.
         */
        private void refreshCategoryItems() {
            for (FilterViewHolder holder : categoryItems) {
                int value = holder.value;
                if (selectedCategoryIndex == value) {
                    if (themeColor == activity.getResources().getColor(R.color.base_oversea_color)) {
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
         * When 0 is selected, the first collected holder is highlighted first, which requires at
         * least one holder to be recorded. The loop then highlights every holder whose vid is in
         * selectedVids and gives the rest the plain style.
         */
        private void refreshSizeItems() {
            if (selectedVids.contains(0)) {
                if (themeColor == activity.getResources().getColor(R.color.base_oversea_color)) {
                    sizeItems.get(0).label.setBackgroundResource(R.drawable.martshow_brand_sku_bg);
                    sizeItems.get(0).label.setTextColor(context.getResources().getColor(R.color.base_oversea_color));
                } else {
                    sizeItems.get(0).label.setBackgroundResource(R.drawable.checkbox);
                    sizeItems.get(0).label.setTextColor(context.getResources().getColor(R.color.bg_red_ff4965));
                }
            }
            for (FilterViewHolder holder : sizeItems) {
                int value = holder.value;
                if (selectedVids.contains(value)) {
                    if (themeColor == activity.getResources().getColor(R.color.base_oversea_color)) {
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

        private FilterViewHolder createHolder(View view) {
            FilterViewHolder holder = new FilterViewHolder();
            holder.label = (TextView) view.findViewById(R.id.tv_brand_filter_grid_item);

            return holder;
        }

        private class FilterViewHolder {
            TextView label;
            int value;
        }
    }

    /**
     * Returns true only when the panel was visible. It is set INVISIBLE before the slide-out
     * animation starts, and the animation listener has no effect.
     */
    public boolean hide() {
        boolean result = false;
        if (null != rootView && rootView.getVisibility() == View.VISIBLE) {
            rootView.setVisibility(View.INVISIBLE);
            if (null != videoHeader && videoHeader.isActive()) {
                videoHeader.resume();
            }
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.martshow_brand_push_top_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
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
            rootView.startAnimation(animation);
            result = true;
        }
        return result;
    }

    /**
     * Expects at least two characters; it returns the text between the first and the last
     * character.
     */
    private String stripBrackets(String orig) {
        int last = orig.length() - 1;
        return orig.substring(1, last);
    }
}
