/*
 * Shows a two-level category picker for the search home: a left list of main categories and a
 * right list of blocks, each block holding a grid of entries. onCreateView starts loadCategories,
 * whose callback also pushes the search hint into SearchHomeActivity. It then installs
 * CategoryAdapter plus a BlockAdapter for the first category. Tapping a main category swaps the
 * right list to a new BlockAdapter and redraws the left list around selectedCategory. Tapping a
 * grid entry logs analytics and hands the Ads item to AdsDispatcher. selectedTab carries the
 * current tab name into click events.
 */
package com.valsaro.minebex.module.search.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.analyse.annotation.PageTrack2;
import com.valsaro.minebex.annotations.FieldTag;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.ClassCategory;
import com.valsaro.minebex.model.ClassifyAds;
import com.valsaro.minebex.module.martshow.filter.ClassifySelectRequest;
import com.valsaro.minebex.module.martshow.filter.ClassifySelectResult;
import com.valsaro.minebex.module.search.activity.SearchHomeActivity;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.utils.ViewFinder;
import com.valsaro.minebex.utils.ads.AdsDispatcher;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索页的分类选择Fragment
 *
 */
@PageTrack2
public class SearchClassifySelectFragment extends BaseFragment {
    @FieldTag
    private ListView categoryListView;
    @FieldTag
    private ListView subCategoryListView;
    @FieldTag
    private CategoryAdapter categoryAdapter;
    @FieldTag
    private SubCategoryAdapter subCategoryAdapter;
    @FieldTag
    private BlockAdapter blockAdapter;
    @FieldTag
    private EmptyView emptyView;

    /**
     * Static, so the value outlives the fragment and is shared by every instance. The first bind
     * of the default category sets it, and reportTabClick updates it.
     */
    private static String selectedTab;

    /**
     * Index of the highlighted main category. It starts at 0 to match the BlockAdapter built from
     * the first category on load.
     */
    private int selectedCategory = 0;

    /**
     * Makes recording the default tab name a one-time step during the first bind.
     */
    private boolean firstLoad = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(AppResources.LayoutRes.layout_martshow_names, container, false);
        categoryListView = (ListView) v.findViewById(AppResources.IdRes.listView_cata_one);
        subCategoryListView = (ListView) v.findViewById(AppResources.IdRes.listView_cata_two);
        emptyView = (EmptyView) v.findViewById(AppResources.IdRes.ev_empty);
        // Loading starts as soon as the views exist, before onActivityCreated, and the callback
        // relies on getActivity being a SearchHomeActivity.
        loadCategories();
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 加载分类数据
     */
    private void loadCategories() {
        // Shows the fetching state until the callback replaces it with the empty, failed or hidden
        // state.
        emptyView.resetAsFetching();
        emptyView.setVisibility(View.VISIBLE);
        ClassifySelectRequest request = new ClassifySelectRequest();
        request.setRequestListener(new ApiCallback<ClassifySelectResult>() {
            @Override
            public void onSuccess(ClassifySelectResult result) {
                ((SearchHomeActivity) getActivity()).setSearchHint(result.search_tip, result.keyword);
                // The search hint is set before this check, so it applies even when no categories
                // come back.
                if (result.main_categorys == null || result.main_categorys.isEmpty()) {
                    emptyView.resetAsEmpty("暂时没有分类信息", -1, null);
                }else{
                    //数据有效的,恢复
                    emptyView.setVisibility(View.GONE);
                    // Exceptions thrown while building or installing the adapters are printed and
                    // not rethrown.
                    try {
                        categoryAdapter = new CategoryAdapter(getActivity(), result.main_categorys);
                        // The right list starts with the blocks of the first category, which
                        // matches selectedCategory 0.
                        blockAdapter = new BlockAdapter(getActivity(), result.main_categorys.get(0).classifyAdses);
                        categoryListView.setAdapter(categoryAdapter);
                        subCategoryListView.setAdapter(blockAdapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Exception e) {
                ((BaseActivity) getActivity()).handleException(e);
                // Retry reruns the whole load, which puts the empty view back into the fetching
                // state.
                emptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadCategories();
                    }
                });
            }
        });

        /* 海外购分类主通道 */
        if (isOversea()) {
            // Tags the request with source "oversea" when the fragment was opened with that source
            // argument.
            request.setSource("oversea");
        }

        addRequestToQueue(request);
    }

