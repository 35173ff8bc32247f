/*
 * Shows a paged two-column product grid fed by DiscoveryNewlyRecomRequest; when no category
 * argument is given, a header of ad views, a seckill time-tab strip and a title row sits above it.
 * The anonymous RecyclerViewStrategy builds the views and copies its list, refresh layout and
 * adapter into this fragment's fields. Its request listener merges each page into the adapter, the
 * seckill header, the update notice and the tracking map. A scroll listener turns list motion into
 * EventBus posts (scroll up or down, load more, refresh, size) by comparing the first visible
 * item's id with loadThreshold and newlyCount. The fragment registers on EventBus in
 * onActivityCreated to receive SwitchTabEvent, and unregisters, releasing its ad holders, in
 * onDestroyView.
 */
package com.valsaro.minebex.discovery.fragment;

import com.valsaro.minebex.utils.DeviceInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.RecyclerViewExposureTracker;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.discovery.adapter.DiscoveryHomeNewlyAdapter;
import com.valsaro.minebex.discovery.event.LoadMoreEvent;
import com.valsaro.minebex.discovery.event.RefreshEvent;
import com.valsaro.minebex.discovery.event.ScrollDownEvent;
import com.valsaro.minebex.discovery.event.ScrollUpEvent;
import com.valsaro.minebex.discovery.event.SizeEvent;
import com.valsaro.minebex.discovery.event.SwitchTabEvent;
import com.valsaro.minebex.discovery.model.DiscoveryNewlyRecomModel;
import com.valsaro.minebex.discovery.model.DiscoveryProduct;
import com.valsaro.minebex.discovery.newlyheader.SeckillHeaderView;
import com.valsaro.minebex.discovery.newlyheader.SeckillProductListModel;
import com.valsaro.minebex.discovery.newlyheader.SeckillTimeModel;
import com.valsaro.minebex.discovery.newlyheader.SeckillTimeView;
import com.valsaro.minebex.discovery.request.DiscoveryNewlyRecomRequest;
import com.valsaro.minebex.discovery.util.AdsHolderManager;
import com.valsaro.minebex.discovery.util.CountProvider;
import com.valsaro.minebex.discovery.util.ads.DiscoveryBaseAdsHolder;
import com.valsaro.minebex.discovery.util.ads.DiscoveryHotSpotAdsHolder;
import com.valsaro.minebex.discovery.util.ads.DiscoveryNewlyHeaderAdsHolder;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.recyclerview.GridSpacingDecoration;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.BackToTopButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Arguments read in onCreate choose the endpoint and whether the home variant (empty cat) is used;
 * much of the behavior below branches on that emptiness.
 */
@PageTrack
public class DiscoveryHomeNewlyFragment extends FrameFragment {

    /**
     * Time window for the direction-flip filter in onScrolled: a reversal within 100 ms of the
     * previous accepted scroll step is swallowed.
     */
    private static final Long scrollIntervalMs = 100L;
    RecyclerView recyclerView;
    PullToRefreshRecyclerView refreshLayout;

