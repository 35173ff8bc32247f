/*
 * Shows one brand sale event as a two-column product grid, with a stack of header views above the
 * items and a sticky sort bar that slides in and out while scrolling. onCreateView inflates the
 * layout, builds a vertical header container, and hands it to BrandShowAdapter as its header.
 * onViewCreated then calls initData, which parses the arguments and the first page's JSON from
 * "result_data", creates the video controller, filter panel and sort bar in that order, and binds
 * every header. Later pages come from GetMartShowItemRequest through pull-to-refresh (page 1) or
 * load-more (currentPage + 1). Both paths share itemRequest, currentPage and hasMore, so only one
 * request is held at a time.
 */
package com.valsaro.minebex.martshow.brand;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.hbvideoplayer.utils.PlayerScreenUtils;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.PageInfoManager;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.ExposureTracker;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.analyse.annotation.TrackParam;
import com.valsaro.minebex.analyse.superclass.ItemPageGetter;
import com.valsaro.minebex.annotation.ViewInject;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.martshow.brand.activity.BrandActivityHost;
import com.valsaro.minebex.martshow.brand.adapter.BrandShowAdapter;
import com.valsaro.minebex.martshow.brand.filter.HotSpotHeaderHolder;
import com.valsaro.minebex.martshow.brand.filter.BrandFilterPanel;
import com.valsaro.minebex.martshow.brand.filter.BrandHeaderHolder;
import com.valsaro.minebex.martshow.brand.filter.FilterDoneEvent;
import com.valsaro.minebex.martshow.brand.filter.PosterHeaderHolder;
import com.valsaro.minebex.martshow.brand.filter.SortPanel;
import com.valsaro.minebex.martshow.brand.filter.NewItemHeaderHolder;
import com.valsaro.minebex.martshow.brand.filter.HotZoneVideo;
import com.valsaro.minebex.martshow.brand.model.ItemListHolder;
import com.valsaro.minebex.martshow.brand.model.LinkInfo;
import com.valsaro.minebex.martshow.newbrand.model.MartShowNewItemList;
import com.valsaro.minebex.martshow.brand.model.MartShowListHolder;
import com.valsaro.minebex.martshow.brand.model.SelectEvent;
import com.valsaro.minebex.martshow.brand.request.GetMartShowItemRequest;
import com.valsaro.minebex.martshow.model.BrandCat;
import com.valsaro.minebex.martshow.model.MartItemList;
import com.valsaro.minebex.martshow.brand.views.BrandPullToRefreshView;
import com.valsaro.minebex.martshow.view.MSBackToTop;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.recyclerview.GridSpacingDecoration;
import com.valsaro.minebex.utils.CollectionStore;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;
import com.minebex.common.analyse.AnalyseSender;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageTrack()
public class OrdinaryBrandFragment extends BaseFragment {

    @ViewInject()
    private BrandPullToRefreshView pullToRefreshView;
    @ViewInject()
    private RecyclerView recyclerView;
    @ViewInject()
    private EmptyView emptyView;

    private GridLayoutManager gridLayoutManager;
    /**
     * Holds the screen width from DisplayUtils.getScreenWidth, set in onCreateView and passed to
     * NewItemHeaderHolder.
     */
    private int gridMode = 0;
    @ViewInject()
    private MSBackToTop backToTopView;
    @ViewInject()
    private LinearLayout headerContainer;
    @ViewInject()
    private View filterContainer;

    private BrandFilterPanel filterController;

    protected int brandId;
    private List<BrandCat> brandCats;
    /**
     * Starts as "hot" and is replaced by the first page's mSort in initData and by each load-more
     * response, so every request repeats the sort the server last reported.
     */
    public String sortOrder = "hot";
    private String eventType;
    protected int totalCount;
    protected boolean filterSellout;

    private BrandShowAdapter adapter;
    private HotZoneVideo videoController;

    private NewItemHeaderHolder summaryView;

    private HotSpotHeaderHolder brandHeaderView;
    private BrandHeaderHolder jumpHeaderView;
    private PosterHeaderHolder bannerView;
    private SortPanel sortBarView;

    protected int defaultEventId;

    public int tabIndex;

    /**
     * Screen y of the recycler view's top edge, recorded in onViewCreated through getScreenTop.
     */
    public int listScreenY;
    /**
     * Read from the "event_id" argument in parseArguments, then overwritten by the first page's
     * mEventId in initData; every later request and header uses that value.
     */
    @TrackParam(key = "event_id")
    protected int eventId;

    //外部提供的trackid
    protected int trackId;