    /**
     * 判断是否来自海淘主通道
     * @return boolean
     */
    private boolean isOversea() {
        // Missing arguments or a missing "source" key count as not oversea, since the default ""
        // never equals "oversea".
        Bundle arguments = getArguments();
        return arguments != null
                && TextUtils.equals(arguments.getString("source", ""), "oversea");
    }

    private void reportTabClick(String newTab) {
        // Logs only when the tab changes, sending the old tab as source_tab before selectedTab
        // takes the new name. Going from tab A to tab B sends tab_name B and source_tab A; tapping
        // B again sends nothing.
        if (!TextUtils.equals(newTab, selectedTab)) {
            Map map = new HashMap<>();
            String name = getClass().getSimpleName();
            map.put("page", name);
            map.put("source_page", name);
            map.put("tab_name", newTab);
            map.put("source_tab", selectedTab);
            selectedTab = newTab;
            analyse("分类搜索页_二级tab_点击", map);
        }
    }

    /**
     * 一级分类目录Adapter
     */
    private class CategoryAdapter extends BaseListAdapter<ClassCategory> {

        public CategoryAdapter(Activity activity, List<ClassCategory> list) {
            super(activity, list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CategoryHolder holder;
            if (convertView == null) {
                holder = new CategoryHolder();
                convertView = LayoutInflater.from(mActivity).inflate(AppResources.LayoutRes.item_catagory_one, parent, false);
                holder.titleView = (TextView) ViewFinder.findView(convertView, AppResources.IdRes.tv_catagory_one);
                holder.indicatorView = ViewFinder.findView(convertView, AppResources.IdRes.view_show_select);
                convertView.setTag(holder);
            } else {
                holder = (CategoryHolder) convertView.getTag();
            }
            final ClassCategory category = mData.get(position);
            holder.titleView.setText(category.category_name);
            // The selected row gets red text and indicator on white, other rows get main text
            // color on grey. Both branches set every color because rows are recycled.
            if (selectedCategory == position) {
                holder.titleView.setTextColor(getResources().getColor(AppResources.ColorRes.favor_red));
                holder.indicatorView.setBackgroundColor(getResources().getColor(AppResources.ColorRes.favor_red));
                convertView.setBackgroundColor(getResources().getColor(AppResources.ColorRes.white));
            } else {
                holder.titleView.setTextColor(getResources().getColor(AppResources.ColorRes.text_main_33));
                holder.indicatorView.setBackgroundColor(getResources().getColor(AppResources.ColorRes.bg_white_f9));
                convertView.setBackgroundColor(getResources().getColor(AppResources.ColorRes.bg_white_f9));
            }
            // A tap gives the right list a fresh BlockAdapter for this category, moves the
            // selection and redraws the left list so the highlight follows. The tab report runs
            // last, so it compares against the previous selectedTab.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BlockAdapter adapter = new BlockAdapter(getActivity(), ((ClassCategory) getItem(position)).classifyAdses);
                    subCategoryListView.setAdapter(adapter);
                    selectedCategory = position;
                    notifyDataSetChanged();
                    reportTabClick(((ClassCategory) getItem(position)).category_name);
                }
            });
            /** 打点时以左侧第一个category作为默认tab */
            if (firstLoad && selectedCategory == 0) {
                // Runs on the first bind while the selection is still 0, recording that row's name
                // as the default tab for analytics. Flipping firstLoad makes this a one-time step.
                selectedTab = category.category_name;
                firstLoad = !firstLoad;
            }

