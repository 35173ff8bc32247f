/*
 * Shows paged search results for a keyword, with a server-supplied row of filter tags above the
 * list. Arguments are read into fields in onCreateView, and onActivityCreated then calls reload.
 * Each page request is built in createPageRequest from the current keyword, tab, city and filter
 * fields. A first-page response clears the rows and rebuilds the filter row through
 * renderSelections. A tag either toggles a filter directly or opens a shared drop-down panel (grid
 * or list) through toggleSelectionPanel. Picking a value rewrites one filter field, closes the
 * panel, logs an analytics event and reloads, so the next request carries the new value.
 */
package com.valsaro.minebex.family.search.fragment;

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
import com.valsaro.minebex.analyse.annotations.AnalysePage;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.RecyclerViewPageListener;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.family.home.adapter.FilterListAdapter;
import com.valsaro.minebex.family.home.adapter.SearchResultAdapter;
import com.valsaro.minebex.family.home.adapter.FilterGridAdapter;
import com.valsaro.minebex.family.home.view.FilterTagView;
import com.valsaro.minebex.family.home.modle.BlockItemListResult;
import com.valsaro.minebex.family.home.modle.SelectionItem;
import com.valsaro.minebex.family.home.modle.TravelListItem;
import com.valsaro.minebex.family.search.request.GetSearchResultRequest;
import com.valsaro.minebex.family.util.FamilyViewUtils;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.model.PagedModel;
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

/**
 * Holds the search query and current filter values in fields; the view strategy reads them on
 * every request and the filter handlers overwrite them before each reload.
 */
@AnalysePage
public class SearchResultFragment extends FrameFragment {
    /**
     * Copied from the template's mPullRecycler in createLayout; null until then, so
     * getPageListener and onComplete depend on the layout having been created.
     */
    private PullToRefreshRecyclerView pullRecycler;
    /**
     * Copied from the template's mRecycler in createLayout; reload scrolls it, so reload must not
     * run before the layout exists.
     */
    private RecyclerView recyclerView;
    private RecyclerViewTemplate viewStrategy;
    private String cityName;
    /**
     * Horizontal row holding one FilterTagView per selection; renderSelections empties it before
     * refilling it.
     */
    LinearLayout selectionLayout;

    /**
     * Wraps the filter row; made visible only when a first-page response carries a non-empty
     * selection list, and hidden otherwise.
     */
    private RelativeLayout selectionContainer;
    /**
     * The drop-down panel shared by all tags; its visibility is the open/closed state checked by
     * toggleSelectionPanel, applyFilter and the background tap handler.
     */
    private LinearLayout itemContainer;
    /**
     * Row of up to two city buttons, shown only for grid-type selections that have more than one
     * data group.
     */
    private LinearLayout locationContainer;
    private TextView allCityView;
    private TextView currentCityView;
    /**
     * One recycler serves both panel styles; each open swaps in a grid or linear layout manager
     * and the matching adapter.
     */
    private RecyclerView itemRecycler;
    private TextView titleView;
    /**
     * Tag whose panel was opened most recently; null until the first open and left set after the
     * panel closes.
     */
    private FilterTagView selectedTag;
    /**
     * Replaced on every getPageListener call.
     */
    private RecyclerViewPageListener pageAnalyseListener;

    /**
     * Both adapters are built in createLayout with null data and refilled each time a panel opens.
     */
    private FilterGridAdapter gridAdapter;
    private FilterListAdapter listAdapter;

    private String keywords;
    /**
     * Rows requested per page.
     */
    private int pageSize = 10;
    private int cityId;
    /**
     * Starts from the block_id argument; applyFilter replaces it by parsing the chosen value as an
     * int.
     */
    private int blockId;
    private int tabIndex;
    /**
     * Filter values default to empty strings and are sent as they are in every page request until
     * a filter sets them.
     */
    private String destination = "";
    private String day = "";
    private String bookType = "";
    private String sortType = "";
    private String searchAddition = "";
    /**
     * Passed to the result adapter and added to every filter analytics event.
     */
    private String searchTitle;

