/*
 * Shows a paged list of group-buy items in one of two modes, chosen by whether the "cat" argument
 * is empty: a home list whose header is a stack of ad blocks, or a category channel with its own
 * title and hot-items header. A list strategy built in createViewStrategy creates the request,
 * adapter, layout manager and header, and its listener merges each loaded page into the adapter
 * data. The first page also triggers ad loads, whose results come back as AdsLoadedEvent on the
 * EventBus and are spliced into the same data. Scroll callbacks post events that show or hide a
 * top bar and a back-to-top control. RegionEvent and Point2 events from elsewhere trigger a reload
 * and toggle separators between the header blocks.
 */
package com.valsaro.minebex.pintuan.fragment;

import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsKids;
import com.valsaro.minebex.ad.AdsLoadedEvent;
import com.valsaro.minebex.ad.AdsLoader;
import com.valsaro.minebex.analyse.LegacyRecyclerIdsTracker;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.RecyclerViewExposureTracker;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.bizview.view.ComboTitleView;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.pintuan.adapter.FightChannelPageHotAdapter;
import com.valsaro.minebex.pintuan.adapter.FightGroupPageAdapter;
import com.valsaro.minebex.pintuan.event.BackTopNumEvent;
import com.valsaro.minebex.pintuan.event.HideBackTopEvent;
import com.valsaro.minebex.pintuan.event.HideTopBarEvent;
import com.valsaro.minebex.pintuan.event.HomeTitleEvent;
import com.valsaro.minebex.pintuan.event.ShowBackTopEvent;
import com.valsaro.minebex.pintuan.event.ShowTopBarEvent;
import com.valsaro.minebex.pintuan.model.FightGroupItem;
import com.valsaro.minebex.pintuan.model.FightGroupList;
import com.valsaro.minebex.pintuan.model.RegionEvent;
import com.valsaro.minebex.pintuan.request.GetFightListRequest;
import com.valsaro.minebex.pintuan.util.Point2;
import com.valsaro.minebex.pintuan.utils.AdsHolderManager;
import com.valsaro.minebex.pintuan.utils.ResourceUtils;
import com.valsaro.minebex.pintuan.utils.ScreenUtils;
import com.valsaro.minebex.pintuan.utils.ads.BlockHolder;
import com.valsaro.minebex.pintuan.utils.ads.ClassifyAdsHolder;
import com.valsaro.minebex.pintuan.utils.ads.HotSpotAdsHolder;
import com.valsaro.minebex.pintuan.utils.ads.LooperAdsHolder;
import com.valsaro.minebex.pintuan.utils.ads.ShortCutAdsHolder;
import com.valsaro.minebex.recyclerview.GridSpacingDecoration;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.PrefUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageAnalyse
public class FightHomeFragment extends FrameFragment {
    /**
     * Filled from the fragment arguments in onCreate. An empty or null category selects home mode
     * in every branch below.
     */
    String apiUrl = "";
    /**
     * Minimum gap between two scroll events for a change of direction to count. Used only by
     * scrollListener.
     */
    private static final Long scrollIntervalMillis = 100L;
    String category = "";
    String type = "";
    String desc = "";
    String eventIds = "";
    /**
     * Read each time a request is built, so a new value set here, by setRegionId or by a
     * RegionEvent, applies from the next page request.
     */
    int regionId;
    /**
     * Assigned when the strategy creates its adapter. The request listener, the ad handler and
     * getPageListener all work on this same instance.
     */
    PageRecyclerViewAdapter adapter;
    RecyclerView recyclerView;
    PullToRefreshRecyclerView pullToRefreshView;
    View channelHeader;
    //今日上新
    LinearLayout hotContainer;
    ImageView hotIcon;
    TextView hotTitle;
    RecyclerView hotRecyclerView;
    View dividerView;

    LinearLayout classifyContainer;
    ImageView classifyIcon;
    TextView classifyTitle;
    TextView classifySubtitle;
    View comboTitleHeader;
    ComboTitleView comboTitleView;

    /**
     * Built in createHeaderView in both modes. The lifecycle calls check it for null because the
     * header may not exist yet when they run.
     */
    AdsHolderManager adsHolderManager;
    /**
     * Used only in home mode. They start hidden and are toggled by the Point2 handler, and they
     * stay null in channel mode.
     */
    View separatorTop;
    View separatorMiddle;
    View separatorLower;
    View separatorBottom;

