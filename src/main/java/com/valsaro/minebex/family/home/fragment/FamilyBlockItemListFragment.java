/*
 * Shows a paged, pull-to-refresh list of travel items for one city and block, with a row of filter
 * tags above it that is rebuilt from each first-page response. Each page request is built from the
 * current field values: tab, city, block, destination, day, book type, sort and the page number.
 * Page-1 results clear the rows and redraw the tag row, and later pages append. Type-1 tags switch
 * one filter value directly. Type-2 and type-3 tags open a shared dropdown panel (itemContainer)
 * with a grid or list of choices, and toggleSelection tracks the tag that owns the panel in
 * currentSelectionView. Picking a value updates a filter field, sends an analytics event, closes
 * the panel and reloads the list.
 */
package com.valsaro.minebex.family.home.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.analyse.annotation.AnalyseParam;
import com.valsaro.minebex.analyse.annotation.AnalysePage;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.RecyclerViewPageListener;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.family.home.adapter.FilterGridAdapter;
import com.valsaro.minebex.family.home.adapter.FilterListAdapter;
import com.valsaro.minebex.family.home.adapter.SearchResultAdapter;
import com.valsaro.minebex.family.home.view.FilterTagView;
import com.valsaro.minebex.family.home.modle.BlockItemListResult;
import com.valsaro.minebex.family.home.modle.SelectionItem;
import com.valsaro.minebex.family.home.modle.TravelListItem;
import com.valsaro.minebex.family.home.request.GetBlockItemListRequest;
import com.valsaro.minebex.family.util.FamilyViewUtils;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewTemplate;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.model.RegionDB;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.recyclerview.GridSpacingDecoration;
import com.valsaro.minebex.views.BackToTopButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@AnalysePage
public class FamilyBlockItemListFragment extends FrameFragment {


    /**
     * Dropdown panel for type-2 and type-3 tags; its visibility is the "a dropdown is open" flag
     * checked by toggleSelection, applyFilter and the background click.
     */
    private LinearLayout itemContainer;
    /**
     * Shared by both dropdown kinds: each time a dropdown opens, its layout manager and adapter
     * are swapped, to a 3-column grid with selectionAdapter or a vertical list with plainAdapter.
     */
    private RecyclerView itemRecycler;
    /**
     * Row of up to two fixed location choices, shown only when a type-2 selection has more than
     * one data group.
     */
    private LinearLayout locationContainer;
    private TextView allCityView;
    private TextView currentCityView;
    private TextView titleView;


    private int pageSize = 10;

    /**
     * Created in getPageListener on each call, with the city name as an extra parameter.
     */
    private RecyclerViewPageListener pageTracker;
    private int cityId;
    private int blockId;

    /**
     * Horizontal row that showSelections empties and refills with one tag per selection.
     */
    LinearLayout selectionLayout;


    /**
     * Filter values sent with every page request; they start empty and are changed only by
     * applyFilter or the location buttons.
     */
    private String destination = "";
    private String day = "";
    private String bookType = "";
    private String sort = "";
    /**
     * Tag whose dropdown toggleSelection last opened; stays null until the first type-2 or type-3
     * tag is tapped, and most click handlers wait until its animation has finished.
     */
    private FilterTagView currentSelectionView;
    private FilterGridAdapter selectionAdapter;
    private FilterListAdapter plainAdapter;
    private int tab;
    private String blockTitle;
    /**
     * These alias the template's mRecycler and mPullRecycler; they are set in createLayout so code
     * outside the template can scroll the list and end the refresh.
     */
    private RecyclerView recyclerView;
    private RelativeLayout selectionContainer;
    private List<FilterTagView> selectionViews = new ArrayList<>();
    private PullToRefreshRecyclerView pullRecycler;

    /**
     * When the get_data argument is false, the first load is skipped and the fetching state is
     * shown instead.
     */
    private boolean getData = true;