            return convertView;
        }
    }


    /**
     * Cached child views of a main-category row, kept in the row's tag.
     */
    private static class CategoryHolder {
        TextView titleView;
        View indicatorView;
    }


    /**
     * 二级分类名目
     */
    private class BlockAdapter extends BaseListAdapter<ClassifyAds> {

        public BlockAdapter(Activity activity, List<ClassifyAds> list) {
            super(activity, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BlockHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(AppResources.LayoutRes.item_classy_search, parent, false);
                holder = new BlockHolder();
                holder.titleView = (TextView) convertView.findViewById(AppResources.IdRes.gridTitle);
                holder.gridView = (GridView) convertView.findViewById(AppResources.IdRes.gridView);
                convertView.setTag(holder);
            } else {
                holder = (BlockHolder) convertView.getTag();
            }
            ClassifyAds t = (ClassifyAds) getItem(position);
            String blockName = t.block_name;
            int blockType = t.mBlockType;
            holder.titleView.setText(blockName);
            // A grid keeps its SubCategoryAdapter across recycling, so a reused row only receives
            // new data, block name and type, and setData refreshes the grid. The
            // subCategoryAdapter field holds the most recently created one.
            if (holder.gridView.getAdapter() == null) {
                subCategoryAdapter = new SubCategoryAdapter(mActivity, t.subdivisionCategorys);
                subCategoryAdapter.setBlockName(blockName);
                subCategoryAdapter.setBlockType(blockType);
                holder.gridView.setAdapter(subCategoryAdapter);
            } else {
                ((SubCategoryAdapter) holder.gridView.getAdapter()).setData(t.subdivisionCategorys);
                ((SubCategoryAdapter) holder.gridView.getAdapter()).setBlockName(blockName);
                ((SubCategoryAdapter) holder.gridView.getAdapter()).setBlockType(blockType);
            }
            return convertView;
        }

        private class BlockHolder {
            TextView titleView;
            GridView gridView;
        }

    }


    /**
     * 三级分类目录Adapter
     */
    private class SubCategoryAdapter extends BaseListAdapter<Ads> {

        /**
         * Set per adapter by BlockAdapter; blockType decides which image view getView shows.
         */
        private String blockName;
        private int blockType;

        public SubCategoryAdapter(Activity activity, List<Ads> list) {
            super(activity, list);
        }

        @Override
        public void setData(List<Ads> list) {
            // Swaps the list reference rather than copying it, then redraws the grid.
            this.mData = list;
            notifyDataSetChanged();
        }

        public void setBlockName(String blockName) {
            this.blockName = blockName;
        }

        public void setBlockType(int type) {
            this.blockType = type;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SubCategoryHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(AppResources.LayoutRes.search_layout_filter_classify_grid_item, parent, false);
                holder = new SubCategoryHolder();
                holder.titleView = (TextView) convertView.findViewById(AppResources.IdRes.item_title);
                holder.image = (CustomImageView) convertView.findViewById(AppResources.IdRes.item_img);
                holder.hotImage = (CircleImageView) convertView.findViewById(AppResources.IdRes.item_hotimg);
                convertView.setTag(holder);
            } else {
                holder = (SubCategoryHolder) convertView.getTag();
            }

            // Final so the click listener captures this row's entry.
            final Ads ad = (Ads) getItem(position);
            holder.titleView.setText(ad.title);
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Each tap sends a MobclickAgent event and an AnalyseManager event with the
                    // current selectedTab, then dispatches the ad. Both dispatch callbacks are
                    // empty, so hit or miss changes nothing here.
                    MobclickAgent.onEvent(mActivity, "kCatgaryClicks", ad.title);

                    Map<String, Object> map = new HashMap<>();
                    String name = SearchClassifySelectFragment.class.getSimpleName();
                    map.put("page", name);
                    map.put("tab_name", selectedTab);
                    map.put("item_name", ad.title);
                    AnalyseManager.getInstance().clickEventWithData("分类搜索页_分类tab_分类_点击", map);
                    AdsDispatcher.dispatchClick(ad, mActivity, new AdsDispatcher.ClickCallback() {
                        @Override
                        public void onHit() {
                        }

                        @Override
                        public void onMiss() {

                        }
                    });
                }
            });

            // Block type 1 uses the round image view with a placeholder, and any other type uses
            // the plain image view. Each branch sets both visibilities because rows are recycled.
            if (blockType == 1) {
                holder.hotImage.setVisibility(View.VISIBLE);
                holder.image.setVisibility(View.GONE);
                ImageLoader.with(mActivity).load(ad.img).placeholder(AppResources.DrawableIds.img_pintuan_head).into(holder.hotImage);
            } else {
                holder.hotImage.setVisibility(View.GONE);
                holder.image.setVisibility(View.VISIBLE);
                ImageLoader.with(mActivity).load(ad.img).into(holder.image);
            }

            return convertView;
        }

        private class SubCategoryHolder {
            TextView titleView;
            CustomImageView image;
            CircleImageView hotImage;
        }
    }
}