    /**
     * Total number of items reported on the first page, used as the upper bound for the position
     * count posted while scrolling.
     */
    int totalCount = 0;
    /**
     * Created in getPageListener in home mode only. It stays null in channel mode, so onSuccess
     * checks it before adding ids.
     */
    RecyclerViewExposureTracker exposureListener;

    /**
     * Only stores the id and does not reload; call refresh() for the new region to take effect.
     */
    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the first load here instead of at view creation; see setDelayPageRequest in
        // onCreate. This relies on recyclerView having been assigned in createView.
        refresh();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in onViewCreated, so handlers never run against a destroyed
        // view.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        if (adsHolderManager != null) adsHolderManager.onDestroy();
    }

    public void refresh() {
        // Jumps to the top first so the reloaded first page is shown from its start.
        recyclerView.scrollToPosition(0);
        pageRequest();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adsHolderManager != null) adsHolderManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adsHolderManager != null) adsHolderManager.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null here. Missing string keys come back null, which
        // TextUtils.isEmpty treats as empty, so a missing "cat" gives home mode. A missing
        // region_id reads as 0.
        apiUrl = (String) getArguments().get("api_url");
        category = (String) getArguments().get("cat");
        type = (String) getArguments().get("type");
        desc = (String) getArguments().get("desc");
        regionId = getArguments().getInt("region_id");
        eventIds = getArguments().getString("event_ids");
        // Paired with the refresh() call in onActivityCreated, which starts the first load.
        setDelayPageRequest(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The scroll listener drives the top-bar and back-to-top events. HideBackTopEvent is
        // posted at once so back-to-top starts hidden.
        recyclerView.addOnScrollListener(scrollListener);
        EventBus.getDefault().register(this);
        postNoMoreEvent();
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        // Anonymous strategy whose overrides build each part of the list. Its onSuccess and
        // onError callbacks are where pages enter the data.
        RecyclerViewStrategy<Object, FightGroupList> view = new RecyclerViewStrategy<Object, FightGroupList>() {

            @Override
            protected DataRequest<FightGroupList> createRequest(int page) {
                GetFightListRequest request = new GetFightListRequest(apiUrl, type, category, regionId);
                request.setPage(page);
                // In home mode the event ids go only with page 1, so later pages are requested
                // without them.
                if (TextUtils.isEmpty(category)) {
                    request.setHomeMode(true);
                    if (page == 1) {
                        request.setEventIds(eventIds);
                    }
                } else {
                    request.setHomeMode(false);
                }
                return request;
            }

            @Override
            protected PageRecyclerViewAdapter<Object> createRecyclerAdapter() {
                // Also stored on the fragment so the ad handler and the trackers see the same
                // adapter. setTab gives it the "desc" argument.
                adapter = new FightGroupPageAdapter(FightHomeFragment.this);
                FightHomeFragment.this.adapter = adapter;
                ((FightGroupPageAdapter) adapter).setTab(desc);
                return adapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                // Home and "tomorrow" use a vertical list; any other category uses a two-column
                // grid. category.equals is only reached once category is known to be non-empty, so
                // a null category never gets there.
                if (TextUtils.isEmpty(category)) {
                    LinearLayoutManagerWraper l  = new LinearLayoutManagerWraper(getActivity());
                    l.setOrientation(LinearLayoutManager.VERTICAL);
                    return l;
                } else if (category.equals("tomorrow")) {
                    LinearLayoutManagerWraper l  = new LinearLayoutManagerWraper(getActivity());
                    l.setOrientation(LinearLayoutManager.VERTICAL);
                    return l;
                } else {
                    GridLayoutManager l = new GridLayoutManager(getActivity(), 2);
                    int space = 4;
                    // Adds equal spacing of 4 on all four sides of each grid cell. Only the grid
                    // layout gets this decoration.
                    recyclerView.addItemDecoration(new GridSpacingDecoration(space, space, space, space));
                    return l;
                }
            }

            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup container) {
                LinearLayout sectionHeader;
                // Home header: ad holders stacked vertically. Channel header: the inflated channel
                // layout followed by category ad holders.
                if (TextUtils.isEmpty(category)) {
                    sectionHeader = new LinearLayout(getActivity());
                    sectionHeader.setOrientation(LinearLayout.VERTICAL);
                    sectionHeader.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                    // Every separator starts hidden and only the Point2 handler makes one visible.
                    // The 1-pixel dividers use raw pixel heights.
                    separatorTop = createSpacerView();
                    separatorTop.setVisibility(View.GONE);

                    separatorMiddle = createDivider(1, Color.parseColor("#f2f4f6"));
                    separatorMiddle.setVisibility(View.GONE);
                    separatorLower = createDivider(1, Color.parseColor("#f2f4f6"));
                    separatorLower.setVisibility(View.GONE);
                    separatorBottom = createSpacerView();
                    separatorBottom.setVisibility(View.GONE);

                    // The number passed with each holder is its id. 227, 228, 229 and 384 must
                    // match the checks in the Point2 handler. The order of the addView
                    // calls is the on-screen order.
                    adsHolderManager = new AdsHolderManager(getActivity(), FightHomeFragment.this);
                    //大图轮播
                    sectionHeader.addView(adsHolderManager.createHolderView(LooperAdsHolder.class, 427));
                    sectionHeader.addView(adsHolderManager.createHolderView(HotSpotAdsHolder.class, 373));
                    sectionHeader.addView(adsHolderManager.createHolderView(ShortCutAdsHolder.class, 185));
                    //两拼
                    sectionHeader.addView(adsHolderManager.createHolderView(BlockHolder.TwoBlockHolder.class, 227));
                    //三拼
                    sectionHeader.addView(adsHolderManager.createHolderView(BlockHolder.ThreeBlockHolder.class, 228));
                    sectionHeader.addView(separatorLower);
                    //四拼
                    sectionHeader.addView(adsHolderManager.createHolderView(BlockHolder.FourBlockHolder.class, 229));
                    // This spacer has no field, so it is always visible between the four-block
                    // holder and the second hot-spot holder.
                    sectionHeader.addView(createSpacerView());
                    sectionHeader.addView(adsHolderManager.createHolderView(HotSpotAdsHolder.class, 384));
                    sectionHeader.addView(separatorBottom);

                    // Hidden until updateComboTitle receives a non-null combo title on a first
                    // page.
                    comboTitleHeader = View.inflate(getActivity(),
                            R.layout.fight_home_combo_title_header, null);
                    comboTitleView = (ComboTitleView) comboTitleHeader.findViewById(R.id.tv_combo_title_view);
                    comboTitleHeader.setVisibility(View.GONE);

                    sectionHeader.addView(comboTitleHeader);
                } else {
                    // The hot section starts hidden; updateHotSection shows it only when a first
                    // page carries hot items.
                    channelHeader = View.inflate(getActivity(),
                            R.layout.fight_channel_page_header_layout, null);
                    //今日上新
                    hotContainer = (LinearLayout) channelHeader.findViewById(R.id.ll_today_hot_container);
                    hotIcon = (ImageView) channelHeader.findViewById(R.id.iv_today_hot_icon);
                    hotTitle = (TextView) channelHeader.findViewById(R.id.tv_today_hot_title);
                    hotRecyclerView = (RecyclerView) channelHeader.findViewById(R.id.recyclerView);
                    dividerView = channelHeader.findViewById(R.id.v_divider);
                    hotContainer.setVisibility(View.GONE);
                    hotRecyclerView.setVisibility(View.GONE);
                    dividerView.setVisibility(View.GONE);

                    //分类标题
                    classifyContainer = (LinearLayout) channelHeader.findViewById(R.id.ll_classify_container);
                    classifyIcon = (ImageView) channelHeader.findViewById(R.id.iv_classify_icon);
                    classifyTitle = (TextView) channelHeader.findViewById(R.id.tv_classify_title);
                    classifySubtitle = (TextView) channelHeader.findViewById(R.id.tv_classify_subtitle);
                    sectionHeader = new LinearLayout(getActivity());
                    sectionHeader.setOrientation(LinearLayout.VERTICAL);
                    sectionHeader.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                            .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                    // Category holders also receive the category, so each channel asks for its own
                    // content under ids 213 and 214.
                    adsHolderManager = new AdsHolderManager(getActivity(), FightHomeFragment.this);
                    sectionHeader.addView(channelHeader);
                    sectionHeader.addView(adsHolderManager.createCategoryHolderView(LooperAdsHolder.class, 213, category));
                    sectionHeader.addView(adsHolderManager.createCategoryHolderView(ClassifyAdsHolder.class, 214, category));
                    // A 4 dp band in the base background colour separates the header from the
                    // list.
                    sectionHeader.addView(
                            createDivider(ScreenUtils.dpToPx(4), ResourceUtils.getColor2(R.color.bg_base)));
                }
                return sectionHeader;
            }

            @Override
            public View createView(LayoutInflater inflater, ViewGroup container) {
                View view = super.createView(inflater, container);
                // Copies the strategy's list into the fragment field used by refresh, the scroll
                // helpers and getItemIdAt. This must happen before onActivityCreated calls
                // refresh().
                FightHomeFragment.this.recyclerView = recyclerView;
                // When pull-to-refresh reports that the top is shown, the top bar is shown the
                // same way as on a downward scroll.
                refreshLayout.setmOnShowTopListener(new PullToRefreshBase.OnShowTopListener() {
                    @Override
                    public void onShowTop() {
                        postScrollDownEvent();
                    }
                });
                pullToRefreshView = refreshLayout;
                return view;
            }

            // Runs before page++ in onSuccess, so page still reads 1 for the first page and the
            // ads load once per refresh. Results arrive later as AdsLoadedEvent: 212 and 344 in
            // home mode, 343 in channel mode.
            final void loadAds() {
                if (page == 1) {
                    if (TextUtils.isEmpty(category)) {
                        AdsLoader.create(212).load();
                        AdsLoader.create(344).load();
                    } else {
                        AdsLoader.create(343).load();
                    }
                }
            }

            @Override
            protected RequestListener<FightGroupList> createRequestListener() {
                return new RequestListener<FightGroupList>() {

                    @Override
                    public void onSuccess(FightGroupList result) {
                        // A null result changes nothing: no paging, no ads and no header updates.
                        if (result == null) return;
                        // First-page reset: it stores the refresh time, re-arms the upcoming
                        // divider and hides back-to-top. totalCount prefers the new count, so
                        // mNewCount 0 with mCount 120 gives 120, and mNewCount 30 gives 30.
                        if (result.mPage == 1) {
                            // 设置刷新时间
                            PrefUtils.put(getActivity(), "pref_key_pintuan_home_refresh", TimeUtils.getServerTimeMillis());
                            dividerInserted = false;
                            backToTopButton.setVisibility(View.GONE);
                            totalCount = result.mNewCount == 0 ? result.mCount : result.mNewCount;
                        }
                        List<?> items;
                        // Handles a result that is itself a List as well as one that wraps its
                        // items.
                        if (result instanceof List) {
                            items = (List) result;
                        } else {
                            items = result.getList();
                        }
                        if (null != exposureListener && null != items) {
                            // The flag is true only on page 1, so the tracker can tell a fresh
                            // list from an appended page.
                            exposureListener.addIds(page == 1, result.mPageTrackData, items);
                        }
                        if (TextUtils.isEmpty(category) && page == 1) {
                            String searchWord;
                            if (result.mSearchWord != null) {
                                searchWord = result.mSearchWord;
                            } else {
                                // Fallback search hint used when the server sends none.
                                searchWord = "搜好货";
                            }
                            EventBus.getDefault().post(new HomeTitleEvent(result.mRule, result.mFightgroupLogo, searchWord));
                        }
                        // The list type follows the same split as createLayoutManager: type 2 for
                        // the vertical lists and type 1 for the grid.
                        if (TextUtils.isEmpty(category)) {
                            ((FightGroupPageAdapter) adapter).setListType(2);
                        } else if (category.equals("tomorrow")) {
                            ((FightGroupPageAdapter) adapter).setListType(2);
                        } else {
                            ((FightGroupPageAdapter) adapter).setListType(1);
                        }
                        String recomId = result.mRecomId;
                        // trackParams is the same map handed to the trackers in getPageListener,
                        // so they see the newest recom_id.
                        trackParams.put("recom_id", recomId);
                        if (adapter != null && adapter instanceof FightGroupPageAdapter) {
                            ((FightGroupPageAdapter) adapter).setRecomId(recomId);
                        }
                        // Clearing on page 1 makes a refresh replace the list instead of appending
                        // to it, and the header sections are refreshed from the same page.
                        if (page == 1) {
                            data.clear();
                            updateHeaderTitle(result);
                            updateHotSection(result);
                            updateComboTitle(result);
                        }
                        loadAds();

                        // An empty page ends paging. page only advances when items arrived, so a
                        // failed or empty page is asked for again rather than skipped.
                        if (items == null || items.isEmpty()) {
                            hasMore = false;
                        } else {
                            page++;
                            // Only today_group lists outside "tomorrow" get the divider, and
                            // dividerInserted limits it to once per refresh.
                            if (!dividerInserted && TextUtils.equals(type, "today_group") && !TextUtils.equals(category, "tomorrow")) {
                                insertDividerBeforeUpcoming(items);
                            }

                            data.addAll(items);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    // Inserts a plain Object before the first item whose begin time is still in
                    // the future, so the passed list must be mutable. Example: [started, started,
                    // future] becomes [started, started, Object, future]. If every item on this
                    // page has started, the flag stays false and the next page is checked.
                    private void insertDividerBeforeUpcoming(List items) {
                        for (int i = 0; i < items.size(); i++) {// 即将开团之前插入分割线
                            Object item = items.get(i);
                            if (item instanceof FightGroupItem) {
                                FightGroupItem fightGroupItem = (FightGroupItem) item;
                                long timeDiff = TimeUtils.elapsedSince(fightGroupItem.mBeginTime);
                                if (timeDiff < 0) { // 未开团
                                    items.add(i, new Object());
                                    dividerInserted = true;
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // Only a first-page failure is handled. It still loads ads, hides the
                        // empty view and lets the adapter show its failure state. Errors on later
                        // pages leave the list as it is.
                        if (page == 1) {
                            loadAds();
                            emptyView.setVisibility(View.GONE);
                            adapter.onLoadFailed2();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    // Belongs to this listener instance and is reset on each first page in
                    // onSuccess.
                    private boolean dividerInserted;
                };
            }
        };
        return view;
    }

    /**
     * Home mode only. Once shown, the combo header is never hidden again, even if a later first
     * page has no combo title.
     */
    private void updateComboTitle(FightGroupList object) {
        if (TextUtils.isEmpty(category)) {
            if (null != object && null != object.mComboTitle) {
                comboTitleHeader.setVisibility(View.VISIBLE);
                comboTitleView.setTitle(object.mComboTitle);
            }
        }
    }

    /**
     * Channel mode only, and only with a non-empty hot list. A new horizontal layout manager and
     * adapter replace the old ones on each first page. An empty title or icon keeps the one
     * already shown.
     */
    private void updateHotSection(FightGroupList object) {
        if (!TextUtils.isEmpty(category) && null != object && null != object.mHotDatas
                && null != object.mHotDatas.mHotItems && !object.mHotDatas.mHotItems.isEmpty()) {
            hotContainer.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            hotRecyclerView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(object.mHotDatas.mHotTitle)) {
                hotTitle.setText(object.mHotDatas.mHotTitle);
            }
            if (!TextUtils.isEmpty(object.mHotDatas.mHotTitleIcon)) {
                ImageLoader.with(getContext())
                        .load(object.mHotDatas.mHotTitleIcon)
                        .into(hotIcon);
            }
            LinearLayoutManager llm = new LinearLayoutManager(getContext());
            llm.setOrientation(LinearLayoutManager.HORIZONTAL);
            hotRecyclerView.setLayoutManager(llm);
            FightChannelPageHotAdapter hotAdapter = new FightChannelPageHotAdapter(getContext(), object.mHotDatas.mHotItems);
            hotRecyclerView.setAdapter(hotAdapter);
        }
    }

    /**
     * All three texts are required or nothing changes. The subtitle joins the main title and
     * subtitle with " · ".
     */
    private void updateHeaderTitle(FightGroupList object) {
        if (!TextUtils.isEmpty(category) && null != object && !TextUtils.isEmpty(object.mTitle)
                && !TextUtils.isEmpty(object.mMainTitle) && !TextUtils.isEmpty(object.mSubTitle)) {
            classifyTitle.setText(object.mTitle);
            classifySubtitle.setText(object.mMainTitle + " · " + object.mSubTitle);
            ImageLoader.with(getContext())
                    .load(object.mTitleIcon)
                    .into(classifyIcon);
        }
    }

    /**
     * Full-width band 8 dp tall in the base background colour, used between header blocks.
     */
    final View createSpacerView() {
        View spacer = new View(getActivity());
        spacer.setBackgroundColor(ResourceUtils.getColor2(R.color.bg_base));
        int spacerSize = ScreenUtils.dpToPx(8);
        spacer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                spacerSize));
        return spacer;
    }

    /**
     * The height is in pixels, so callers convert from dp themselves; they pass 1 or dpToPx(4).
     */
    final View createDivider(int height, int color) {
        View divider = new View(getActivity());
        divider.setBackgroundColor(color);
        divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height));
        return divider;
    }

    @Override
    public Map<String, Object> emptyResources() {
        Map<String, Object> res = new HashMap<>();
        // Gives the empty/error view the framework's retry click listener.
        res.put("onClickListener", errorClickListener());
        return res;
    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        private Long lastScrollTime = 0L;
        private Long currentTime = 0L;
        private int lastDy = 0;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Small moves with |dy| below 20 are dropped before any state is recorded. Example: dy
            // 15 neither updates lastDy nor posts an event.
            if (dy < 20 && dy > -20) return;
            currentTime = Calendar.getInstance().getTimeInMillis();
            boolean changeDirection = lastDy * dy < 0;
            // A direction flip within 100 ms of the previous event is swallowed, but the time and
            // dy are still recorded, so a quick back-and-forth posts no up or down event. Example:
            // dy 30, then dy -25 40 ms later, gives no ShowTopBarEvent.
            if (currentTime - lastScrollTime < scrollIntervalMillis && changeDirection) {
                lastScrollTime = currentTime;
                lastDy = dy;
                return;
            }
            lastScrollTime = currentTime;
            lastDy = dy;
            // A positive dy hides the top bar and a negative dy shows it; dy is never 0 here
            // because of the threshold check.
            if (dy > 0) {
                postScrollUpEvent();
            } else if (dy < 0) {
                postScrollDownEvent();
            }
            updateLoadingState();
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // On idle, image loading resumes and back-to-top is decided; on settling (a fling),
            // loading state is updated again. Dragging is not handled here.
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    onScrollIdle();
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    updateLoadingState();
                    break;
            }
        }
    };

    /**
     * 滑动中，暂停图片加载并更新位置状态
     */
    private void updateLoadingState() {
        // Pauses image loading while scrolling only on low-end devices and only while the activity
        // is alive. isDestroyed exists from API 17, so on older versions only the null check
        // applies.
        if (getActivity() != null && !(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 && getActivity().isDestroyed())) {
            if (DeviceInfo.isLowMachine()) {//滑动时暂停图片加载
                ImageLoader.pause(getActivity());
            }
        }
        // Example: item id 12 with totalCount 120 in home mode posts BackTopNumEvent(12, 120). An
        // id of 130 there, or any id of 5 or more in channel mode, posts ShowBackTopEvent, and an
        // id below 5 hides back-to-top.
        int itemIndex = getItemIdAt(getFirstVisiblePosition());
        if (itemIndex >= minVisibleCount) {
            if (TextUtils.isEmpty(category) && itemIndex <= totalCount) {
                postPositionRangeEvent(itemIndex, totalCount);
            } else {
                postLoadMoreEvent();
            }
        } else {
            postNoMoreEvent();
        }
    }

    /**
     * 滑动停止
     */
    private void onScrollIdle() {
        // Mirrors updateLoadingState: image loading resumes on low-end devices only.
        if (getActivity() != null && !(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 && getActivity().isDestroyed())) {
            if (DeviceInfo.isLowMachine()) {//恢复图片加载
                ImageLoader.resume(getActivity());
            }
        }
        // At rest only show or hide is posted, never the position count.
        if (getItemIdAt(getFirstVisiblePosition()) >= minVisibleCount) {
            postLoadMoreEvent();
        } else {
            postNoMoreEvent();
        }
    }

    /**
     * Package-visible because the pull-to-refresh show-top listener also calls it.
     */
    final void postScrollDownEvent() {
        EventBus.getDefault().post(new ShowTopBarEvent());
    }

    private void postScrollUpEvent() {
        EventBus.getDefault().post(new HideTopBarEvent());
    }

    private void postLoadMoreEvent() {
        EventBus.getDefault().post(new ShowBackTopEvent());
    }

    private void postNoMoreEvent() {
        EventBus.getDefault().post(new HideBackTopEvent());
    }

    private void postPositionRangeEvent(int minLeftPositions, int maxPositions) {
        EventBus.getDefault().post(new BackTopNumEvent(minLeftPositions, maxPositions));
    }

    /**
     * The multiplier of 1 leaves item ids unchanged. Back-to-top appears once the first visible
     * item id reaches 5.
     */
    private int idMultiplier = 1;
    private int minVisibleCount = 5;

    private int getFirstVisiblePosition() {
        int firstId = 0;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grids take the first branch. A
        // staggered grid or any other manager gives position 0.
        if (layoutManager instanceof LinearLayoutManager) {
            firstId = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            firstId = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            firstId = 0;
        }
        return firstId;
    }

    private int getItemIdAt(int position) {
        // Uses the adapter's id for the item at that position, not the position itself. The long
        // id is cast to int before the multiplier is applied.
        return (int) recyclerView.getAdapter().getItemId(position) * idMultiplier;
    }

    public void scrollToTop(){
        // Unlike refresh(), this checks for a missing list, so it is harmless before the view
        // exists.
        if(recyclerView != null){
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * A region change from elsewhere sets the new id and reloads from the top.
     */
    public void onEventMainThread(RegionEvent event){
        regionId = event.regionId;
        refresh();
    }

    /**
     * Block status per block id, stored under the id's decimal string, as reported by Point2
     * events.
     */
    Map<String, Integer> blockStatuses = new HashMap<>();

    public void onEventMainThread(Point2 event) {
        if (TextUtils.isEmpty(category)) {
            // X is the block id and Y its status. Example: Point2(227, 0) then Point2(228, 0)
            // makes 227 and 228 open, which shows both separatorTop and separatorMiddle.
            blockStatuses.put(String.valueOf(event.getX()), event.getY());
            if (isBlockOpen(227) || isBlockOpen(228) || isBlockOpen(229)) {
                separatorTop.setVisibility(View.VISIBLE);
            } else {
                separatorTop.setVisibility(View.GONE);
            }
            if (isBlockOpen(227) && (isBlockOpen(228) || isBlockOpen(229))) {
                separatorMiddle.setVisibility(View.VISIBLE);
            } else {
                separatorMiddle.setVisibility(View.GONE);
            }
            if (isBlockOpen(228) && isBlockOpen(229)) {
                separatorLower.setVisibility(View.VISIBLE);
            } else {
                separatorLower.setVisibility(View.GONE);
            }
            if (isBlockOpen(384)) {
                separatorBottom.setVisibility(View.VISIBLE);
            } else {
                separatorBottom.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A block is open only when its last reported status is 0. A block never reported, or with any
     * other status, counts as closed.
     */
    public boolean isBlockOpen(int blockId) {
        Integer status = blockStatuses.get(String.valueOf(blockId));
        return status != null && status == 0;
    }

    /**
     * Shared extra parameters for both trackers. onSuccess later adds recom_id to this same map.
     */
    Map<String, String> trackParams = new HashMap<>();

    @Override
    public List<PageListener> getPageListener() {
        ArrayList<PageListener> l = new ArrayList<>();

        trackParams.put("e_name", "拼团首页_曝光");
        trackParams.put("tab", desc);

        // Home mode uses the exposure tracker and hands it to the adapter; channel mode uses the
        // legacy tracker with the same parameter map.
        if (TextUtils.isEmpty(category)) {
            exposureListener = new RecyclerViewExposureTracker(pullToRefreshView);
            l.add(exposureListener);
            exposureListener.setExtraParams(trackParams);
            if (adapter != null && adapter instanceof FightGroupPageAdapter) {
                ((FightGroupPageAdapter) adapter).setExposureListener(exposureListener);
            }

        } else {
            LegacyRecyclerIdsTracker channelListener = new LegacyRecyclerIdsTracker(pullToRefreshView);
            l.add(channelListener);
            channelListener.extraParams = trackParams;
        }

        return l;
    }

    public void onEventMainThread(AdsLoadedEvent event) {
        if (TextUtils.isEmpty(category)) {
            // Ads from an earlier load are removed first, so reloading 212 does not duplicate
            // them. Only Ads objects are removed, so the item built from 344 survives.
            if (event.id == 212) {
                List<Object> extraAds = new ArrayList(adapter.getData());
                for (Object item : adapter.getData()) {
                    if (item instanceof Ads)
                        extraAds.remove(item);
                }

                adapter.clear();
                adapter.addAll(extraAds);

                for (Ads bean : event.ads) {
                    if (null == bean) continue;
                    // Positions are 1-based and checked against the current size, which grows with
                    // each insert. Example: with 10 items, position 3 goes to index 2, position 11
                    // is appended, and position 13 is skipped.
                    if (bean.position > 0 && bean.position <= adapter.getData().size() + 1) {
                        adapter.getData().add(bean.position - 1, bean);
                    }
                }
                adapter.notifyDataSetChanged();
            }
            // Turns the first kid of the first ad into a list item placed at the very top. The
            // ad's target is replaced by the kid's target.
            if (event.id == 344) {
                if (event.ads == null || event.ads.size() <= 0) return;
                Ads bean = event.ads.get(0);
                if (bean == null) return;
                FightGroupItem item = new FightGroupItem();
                if (bean.mAdsKids != null && bean.mAdsKids.size() > 0) {
                    AdsKids adsKid = bean.mAdsKids.get(0);
                    item.labelImg = adsKid.labelImg;
                    item.type = 2;
                    item.mIId = adsKid.mIId;
                    item.mImg = bean.img;
                    item.mGroupNum = adsKid.mGroupNum;
                    item.mGroupPrice = adsKid.mGroupPrice;
                    item.mSurplusStock = adsKid.mSurplusStock;
                    item.mTitle = adsKid.mTitle;
                    item.mOriPrice = adsKid.mOriPrice;
                    item.mPrice = adsKid.mPrice;
                    item.mBuyingInfo = bean.mBuyingInfo;//挂牌内容
                    bean.target = adsKid.mTarget;//跳转链接
                    item.mAds = bean;
                }
                // Items with no remaining stock are not shown.
                if (item.mSurplusStock <= 0) return;//没有剩余的时候不显示
                adapter.getData().add(0, item);
                adapter.notifyDataSetChanged();
            }
        }
        // Channel mode: only the ads listed under this fragment's category are used, after the old
        // Ads objects are removed.
        if (!TextUtils.isEmpty(category) && event.id == 343) {
            if (null != adapter && adapter instanceof FightGroupPageAdapter) {
                for (Map.Entry<String, List<Ads>> keyList : event.adsMap.entrySet()) {
                    if (TextUtils.equals(keyList.getKey(), category)) {
                        List<Object> extraAds = new ArrayList(adapter.getData());
                        for (Object item : adapter.getData()) {
                            if (item instanceof Ads)
                                extraAds.remove(item);
                        }
                        adapter.clear();
                        adapter.addAll(extraAds);
                        for (int i = 0; i < keyList.getValue().size(); i++) {
                            Ads bean = keyList.getValue().get(i);
                            if (null == bean) continue;
                            if (bean.position > 0 && bean.position <= adapter.getData().size() + 1) {
                                // The index is position * 2 - i, where i is the ad's place in the
                                // list. Example: position 2 at i 0 goes to index 4, and position 3
                                // at i 1 goes to index 5. The index must be above 0 and below the
                                // current size, so an ad is never appended at the end.
                                if (bean.position * 2 - i > 0 && bean.position * 2 - i < adapter.getData().size()) {
                                    adapter.getData().add(bean.position * 2 - i, bean);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