    DiscoveryHomeNewlyAdapter adapter;
    /**
     * Multiplier applied to the adapter item id in getItemOffset; at 1 the offset equals the id.
     */
    private int idStride = 1;
    /**
     * Offset at or above which scrolling posts load-more or size events instead of refresh events.
     */
    private int loadThreshold = 10;
    /**
     * Set from the page-1 response; on the home variant, offsets up to this value post SizeEvent
     * rather than LoadMoreEvent.
     */
    int newlyCount = 0;
    String apiUrl = "";
    /**
     * An empty category selects the home variant: header views, the update notice and SizeEvent
     * posting; its emptiness is also passed to the request as a flag.
     */
    String category = "";
    private String contentType = "";
    private String description = "";
    View noticeView;
    TextView noticeText;
    /**
     * Handed to the exposure tracker in getPageListener, and written again by each successful
     * response with recom_id and track_data.
     */
    Map<String, String> trackParams = new HashMap<>();
    /**
     * Created only by the home header, so it stays null on category tabs, hence the null check in
     * onDestroyView.
     */
    AdsHolderManager adsManager;
    PullToRefreshRecyclerView pageRefreshView;
    RecyclerViewExposureTracker pageTracker;
    /**
     * Parent CountProvider count seen at the last pause; onResume compares it to decide whether to
     * jump to the top.
     */
    private int lastParentIndex;
    /**
     * seckillHeader, topDescView and topIconView exist only on the home variant; onSuccess
     * null-checks them before use.
     */
    SeckillHeaderView seckillHeader;
    TextView topDescView;
    ImageView topIconView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroyView, so SwitchTabEvent arrives only
        // between view creation and destruction.
        EventBus.getDefault().register((Object) this);
        // Each new view starts at the top and triggers a first load through refresh().
        recyclerView.scrollToPosition(0);
        refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // The ads manager gets its own unregister, and each of its holders is released; it is null
        // when no home header was built.
        if (adsManager != null) {
            EventBus.getDefault().unregister(adsManager);
            for (DiscoveryBaseAdsHolder holder : adsManager.holders) {
                holder.release();
            }
        }
        // Stops any enter or exit animation still running on the update notice.
        noticeView.clearAnimation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all strings stay empty and lastParentIndex stays 0 instead of -1.
        if (getArguments() == null) {
            return;
        }
        apiUrl = (String) getArguments().get("api_url");
        category = (String) getArguments().get("cat");
        contentType = (String) getArguments().get("type");
        description = (String) getArguments().get("desc");
        // -1 makes the first onResume scroll to the top unless the parent's count is also -1.
        lastParentIndex = -1;
    }

    @Override
    public void onResume() {
        // If the parent's count changed since onPause, the list returns to the top before
        // resuming; e.g. count 2 at pause and 3 now scrolls to position 0.
        if (getParentFragment() instanceof CountProvider) {
            CountProvider provider = (CountProvider) getParentFragment();
            if (lastParentIndex != provider.getCount()) {
                recyclerView.scrollToPosition(0);
            }
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (getParentFragment() instanceof CountProvider) {
            CountProvider provider = (CountProvider) getParentFragment();
            lastParentIndex = provider.getCount();
        }
        super.onPause();
    }

    @Override
    public final ViewStrategy createViewStrategy() {
        return new RecyclerViewStrategy<Object, DiscoveryNewlyRecomModel>() {
            @Override
            public final View createView(LayoutInflater inflater, ViewGroup container) {
                // The strategy's root view is wrapped in a FrameLayout so the notice can overlay
                // it; the notice is added second and thus drawn above the list, and stays hidden
                // until a page-1 response carries an update description.
                FrameLayout layout = new FrameLayout(getActivity());
                layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                View root = super.createView(inflater, container);
                BackToTopButton topButton = (BackToTopButton) root.findViewById(R.id.back_top);
                topButton.attachToList(refreshLayout, 5);
                layout.addView(root);
                noticeView = inflater.inflate(R.layout.discovery_layout_notice, layout, false);
                layout.addView(noticeView);
                noticeText = (TextView) noticeView.findViewById(R.id.tv_notice);
                noticeView.setVisibility(View.GONE);

                // The fragment's lifecycle methods, scroll listener and event handler use these
                // copies, so they rely on createView having run first.
                DiscoveryHomeNewlyFragment.this.refreshLayout = refreshLayout;
                DiscoveryHomeNewlyFragment.this.recyclerView = recyclerView;
                DiscoveryHomeNewlyFragment.this.adapter = (DiscoveryHomeNewlyAdapter) adapter;
                // Reaching the top of the list is reported like an upward scroll.
                refreshLayout.setmOnShowTopListener(new PullToRefreshBase.OnShowTopListener() {
                    @Override
                    public void onShowTop() {
                        EventBus.getDefault().post(new ScrollUpEvent());
                    }
                });
                return layout;
            }

            @Override
            public final DataRequest<DiscoveryNewlyRecomModel> createRequest(int page) {
                // The boolean passed is true for the home variant (empty category).
                return new DiscoveryNewlyRecomRequest(page, TextUtils.isEmpty(category), apiUrl);
            }

            @Override
            public final PageRecyclerViewAdapter<Object> createRecyclerAdapter() {
                // pageRefreshView is captured here for getPageListener, which builds the exposure
                // tracker from it; before this runs the tracker would receive null.
                pageRefreshView = refreshLayout;
                DiscoveryHomeNewlyAdapter adapter = new DiscoveryHomeNewlyAdapter(DiscoveryHomeNewlyFragment.this);
                // Adapter-level load-more threshold, separate from the fragment's loadThreshold of
                // 10 used by the scroll listener.
                adapter.loadMoreThreshold = 5;
                return adapter;
            }

            @Override
            public final RecyclerView.LayoutManager createLayoutManager() {
                // Two-column grid; the spacing decoration is added to the list on each call of
                // this method.
                GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
                recyclerView.addItemDecoration(new GridSpacingDecoration(4, 4, 0, 4));
                return layoutManager;
            }

            @Override
            public final View createHeaderView(LayoutInflater inflater, ViewGroup container) {
                // Only the home variant builds this custom header, so on category tabs adsManager,
                // seckillHeader and the title views stay null and the default header is used.
                if (TextUtils.isEmpty(category)) {
                    LinearLayout mContainerHead = new LinearLayout(getActivity());
                    mContainerHead.setOrientation(LinearLayout.VERTICAL);
                    mContainerHead.setLayoutParams(
                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                    adsManager = new AdsHolderManager(getActivity(), DiscoveryHomeNewlyFragment.this);

                    mContainerHead.addView(adsManager.createView(DiscoveryHotSpotAdsHolder.class, 478, null));

                    seckillHeader = new SeckillHeaderView(getActivity());
                    mContainerHead.addView(seckillHeader);

                    // Horizontal row holding the second ad view.
                    LinearLayout mHeaderContainer = new LinearLayout(getActivity());
                    mHeaderContainer.setOrientation(LinearLayout.HORIZONTAL);
                    mHeaderContainer
                            .setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                    mHeaderContainer.addView(
                            adsManager.createView(DiscoveryNewlyHeaderAdsHolder.class, 435, null));
                    mContainerHead.addView(mHeaderContainer);

                    // Title row whose text and icon are filled from mTopDesc and mTopIcon in
                    // onSuccess.
                    View header = inflater.inflate(R.layout.discovery_newly_title, null);
                    topDescView = (TextView) header.findViewById(R.id.tv_top_desc);
                    topIconView = (ImageView) header.findViewById(R.id.iv_top_icon);
                    mContainerHead.addView(header);

                    //创建新品首页头布局
                    return mContainerHead;
                }
                return super.createHeaderView(inflater, container);
            }

            @Override
            public final RequestListener<DiscoveryNewlyRecomModel> createRequestListener() {
                return new RequestListener<DiscoveryNewlyRecomModel>() {
                    @Override
                    public void onSuccess(DiscoveryNewlyRecomModel model) {
                        // The model is used as the page list if it is a List, otherwise through
                        // ListModel.getList(); any other type ends handling with nothing changed.
                        List<Object> list = null;
                        if (model instanceof List) {
                            list = (List<Object>)((List) model);
                        } else if (model instanceof ListModel) {
                            list = (List<Object>) (((ListModel) model).getList());
                        } else {
                            return;
                        }
                        DiscoveryHomeNewlyFragment fragment = DiscoveryHomeNewlyFragment.this;
                        // Update notice for the home variant on page 1 with a non-empty
                        // description: it enters with the toast animation, after 3000 ms the exit
                        // animation starts, and its end hides the view again; clearAnimation first
                        // stops a notice still animating from an earlier refresh.
                        if (TextUtils.isEmpty(fragment.category) && model.mPage == 1 && !TextUtils.isEmpty(model.mUpdateCountDesc)) {
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.topMargin = DisplayUtils.dpToPx(12.0f);
                            params.gravity = Gravity.CENTER_HORIZONTAL;
                            fragment.noticeView.setLayoutParams(params);
                            fragment.noticeView.setVisibility(View.VISIBLE);
                            fragment.noticeText.setText(model.mUpdateCountDesc);
                            fragment.noticeView.clearAnimation();
                            Animation anim = AnimationUtils.loadAnimation(
                                    fragment.getContext(), R.anim.discovery_anim_toast_enter);
                            fragment.noticeView.setAnimation(anim);
                            fragment.noticeView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    fragment.noticeView.clearAnimation();
                                    // The exit animation is loaded from the app-wide context
                                    // rather than the fragment's.
                                    Animation animation =  AnimationUtils.loadAnimation(AppGlobals.context, R.anim.discovery_anim_toast_exit);

                                    animation.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            fragment.noticeView.clearAnimation();
                                            fragment.noticeView.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {
                                        }
                                    });
                                    fragment.noticeView.setAnimation(animation);
                                }
                            } ,3000);
                        }
                        // Each response carrying seckill lists rebuilds the tab strip from
                        // scratch: views, tab list and selection are cleared, then one time model
                        // plus its products is appended per list; with no lists the header is
                        // hidden.
                        if (model != null && fragment.seckillHeader != null) {
                            if (model.mSeckillProductLists != null && model.mSeckillProductLists.size() > 0) {
                                fragment.seckillHeader.setVisibility(View.VISIBLE);
                                SeckillHeaderView header = fragment.seckillHeader;
                                List<SeckillProductListModel> productLists = model.mSeckillProductLists;
                                int currentTimeIndex = model.mCurrentTimeIndex;
                                List<Object> items = new ArrayList<>();
                                header.container.removeAllViews();
                                header.tabs.clear();
                                header.selectedTab = null;
                                // position of the last item added so far; each time tab sits right before its products
                                int position = -1;
                                for (int index = 0; index < productLists.size(); index++) {
                                    // timePosition is the index the time model gets in items. With
                                    // lists of 3 and 2 products: the first tab sits at 0 with
                                    // products 1-3 and position becomes 3; the second tab sits at
                                    // 4 with products 5-6 and position becomes 6.
                                    int timePosition = position + 1;
                                    SeckillProductListModel productList = productLists.get(index);
                                    SeckillTimeModel timeModel = new SeckillTimeModel();
                                    timeModel.mImgUrl = productList.mSubTitleGray;
                                    timeModel.mCurrentIndex = index;
                                    items.add(timeModel);
                                    items.addAll(productList.mItemLists);
                                    // Each product carries its tab's title and tab index.
                                    for (DiscoveryProduct product : productList.mItemLists) {
                                        product.timeTab = productList.mTitle;
                                        product.mCurrentIndex = index;
                                    }
                                    SeckillTimeView timeView = new SeckillTimeView(header.getContext());
                                    LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    timeParams.setMargins(0, 0, DisplayUtils.dpToPx(8.0f), 0);
                                    timeParams.gravity = Gravity.CENTER_VERTICAL;
                                    timeView.setLayoutParams(timeParams);
                                    timeView.setPadding(DisplayUtils.dpToPx(6.0f), DisplayUtils.dpToPx(3.0f),
                                            DisplayUtils.dpToPx(6.0f), DisplayUtils.dpToPx(3.0f));
                                    timeView.setOnClickListener(header.tabClickListener);
                                    timeView.setSelected(false);
                                    // The tag holds the time model's index in items; selectedIndex
                                    // below is read back from it.
                                    timeView.setTag(Integer.valueOf(timePosition));
                                    timeView.setText(productList.mTitle);
                                    header.container.addView(timeView);
                                    header.tabs.add(timeView);
                                    position = timePosition + productList.mItemLists.size();
                                }
                                header.adapter.clear();
                                header.adapter.addAll(items);
                                header.adapter.notifyDataSetChanged();
                                // currentTimeIndex must be a valid tab index, as tabs.get throws
                                // otherwise. Scrolling to selectedIndex + 1 targets the first
                                // product after the selected tab's time model, e.g. index 5 for
                                // the second tab in the example above.
                                header.selectedTab = header.tabs.get(currentTimeIndex);
                                header.selectedTab.setSelected(true);
                                header.selectedIndex = (Integer) header.selectedTab.getTag();
                                header.scrollToItem(header.selectedIndex + 1);
                            } else {
                                fragment.seckillHeader.setVisibility(View.GONE);
                            }
                        }
                        if (model != null && model.mPage == 1) {
                            // A page-1 success stores the server time under
                            // discovery_home_page_refresh_time.
                            PreferenceUtils.putLong(fragment.getActivity(), "discovery_home_page_refresh_time", TimeUtils.getServerTimeMillis());//记录该次下拉刷新的成功时间
                        }
                        if (model != null && model.mPage == 1) {
                            // Only page 1 replaces newlyCount, so later pages keep the first
                            // page's count.
                            fragment.newlyCount = model.mNewlyCount;
                        }
                        if (model != null && fragment.topIconView != null && fragment.topDescView != null) {
                            // Empty mTopDesc or mTopIcon leave the previous text or image in
                            // place.
                            if (!TextUtils.isEmpty(model.mTopDesc)) {
                                fragment.topDescView.setText(model.mTopDesc);
                            }
                            if (!TextUtils.isEmpty(model.mTopIcon)) {
                                ImageRequest request = ImageLoader.with(fragment.mApp).load(model.mTopIcon);
                                request.placeholderRes = Integer.MIN_VALUE;
                                request.into(fragment.topIconView);
                            }
                        }
                        // On page 1 the strategy's empty view shows when the model's list is null
                        // or empty, and is hidden otherwise.
                        if (model.mPage == 1) {
                            if (model.getList() == null || model.getList().size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                                emptyView.resetAsEmpty("暂无数据", -1, null);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }
                        }
                        if (pageTracker != null) {
                            // Runs before page is incremented, so the flag tells the tracker
                            // whether this response is the first page.
                            pageTracker.addIds(page == 1, model.mPageTrackData, list);
                        }
                        String recomId = model.mRecomId;
                        // Written into the same map instance that getPageListener handed to the
                        // tracker.
                        trackParams.put("recom_id", recomId);
                        trackParams.put("track_data", model.mPageTrackData);
                        // Page 1 replaces the adapter contents; a non-empty list is appended and
                        // advances page, while an empty one sets hasMore to false.
                        if (page == 1) {
                            adapter.clear();
                        }
                        if (list != null && !list.isEmpty()) {
                            page++;
                            adapter.addAll(list);
                        } else { //请求不到更多数据了
                            hasMore = false;
                        }
                        DiscoveryHomeNewlyAdapter adapter = DiscoveryHomeNewlyFragment.this.adapter;
                        String pageTrackData = model.mPageTrackData;
                        // The page track data goes into the adapter's extraParams only when that
                        // map exists.
                        if (adapter.extraParams != null) {
                            adapter.pageTrackData = pageTrackData;
                            adapter.extraParams.put("page_track_data", adapter.pageTrackData);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // Errors only dismiss the loading dialog; adapter contents, page and
                        // hasMore stay as they were.
                        DiscoveryHomeNewlyFragment.this.dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {

                    }
                };
            }
        };
    }

    @Override
    public List<PageListener> getPageListener() {
        ArrayList<PageListener> listeners = new ArrayList<>();
        // Builds a new tracker on each call and stores it in pageTracker, which onSuccess feeds
        // with ids; tab and e_name are added to trackParams before the map is passed on.
        pageTracker = new RecyclerViewExposureTracker(pageRefreshView);
        listeners.add(pageTracker);
        trackParams.put("tab", description);
        trackParams.put("e_name", "商品列表");
        pageTracker.setExtraParams(trackParams);
        return listeners;
    }

    public void onEventMainThread(SwitchTabEvent event) {
        // Index 0 reloads; 1 pulls to refresh from the top only when visible and the refresh
        // layout's own scroll offset is 0; 2 only scrolls to the top; other indices do nothing.
        switch (event.tabIndex) {
            case 0:
                refresh();
                break;
            case 1:
                if (getUserVisibleHint() && refreshLayout.getScrollY() == 0) {
                    refreshLayout.getRefreshableView().scrollToPosition(0);
                    refreshLayout.setRefreshing();
                }
                break;
            case 2:
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The scroll listener is attached here, after createView has set recyclerView, and a
        // RefreshEvent is posted right away.
        recyclerView.addOnScrollListener(scrollListener);
        EventBus.getDefault().post(new RefreshEvent());
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // lastTime and lastDy hold the last scroll step for the direction-flip filter; both are
        // updated even when a step is swallowed.
        private Long lastTime = 0l;
        private Long currentTime = 0l;
        private int lastDy = 0;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    // When idle, image loading resumes on low-end devices and the offset decides
                    // between load-more and refresh; unlike settling and onScrolled, no SizeEvent
                    // is posted here.
                    if (DeviceInfo.isLowMachine() && !isActivityDestroyed()) {
                        ImageLoader.resumeRequests(getActivity());
                    }

                    if (getItemOffset(findFirstVisiblePosition()) >= loadThreshold) {
                        postLoadMoreEvent();
                    } else {
                        postRefreshEvent();
                    }
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:

                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    if (DeviceInfo.isLowMachine() && !isActivityDestroyed()) {
                        ImageLoader.pauseRequests(getActivity());
                    }

                    // Settling pauses image loads on low-end devices. With loadThreshold 10 and
                    // newlyCount 30 on the home variant: offset 12 posts SizeEvent(12, 30), offset
                    // 40 posts LoadMoreEvent, offset 3 posts RefreshEvent.
                    int offset = getItemOffset(findFirstVisiblePosition());
                    if (offset >= loadThreshold) {
                        if (TextUtils.isEmpty(category) && offset <= newlyCount) {
                            EventBus.getDefault().post(new SizeEvent(offset, newlyCount));
                        } else {
                            postLoadMoreEvent();
                        }
                    } else {
                        postRefreshEvent();
                    }
                    break;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            //以垂直滑动为准，不对x作处理
            if (Math.abs(dy) < 20) {
                //速度太小不搭理
                return;
            }
            currentTime = Calendar.getInstance().getTimeInMillis();
            int dyChange = lastDy * dy;  //两次方向一致性比较，
            //看看 新滑动与老滑动 方向有无转变
            boolean shouldChange;
            if (dyChange < 0) { //说明可能有方向变化
                shouldChange = true;
            } else {
                shouldChange = false;
            }
            // A negative product means opposite signs: lastDy 30 then dy -25 gives -750. If that
            // flip lands within 100 ms of the last step, the step is recorded and dropped without
            // posting events.
            if ((currentTime - lastTime < scrollIntervalMs) && shouldChange) { //假如相同时间段 内发生了 2次方向变化
                lastTime = currentTime;
                lastDy = dy;
                return;
            }

            lastTime = currentTime;
            lastDy = dy;

            // dy > 0 posts ScrollDownEvent and dy < 0 ScrollUpEvent; the 20-pixel filter above
            // means dy is never 0 here.
            if (dy > 0) {
                EventBus.getDefault().post(new ScrollDownEvent());
            } else if (dy < 0){
                EventBus.getDefault().post(new ScrollUpEvent());
            }
            if (DeviceInfo.isLowMachine() && !isActivityDestroyed()) {
                ImageLoader.pauseRequests(getActivity());
            }



            // Same offset rule as the settling state, evaluated on every accepted scroll step.
            int offset = getItemOffset(findFirstVisiblePosition());
            if (offset >= loadThreshold) {
                if (TextUtils.isEmpty(category) && offset <= newlyCount) {
                    EventBus.getDefault().post(new SizeEvent(offset, newlyCount));
                } else {
                    postLoadMoreEvent();
                }
            } else {
                postRefreshEvent();
            }
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    private boolean isActivityDestroyed() {
        return getActivity() == null || getActivity().isDestroyed();
    }

    private int findFirstVisiblePosition() {
        // GridLayoutManager is a subclass of LinearLayoutManager; a StaggeredGridLayoutManager or
        // any other manager yields 0.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
        } else if (manager instanceof GridLayoutManager) {
            return ((GridLayoutManager) manager).findFirstVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {

        }
        return 0;
    }

    private int getItemOffset(int position) {
        // The offset is the adapter's item id at that position times idStride, cast to int, so its
        // value depends on how the adapter assigns ids rather than on the position itself.
        return ((int) recyclerView.getAdapter().getItemId(position)) * idStride;
    }

    /**
     * Static, so these helpers post only to the default EventBus and touch no fragment state.
     */
    private static void postLoadMoreEvent() {
        EventBus.getDefault().post(new LoadMoreEvent());
    }

    private static void postRefreshEvent() {
        EventBus.getDefault().post(new RefreshEvent());
    }
}