    /**
     * City label with its suffix stripped; it goes into every analytics map and into the page
     * listener parameters.
     */
    @AnalyseParam(key = "city_name")
    private String cityName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Fields are filled from the arguments before the base class builds the view; the request,
        // the adapter and the analytics later read them.
        Bundle params = this.getArguments();
        // Missing keys fall back to 0 for tab, city and block, and to an empty string for the
        // title.
        tab = getArguments().getInt("tab", 0);
        cityId = HBRouter.getInt(params, "city_id", 0);
        blockId = HBRouter.getInt(params, "block_id", 0);
        blockTitle = params.getString("block_title", "");
        cityName = FamilyViewUtils.stripCitySuffix(RegionDB.getRegionName(cityId));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getData = getArguments().getBoolean("get_data", true);
        if (!getData) {
            // No request is sent here, so the list stays in the fetching state until refreshList
            // or changeCity is called.
            getEmptyView().resetAsFetching();
        } else {
            refreshList();
        }
    }

    /**
     * Replaces the city used by later requests and analytics, recomputes the stripped label, and
     * reloads the list.
     */
    public void changeCity(int cityId) {
        this.cityId = cityId;
        cityName = FamilyViewUtils.stripCitySuffix(RegionDB.getRegionName(cityId));
        refreshList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    public void refreshList() {
        // recyclerView is only assigned in createLayout, so this must not run before the layout
        // exists.
        pageRequest();
        recyclerView.scrollToPosition(0);
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        // Template for a list of Object rows filled from BlockItemListResult pages; each hook
        // below supplies one part of it.
        return new RecyclerViewTemplate<Object, BlockItemListResult>() {
            @Override
            protected DataRequest<BlockItemListResult> createPageRequest(int page) {
                // The request is built from the fields as they are at call time, so a filter
                // changed just before refreshList applies to that load.
                GetBlockItemListRequest request = new GetBlockItemListRequest();
                request.setPage(page)
                        .setPageSize(pageSize)
                        .setCityId(cityId)
                        .setTab(tab)
                        .setDestination(destination)
                        .setBlockId(blockId)
                        .setDay(day)
                        .setBookType(bookType)
                        .setSort(sort);
                return request;
            }

            @Override
            protected RecyclerListAdapter<Object> createRecyclerListAdapter() {
                // The adapter is stored in the template's mListAdapter, which the request listener
                // uses to end load-more and to redraw.
                mListAdapter = new SearchResultAdapter(getActivity());
                ((SearchResultAdapter) mListAdapter).setCityId(cityId);
                ((SearchResultAdapter) mListAdapter).setBlockTitle(blockTitle);
                return mListAdapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                return linearLayoutManager;
            }


            @Override
            public View createHeader(LayoutInflater inflater, ViewGroup container) {
                // No header view, so the list starts directly under the filter bar.
                return null;
            }

            @Override
            public View createLayout(LayoutInflater inflater, ViewGroup container) {
                // Outer layout holding the filter bar, the dropdown panel and the frame container;
                // the template's own list layout is nested into that container further down.
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.family_layout_category, container, false);

                LinearLayout frameContainer = (LinearLayout) v.findViewById(R.id.ll_frame_container);

                selectionLayout = (LinearLayout) v.findViewById(R.id.ll_selection);
                selectionContainer = (RelativeLayout) v.findViewById(R.id.rv_selection_container);
                locationContainer = (LinearLayout) v.findViewById(R.id.ll_location_container);
                allCityView = (TextView) v.findViewById(R.id.tv_all_city);
                currentCityView = (TextView) v.findViewById(R.id.tv_current_city);
                titleView = (TextView) v.findViewById(R.id.tv_title);
                itemContainer = (LinearLayout) v.findViewById(R.id.ll_item_container);
                // A null listener still marks the panel clickable, so taps inside it are consumed
                // instead of reaching views beneath it.
                itemContainer.setOnClickListener(null);
                itemRecycler = (RecyclerView) v.findViewById(R.id.rv_item);
                // Spacing of 15 on each of the four sides around every dropdown choice.
                itemRecycler.addItemDecoration(new GridSpacingDecoration(15, 15, 15, 15));
                // Both adapters are created once here and refilled each time a dropdown opens.
                selectionAdapter = new FilterGridAdapter(FamilyBlockItemListFragment.this, null);
                plainAdapter = new FilterListAdapter(FamilyBlockItemListFragment.this, null);


                // Tapping the area around the panel hides it and closes the current tag's
                // dropdown.
                v.findViewById(R.id.view_bg).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps are ignored while a tag's dropdown animation is still running.
                        if (currentSelectionView == null || currentSelectionView.getAnimationFinished()) {
                            itemContainer.setVisibility(View.GONE);
                            if (currentSelectionView != null) {
                                currentSelectionView.toggleDropdown();
                            }
                        }
                    }
                });


                // The base template builds the pull-to-refresh list here; mRecycler and
                // mPullRecycler are usable only after this call, which is why the aliases are
                // taken next.
                View innerView = super.createLayout(inflater, container);
                recyclerView = mRecycler;
                pullRecycler = mPullRecycler;
                BackToTopButton backToTopButton = (BackToTopButton) innerView.findViewById(R.id.back_top);
                backToTopButton.attachToList(mPullRecycler, 5);


                // -1 and -1 are MATCH_PARENT, so the nested list fills the frame container in both
                // directions.
                frameContainer.addView(innerView, new ViewGroup.LayoutParams(-1, -1));

                return v;
            }

            @Override
            protected RequestListener<BlockItemListResult> generateRequestListener() {
                return new RequestListener<BlockItemListResult>() {
                    @Override
                    public void onComplete() {
                        // A first-page load ends the pull-to-refresh spinner; any later page ends
                        // the load-more footer instead.
                        if (mCurrentPage == 1) {
                            pullRecycler.onRefreshComplete();
                        } else {
                            mListAdapter.onLoadMoreCompleted();
                        }
                    }

                    @Override
                    public void onSuccess(BlockItemListResult result) {
                        // Results that are not a PagedModel are dropped without touching the rows
                        // or the paging flags.
                        if (result == null || !(result instanceof com.valsaro.minebex.model.PagedModel)) {

                            return;
                        }

                        List<TravelListItem> datas = result.getList();
                        // Paging continues only when mHasMore is exactly 1; any other value stops
                        // it.
                        mCanLoadMore = result.mHasMore == 1;

                        // Only a first-page result clears the rows and decides whether the filter
                        // bar is shown and rebuilt.
                        if (mCurrentPage == 1) {
                            mData.clear();
                            if (!FamilyViewUtils.isEmpty(result.mSelection)) {
                                selectionContainer.setVisibility(View.VISIBLE);
                                showSelections(result.mSelection);
                            } else {
                                selectionContainer.setVisibility(View.GONE);
                            }
                        }

                        // An empty page always stops paging, but the empty view appears only on
                        // the first page, so rows already loaded stay visible.
                        if (datas == null || datas.isEmpty()) {
                            mCanLoadMore = false;
                            if (mCurrentPage == 1) {
                                getEmptyView().resetAsEmpty("暂无数据", -1, null);
                                getEmptyView().setVisibility(View.VISIBLE);
                            }
                        } else {
                            // The page counter moves only when rows arrive; for example, page 1
                            // with 10 rows sets mCurrentPage to 2, so the next load asks for page
                            // 2.
                            mCurrentPage++;
                            mData.addAll(datas);
                            judgeCanLoadMore(result);
                        }

                        // Runs for every result that was not dropped, including empty ones, so a
                        // cleared first page is redrawn.
                        mListAdapter.notifyDataSetChanged();
                    }


                    @Override
                    public void onError(Exception exception) {
                    }
                };
            }

        };
    }

    @Override
    public List<PageListener> getPageListener() {
        // Returns one page listener bound to pullRecycler, which must already be set by
        // createLayout.
        List<PageListener> list = new ArrayList<>();
        pageTracker = new RecyclerViewPageListener(pullRecycler);
        list.add(pageTracker);
        Map<String, String> params = new HashMap<>();
        params.put("city_name", cityName);
        pageTracker.setExtraParams(params);
        return list;
    }

    //请求成功后显示下拉筛选条
    public void showSelections(List<SelectionItem> selections) {
        // Old tags are removed first, so repeated first-page results do not stack extra tags in
        // the row.
        selectionLayout.removeAllViews();
        for (int i = 0; i < selections.size(); i++) {
            final FilterTagView tag = new FilterTagView(getActivity());
            // Width MATCH_PARENT with weight 1 makes the tags share the row equally; every tag
            // after the first gets a 9dp left margin.
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            p.gravity = Gravity.CENTER_HORIZONTAL;
            p.weight = 1;
            if (i != 0) {
                p.setMargins(FamilyViewUtils.dip2px(9), 0, 0, 0);
            }
            tag.setLayoutParams(p);
            final SelectionItem item = selections.get(i);
            //筛选标记
            switch (selections.get(i).mShowType) {
                // Type 1 acts as an on/off switch over the first choice of the first group: on
                // applies that choice's mVal to mField, and off applies an empty value. For
                // example, with mField "sort" and first value "x", turning it on sets sort to "x"
                // and reloads.
                case 1:
                    tag.setmIsTag(true);
                    if (item.mIsSelected != 0) {
                        tag.select();
                    }
                    tag.setText(item.mTitle);
                    //点击效果，筛选
                    tag.setOnclick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (currentSelectionView == null || currentSelectionView.getAnimationFinished()) {
                                // Needs at least one group containing at least one choice;
                                // otherwise the tap does nothing.
                                if (!FamilyViewUtils.isEmpty(item.data) && !FamilyViewUtils.isEmpty(item.data.get(0).mItems)) {
                                    tag.toggle();

                                    if (tag.getStatus()) {
                                        applyFilter(item.mField, item.data.get(0).mItems.get(0).mName, item.data.get(0).mItems.get(0).mVal);
                                    } else {
                                        applyFilter(item.mField, item.data.get(0).mItems.get(0).mName, "");
                                    }
                                }
                            }
                        }
                    });
                    break;
                // Type 2 opens a 3-column grid. With more than one group, group 0 feeds up to two
                // location buttons and group 1 feeds the grid; with a single group, group 0 feeds
                // the grid.
                case 2:
                    if (item.mIsSelected != 0) {
                        tag.select();
                    }
                    tag.setText(item.mTitle);
                    tag.setOnclick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (currentSelectionView == null || currentSelectionView.getAnimationFinished()) {
                                if (!FamilyViewUtils.isEmpty(item.data)) {
                                    // True means the tap closed this tag's own open dropdown, so
                                    // there is nothing to fill.
                                    if (toggleSelection(tag)) {
                                        return;
                                    }
                                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
                                    gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                    itemRecycler.setLayoutManager(gridLayoutManager);
                                    itemRecycler.setAdapter(selectionAdapter);
                                    if (item.data.size() > 1) {
                                        locationContainer.setVisibility(View.VISIBLE);

                                        if (!FamilyViewUtils.isEmpty(item.data.get(0).mItems) && item.data.get(0).mItems.size() > 0) {
                                            // On the first open with nothing selected, group 0's
                                            // first choice is marked selected on the shared
                                            // SelectionItem, so later opens highlight it by
                                            // comparing mSelectedSid.
                                            if (item.mIsSelected == 0) {
                                                allCityView.setBackgroundResource(R.drawable.ic_qinziyou_select);
                                                allCityView.setTextColor(getResources().getColor(R.color.family_orange_FF7F00));
                                                item.mIsSelected = 1;
                                                item.data.get(0).mSelectedSid = item.data.get(0).mItems.get(0).mSid;
                                            } else if (item.data.get(0).mSelectedSid == item.data.get(0).mItems.get(0).mSid) {
                                                allCityView.setBackgroundResource(R.drawable.ic_qinziyou_select);
                                                allCityView.setTextColor(getResources().getColor(R.color.family_orange_FF7F00));
                                            } else {
                                                allCityView.setBackgroundResource(R.drawable.family_bg_corner_e4);
                                                allCityView.setTextColor(getResources().getColor(R.color.text_main_66));
                                            }
                                            allCityView.setText(item.data.get(0).mItems.get(0).mName);

                                            // The first location button sets destination to the
                                            // first choice's value, marks the tag selected, closes
                                            // the panel, logs the choice and reloads.
                                            allCityView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    destination = item.data.get(0).mItems.get(0).mVal;
                                                    currentSelectionView.select();
                                                    if (currentSelectionView != null && itemContainer.getVisibility() == View.VISIBLE) {
                                                        currentSelectionView.toggleDropdown();
                                                    }
                                                    itemContainer.setVisibility(View.GONE);
                                                    Map<String, String> map = new HashMap<String, String>();
                                                    map.put("filter", item.data.get(0).mItems.get(0).mName);
                                                    map.put("title", blockTitle);
                                                    map.put("city_name", cityName);
                                                    analyse(null, "亲子游_栏目页_筛选_点击", map);
                                                    refreshList();
                                                }
                                            });

                                            // The second button appears only when group 0 has at
                                            // least two choices; INVISIBLE keeps its space in the
                                            // row.
                                            if (item.data.get(0).mItems.size() > 1) {
                                                currentCityView.setVisibility(View.VISIBLE);
                                                currentCityView.setText(item.data.get(0).mItems.get(1).mName);
                                                if (item.data.get(0).mSelectedSid == item.data.get(0).mItems.get(1).mSid) {
                                                    currentCityView.setBackgroundResource(R.drawable.ic_qinziyou_select);
                                                    currentCityView.setTextColor(getResources().getColor(R.color.family_orange_FF7F00));
                                                } else {
                                                    currentCityView.setBackgroundResource(R.drawable.family_bg_corner_e4);
                                                    currentCityView.setTextColor(getResources().getColor(R.color.text_main_66));
                                                }

                                                currentCityView.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        destination = item.data.get(0).mItems.get(1).mVal;
                                                        // Unlike the first button, this choice also replaces
                                                        // the tag's text with the chosen name.
                                                        currentSelectionView.setText(item.data.get(0).mItems.get(1).mName);
                                                        currentSelectionView.select();
                                                        if (currentSelectionView != null && itemContainer.getVisibility() == View.VISIBLE) {
                                                            currentSelectionView.toggleDropdown();
                                                        }
                                                        itemContainer.setVisibility(View.GONE);
                                                        Map<String, String> map = new HashMap<String, String>();
                                                        map.put("filter", item.data.get(0).mItems.get(1).mName);
                                                        map.put("title", blockTitle);
                                                        map.put("city_name", cityName);
                                                        analyse(null, "亲子游_栏目页_筛选_点击", map);
                                                        refreshList();
                                                    }
                                                });
                                            } else {
                                                currentCityView.setVisibility(View.INVISIBLE);
                                            }
                                        }

                                        // The grid title comes from group 1 and is shown only when
                                        // that group has choices.
                                        if (!FamilyViewUtils.isEmpty(item.data.get(1).mItems)) {
                                            titleView.setVisibility(View.VISIBLE);
                                            titleView.setText(item.data.get(1).mTitle);
                                        } else {
                                            titleView.setVisibility(View.GONE);
                                        }

                                        // The grid adapter is refilled with group 1's choices and
                                        // is given the tag and selection it belongs to.
                                        selectionAdapter.clear();
                                        selectionAdapter.setTag(tag);
                                        selectionAdapter.setSelection(item);
                                        selectionAdapter.addAll(item.data.get(1).mItems);
                                        selectionAdapter.notifyDataSetChanged();
                                    } else {
                                        // With a single group, the location row and title are
                                        // hidden and group 0's choices fill the grid directly.
                                        locationContainer.setVisibility(View.GONE);
                                        titleView.setVisibility(View.GONE);
                                        selectionAdapter.clear();
                                        selectionAdapter.setTag(tag);
                                        selectionAdapter.setSelection(item);
                                        selectionAdapter.addAll(item.data.get(0).mItems);
                                        selectionAdapter.notifyDataSetChanged();
                                    }
                                }
                            }

                        }
                    });
                    break;
                // Type 3 opens a one-column list of group 0's choices through plainAdapter, with
                // the location row and title hidden.
                case 3:
                    if (item.mIsSelected != 0) {
                        tag.select();
                    }
                    tag.setText(item.mTitle);
                    tag.setOnclick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (currentSelectionView == null || currentSelectionView.getAnimationFinished()) {
                                if (!FamilyViewUtils.isEmpty(item.data)) {
                                    if (toggleSelection(tag)) {
                                        return;
                                    }
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                    itemRecycler.setLayoutManager(linearLayoutManager);
                                    itemRecycler.setAdapter(plainAdapter);
                                    locationContainer.setVisibility(View.GONE);
                                    titleView.setVisibility(View.GONE);
                                    plainAdapter.clear();
                                    plainAdapter.setTag(tag);
                                    plainAdapter.setSelection(item);
                                    plainAdapter.addAll(item.data.get(0).mItems);
                                    plainAdapter.notifyDataSetChanged();
                                }
                            }

                        }
                    });
                    break;


            }
            // Tags with a show type other than 1, 2 or 3 are still added, but with no text or
            // click handler.
            selectionViews.add(tag);
            selectionLayout.addView(tag);

        }

    }

    //筛选条显示十分能有效的处理
    public boolean toggleSelection(FilterTagView tag) {
        // If the panel is open, the current tag's dropdown is toggled closed; when that tag is the
        // one tapped, the panel is hidden and true is returned. Otherwise the tapped tag becomes
        // current, its dropdown opens, and false tells the caller to fill the panel. Example: with
        // A open, tapping B closes A, leaves the panel visible, opens B and returns false. An open
        // panel assumes currentSelectionView is already set.
        boolean toggleSelf = false;
        if (itemContainer.getVisibility() == View.VISIBLE) {

            currentSelectionView.toggleDropdown();
            if (tag == currentSelectionView) {
                toggleSelf = true;
                itemContainer.setVisibility(View.GONE);
                return toggleSelf;
            }
        } else {
            itemContainer.setVisibility(View.VISIBLE);
        }
        currentSelectionView = tag;
        currentSelectionView.toggleDropdown();
        return toggleSelf;
    }


    /**
     * Stores value in the filter named by field and ignores unknown names; for block_id the value
     * must parse as an int. It then closes any open dropdown, logs the filter name, hides the
     * panel and reloads from the top.
     */
    public void applyFilter(String field, String fitlerName, String value) {

        switch (field) {
            case "destination":
                destination = value;
                break;
            case "block_id":
                blockId = Integer.valueOf(value);
                break;
            case "day":
                day = value;
                break;
            case "sort":
                sort = value;
                break;
            case "book_type":
                bookType = value;
                break;
        }
        // The dropdown is toggled only while the panel is visible, so a tag that is already closed
        // is not reopened.
        if (currentSelectionView != null && itemContainer.getVisibility() == View.VISIBLE) {
            currentSelectionView.toggleDropdown();
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("filter", fitlerName);
        map.put("title", blockTitle);
        map.put("city_name", cityName);
        analyse(null, "亲子游_栏目页_筛选_点击", map);
        itemContainer.setVisibility(View.GONE);
        refreshList();
    }
}