    //for load more
    private int currentPage = 1;
    /**
     * Answer given to the adapter's canLoadMore; any empty response sets it to false and stops
     * paging.
     */
    private boolean hasMore;
    /**
     * Row list handed to BrandShowAdapter when it is constructed.
     */
    private List items = new ArrayList();
    /**
     * Wraps the whole first-page MartItemList as the adapter's first row; a refresh clears the
     * adapter and re-adds this same holder before the new items.
     */
    private ItemListHolder itemHolder;
    /**
     * The one request in flight. requestFirstPage finishes it before sending a new one, and
     * loadMoreItems sends nothing while it is unfinished.
     */
    private GetMartShowItemRequest itemRequest;
    /**
     * True while the sticky sort container sits at translationY 0; it flips when an animation
     * starts, not when it ends.
     */
    private boolean isHeaderVisible = true;
    /**
     * Blocks a show or hide animation from starting while another is running; cleared on end or
     * cancel.
     */
    private boolean isAnimating = false;
    /**
     * Window in milliseconds in which a scroll that reverses direction is recorded but does not
     * toggle the sort bar.
     */
    private static final Long SCROLL_INTERVAL_MS = 100L;
    private Long lastScrollTime = 0L;
    private Long currentScrollTime = 0L;
    private int lastScrollDelta = 0;
    /**
     * Set when the sort container is hidden at the top of the list with the bar already hidden, so
     * the next reveal plays the slide-in animation once.
     */
    private boolean shouldShowHeader = true;
    /**
     * Shared with the adapter at construction; reportListShow adds a "tab" entry to the same map
     * before sending it.
     */
    private Map trackParams = new HashMap();
    /**
     * Row appended only after the last page, built in bindHeaderData when the response has both a
     * jump title and a jump URL.
     */
    private LinkInfo jumpEntry;
    private MartShowListHolder recommendEntry;
    /**
     * Video controller position and scroll offset saved on entering landscape and restored on
     * returning to portrait.
     */
    private float savedPosX, savedPosY;
    private int savedVideoMode;
    /**
     * Status bar colour applied in portrait by applyStatusBarStyle on Lollipop and later.
     */
    private int savedStatusBarColor;
    /**
     * Updated in onConfigurationChanged; both scroll listeners leave the video alone while it is
     * true.
     */
    boolean isLandscape;

