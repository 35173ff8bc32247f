/*
 * Shows a two-pane category picker: a left list of main categories and a right list of blocks,
 * each block holding a grid of clickable items. onCreateView asks for ad group 594 and fetches the
 * category data at the same time. The two can finish in either order, so whichever arrives second
 * merges the ads into the categories; the hasAds flag and the mainCategories field make that
 * possible. Clicking a left row swaps the right list to that category's blocks. The scroll
 * listener and reportExposure work as a pair: the listener records how far down the right list the
 * user has seen, and reportExposure turns that into a list_show event and then resets the
 * tracking.
 */
package com.valsaro.minebex.search.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.android.ads.AdManager;
import com.valsaro.minebex.ad.AdsLoadedEvent;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsRequestBuilder;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.PageInfoManager;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.annotation.ReleaseView;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.search.R;
import com.valsaro.minebex.search.activity.SearchHomeActivity;
import com.valsaro.minebex.search.model.CategoryAds;
import com.valsaro.minebex.search.model.ClassCategory;
import com.valsaro.minebex.search.model.ClassifyAds;
import com.valsaro.minebex.search.model.ClassifySelectResult;
import com.valsaro.minebex.search.request.ClassifySelectRequest;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.ViewCache;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageAnalyse
public class SearchClassifySelectFragment extends BaseFragment {

    @ReleaseView
    ListView categoryListView;
    @ReleaseView
    ListView subCategoryListView;
    @ReleaseView
    BlockAdapter blockAdapter;
    @ReleaseView
    MainCategoryAdapter categoryAdapter;
    @ReleaseView
    private SubCategoryAdapter subCategoryAdapter;
    /**
     * Static, so every instance of this fragment shares it. It holds the category name used as
     * "cat" in events. It is set from row 0 on the first bind and changed only by clicks on a
     * different tab.
     */
    private static String currentTab;
    @ReleaseView
    EmptyView emptyView;
    private String source;
    List<ClassCategory> mainCategories;
    /**
     * Ads from the 594 load, keyed by the "kind_" keys that fillClassifyAds builds. It stays null
     * until the event arrives.
     */
    private Map<String, List<Ads>> adsByKind;
    /**
     * Position in the left list that is highlighted and whose blocks the right list shows. It is
     * also the category reported on pause or hide.
     */
    private int selectedIndex = 0;
    /**
     * One-shot flag, so that currentTab is seeded from the first bound row of position 0 and not
     * overwritten on later binds.
     */
    private boolean firstSelect = true;
    /**
     * Records that ads arrived before the category data, so onSuccess merges them as soon as the
     * data lands.
     */
    boolean hasAds = false;