    /**
     * Every FilterTagView built by renderSelections is appended here.
     */
    private List<FilterTagView> selectionTags = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments are read into fields before super.onCreateView, so the values are in place
        // before the view is created and the first request is built. The tab index and keywords
        // come straight from the bundle, and the city and block ids go through HBRouter with 0 as
        // the fallback.
        Bundle args = getArguments();
        this.tabIndex = getArguments().getInt("tab", 0);
        this.cityId = HBRouter.getInt(args, "city_id", 0);
        this.blockId = HBRouter.getInt(args, "block_id", 0);
        this.keywords = getArguments().getString("keywords");
        // The display name of the region for cityId, with a suffix stripped, used only as the
        // city_name analytics parameter.
        this.cityName = FamilyViewUtils.stripCitySuffix(RegionDB.getRegionName(this.cityId));
        // Defaults to an empty string when absent.
        this.searchTitle = args.getString("search_title", "");
        this.searchAddition = args.getString("search_addition", "");
        this.destination = HBRouter.getString(args, "destination", "");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the superclass has finished, when the template has created its views and
        // recyclerView is assigned, since reload scrolls it.
        reload();
    }

    @Override
    public Map<String, Object> emptyResources() {
        // Describes the empty state by key: image, headline, subtitle and no click action.
        Map<String, Object> resourceMap = new HashMap<>();
        resourceMap.put("imageResource", R.drawable.img_qinziyou_default_page_empty);
        // Wraps the keyword in curly quotes, so the keyword beach reads “beach”; a null keyword
        // concatenates to the text null.
        resourceMap.put("text", "“" + keywords + "”");
        resourceMap.put("textSub", R.string.family_search_empty_tip);
        resourceMap.put("onClickListener", null);
        return resourceMap;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void reload() {
        // Issues a new page request first, then jumps the list back to the top so stale scroll
        // position is not kept for the new results.
        pageRequest();
        recyclerView.scrollToPosition(0);
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        // Typed with Object rows and BlockItemListResult responses; this template supplies the
        // layout, request, adapter and response handling used by the frame.
        viewStrategy = new RecyclerViewTemplate<Object, BlockItemListResult>() {
            @Override
            protected RequestListener<BlockItemListResult> generateRequestListener() {
                return new RequestListener<BlockItemListResult>() {
                    @Override
                    public void onSuccess(BlockItemListResult blockItems) {
                        // Drops null responses and any response that is not a PagedModel, leaving
                        // the current rows unchanged.
                        if (blockItems == null || !(blockItems instanceof PagedModel))
                            return;
                        List<TravelListItem> list = blockItems.getList();
                        // Only an mHasMore of exactly 1 enables load-more; 0 or any other value
                        // disables it.
                        mCanLoadMore = blockItems.mHasMore == 1;

                        // Page 1 means a fresh load, so old rows are cleared and the filter row is
                        // rebuilt from the response, which also carries each selection's
                        // mIsSelected state.
                        if (mCurrentPage == 1) {
                            mData.clear();
                            if (!FamilyViewUtils.isEmpty(blockItems.mSelection)) {
                                selectionContainer.setVisibility(View.VISIBLE);
                                renderSelections(blockItems.mSelection);
                            } else {
                                selectionContainer.setVisibility(View.GONE);
                            }
                        }
                        // An empty page stops further loading; only on the first page is the empty
                        // view reset with the same image and text as emptyResources and shown.
                        if (list == null || list.isEmpty()) {
                            mCanLoadMore = false;
                            if (mCurrentPage == 1) {
                                getEmptyView().reset(R.drawable.img_qinziyou_default_page_empty, "“" + keywords + "”",
                                        R.string.family_search_empty_tip, -1, null);
                                getEmptyView().setVisibility(View.VISIBLE);
                            }
                        } else {
                            // The page counter advances only when rows arrive, so the next
                            // createPageRequest asks for the following page; for example, a first
                            // page with 10 rows moves mCurrentPage from 1 to 2. judgeCanLoadMore
                            // then re-evaluates load-more from the response.
                            mCurrentPage++;
                            mData.addAll(list);
                            judgeCanLoadMore(blockItems);

                        }
                        // Notifies after both branches, so a cleared first page with no rows is
                        // redrawn empty.
                        mListAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onError(Exception e) {

                    }

                    @Override
                    public void onComplete() {
                        // With mCurrentPage at 1 the pull-to-refresh spinner is ended; any other
                        // value ends the adapter's load-more footer instead.
                        if (mCurrentPage == 1) {
                            pullRecycler.onRefreshComplete();
                        } else {
                            mListAdapter.onLoadMoreCompleted();
                        }
                    }
                };
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                LinearLayoutManager llm = new LinearLayoutManager(getActivity());
                // Results scroll as a single vertical column.
                llm.setOrientation(LinearLayoutManager.VERTICAL);
                return llm;
            }

            @Override
            public View createLayout(LayoutInflater inflater, ViewGroup container) {
                // The outer category layout is the root; the template's own list view is inserted
                // into ll_frame_container below, so the filter bar and panel sit around the list.
                View root = LayoutInflater.from(getActivity()).inflate(R.layout.family_layout_category, container, false);
                LinearLayout llFrameContainer = (LinearLayout) root.findViewById(R.id.ll_frame_container);

                selectionLayout = (LinearLayout) root.findViewById(R.id.ll_selection);
                selectionContainer = (RelativeLayout) root.findViewById(R.id.rv_selection_container);
                locationContainer = (LinearLayout) root.findViewById(R.id.ll_location_container);
                allCityView = (TextView) root.findViewById(R.id.tv_all_city);
                currentCityView = (TextView) root.findViewById(R.id.tv_current_city);
                titleView = (TextView) root.findViewById(R.id.tv_title);

                itemContainer = (LinearLayout) root.findViewById(R.id.ll_item_container);
                // Android's setOnClickListener makes the view clickable even with a null listener,
                // so taps inside the panel are consumed instead of falling through to the views
                // behind it.
                itemContainer.setOnClickListener(null);

                itemRecycler = (RecyclerView) root.findViewById(R.id.rv_item);
                // Adds 15 of spacing on each side of every panel option.
                itemRecycler.addItemDecoration(new GridSpacingDecoration(15, 15, 15, 15));

                // Both adapters receive this fragment and start with no data; the panel click
                // handlers fill them.
                gridAdapter = new FilterGridAdapter(SearchResultFragment.this, null);
                listAdapter = new FilterListAdapter(SearchResultFragment.this, null);

                // Tapping the dimmed background closes the filter panel
                root.findViewById(R.id.view_bg).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps are ignored while a tag animation is still running; otherwise the
                        // panel is hidden and the open tag's drop-down indicator is flipped back.
                        if (selectedTag == null || selectedTag.getAnimationFinished()) {
                            itemContainer.setVisibility(View.GONE);
                            if (selectedTag != null) {
                                selectedTag.toggleDropdown();
                            }
                        }
                    }
                });

                // The template builds its own list view here; its recyclers are then copied into
                // fields so code outside the template can reach them.
                View view = super.createLayout(inflater, container);
                recyclerView = mRecycler;
                pullRecycler = mPullRecycler;

                // The back-to-top button lives inside the template's view and is bound to the
                // pull-to-refresh list.
                BackToTopButton backToTopButton = (BackToTopButton) view.findViewById(R.id.back_top);
                backToTopButton.attachToList(mPullRecycler, 5);

                // The list fills the frame container in both directions.
                llFrameContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

                return root;
            }

            @Override
            protected DataRequest<BlockItemListResult> createPageRequest(int page) {

                // Built from the field values at call time, so a filter change takes effect on the
                // next request. The search type is fixed at 2, and the page number comes from the
                // template.
                GetSearchResultRequest request = new GetSearchResultRequest();
                request.setCityId(cityId).setSearchType(2).setKeywords(keywords).setPage(page).setPageSize(pageSize)
                        .setCityId(cityId).setTab(tabIndex).setDestination(destination).setBlockId(blockId)
                        .setDay(day).setBookType(bookType).setSort(sortType).setSearchAddition(searchAddition);
                return request;
            }

            @Override
            protected RecyclerListAdapter<Object> createRecyclerListAdapter() {
                // The adapter is stored in mListAdapter and given the city id and search title
                // before the template uses it.
                mListAdapter = new SearchResultAdapter(getActivity());
                ((SearchResultAdapter) mListAdapter).setCityId(cityId);
                ((SearchResultAdapter) mListAdapter).setSearchTitle(searchTitle);
                return mListAdapter;
            }

            @Override
            public View createHeader(LayoutInflater inflater, ViewGroup container) {
                // No list header is used.
                return null;
            }
        };
        return viewStrategy;
    }

    @Override
    public List<PageListener> getPageListener() {
        // Each call builds a new page listener on pullRecycler, so it needs createLayout to have
        // run; the city name goes along as an extra parameter.
        List<PageListener> listeners = new ArrayList<>();
        pageAnalyseListener = new RecyclerViewPageListener(pullRecycler);
        listeners.add(pageAnalyseListener);
        Map argsMap = new HashMap<>();
        argsMap.put("city_name", this.cityName);
        pageAnalyseListener.setExtraParams(argsMap);
        return listeners;
    }

    /**
     * Rebuilds the filter row from scratch. Each tag gets weight 1, so tags split the row evenly,
     * and every tag after the first gets a 9dp left margin. The switch on mShowType sets up a
     * toggle (1), a grid panel (2) or a list panel (3). Any other value still adds a tag, but with
     * no text or click handler.
     */
    public void renderSelections(List<SelectionItem> selections) {
        selectionLayout.removeAllViews();

        for (int i = 0; i < selections.size(); i++) {
            FilterTagView tagView = new FilterTagView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.weight = 1.0f;
            if (i != 0) {
                params.setMargins(FamilyViewUtils.dip2px(9), 0, 0, 0);
            }
            tagView.setLayoutParams(params);
            // Copied into final locals so the click listeners below can capture this iteration's
            // item and view.
            final SelectionItem item = selections.get(i);
            final FilterTagView finalTagView = tagView;
            switch (selections.get(i).mShowType) {
                case 1:
                    // Plain toggle tag without a drop-down panel
                    tagView.setmIsTag(true);
                    // A non-zero mIsSelected from the server shows the tag as already selected.
                    if (item.mIsSelected != 0)
                        tagView.select();

                    tagView.setText(item.mTitle);
                    tagView.setOnclick(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Acts only when no tag animation is running and the first data group
                            // has at least one option. Turning on applies that option's value;
                            // turning off sends an empty string. For example, with field sort and
                            // value v, on sets sortType to v and off resets it to empty.
                            if ((selectedTag == null || selectedTag.getAnimationFinished()) && !FamilyViewUtils.isEmpty(item.data) && !FamilyViewUtils.isEmpty(item.data.get(0).mItems)) {
                                finalTagView.toggle();

                                if (finalTagView.getStatus()) {
                                    applyFilter(item.mField, item.data.get(0).mItems.get(0).mName, item.data.get(0).mItems.get(0).mVal);
                                } else {
                                    applyFilter(item.mField, item.data.get(0).mItems.get(0).mName, "");
                                }
                            }
                        }
                    });
                    break;
                case 2:
                    // Drop-down panel with a grid of options
                    if (item.mIsSelected != 0)
                        tagView.select();

                    tagView.setText(item.mTitle);
                    tagView.setOnclick(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // toggleSelectionPanel returns true when this tag's own open panel was
                            // just closed, and the rebuild is skipped. Otherwise the panel is
                            // filled as a three-column grid.
                            if ((selectedTag == null || selectedTag.getAnimationFinished()) && !FamilyViewUtils.isEmpty(item.data) && !toggleSelectionPanel(finalTagView)) {
                                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
                                gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                itemRecycler.setLayoutManager(gridLayoutManager);
                                itemRecycler.setAdapter(gridAdapter);
                                // With two or more data groups, group 0 supplies the city buttons
                                // and group 1 the grid options; with one group, group 0 fills the
                                // grid.
                                if (item.data.size() > 1) {
                                    locationContainer.setVisibility(View.VISIBLE);
                                    if (!FamilyViewUtils.isEmpty(item.data.get(0).mItems) && item.data.get(0).mItems.size() > 0) {
                                        // When nothing is selected yet, the first city choice is
                                        // highlighted and written back into the model (mIsSelected
                                        // becomes 1 and mSelectedSid takes its sid), so later
                                        // opens go through the else branch.
                                        if (item.mIsSelected == 0) {
                                            allCityView.setBackgroundResource(R.drawable.ic_qinziyou_select);
                                            allCityView.setTextColor(getResources().getColor(R.color.family_orange_FF7F00));
                                            item.mIsSelected = 1;
                                            item.data.get(0).mSelectedSid = item.data.get(0).mItems.get(0).mSid;
                                        } else {
                                            // The first button is highlighted only when the stored
                                            // selected sid matches its sid.
                                            if (item.data.get(0).mSelectedSid == item.data.get(0).mItems.get(0).mSid) {
                                                allCityView.setBackgroundResource(R.drawable.ic_qinziyou_select);
                                                allCityView.setTextColor(getResources().getColor(R.color.family_orange_FF7F00));
                                            } else {
                                                allCityView.setBackgroundResource(R.drawable.family_bg_corner_e4);
                                                allCityView.setTextColor(getResources().getColor(R.color.text_main_66));
                                            }
                                        }

                                        allCityView.setText(item.data.get(0).mItems.get(0).mName);
                                        allCityView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Sets the destination from the first choice, marks
                                                // the tag selected, collapses the panel, logs the
                                                // filter click and reloads. Unlike the second
                                                // button, it leaves the tag's text unchanged.
                                                destination = item.data.get(0).mItems.get(0).mVal;
                                                selectedTag.select();

                                                if (selectedTag != null && itemContainer.getVisibility() == View.VISIBLE) {
                                                    selectedTag.toggleDropdown();
                                                }
                                                itemContainer.setVisibility(View.GONE);
                                                Map argsMap = new HashMap<>();
                                                argsMap.put("filter", item.data.get(0).mItems.get(0).mName);
                                                argsMap.put("title", searchTitle);
                                                argsMap.put("city_name", cityName);
                                                analyse("搜索结果页_筛选项点击", argsMap);
                                                reload();
                                            }
                                        });

                                        // The second city button appears only when group 0 has at
                                        // least two choices; otherwise INVISIBLE keeps its space
                                        // in the row.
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
                                                    // Also copies the chosen city name onto the tag, so
                                                    // the bar shows the current destination.
                                                    destination = item.data.get(0).mItems.get(1).mVal;
                                                    selectedTag.setText(item.data.get(0).mItems.get(1).mName);
                                                    selectedTag.select();
                                                    if (selectedTag != null && itemContainer.getVisibility()
                                                            == View.VISIBLE) {
                                                        selectedTag.toggleDropdown();
                                                    }
                                                    itemContainer.setVisibility(View.GONE);

                                                    Map argsMap = new HashMap<>();
                                                    argsMap.put("filter", item.data.get(0).mItems.get(1).mName);
                                                    argsMap.put("title", searchTitle);
                                                    argsMap.put("city_name", cityName);
                                                    analyse("搜索结果页_筛选项点击", argsMap);

                                                    reload();
                                                }
                                            });
                                        } else {
                                            currentCityView.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                    // The grid title comes from group 1 and is shown only when
                                    // that group has options.
                                    if (!FamilyViewUtils.isEmpty(item.data.get(1).mItems)) {
                                        titleView.setVisibility(View.VISIBLE);
                                        titleView.setText(item.data.get(1).mTitle);
                                    } else {
                                        titleView.setVisibility(View.GONE);
                                    }
                                    // The grid adapter is reset and given the tag and the
                                    // selection model along with group 1's options before it
                                    // redraws.
                                    gridAdapter.clear();
                                    gridAdapter.setTag(finalTagView);
                                    gridAdapter.setSelection(item);
                                    gridAdapter.addAll(item.data.get(1).mItems);
                                    gridAdapter.notifyDataSetChanged();
                                } else {
                                    // With a single group there is no city row or title, and group
                                    // 0's options fill the grid.
                                    locationContainer.setVisibility(View.GONE);
                                    titleView.setVisibility(View.GONE);
                                    gridAdapter.clear();
                                    gridAdapter.setTag(finalTagView);
                                    gridAdapter.setSelection(item);
                                    gridAdapter.addAll(item.data.get(0).mItems);
                                    gridAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
                    break;
                case 3:
                    // Drop-down panel with a vertical list of options
                    if (item.mIsSelected != 0)
                        tagView.select();

                    tagView.setText(item.mTitle);
                    tagView.setOnclick(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Same guards as the grid type; the options are shown as a vertical
                            // list.
                            if ((selectedTag == null || selectedTag.getAnimationFinished()) && !FamilyViewUtils.isEmpty(item.data) && !toggleSelectionPanel(finalTagView)) {

                                LinearLayoutManager linearLayoutManager =
                                        new LinearLayoutManager(getActivity());
                                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                itemRecycler.setLayoutManager(linearLayoutManager);
                                itemRecycler.setAdapter(listAdapter);
                                // The list style never shows the city row or title.
                                locationContainer.setVisibility(View.GONE);
                                titleView.setVisibility(View.GONE);
                                listAdapter.clear();
                                listAdapter.setTag(finalTagView);
                                listAdapter.setSelection(item);
                                listAdapter.addAll(item.data.get(0).mItems);
                                listAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                    break;
            }

            selectionTags.add(tagView);
            selectionLayout.addView(tagView);
        }
    }

    /**
     * Opens the filter panel for the given tag. Returns true when the tag's own
     * panel was already open and has been closed instead.
     */
    public boolean toggleSelectionPanel(FilterTagView tag) {
        // Three cases. If the panel is closed, it is shown and the new tag's indicator is flipped.
        // If it is open for the same tag, that tag is flipped back, the panel is hidden and true
        // is returned. If it is open for another tag, the old tag is flipped back, the panel stays
        // visible and the new tag becomes selectedTag. This relies on selectedTag being set
        // whenever the panel is visible.
        boolean toggleOff = false;
        if (itemContainer.getVisibility() == View.VISIBLE) {
            selectedTag.toggleDropdown();
            if (tag == selectedTag) {
                itemContainer.setVisibility(View.GONE);
                return true;
            }
        } else {
            itemContainer.setVisibility(View.VISIBLE);
        }
        selectedTag = tag;
        tag.toggleDropdown();
        return toggleOff;
    }

    public void applyFilter(String key, String filterName, String val) {
        // Maps the server field name to the request field it overwrites. An unrecognised key
        // changes no field but still closes the panel, logs the event and reloads.
        switch (key) {
            case "destination":
                destination = val;
                break;
            case "block_id":
                blockId = Integer.valueOf(val);
                break;
            case "day":
                day = val;
                break;
            case "sort":
                sortType = val;
                break;
            case "book_type":
                bookType = val;
                break;
        }
        // The indicator is flipped only while the panel is visible, so it is not flipped twice
        // when the panel is already closed; the panel is then hidden in either case.
        if (selectedTag != null && itemContainer.getVisibility() == View.VISIBLE) {
            selectedTag.toggleDropdown();
        }
        itemContainer.setVisibility(View.GONE);

        // The analytics event records the chosen option name, the search title and the city name.
        Map argsMap = new HashMap<>();
        argsMap.put("filter", filterName);
        argsMap.put("title", searchTitle);
        argsMap.put("city_name", cityName);
        analyse("搜索结果页_筛选项点击", argsMap);

        // Reloading makes the next page request carry the updated field.
        reload();
    }

}