    /**
     * Created in getPageListener, so it can still be null when a page arrives; that case is
     * handled by the pending runnables.
     */
    private ExposureTracker pageTracker;
    @ViewInject()
    private View sortContainer;
    /**
     * Category id and value ids selected in the filter panel, captured in requestFirstPage and
     * sent by buildItemRequest.
     */
    private List<Integer> filterIds;
    private int filterId;
    private int catId = 0;
    protected long beginTime;
    private int brandCatIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // recyclerView already exists here because onCreateView ran initViews, so getScreenTop can
        // read its location before initData binds data.
        super.onViewCreated(view, savedInstanceState);
        listScreenY = getScreenTop();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Releases what onCreateView and the request paths acquired: the video player, the
        // EventBus registration, the adapter's refresh and header, and any unfinished request.
        super.onDestroy();
        if (videoController != null && videoController.isInitialized()) {
            videoController.resetPlayer();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (adapter != null) {
            adapter.stopRefresh();
            adapter.releaseHeader();
        }
        if (itemRequest != null && !itemRequest.isFinished) {
            itemRequest.finish();
            itemRequest = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order of the calls below matters. initViews creates headerContainer, and each
        // init*Header method then adds its view to it, so the headers stack in call order with the
        // 8 dp spacer last.
        mFragmentView = inflater.inflate(R.layout.fragment_ordinary_brand, container, false);
        gridMode = DisplayUtils.getScreenWidth(mApp);
        // Guarded because onCreateView can run again for the same fragment instance, and
        // registering twice would throw from EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();

        initBrandHeader();

        initJumpHeader();

        initBannerView();

        initSummaryView();

        addTopSpacer();

        return mFragmentView;
    }

    private void initViews() {
        // Built in code rather than found in the layout; every header holder adds into it, and the
        // adapter shows it as one header.
        headerContainer = new LinearLayout(getContext());
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        pullToRefreshView = (BrandPullToRefreshView) mFragmentView.findViewById(R.id.pull_to_refresh_recyclerview);
        recyclerView = pullToRefreshView.getRefreshableView();
        // Two columns, vertical; row positions from this manager drive the sticky sort bar and
        // coupon panel logic in the scroll listener.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingDecoration(1));
        adapter = new BrandShowAdapter(this,this.items, this.getActivity(), brandId, trackParams);
        recyclerView.setAdapter(adapter);
        pullToRefreshView.setOnScrollListener(new BrandPullToRefreshView.OnScrollListener() {
            @Override
            public void onScroll(int dx, int dy) {
                // Any scroll of the pull-to-refresh view pauses the video, except in landscape
                // where the player is full screen.
                if (videoController != null && videoController.isInitialized() && !isLandscape) {
                    videoController.pauseVideo();
                }
            }
        });
        pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                OrdinaryBrandFragment.this.onPullRefresh();
            }
        });
        adapter.setHeaderView(headerContainer);
        adapter.enableLoadMore(recyclerView);//设置AdapterView
        // Load-more is gated by hasMore and delegates to loadMoreItems, which also ignores calls
        // while a request is running.
        adapter.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return OrdinaryBrandFragment.this.hasMore;
            }

            @Override
            public void onLoadMore() {
                OrdinaryBrandFragment.this.loadMoreItems();
            }
        });
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                if (getActivity() != null) {
                    // While its controls are showing, the video controller is moved by the same dy
                    // so it follows the content.
                    if (videoController != null && videoController.isInitialized() && videoController.isControllerShowing() && !isLandscape) {
                        videoController.scrollContent(dy);
                    }

                    int firstVisiblePosition = gridLayoutManager.findFirstVisibleItemPosition();

                    // When the first visible position is 0, the branch at the bottom decides
                    // visibility without animation: the sort container shows only while the filter
                    // panel is open.
                    if (firstVisiblePosition >= 1) {
                        // The coupon panel hides above position 6 and shows below it, while
                        // position 6 itself keeps the last state. Position 7 hides it, 5 shows it,
                        // and 6 changes nothing, so small scrolls around 6 do not flicker it.
                        if (firstVisiblePosition > 6) {
                            ((BrandActivityHost) getActivity()).toggleCouponPanel(false);
                        } else if (firstVisiblePosition < 6) {
                            ((BrandActivityHost) getActivity()).toggleCouponPanel(true);
                        }

                        // At position 1 while scrolling up with the bar already slid away, the
                        // container is hidden and shouldShowHeader is armed, so the bar animates
                        // back in when the container next becomes visible.
                        if (firstVisiblePosition == 1 && dy < 0) {
                            if (!isHeaderVisible) {
                                shouldShowHeader = true;
                                sortContainer.setVisibility(View.INVISIBLE);
                            } else {
                                if (sortContainer.getVisibility() == View.INVISIBLE) {
                                    sortContainer.setVisibility(View.VISIBLE);
                                    if (shouldShowHeader) {
                                        showHeaderAnimated();
                                        shouldShowHeader = false;
                                    }
                                }
                                // Deltas under 20 px are ignored. A counted delta that reverses
                                // direction within 100 ms of the previous one is only recorded.
                                // For example, +30 at 0 ms hides the bar, -25 at 60 ms is
                                // swallowed, and a further -25 at 80 ms is no longer a reversal
                                // and shows it.
                                if (Math.abs(dy) >= 20) {
                                    currentScrollTime = Calendar.getInstance().getTimeInMillis();
                                    boolean directionChanged = lastScrollDelta * dy < 0;
                                    if (currentScrollTime - lastScrollTime < SCROLL_INTERVAL_MS && directionChanged) {
                                        lastScrollTime = currentScrollTime;
                                        lastScrollDelta = dy;
                                    } else {
                                        lastScrollTime = currentScrollTime;
                                        lastScrollDelta = dy;
                                        onScrolledBy(dy);
                                    }
                                }

                            }
                        } else {
                            // Same handling for positions above 1, and for position 1 when
                            // scrolling down: make the container visible, replay the armed
                            // slide-in, then apply the same debounced show or hide.
                            if (sortContainer.getVisibility() == View.INVISIBLE) {
                                sortContainer.setVisibility(View.VISIBLE);
                                if (shouldShowHeader) {
                                    showHeaderAnimated();
                                    shouldShowHeader = false;
                                }
                            }
                            if (Math.abs(dy) >= 20) {
                                currentScrollTime = Calendar.getInstance().getTimeInMillis();
                                boolean directionChanged = lastScrollDelta * dy < 0;
                                if (currentScrollTime - lastScrollTime < SCROLL_INTERVAL_MS && directionChanged) {
                                    lastScrollTime = currentScrollTime;
                                    lastScrollDelta = dy;
                                } else {
                                    lastScrollTime = currentScrollTime;
                                    lastScrollDelta = dy;
                                    onScrolledBy(dy);
                                }
                            }

                        }
                    } else {
                        if (filterContainer != null && filterContainer.isShown()) {
                            sortContainer.setVisibility(View.VISIBLE);
                        } else {
                            sortContainer.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

        });


        // The views are found after the listeners are attached, which works because the listeners
        // touch sortContainer only when scroll events arrive later.
        emptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_empty);

        backToTopView = (MSBackToTop) mFragmentView.findViewById(R.id.back_top);
        sortContainer = mFragmentView.findViewById(R.id.ll_mj_sort_container);
        // The sticky sort bar starts hidden, and the empty view shows its fetching state until
        // bindHeaderData hides it on a non-empty first page.
        sortContainer.setVisibility(View.INVISIBLE);
        filterContainer = mFragmentView.findViewById(R.id.rl_brand_filter_container);
        emptyView.resetAsFetching();
    }


    private void initData() {
        // The arguments must carry "result_data" as the first page's JSON; the fields read below
        // come from it.
        Bundle bundle = getArguments();
        parseArguments(bundle);
        adapter.setSource(-1);
        final MartItemList itemList = JsonUtils.fromJsonClass(bundle.getString("result_data"), MartItemList.class);
        // Exposure data for each adapter item is looked up through pageTracker, so it depends on
        // getPageListener having run before items are tracked.
        adapter.setItem2PageGetter(new ItemPageGetter() {
            @Override
            public Object getPage(Object item) {
                return pageTracker.getItemTrackData(item);
            }
        });
        // Created and run at once; if getPageListener has not created pageTracker yet, the guard
        // skips the first page's exposure report.
        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                if (pageTracker != null) {
                    pageTracker.onDataLoaded(true, itemList.mPageTrackData, itemList.mMartSHowItems);
                }
            }
        };
        if (pendingRunnable != null) {
            pendingRunnable.run();
            pendingRunnable = null;
        }
        // Event-level values from the first page replace the argument-derived ones, including
        // eventId, before the adapter, video controller and panels receive them.
        this.totalCount = itemList.mCount;
        this.eventType = itemList.mEventType;
        filterSellout = itemList.mFilterSellout;
        this.brandCats = itemList.mBrandCatLit;
        sortOrder = itemList.mSort;
        eventId = itemList.mEventId;
        beginTime = itemList.mBeginTime;

        adapter.setChannel(eventType);
        adapter.setTimeRange(itemList.mBeginTime, itemList.mEndTime);
        adapter.setShowOutOfStock(beginTime > TimeUtils.elapsedSince(0L));//做一个开场时间的判断
        adapter.setEventId(this.eventId);
        adapter.setSource(itemList.mShowItemTotalSaleNum);

        // Order required: BrandFilterPanel and bindBrandHeader take videoController, SortPanel
        // takes filterController, and bindHeaderData registers both panels as adapter callbacks,
        // so each must exist before its user.
        initVideoController();
        filterController = new BrandFilterPanel(filterContainer, this.getContext(), eventType, this, getActivity(), itemList.mBrandCatLit,videoController);
        initSortBar();

        bindHeaderData(itemList);
        bindJumpHeader(itemList);
        bindBrandHeader(itemList);
        bindNewItems(itemList.mMartShowNewItemList, eventType);
        bindRecommendHeader(itemList);
        bindSortBar(itemList);
        backToTopView.setOnBackTopListener(new MSBackToTop.OnBackTopListener() {
            @Override
            public void onBackTop() {
                // Back-to-top analytics carry the event id and the last visible grid position at
                // the moment of the tap.
                Map<String, Object> map = new HashMap<>();
                map.put("event_id", eventId);
                if (pullToRefreshView != null) {
                    map.put("position", gridLayoutManager.findLastVisibleItemPosition());
                }
                analyse("", map);
            }
        });
        backToTopView.bind(pullToRefreshView, 20, 2);
        // One notify after every header and row has been bound.
        adapter.notifyDataSetChanged();
    }

    public int getScreenTop() {
        int[] xy = new int[2];
        // getLocationOnScreen fills x at index 0 and y at index 1; only y is returned.
        recyclerView.getLocationOnScreen(xy);
        return xy[1];
    }

    private void bindHeaderData(MartItemList itemList) {

        // An empty first page stops paging and leaves the empty view in its fetching state. It
        // also leaves itemHolder unset, and a later refresh re-adds that holder.
        if (itemList == null || itemList.mMartSHowItems == null || itemList.mMartSHowItems.size() == 0) {
            this.hasMore = false;
            return;
        } else {
            emptyView.setVisibility(View.GONE);
        }

        this.currentPage = itemList.mPage;

        //初始化厅头和筛选
        adapter.setPrimaryCallback(filterController);
        adapter.setSecondaryCallback(sortBarView);

        //跳转入口
        if (!TextUtils.isEmpty(itemList.mJumpTitle) && !TextUtils.isEmpty(itemList.mJumpUrl)) {
            jumpEntry = new LinkInfo();
            jumpEntry.type = brandId;
            jumpEntry.url = itemList.mJumpUrl;
            jumpEntry.title = itemList.mJumpTitle;
        }
        //推荐流
        if (itemList.mRecommendShows != null && itemList.mRecommendShows.size() > 0) {
            recommendEntry = new MartShowListHolder();
            recommendEntry.martShows = itemList.mRecommendShows;
        }
        itemHolder = new ItemListHolder();
        itemHolder.itemList = itemList;
        adapter.add(itemHolder);

        // The jump and recommendation rows are appended only with the last page, so they always
        // follow the final items. With mHasMore == 1 they wait for a later page whose mHasMore
        // differs.
        if (itemList.mHasMore == 1) {
            this.hasMore = true;
            adapter.addAll(itemList.mMartSHowItems);
        } else {
            this.hasMore = false;
            adapter.addAll(itemList.mMartSHowItems);
            if (jumpEntry != null) {
                adapter.addJumpEntry(jumpEntry);
            }
            if (recommendEntry != null) {
                adapter.addRecommend(recommendEntry);
            }
        }
    }


    private void parseArguments(Bundle arguments) {
        // defaultEventId is the fallback when the "event_id" argument is missing or not purely
        // digits.
        defaultEventId = BundleUtils.getInt(arguments, "", 0);
        Object obj = arguments.get("event_id");
        // Only a digits-only string is parsed: "123" gives 123, while "-5" or "12a" fall back to
        // defaultEventId.
        if (obj != null && TextUtils.isDigitsOnly(obj.toString())) {
            eventId = com.valsaro.minebex.utils.DisplayUtils.parseInt(obj.toString());
        } else {

            // With no usable id the host activity is asked to finish, but execution continues and
            // eventId becomes 0 until initData replaces it.
            if (defaultEventId == 0) {
                ToastUtils.show("");
                getActivity().finish();
            }
            eventId = defaultEventId;
        }

        Object trackObj = arguments.get("");
        // The track id follows the same digits-only rule and otherwise keeps its default of 0.
        if (trackObj != null && TextUtils.isDigitsOnly(trackObj.toString())) {
            trackId = com.valsaro.minebex.utils.DisplayUtils.parseInt(trackObj.toString());
        }
    }

    private void onPullRefresh() {
        // Passes false, so toggleLoading shows no dialog; the pull indicator gives the feedback
        // instead.
        requestFirstPage(false);
    }

    private void loadMoreItems() {
        // Skips the call while a request is unfinished, so repeated load-more triggers during one
        // request send nothing.
        if (itemRequest == null || itemRequest.isFinished) {
            // setLoadingState(true) calls toggleLoading(true, false), which only refreshes the
            // host's options menu and returns, so no dialog appears.
            setLoadingState(true);
            itemRequest = buildItemRequest(currentPage + 1, catId, sortOrder, filterSellout, eventId);
            itemRequest.setRequestListener(loadMoreListener);
            addRequestToQueue(itemRequest);
        }
    }

    private RequestListener<MartItemList> firstPageListener = new RequestListener<MartItemList>() {
        @Override
        public void onComplete() {
            // setLoadingState(false) calls toggleLoading(false, true), which dismisses any loading
            // dialog; the pull indicator is then stopped.
            setLoadingState(false);
            pullToRefreshView.onRefreshComplete();
        }

        @Override
        public void onSuccess(final MartItemList itemList) {
            // An empty refresh keeps the rows already shown, stops paging, and returns before
            // notifyDataSetChanged.
            if (itemList == null || itemList.mMartSHowItems == null || itemList.mMartSHowItems.size() == 0) {
                hasMore = false;
                return;
            } else {
                // If the tracker does not exist yet, the report is kept in pendingTrackRunnable
                // and replayed by getPageListener.
                if (pageTracker != null) {
                    pageTracker.onDataLoaded(true, itemList.mPageTrackData, itemList.mMartSHowItems);
                } else {
                    pendingTrackRunnable = new Runnable() {
                        @Override
                        public void run() {
                            pageTracker.onDataLoaded(true, itemList.mPageTrackData, itemList.mMartSHowItems);
                        }
                    };
                }
                adapter.setSource(itemList.mShowItemTotalSaleNum);

                // The collect state is 1 when the stored collection contains this response's brand
                // id, otherwise 0.
                boolean jumpSelected = CollectionStore.containsEvent(getContext(), itemList.mBrandId);
                setJumpCount(jumpSelected ? 1 : 0);

                // A refresh replaces every row: clear, re-add the first-page holder, then the new
                // items, with tail rows only if this is the last page.
                adapter.clear();

                adapter.add(itemHolder);
                emptyView.setVisibility(View.GONE);
                currentPage = itemList.mPage;
                if (itemList.mHasMore == 1) {
                    hasMore = true;
                    adapter.addAll(itemList.mMartSHowItems);
                } else {
                    hasMore = false;
                    adapter.addAll(itemList.mMartSHowItems);
                    if (jumpEntry != null) {
                        adapter.addJumpEntry(jumpEntry);
                    }
                    if (recommendEntry != null) {
                        adapter.addRecommend(recommendEntry);
                    }
                }

            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
        }
    };

    private RequestListener<MartItemList> loadMoreListener = new RequestListener<MartItemList>() {
        @Override
        public void onComplete() {
            // Only stops the pull indicator; load-more never showed a dialog, so there is none to
            // dismiss.
            pullToRefreshView.onRefreshComplete();
        }

        @Override
        public void onSuccess(final MartItemList list) {
            // An empty page ends paging and returns before the adapter is notified or told
            // load-more has completed.
            if (list == null || list.mMartSHowItems == null || list.mMartSHowItems.size() == 0) {
                hasMore = false;
                return;
            }
            // Sell-out filter, sort and page follow the response, so the next load-more repeats
            // what the server applied.
            filterSellout = list.mFilterSellout;

            sortOrder = list.mSort;
            currentPage = list.mPage;
            if (list.mHasMore == 1) {
                hasMore = true;
                adapter.addAll(list.mMartSHowItems);
            } else {
                hasMore = false;
                adapter.addAll(list.mMartSHowItems);
                if (jumpEntry != null) {
                    adapter.addJumpEntry(jumpEntry);
                }
                if (recommendEntry != null) {
                    adapter.addRecommend(recommendEntry);
                }
            }

            //仅在请求成功的情况下才更新数据
            adapter.notifyDataSetChanged();
            // Called after notify so the adapter's load-more state resets; the error path calls it
            // too.
            adapter.onLoadMoreCompleted();
        }

        @Override
        public void onError(Exception e) {
            adapter.onLoadMoreCompleted();
            ((BaseActivity) getActivity()).handleException(e);
        }
    };

    /**
     * 初始化品牌详情头
     */

    private void initBrandHeader() {
        // Added first, so it is the top view of headerContainer.
        brandHeaderView = new HotSpotHeaderHolder(getContext(), getActivity());
        headerContainer.addView(brandHeaderView.getView());
    }

    /**
     * 绑定厅头数据
     *
     * @param itemList
     */
    private void bindBrandHeader(MartItemList itemList) {
        // Hot spots receive videoController, so this bind must run after initVideoController.
        brandHeaderView.bindHotSpots(itemList, videoController);
    }

    /**
     * 初始化跳转入口
     */
    private void initJumpHeader() {
        jumpHeaderView = new BrandHeaderHolder(getContext(), getActivity());
        // Second view in the header stack; setJumpCount later updates its collect state.
        headerContainer.addView(jumpHeaderView.getView());
    }

    /**
     * 绑定跳转入口数据
     *
     * @param itemList
     */
    private void bindJumpHeader(MartItemList itemList) {
        jumpHeaderView.bindBrand(itemList);
    }

    /**
     * 初始化banner
     */
    private void initBannerView() {
        bannerView = new PosterHeaderHolder(getContext());
        // Third view in the header stack.
        headerContainer.addView(bannerView.getView());
    }

    /**
     * 绑定推荐流数据
     *
     * @param itemList
     */
    private void bindRecommendHeader(MartItemList itemList) {
        // Binds the poster banner added by initBannerView from the same response.
        bannerView.bindPoster(itemList);
    }

    /**
     * 初始化筛选
     */
    private void initSortBar() {
        // SortPanel drives sortContainer and uses filterController, so initSortBar must follow the
        // BrandFilterPanel construction in initData; eventId here is already the response's value.
        sortBarView = new SortPanel(getContext(),
                sortContainer,
                filterController,
                eventId,
                eventType,
                this
        );
    }

    /**
     * 绑定筛选数据
     *
     * @param itemList
     */
    private void bindSortBar(MartItemList itemList) {
        sortBarView.bindData(itemList);
    }

    public void onItemUpdated(int itemId, int num) {
        // Ignored until initSortBar has created the sort panel.
        if (sortBarView != null) {
            sortBarView.updateSortSelection(itemId, num);
        }
    }

    public void addTopSpacer() {
        RelativeLayout layout = new RelativeLayout(getContext());
        // An empty 8 dp row added last in the header stack, giving a gap above the grid.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(8.0F));
        layout.setLayoutParams(params);
        headerContainer.addView(layout);
    }


    /**
     * 初始化new item
     */
    public void initSummaryView() {
        // Fourth view in the header stack, just above the spacer.
        summaryView = new NewItemHeaderHolder(getContext(), gridMode);
        headerContainer.addView(summaryView.getView());
    }

    /**
     * 绑定NEW item
     */

    public void bindNewItems(MartShowNewItemList itemList, String eventType) {
        // Uses the eventId field, which initData has already set from the response.
        summaryView.bindList(itemList, eventType, eventId);
    }


    private void initVideoController() {
        // The controller receives the fragment's root view and this fragment, and is recreated on
        // each initData run.
        this.videoController = new HotZoneVideo(mFragmentView, eventId, getActivity(), this);
    }

    public void requestFirstPage(boolean needLazyLoad) {
        // Finishes any running request first, including a load-more, so itemRequest holds only the
        // new first-page request.
        if (itemRequest != null && !itemRequest.isFinished) {
            itemRequest.finish();
            itemRequest = null;
        }
        // A loading dialog appears only when needLazyLoad is true; pull-to-refresh passes false.
        toggleLoading(true, needLazyLoad);
        // The current filter panel selection is captured before buildItemRequest reads filterId
        // and filterIds.
        if (filterController != null) {
            filterId = filterController.getSelectedCid();
            filterIds = filterController.getSelectedVids();
        }
        // Always page 1; firstPageListener then replaces all rows with the result.
        itemRequest = buildItemRequest(1, catId, sortOrder, filterSellout, eventId);
        itemRequest.setRequestListener(firstPageListener);
        RequestSender.send(itemRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Writes 0 under "activity_name" in preferences each time the fragment resumes.
        PrefUtils.putInt(MineBexApplication.getInstance(), "activity_name", 0);
    }

    protected GetMartShowItemRequest buildItemRequest(int pageNo, int catId, String sortOrder, boolean isInStock, int remoteEventId) {
        // Stores the new request in itemRequest as well as returning it, so the caller's
        // assignment and the field refer to the same object.
        itemRequest = new GetMartShowItemRequest();
        itemRequest.withPage(pageNo);
        itemRequest.withCatId(catId);
        itemRequest.withSort(sortOrder);
        itemRequest.withFilterSellout(isInStock).withDiyCateId(brandCatIndex);
        itemRequest.withEventId(remoteEventId).withCatId(filterId).withTag(trackId).withVids(filterIds);
        MinebexUserInfo userInfo = UserManager.getUser();
        // The gender-age key is added only for a logged-in user.
        if (userInfo != null) {
            itemRequest.withGenderAge(userInfo.mGenderAgeKey);
        }

        // Logs the selected value ids space-separated, so [3, 7] logs "3 7 ".
        if (filterIds != null) {
            String filterLogStr = "";
            for (int gid : filterIds) {
                filterLogStr += String.valueOf(gid) + " ";
            }
            Log.i("", String.valueOf(filterId));
            Log.i("request vids:", filterLogStr);
        }

        return itemRequest;
    }

    private void toggleLoading(boolean forRequestFirstPage, boolean show) {
        ((BrandActivityHost) getActivity()).refreshOptionsMenu();
        if (!show) {
            return;
        }
        if (forRequestFirstPage) {
            showLoadingDialog();
        } else {
            dismissLoadingDialog();
        }
    }

    private void setLoadingState(boolean enable) {
        // Maps true to (true, false), which only refreshes the menu, and false to (false, true),
        // which dismisses the dialog.
        toggleLoading(enable, !enable);
    }

    public void setJumpCount(int count) {
        // The jump header may not exist yet, so the call is skipped until it does.
        if (jumpHeaderView != null)
            jumpHeaderView.updateCollectState(count);
    }

    /**
     * 展示吸顶排序栏的动画
     */
    public void showHeaderAnimated() {
        // Runs only while the bar is hidden, no animation is running, and the sort panel exists.
        // It slides sortContainer from minus the sort panel's height to 0 over 300 ms.
        if (!isHeaderVisible && !isAnimating && sortBarView != null) {
            isHeaderVisible = true;
            isAnimating = true;
            AnimatorSet mAnimatorSet = new AnimatorSet();
            ObjectAnimator headerTransY = ObjectAnimator.ofFloat(sortContainer, "translationY", -sortBarView.sortPanel.getHeight(), 0);
            mAnimatorSet.playTogether(headerTransY);
            mAnimatorSet.setDuration(300).start();
            mAnimatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isAnimating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    isAnimating = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    /**
     * 隐藏吸顶排序栏的动画
     */
    public void hideHeaderAnimated() {
        // Mirrors showHeaderAnimated with a 500 ms slide upward, and refuses while the filter
        // panel is open so the bar stays visible above it.
        if (isHeaderVisible && !isAnimating && sortBarView != null) {
            if (filterContainer != null && filterContainer.isShown()) {
                return;
            }
            isHeaderVisible = false;
            isAnimating = true;
            AnimatorSet mAnimatorSet = new AnimatorSet();
            ObjectAnimator headerTransX = ObjectAnimator.ofFloat(sortContainer, "translationY", 0, -sortBarView.sortPanel.getHeight());
            mAnimatorSet.playTogether(headerTransX);
            mAnimatorSet.setDuration(500).start();
            mAnimatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isAnimating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    isAnimating = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    // The filter panel posts FilterDoneEvent once a filter is confirmed; scroll the list back to the top
    public void onEventMainThread(FilterDoneEvent event) {
        scrollToTopAndShow();
    }

    /**
     * Passes the selected event and item ids to the adapter; any exception is printed and
     * swallowed, so a bad event does not escape the EventBus callback.
     */
    public void onEventMainThread(SelectEvent e) {
        try {
            int eventid = e.eventId;
            int itemid = e.itemId;
            adapter.updateSelection(eventid, itemid);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void scrollToTopAndShow() {
        // The promotion layout is restored when the sort panel has one.
        if (sortBarView != null && sortBarView.hasManJianPromotion()) {
            sortBarView.manJianLayout.setVisibility(View.VISIBLE);
        }
        // Jumps to position 1 and hides the sticky container; the scroll listener makes it visible
        // again once the list moves.
        recyclerView.scrollToPosition(1);
        sortContainer.setVisibility(View.INVISIBLE);
    }

    private Runnable pendingRunnable;
    /**
     * Holds a refresh's exposure report that arrived before pageTracker existed; getPageListener
     * runs it once and clears it.
     */
    private Runnable pendingTrackRunnable;

    @Override
    public List<PageListener> getPageListener() {
        ArrayList<PageListener> list = new ArrayList<>();
        // Each call creates a new tracker over pullToRefreshView and replaces pageTracker, then
        // replays any deferred report.
        pageTracker = new ExposureTracker(pullToRefreshView);
        list.add(pageTracker);
        Map<String, Object> params = new HashMap<>();
        params.put("e_name", "");
        pageTracker.setParams(params);
        if (pendingTrackRunnable != null) {
            pendingTrackRunnable.run();
            pendingTrackRunnable = null;
        }
        return list;
    }


    public void notifyPageLeave() {
        // Ends exposure tracking against the page PageInfoManager reports as current; onPause
        // calls this after reportListShow.
        if (pageTracker != null) {
            pageTracker.onPageEnd(PageInfoManager.getInstance().getCurrentPage());
        }
    }

    private void onScrolledBy(int y) {
        // Positive dy hides the bar and anything else shows it; callers pass only deltas of 20 px
        // or more, so 0 does not occur here.
        if (y > 0) {
            hideHeaderAnimated();
        } else {
            showHeaderAnimated();
        }
    }

    public void onBackPressed() {
        // Back first closes an open filter panel, restores the promotion layout, and hides the
        // sticky bar, without leaving the page.
        if (filterContainer != null && filterContainer.isShown() && filterController != null) {
            filterController.hide();
            if (sortBarView != null && sortBarView.hasManJianPromotion()) {
                sortBarView.manJianLayout.setVisibility(View.VISIBLE);
            }
            sortContainer.setVisibility(View.INVISIBLE);
        } else {
            int orientation = PlayerScreenUtils.getScreenOrientation(getActivity());
            // For orientations other than 0 and 8 the activity finishes; for those two values back
            // requests portrait instead of finishing.
            if (orientation != 0 && orientation != 8) {
                getActivity().finish();
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    public void setRefreshEnabled(boolean isEnable) {
        // Only true acts: it updates the filter colour and pauses the adapter's header. false does
        // nothing, and sortBarView must already exist.
        if (isEnable) {
            sortBarView.updateFilterColor();
            adapter.pauseHeader();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only runs when the host handles configuration changes itself; the video work below
        // happens only after the controller is initialized.
        isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (videoController != null && videoController.isInitialized()) {
            if (isLandscape) {
                if (getActivity() != null) {
                    ((BrandActivityHost) getActivity()).setTopbarVisibility(View.GONE);
                    ((BrandActivityHost) getActivity()).setStatusBarVisible(false);
                }
                // Entering landscape saves the controller's x, y and scroll offset, then zeroes
                // them so the player starts at the origin. Returning to portrait restores the
                // saved values, so a controller at offset 200 goes back to 200.
                savedPosX = videoController.getControllerX();
                savedPosY = videoController.getControllerY();
                savedVideoMode = videoController.getScrollOffset();

                videoController.scrollTo(0);
                videoController.setControllerX(0f);
                videoController.setControllerY(0f);
            } else {
                if (getActivity() != null) {
                    ((BrandActivityHost) getActivity()).setTopbarVisibility(View.VISIBLE);
                    ((BrandActivityHost) getActivity()).setStatusBarVisible(true);
                }
                videoController.scrollTo(savedVideoMode);
                videoController.setControllerX(savedPosX);
                videoController.setControllerY(savedPosY);
            }
            // Window styling follows the new orientation only when the video branch above ran.
            Window window = getActivity().getWindow();
            applyStatusBarStyle(isLandscape, window);
        }
    }

    private void applyStatusBarStyle(boolean isLandscape, Window window) {
        // Lollipop and later draw the bars themselves: transparent in landscape,
        // savedStatusBarColor and a black navigation bar in portrait. KitKat toggles translucent
        // flags instead, and older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(isLandscape ? Color.TRANSPARENT : savedStatusBarColor);
            window.setNavigationBarColor(isLandscape ? Color.TRANSPARENT : Color.BLACK);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (isLandscape) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }
    }

    public void resetFilter() {
        // Only hides the filter panel; the sticky bar and promotion layout are not touched.
        if (filterController != null) {
            filterController.hide();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // On pause the video is paused, then the new-item header and the list report their
        // exposure before tracking ends.
        if (videoController != null && videoController.isInitialized()) {
            videoController.pauseVideo();
        }
        if (summaryView != null) {
            summaryView.trackListShow();
        }

        //多tab页 结束时分别上报
        reportListShow();
        notifyPageLeave();
    }

    private void reportListShow() {
        // Labels the report by tabIndex 0, 1 or 2. Any other index leaves the earlier "tab" value
        // in the shared map, which is also the map the adapter holds.
        if (tabIndex == 0) {
            trackParams.put("tab", getResources().getString(R.string.order_comprehensive));
        } else if (tabIndex == 1) {
            trackParams.put("tab", getResources().getString(R.string.order_price));
        } else if (tabIndex == 2) {
            trackParams.put("tab", getResources().getString(R.string.order_sold_count));
        }

        AnalyseSender.getInstance().trackEvent("list_show", trackParams);
    }
}