    /**
     * Deepest right-list position seen since the last report. reportExposure reads it and resets
     * it to 0.
     */
    private int visibleIndex = 0;
    /**
     * Largest on-screen rect seen for the view at visibleIndex. Its height tells reportExposure
     * how many grid rows of that block were visible.
     */
    private Rect visibleRect = new Rect();
    /**
     * Keeps a high-water mark of exposure instead of the current position. Scrolling back up never
     * lowers visibleIndex, so everything passed over still counts.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            //读出真实可见item的item
            int lastVisible = firstVisibleItem + visibleItemCount - 1;
            // Moving to a deeper block makes the old rect meaningless, so it is cleared. Otherwise
            // its height would be applied to the new block.
            if (lastVisible > visibleIndex) {
                //如果当前最后一个可见item比visibleIndex大，需要修改visibleIndex并重置visibleRect
                visibleIndex = lastVisible;
                visibleRect.setEmpty();
            }

            // Runs after the branch above too, so a newly reached block gets its first rect
            // measured in the same callback.
            if (lastVisible == visibleIndex) {
                //当前可见的item为最后一个item
                Rect rect = new Rect();
                int count = view.getChildCount();
                //读出可见item最后一个view的可见rect，将该值与visibleRect比较，如果比该值大，替换visibleRect
                if (count > 0 && view.getChildAt(count -1) != null) {
                    View lastView = view.getChildAt(count -1);
                    lastView.getGlobalVisibleRect(rect);
                }

                // Keeps only the tallest visible rect. Example: a rect 300px tall followed by one
                // 120px tall keeps 300, because the user has already seen that much of the block.
                if (rect.height() > visibleRect.height()) {
                    visibleRect = rect;
                }

            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration here pairs with the unregister in onDestroyView. That lets
        // onEventMainThread receive AdsLoadedEvent while the view exists.
        EventBus.getDefault().register(this);
        View v = inflater.inflate(R.layout.search_layout_martshow_names, container, false);

        categoryListView = (ListView) v.findViewById(R.id.listView_cata_one);
        subCategoryListView = (ListView) v.findViewById(R.id.listView_cata_two);
        subCategoryListView.setOnScrollListener(scrollListener);
        emptyView = (EmptyView) v.findViewById(R.id.ev_empty);
        // The fragment needs arguments, since getArguments() is dereferenced directly. The source
        // value is passed to the request and written onto each clicked item.
        source = getArguments().getString("source", "");
        // Id 594 must match the check in onEventMainThread, or the loaded ads are ignored.
        AdsRequestBuilder builder = new AdsRequestBuilder().withId(594).reset();
        AdManager.getInstance().loadAds(builder);
        loadClassifyData();
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // currentTab stays null until a row is bound, so no report is sent before data is shown.
        if (currentTab != null && categoryAdapter != null) {
            reportExposure(currentTab,categoryAdapter.getItem(selectedIndex));
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reattaches the listener each time the page resumes, so exposure tracking continues after
        // the fragment comes back.
        subCategoryListView.setOnScrollListener(scrollListener);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            if (subCategoryListView != null) {
                subCategoryListView.setOnScrollListener(scrollListener);
            }

        } else {
            // Leaving the visible page reports exposure for the selected category. The empty check
            // avoids getItem on an empty adapter.
            if (categoryAdapter != null && categoryAdapter.getData() != null && !categoryAdapter.getData().isEmpty()) {
                reportExposure(currentTab, categoryAdapter.getItem(selectedIndex));
            }
        }

    }

    /**
     * By the EventBus naming convention, this method runs on the main thread, so it may touch the
     * adapters.
     */
    public void onEventMainThread(AdsLoadedEvent event) {
        if (event.id == 594) {
            hasAds = true;
            adsByKind = event.adsMap;
            // If the data has not arrived yet, only hasAds and adsByKind are stored, and onSuccess
            // does the merge later.
            if (mainCategories != null) {
                fillClassifyAds(mainCategories);
                if (blockAdapter != null) {
                    blockAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Also used as the retry action of the failed state. Each call sends a fresh request and
     * rebuilds both adapters on success.
     */
    void loadClassifyData() {
        emptyView.resetAsFetching();
        emptyView.setVisibility(View.VISIBLE);
        ClassifySelectRequest req = new ClassifySelectRequest();
        req.setSource(source);
        req.setRequestListener(new RequestListener<ClassifySelectResult>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(ClassifySelectResult result) {
                // A null or empty category list shows the empty state and creates no adapters. The
                // other methods check for null adapters because of this.
                if (result.main_categorys == null || result.main_categorys.isEmpty()) {
                    emptyView.resetAsEmpty("暂时没有分类信息", -1, null);
                    return;
                }
                emptyView.setVisibility(View.GONE);
                mainCategories = result.main_categorys;
                // Covers ads that arrived first. Ads that arrive later are merged by
                // onEventMainThread instead.
                if (hasAds) {
                    fillClassifyAds(result.main_categorys);
                }
                try {
                    categoryAdapter = new MainCategoryAdapter(getActivity(),
                            result.main_categorys);
                    // The right list starts with the blocks of category 0, which matches the
                    // default selectedIndex of 0.
                    blockAdapter = new BlockAdapter(getActivity(), result.main_categorys.get(0).classifyAdses);
                    categoryListView.setAdapter(categoryAdapter);
                    subCategoryListView.setAdapter(blockAdapter);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                ((BaseActivity) getActivity()).handleException(e);
                // The retry click calls loadClassifyData again, which resets the empty view to the
                // fetching state.
                emptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadClassifyData();
                    }
                });
            }

        });

        addRequestToQueue(req);
    }

    /**
     * Adds one ad block per category that has a matching ad key. If any step throws, for example
     * because adsByKind is null, the rest of the loop is skipped silently. Categories already
     * handled keep their ads.
     */
    void fillClassifyAds(List<ClassCategory> mainCategory) {
        try {
            for (ClassCategory classCategory : mainCategory) {
                String key;
                // The key is "kind_", then the last five characters of the digest of the category
                // name, then "s", all lowercased. For example, a digest ending in "3fA9c" gives
                // "kind_3fa9cs".
                String keySign = SecurityUtils.md5(classCategory.category_name, false);
                if (keySign != null) {
                    key = ("kind_" + keySign.substring(keySign.length() - 5)
                            + "s");
                    key = key.toLowerCase();
                } else {
                    key = null;
                }
                if (key != null && adsByKind.containsKey(key)) {
                    List<Ads> ads = adsByKind.get(key);
                    ClassifyAds ad = new ClassifyAds();
                    ad.mBlockType = 0;
                    // The block title comes from the first ad in the group. Its type is 0, so its
                    // items use the regular image and not the circular one.
                    ad.block_name = ads.get(0).mCategoryTitle;
                    ad.subdivisionCategorys = new ArrayList<>();
                    for (Ads item : ads) {
                        CategoryAds a = new CategoryAds();
                        a.title = item.title;
                        a.target = item.target;
                        a.img = item.img;
                        ad.subdivisionCategorys.add(a);
                    }
                    // Inserting at index 0 puts the ad block above the category's own blocks in
                    // the right list.
                    classCategory.classifyAdses.add(0, ad);
                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Binds the left column. Each row's click listener changes the right list, the selection and
     * the tab statistics.
     */
    final class MainCategoryAdapter extends BaseDataAdapter<ClassCategory> {

        public MainCategoryAdapter(Activity context,
                                   List<ClassCategory> catagorys) {
            super(context, catagorys);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MainCategoryHolder holder;
            if(convertView == null){
                holder = new MainCategoryHolder();
                convertView = LayoutInflater.from(mActivity).inflate(
                        R.layout.search_item_catagory_one, parent, false);
                holder.title = (TextView) ViewCache.findViewCached(convertView,
                        R.id.tv_catagory_one);
                holder.indicator = ViewCache.findViewCached(convertView,
                        R.id.view_show_select);
                convertView.setTag(holder);
            } else {
                holder = (MainCategoryHolder) convertView.getTag();
            }
            ClassCategory classCategory = mData.get(position);
            holder.title.setText(classCategory.category_name);


            // Selected rows are painted with the main color and a white background. All other rows
            // get the grey background and a matching indicator, so the indicator disappears.
            if (selectedIndex == position) {
                holder.title.setTextColor(getResources().getColor(R.color.search_main_color));
                holder.indicator.setBackgroundColor(getResources().getColor(R.color.search_main_color));
                convertView.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                holder.title.setTextColor(getResources().getColor(R.color.search_main_black));
                holder.indicator.setBackgroundColor(getResources().getColor(R.color.bg_white_f9));
                convertView.setBackgroundColor(getResources().getColor(R.color.bg_white_f9));
            }
            final MainCategoryAdapter adapter = this;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new BlockAdapter replaces the right list's adapter, so the grids are
                    // rebuilt from the clicked category's blocks.
                    getOuter().subCategoryListView.setAdapter(getOuter().new BlockAdapter(getOuter().getActivity(), adapter.getItem(position).classifyAdses));
                    int preIndex = selectedIndex;
                    selectedIndex = position;
                    adapter.notifyDataSetChanged();
                    // Reports on the previous category while currentTab still holds the old name,
                    // so the exposure goes to the tab the user is leaving.
                    reportExposure(currentTab, adapter.getItem(preIndex));
                    // 统计一级tab点击
                    SearchClassifySelectFragment classifyFragment = adapter.getOuter();
                    String tabName = adapter.getItem(position).category_name;
                    // Clicking the tab that is already current sends no click event and leaves
                    // currentTab unchanged.
                    if (!TextUtils.equals(tabName, currentTab)) {
                        Map<String, Object> params = new HashMap<>();
                        String page = classifyFragment.getClass().getSimpleName();
                        params.put("page", page);
                        params.put("source_page", page);
                        params.put("tab_name", tabName);
                        params.put("source_tab", currentTab);
                        // Updated after "source_tab" is put in the map, so the event carries the
                        // old tab as its source and the new one as tab_name.
                        currentTab = tabName;
                        classifyFragment.analyse("分类搜索页_二级tab_点击", params);
                    }
                }

            });

            // Runs on the first bind of any row while the selection is still 0. Position 0 is
            // normally bound first, which seeds currentTab with the first category's name.
            if (firstSelect && selectedIndex == 0) {
                currentTab = classCategory.category_name;
                firstSelect = !firstSelect;
            }

            return convertView;
        }

        final SearchClassifySelectFragment getOuter() {
            return SearchClassifySelectFragment.this;
        }

    }

    static final class MainCategoryHolder {
        TextView title;
        View indicator;
    }


    /**
     * Binds one block per row of the right list: a title plus a GridView of that block's items.
     */
    final class BlockAdapter extends BaseDataAdapter<ClassifyAds> {

        private SearchClassifySelectFragment outer;

        public BlockAdapter(Activity activity, List<ClassifyAds> data) {
            super(activity, data);
            outer = SearchClassifySelectFragment.this;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BlockHolder holder;
            if(convertView == null){
                holder = new BlockHolder();
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.search_item_classy_search, parent, false);
                holder.title = (TextView) convertView.findViewById(R.id.gridTitle);
                holder.gridView = (GridView) convertView.findViewById(R.id.gridView);
                convertView.setTag(holder);
            } else {
                holder = (BlockHolder) convertView.getTag();
            }
            ClassifyAds ads = getItem(position);
            String block_name = ads.block_name;
            int blockType = ads.mBlockType;
            holder.title.setText(block_name);

            // Only a freshly inflated row gets a new SubCategoryAdapter. The outer field then
            // points to the most recently created one.
            if (holder.gridView.getAdapter() == null) {
                outer.subCategoryAdapter = outer.new SubCategoryAdapter(mActivity);
                outer.subCategoryAdapter.replaceData(ads.subdivisionCategorys);
                outer.subCategoryAdapter.blockName = block_name;
                outer.subCategoryAdapter.blockType = blockType;
                holder.gridView.setAdapter(outer.subCategoryAdapter);
            } else {
                // A recycled row reuses its grid adapter. replaceData sends no notification, so
                // setting the adapter again makes the grid read the new data.
                SubCategoryAdapter tmpAdapter = (SubCategoryAdapter) holder.gridView.getAdapter();
                tmpAdapter.replaceData(ads.subdivisionCategorys);
                tmpAdapter.blockName = block_name;
                tmpAdapter.blockType = blockType;
                holder.gridView.setAdapter(tmpAdapter);
            }
            return convertView;
        }

        final class BlockHolder {
            TextView title;
            GridView gridView;
        }
    }

    /**
     * Binds one grid cell per item. blockName and blockType are copied from the block so that
     * clicks and images can use them.
     */
    final class SubCategoryAdapter extends BaseDataAdapter<CategoryAds> {
        String blockName;
        int blockType;


        public SubCategoryAdapter(Activity context) {
            super(context);

        }

        /**
         * Copies the items instead of keeping the caller's list. A null list throws at addAll.
         */
        public void replaceData(List<CategoryAds> ads) {
            mData.clear();
            mData.addAll(ads);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SubCategoryHolder holder;

            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.search_layout_filter_classify_item, parent, false);
                holder = new SubCategoryHolder();
                holder.title = (TextView) convertView.findViewById(R.id.item_title);
                holder.image = (CustomImageView) convertView.findViewById(R.id.item_img);
                holder.hotImage = (CircleImageView) convertView.findViewById(R.id.item_hotimg);
                convertView.setTag(holder);
            } else {
                holder = (SubCategoryHolder) convertView.getTag();
            }
            // The item is treated as Ads, so its source can be set before AdRouter opens it.
            final Ads ads = (Ads) getItem(position);
            //入口
            ads.source = source;
            holder.title.setText(ads.title);
            final SubCategoryAdapter adapter = this;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // 打点统计
                    Map<String, Object> eventParams = new HashMap<>();
                    eventParams.put("cat", currentTab);
                    eventParams.put("prop_key", adapter.blockName);
                    eventParams.put("prop_value", ads.title);
                    // The activity is cast only while the fragment is attached. Otherwise biz_type
                    // is left out of the event.
                    if (adapter.getOuter().isAdded()) {
                        eventParams.put("biz_type", ((SearchHomeActivity) adapter.getOuter().getActivity()).bizType);
                    }
                    EventTracker.getInstance().trackEvent(null, "分类搜索页_分类tab_属性_点击", eventParams);
                    AdRouter.openAd(ads, mActivity);
                }
            });

            // Type 1 blocks show the circular image with a placeholder. All other types, including
            // the ad blocks built with type 0, show the regular image.
            if (blockType == 1) {
                holder.hotImage.setVisibility(View.VISIBLE);
                holder.image.setVisibility(View.GONE);

                ImageRequest request = ImageLoader.with(mActivity)
                        .load(ads.img);
                request.placeholderRes = R.drawable.search_img_pintuan_head;
                request.into(holder.hotImage);
            } else {
                holder.hotImage.setVisibility(View.GONE);
                holder.image.setVisibility(View.VISIBLE);
                ImageLoader.with(mActivity)
                        .load(ads.img).into(holder.image);
            }
            return convertView;
        }

        final SearchClassifySelectFragment getOuter() {
            return SearchClassifySelectFragment.this;
        }

        final class SubCategoryHolder {
            TextView title;
            CustomImageView image;
            CircleImageView hotImage;
        }
    }

    /**
     * Works out which grid items the user has seen and sends them as a comma-joined list_show
     * event. Every earlier block counts in full; the deepest block counts only up to maxIndex
     * items. Any exception is printed and skips the reset at the end.
     */
    private void reportExposure(String cat, ClassCategory classCategory) {
        try {
            // Cell width is the screen width minus a 90dp column and twice 12dp and twice 10dp of
            // spacing, divided by 3 columns. Example at 3px per dp on a 1080px screen: (1080 - 270
            // - 72 - 60) / 3 = 226px, so a row is 226 + 144 = 370px.
            int width = (DeviceInfo2.getScreenWidth(getActivity()) - AppUtils3.dpToPx(getActivity(), 90f)
                    - (AppUtils3.dpToPx(getActivity(), 12f) << 1) - (AppUtils3.dpToPx(getActivity(), 10f) << 1)) / 3;
            int totalHeight = width + AppUtils3.dpToPx(getActivity(), 48f);
            int titleHeight = AppUtils3.dpToPx(getActivity(), 48f);
            int maxIndex;
            // With the numbers above and a visible rect 600px tall: (600 - 144) / 370 = 1, plus 1
            // gives 2 rows, times 3 gives 6 items.
            if (visibleRect.height() - titleHeight > 0) {
                maxIndex = (visibleRect.height() - titleHeight) / totalHeight + 1;
                maxIndex *= 3;
            } else {
                // If no more than the title of the deepest block was seen, that block is dropped
                // and every item of the previous block counts. When visibleIndex becomes -1, the
                // loop below adds nothing.
                visibleIndex--;
                if (classCategory.classifyAdses != null && !classCategory.classifyAdses.isEmpty()
                        && (visibleIndex >= 0 && visibleIndex < classCategory.classifyAdses.size())) {
                    maxIndex = classCategory.classifyAdses.get(visibleIndex).subdivisionCategorys.size();
                } else {
                    maxIndex = 0;
                }
            }

            StringBuilder sb = new StringBuilder();
            // Blocks before visibleIndex add all their titles. The deepest block stops after
            // maxIndex titles.
            for (int i = 0; i <= visibleIndex; i ++) {
                ClassifyAds classify = classCategory.classifyAdses.get(i);
                for (int j = 0; j < classify.subdivisionCategorys.size(); j ++) {
                    if (i < visibleIndex) {
                        sb.append(classify.subdivisionCategorys.get(j).title);
                        sb.append(",");
                    } else {
                        if (j < maxIndex) {
                            sb.append(classify.subdivisionCategorys.get(j).title);
                            sb.append(",");
                        } else {
                            break;
                        }
                    }
                }

            }
            // Removes the trailing comma left by the loop. Nothing is removed if no titles were
            // added.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }

            Map<String, Object> eventParams = new HashMap<>();
            eventParams.put("cat", cat);
            eventParams.put("prop_values", sb.toString());
            eventParams.put("e_name", "分类tab_属性_曝光");
            eventParams.put("router", PageInfoManager.getInstance().currentPage.router);
            AnalyseManager.getAnalyser().trackEvent("list_show", eventParams);
            // Resets the tracking so the next report counts only what is seen after this one.
            visibleIndex = 0;
            visibleRect.setEmpty();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
