/*
 * Shows a paged list of overseas flash-sale promotions with pull-to-refresh, automatic load-more,
 * top ad banners, a countdown header and a footer image. onCreate reads the time slot, tab name,
 * flags and topId from the arguments. onCreateView then builds the list, adds two header views and
 * two footer views, and sends the first request. All requests go through createRequest, which
 * keeps one GetOverseaPromotionRequest in promotionRequest and returns null while that request is
 * not finished. promotionListener replaces the rows and starts the timers through
 * onPromotionLoaded, while loadMoreListener appends rows and advances page; page, hasMore,
 * headerCount and tipText are shared between these callbacks and the scroll listener. EventBus
 * registration and the timer views follow the fragment's lifecycle.
 */
package com.valsaro.minebex.oversea.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.core.ActionResult;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageViewCallback;
import com.valsaro.minebex.model.OverseaGuidance;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.oversea.OverseaR;
import com.valsaro.minebex.oversea.adapter.OverseaMartShowAdapter2;
import com.valsaro.minebex.oversea.model.OverseaMartShow;
import com.valsaro.minebex.oversea.model.OverseaPromotion;
import com.valsaro.minebex.oversea.model.TimeSlots;
import com.valsaro.minebex.oversea.remind.OverseaHelper;
import com.valsaro.minebex.oversea.remind.OverseaRouter;
import com.valsaro.minebex.oversea.remind.ReminderToast;
import com.valsaro.minebex.oversea.request.GetOverseaPromotionRequest;
import com.valsaro.minebex.tracking.TrackingReporter;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdsDispatcher;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.CountingTimerView;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageTrack
public class OverseaHotFragment extends BaseFragment {

    /**
     * refreshListView is the pull-to-refresh wrapper; listView is its inner list, taken from
     * getRefreshableView, and it is the one that receives the headers, the footers and the
     * load-more helper.
     */
    protected AutoLoadMoreListView refreshListView;
    protected AutoLoadMoreListView.LoadMoreListView listView;

    protected EmptyView emptyView;
    protected BaseListAdapter adapter;
    /**
     * Second list header, holding the in-list countdown row; updateHeaderTimer removes it when
     * there is no time slot.
     */
    protected View seckillHeaderView;
    protected LinearLayout topBannerLayout;
    protected TextView timeDescView; // 剩余时间 || 即将开始 || 已结束
    protected TextView newTimeView;
    protected CountingTimerView leftTimeView;
    protected View headerLabelView;

    /**
     * The views from here to secondLeftTimeView come from the fragment layout, not from the list,
     * and form an overlay copy of the header's time row whose visibility the scroll listener
     * drives.
     */
    protected View exposeTimeLayout;
    protected View secondHeaderLabelView;
    protected TextView secondTimeDescView; // 剩余时间 || 即将开始 || 已结束
    /**
     * Stays 0 unless the arguments hold a "topId" whose string form is digits only; it is sent as
     * the request's overseaId.
     */
    private int topId;
    private LinearLayout timeLayout;
    protected TextView secondNewTimeView;
    protected CountingTimerView secondLeftTimeView;
    /**
     * Set on each successful refresh, from the server tip or from the configured start time, and
     * shown in both the header and the overlay.
     */
    private String tipText;
    private boolean showSection;
    private String tabName;
    private Dialog settingDialog;
    private boolean showStickyHeader;

    /**
     * Read by the load-more helper's canLoadMore, so false stops further page requests.
     */
    protected boolean hasMore;
    /**
     * Number of the last page loaded: reset to 1 by each successful refresh and raised by one on
     * each successful load-more.
     */
    protected int page;
    private OverseaGuidance guidance;

    protected String sortType;
    protected int sortMode;
    protected BackToTopButton backToTopButton;

    /**
     * Copied from the response in onPromotionLoaded and passed to TimeUtils.secondsUntil to pick
     * the countdown state.
     */
    protected long beginTime = 0;
    protected long endTime = 0;

    protected TimeSlots timeSlots;
    protected GetOverseaPromotionRequest promotionRequest;
    /**
     * elapsedRealtime of the last successful refresh; -1 until then, and set back to -1 on a
     * refresh error while the fragment is attached.
     */
    protected long lastRefreshTime = -1;
    private int screenWidth;
    /**
     * Number of list headers, used by onScroll to turn a list position into an adapter position;
     * starts at 3 and is overwritten with listView's real header count on each successful refresh.
     */
    private int headerCount = 3;

    /**
     * Handles first-page responses sent by requestData.
     */
    protected ApiCallback<OverseaPromotion> promotionListener = new SimpleListener<OverseaPromotion>() {
        @Override
        public void onComplete() {
            // Stops the pull-to-refresh indicator and closes the loading dialog after the request
            // ends.
            TrackingReporter.logEvent(getActivity(), 6032, String.valueOf(page), "数据加载");
            refreshListView.onRefreshComplete();
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(OverseaPromotion result) {
            // Resets page and clears the adapter, so a refresh replaces the rows instead of
            // appending to them.
            page = 1;
            adapter.clear();
            if (result.mHotItems != null && !result.mHotItems.isEmpty()) {
                // When there are at least two items, the first item takes the second item's
                // mBeginTime; for example, items with begin times 0 and 1000 end up both at 1000.
                OverseaMartShow fakeOverseaMartShow = result.mHotItems.get(0);
                if (result.mHotItems.size() > 1) {
                    OverseaMartShow realTimeOverseaMartShow = result.mHotItems.get(1);
                    fakeOverseaMartShow.mBeginTime = realTimeOverseaMartShow.mBeginTime;
                }
                adapter.append(result.mHotItems);
                // More pages exist while the server's total mCount is above the rows held; with
                // mCount 45 and 20 rows, hasMore becomes true.
                if (result.mCount > adapter.getData().size())
                    hasMore = true;
                else
                    hasMore = false;
            } else {
                // An empty first page shows the no-recommendation image and text and turns paging
                // off.
                emptyView.reset(OverseaR.drawable.oversea_img_none, OverseaR.string.oversea_no_recom, -1, -1, null);
                hasMore = false;
            }
            // The back-to-top button is attached with 10 in both branches; when mNewCount is
            // non-zero, that count is passed along with it.
            if (result.mNewCount == 0) {
                backToTopButton.attachToList(refreshListView, 10);
            } else {
                backToTopButton.attachWithNumber(refreshListView, 10, result.mNewCount, 1);
            }
            if(!TextUtils.isEmpty(result.mTabStartTip)){
                tipText = result.mTabStartTip;
            }else {
                // The fallback expects the configured start time to contain a ':' and keeps only
                // the text before it, so "10:00" becomes "10" in the tip string.
                String startTime = ConfigManager.getInstance().getStartTime();
                startTime = startTime.substring(0, startTime.indexOf(":"));
                tipText = getString(OverseaR.string.oversea_tip_martshow_up_time, startTime);
            }
            newTimeView.setText(tipText);
            adapter.notifyDataSetChanged();
            // The header count is re-read before onPromotionLoaded, because updateHeaderTimer may
            // remove a header and decrement it.
            lastRefreshTime = SystemClock.elapsedRealtime();
            headerCount = listView.getHeaderViewsCount();
            onPromotionLoaded(result);
        }

        @Override
        public void onError(Exception e) {
            // The exception is handled and lastRefreshTime cleared only while the fragment is
            // attached to an activity.
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
                lastRefreshTime = -1;
            }
            // The empty view's retry button sends a new refresh and switches the view back to its
            // fetching state.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refresh();
                    emptyView.resetAsFetching();
                }
            });
        }
    };
    /**
     * Handles pages after the first, sent by loadMore.
     */
    protected ApiCallback<OverseaPromotion> loadMoreListener = new SimpleListener<OverseaPromotion>() {
        @Override
        public void onSuccess(OverseaPromotion result) {
            // page is raised only on success, so it matches the page+1 that loadMore asked for;
            // the event logs that new number.
            page++;
            TrackingReporter.logEvent(getActivity(), 6032, String.valueOf(page), "数据加载");
            listView.onLoadMoreCompleted();
            if (result.mHotItems != null && !result.mHotItems.isEmpty()) {
                List<OverseaMartShow> oldItems = adapter.getData();
                // Relies on the adapter already holding at least one row. Only the first new item
                // is checked: if the last row has id 500 and the new page starts with 500, that
                // one entry is dropped.
                OverseaMartShow last = oldItems.get(oldItems.size() - 1);
                // 新一页的第一项与已加载的最后一项相同时跳过
                if (last.mIId == result.mHotItems.get(0).mIId) {
                    // 已经加载过的最后一个商品
                    result.mHotItems.remove(0);
                }
                adapter.append(result.mHotItems);
                // Same rule as on refresh: compare the server total with the rows now held after
                // appending.
                if (result.mCount > adapter.getData().size())
                    hasMore = true;
                else
                    hasMore = false;
            } else {
                // An empty page ends paging, even if mCount suggested more.
                hasMore = false;
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null)
                ((BaseActivity) getActivity()).handleException(e);
            // page is not changed on failure, so a retry asks for the same page again.
            listView.onLoadMoreFailed();
        }
    };

    /**
     * Sets the defaults and reads the arguments; runs before onCreateView, which needs timeSlots
     * and topId for the first request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.sortType = "new";
        this.sortMode = 0;
        page = 1;

        Bundle args = getArguments();
        if (args != null) {
            // A missing or empty "slot" leaves timeSlots null; the request then has no timeSlotId,
            // the top banners are allowed, and the countdown header is removed.
            String slotJson = args.getString("slot");
            if (!TextUtils.isEmpty(slotJson)) {
                timeSlots = JsonUtils.fromJsonClass(slotJson, TimeSlots.class);
            }
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            tabName = bundle.getString("tab_name");
            showSection = bundle.getBoolean("showSection", false);
            showStickyHeader = bundle.getBoolean("show_sticky_header", false);
            // The digits check only looks at the string form, and the cast then requires the
            // stored value to be an Integer.
            if (bundle.get("topId") != null && TextUtils.isDigitsOnly(bundle.get("topId") + "")){
                topId = (Integer) bundle.get("topId");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(OverseaR.layout.oversea_fragment_seckill, container, false);
        settingDialog = new ReminderToast().createDialog(getActivity(), "设置成功，将在开抢前5分钟提醒\n可在“我的提醒”中查看");
        refreshListView = (AutoLoadMoreListView) mFragmentView.findViewById(OverseaR.id.listview);
        // Pulling the list down sends a page-1 request through refresh.
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }
        });
        refreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm档");

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // i is the first visible list position. The overlay is only used when
                // showStickyHeader is set; otherwise it is always hidden.
                if (showStickyHeader){
                    if (adapter != null && showSection) {
                        // While a header is still visible, the overlay stays hidden because the
                        // in-list header shows the same row. When the first adapter row reaches
                        // the top, the overlay appears with tipText.
                        if (i < headerCount) {
                            exposeTimeLayout.setVisibility(View.GONE);
                        } else if (i == headerCount) {
                            exposeTimeLayout.setVisibility(View.VISIBLE);
                            secondNewTimeView.setText(tipText);
                            timeLayout.setVisibility(View.VISIBLE);
                        } else if (adapter instanceof OverseaMartShowAdapter2) {
                            // Further down, the list position is turned into an adapter position;
                            // for example, with headerCount 3 and i 7, the adapter is asked about
                            // position 4. The overlay shows only when findSectionIndex returns 0.
                            int sectionFirst = ((OverseaMartShowAdapter2) adapter).findSectionIndex(i - headerCount);
                            if (sectionFirst == 0) {
                                exposeTimeLayout.setVisibility(View.VISIBLE);
                                secondNewTimeView.setText(tipText);
                                timeLayout.setVisibility(View.VISIBLE);
                            } else {
                                OverseaMartShow item = ((OverseaMartShowAdapter2) adapter).getItem(sectionFirst);
                                exposeTimeLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }else {
                    exposeTimeLayout.setVisibility(View.GONE);
                }
            }
        });
        // The load-more helper asks canLoadMore, which reads hasMore, before it calls loadMore.
        listView = (AutoLoadMoreListView.LoadMoreListView) refreshListView.getRefreshableView();
        listView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        emptyView = (EmptyView) mFragmentView.findViewById(OverseaR.id.ev_empty);
        // The empty view shows a fetching state until the first response resets it.
        refreshListView.setEmptyView(emptyView);
        emptyView.resetAsFetching();

        // Headers are added in this order, so the banner layout sits above the countdown header;
        // headerCount depends on this order.
        topBannerLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(OverseaR.layout.oversea_layout_header_listview, listView, false);
        listView.addHeaderView(topBannerLayout);

        seckillHeaderView = LayoutInflater.from(getActivity()).inflate(OverseaR.layout.oversea_layout_header_seckill, listView, false);
        leftTimeView = (CountingTimerView) seckillHeaderView.findViewById(OverseaR.id.ctv_expose_left_time);
        timeDescView = (TextView) seckillHeaderView.findViewById(OverseaR.id.tv_time_desc);
        newTimeView = (TextView) seckillHeaderView.findViewById(OverseaR.id.tv_new_time);
        headerLabelView = seckillHeaderView.findViewById(OverseaR.id.view_header_label);
        listView.addHeaderView(seckillHeaderView);

        // These overlay views are found in the fragment layout, not in a list header.
        exposeTimeLayout = mFragmentView.findViewById(OverseaR.id.rl_expose_time1);
        timeLayout = (LinearLayout) mFragmentView.findViewById(OverseaR.id.ll_time1);
        secondLeftTimeView = (CountingTimerView) mFragmentView.findViewById(OverseaR.id.ctv_expose_left_time1);
        secondTimeDescView = (TextView) mFragmentView.findViewById(OverseaR.id.tv_time_desc1);
        secondNewTimeView = (TextView) mFragmentView.findViewById(OverseaR.id.tv_new_time1);
        secondHeaderLabelView = mFragmentView.findViewById(OverseaR.id.v_header_label);
        secondNewTimeView.setTextColor(getResources().getColor(OverseaR.color.base_oversea_color));
        secondHeaderLabelView.setBackgroundColor(getResources().getColor(OverseaR.color.base_oversea_color));
        newTimeView.setTextColor(getResources().getColor(OverseaR.color.base_oversea_color));
        headerLabelView.setBackgroundColor(getResources().getColor(OverseaR.color.base_oversea_color));

        // Needed for onEventMainThread to receive AdsEvent; it is paired with unregister in
        // onDestroyView.
        EventBus.getDefault().register(this);
        // createAdapter also assigns the field; the same adapter is set on the list.
        adapter = createAdapter();
        refreshListView.setAdapter(adapter);
        // The back-to-top button and the footers are set up before the first request is sent,
        // because onSuccess attaches the button.
        backToTopButton = (BackToTopButton) findViewById(OverseaR.id.back_top);
        initFooter();
        refresh();
        loadTopBanners();
        return mFragmentView;
    }

    /**
     * Rebuilds the banner header from the ads manager; removeAllViews keeps a second call, made
     * after an ads event, from adding the same banners twice.
     */
    private void loadTopBanners() {
        topBannerLayout.removeAllViews();
        List<Ads> adsList = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.OverseaShangouTopBanners);
        // Banners show only when ads exist and either there is no time slot or the slot type is
        // not 0.
        if (adsList != null && !adsList.isEmpty() && (timeSlots == null || timeSlots.type != 0)){
            for (final Ads ad : adsList) {
                ImageView topBanner = new CustomImageView(getActivity());
                int width = OverseaHelper.getScreenWidth(getActivity());
                int height = 0;
                // Height keeps the ad's aspect ratio: at width 1080, a 750x200 ad gets 288.
                // Without sizes, the 160/750 ratio gives 1080*160/750 = 230 after integer
                // division.
                if ( ad.width != 0 && ad.height != 0){
                    height = width * ad.height / ad.width;
                }else {
                    height = width * 160 / 750;
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                topBanner.setScaleType(ImageView.ScaleType.FIT_XY);
                topBanner.setLayoutParams(params);
                ImageLoader.with(this).load(ad.img).into(topBanner);
                topBannerLayout.addView(topBanner);
                topBanner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A click reports the ad title to analytics, then lets AdsDispatcher act
                        // on the ad.
                        Map<String, String> eventMap = new HashMap<>();
                        eventMap.put("page", ad.title);
                        analyse("广告位_点击", eventMap);
                        AnalyticsUtils.onEventWithLabel("KGlobalFlashsaleTopBannerClicks",ad.title);
                        AdsDispatcher.handleClick(ad, getActivity());
                    }
                });
            }
        }
    }

    /**
     * EventBus calls this on the main thread; only successful events for the top-banner ad type
     * rebuild the banners.
     */
    public void onEventMainThread(AdsEvent event) {
        if (event.success && MineBexAdsManager.AdsType.OverseaShangouTopBanners == event.adsType) {
            loadTopBanners();
        }
    }

    /**
     * Overridable factory; the casts below require the adapter to be an OverseaMartShowAdapter2,
     * and it receives the tab, the page name and both reminder listeners.
     */
    protected BaseListAdapter createAdapter() {
        adapter = new OverseaMartShowAdapter2(getActivity());
        ((OverseaMartShowAdapter2) adapter).setTab(tabName);
        ((OverseaMartShowAdapter2) adapter).setPage(getClass().getSimpleName());
        ((OverseaMartShowAdapter2)adapter).setRemindListener(setRemindListener);
        ((OverseaMartShowAdapter2)adapter).setCancelRemindListener(cancelRemindListener);
        return adapter;
    }

    /**
     * Makes a new request only when none exists or the last one has finished, stores it in
     * promotionRequest, and returns it; otherwise it returns null so no second request is sent.
     * Callers set the page and listener on the field afterwards.
     */
    protected GetOverseaPromotionRequest createRequest() {
        if (promotionRequest == null || promotionRequest.isFinished) {
            promotionRequest = new GetOverseaPromotionRequest();
            // Defaults are 20 per page with begin and end 0; a slot of type 0 changes begin to 1.
            promotionRequest.overseaId(topId).pageSize(20).begin(0).end(0);
            if (null != timeSlots) {
                promotionRequest.timeSlotId(timeSlots.time_slot_id);
                if (timeSlots.type == 0) {
                    promotionRequest.begin(1);
                }
            }
            return promotionRequest;
        }
        return null;
    }

    /**
     * Always loads page 1 through requestData.
     */
    protected void refresh() {
        requestData(false);
    }

    protected void requestData(boolean refresh) {
        if (createRequest() != null) {
            // Asks for page 1, adds the gender-age key when a user is logged in, queues the
            // request, and scrolls the list to the top.
            promotionRequest.page(1).setRequestListener(promotionListener);
            MinebexUserInfo userInfo = AccountManager.getUserInfo();
            if (userInfo != null) {
                promotionRequest.genderAge(userInfo.mGenderAgeKey);
            }
            addRequestToQueue(promotionRequest);
            listView.setSelection(0);
        }
    }

    /**
     * Asks for page+1 with the load-more listener; for example, after page 2 it asks for page 3.
     */
    protected void loadMore() {
        if (createRequest() != null) {
            promotionRequest.page(page + 1).setRequestListener(loadMoreListener);
            MinebexUserInfo userInfo = AccountManager.getUserInfo();
            if (userInfo != null) {
                promotionRequest.genderAge(userInfo.mGenderAgeKey);
            }
            addRequestToQueue(promotionRequest);
        } else {
            // When a request is still running, the load-more state is ended at once so the list
            // does not wait on a request that was never sent.
            listView.onLoadMoreCompleted();
        }
    }

    /**
     * Stops both countdown views while paused; onResume resumes them.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (leftTimeView != null)
            leftTimeView.stop();
        if (secondLeftTimeView != null)
            secondLeftTimeView.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (leftTimeView != null)
            leftTimeView.resume();
        if (secondLeftTimeView != null)
            secondLeftTimeView.resume();
    }

    /**
     * Resets both timers before the view goes away and unregisters from EventBus, which matches
     * the register in onCreateView.
     */
    @Override
    public void onDestroyView() {
        if (leftTimeView != null)
            leftTimeView.reset();
        if (secondLeftTimeView != null)
            secondLeftTimeView.reset();
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Overridable hook run at the end of each successful refresh; it stores the slot times and
     * sets up the timers.
     */
    protected void onPromotionLoaded(OverseaPromotion result) {
        beginTime = result.mTimeBegin;
        endTime = result.mTimeEnd;
        updateHeaderTimer(true);
    }

    /**
     * With init true, it sets the header state from the slot. With init false, it switches to
     * counting down to endTime once secondsUntil(beginTime) is exactly 0, and hides the countdown
     * once secondsUntil(endTime) is 0.
     */
    public void updateHeaderTimer(boolean init) {
        if (init) {
            if (timeSlots != null) {
                // A type 0 slot shows no countdown. Otherwise, a negative secondsUntil(beginTime)
                // counts toward beginTime with the start label, a negative secondsUntil(endTime)
                // counts toward endTime with "剩余", and in every other case the countdown is
                // hidden.
                if (timeSlots.type == 0) {
                    leftTimeView.setVisibility(View.GONE);
                    timeDescView.setVisibility(View.GONE);
                } else {
                    leftTimeView.setVisibility(View.VISIBLE);
                    timeDescView.setVisibility(View.VISIBLE);
                    if (TimeUtils.secondsUntil(beginTime) < 0) {
                        leftTimeView.start(beginTime);
                        timeDescView.setText(OverseaR.string.oversea_start_shop);
                    } else if (TimeUtils.secondsUntil(endTime) < 0) {
                        leftTimeView.start(endTime);
                        timeDescView.setText("剩余");
                    } else {
                        leftTimeView.setVisibility(View.GONE);
                        timeDescView.setVisibility(View.GONE);
                    }
                }
            } else {
                // Without a time slot, the countdown header is removed and headerCount is
                // decremented so the onScroll position mapping stays aligned.
                listView.removeHeaderView(seckillHeaderView);
                headerCount --;
            }
        } else {
            if (TimeUtils.secondsUntil(beginTime) == 0) {
                leftTimeView.setVisibility(View.VISIBLE);
                timeDescView.setVisibility(View.VISIBLE);
                leftTimeView.start(endTime);
                timeDescView.setText(OverseaR.string.oversea_end_of_shop);
            } else if (TimeUtils.secondsUntil(endTime) == 0) {
                leftTimeView.setVisibility(View.GONE);
                timeDescView.setVisibility(View.GONE);
            }
        }
        // The overlay timer is kept in step only when sections are shown.
        if (showSection){
            updateFooterTimer(init);
        }
    }
    /**
     * Mirrors updateHeaderTimer on the overlay views; when counting toward beginTime, it adds a
     * finish listener that sends a refresh.
     */
    public void updateFooterTimer(boolean init) {
        if (init) {
            if (timeSlots != null) {
                if (timeSlots.type != 0) {
                    if (TimeUtils.secondsUntil(beginTime) < 0) {
                        secondLeftTimeView.setVisibility(View.VISIBLE);
                        secondLeftTimeView.start(beginTime);
                        secondLeftTimeView.setOnCountingTimerListener(new CountingTimerView.OnTimerFinishedListener() {
                            @Override
                            public void onFinished() {
                                refresh();
                            }
                        });
                        secondTimeDescView.setText(OverseaR.string.oversea_start_shop);
                    } else if (TimeUtils.secondsUntil(endTime) < 0) {
                        secondLeftTimeView.setVisibility(View.VISIBLE);
                        secondLeftTimeView.start(endTime);
                        secondTimeDescView.setText("剩余");
                    } else {
                        secondLeftTimeView.setVisibility(View.GONE);
                        secondTimeDescView.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            if (TimeUtils.secondsUntil(beginTime) == 0) {
                secondLeftTimeView.setVisibility(View.VISIBLE);
                secondLeftTimeView.start(endTime);
                secondTimeDescView.setText(OverseaR.string.oversea_end_of_shop);
            }
        }
    }
    /**
     * Builds the list footers: the guidance image, which comes from config or from a default with
     * an empty image and a 300/750 ratio, followed by a spacer.
     */
    private void initFooter() {

        screenWidth = OverseaHelper.getScreenWidth(MineBexApplication.getInstance());
        if (ConfigManager.getInstance().getOverseaGuidances() != null) {
            guidance = ConfigManager.getInstance().getOverseaGuidances();
        } else {
            guidance = new OverseaGuidance();
            guidance.mImg = "";
            guidance.mWidth = screenWidth;
            guidance.mHeight = (guidance.mWidth * 300) / 750;
        }

        final CustomImageView guidanceView = new CustomImageView(getContext());
        int height;
        // Height keeps the guidance ratio; for the default at screen width 1080, mHeight is 432
        // and the height is 1080*432/1080 = 432. When either size is 0, the 305/750 ratio is used
        // instead.
        if (guidance != null && guidance.mHeight != 0 && guidance.mWidth != 0) {
            height = screenWidth * guidance.mHeight / guidance.mWidth;
        } else {
            height = screenWidth * 305 / 750;
        }

        guidanceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click opens the guidance's mUrl in a web page and records the click.
                OverseaRouter.openWebUrl(getActivity(), guidance.mUrl);
                analyse("正品宣导_点击");
            }
        });

        guidanceView.setLayoutParams(new AbsListView.LayoutParams(screenWidth, height));
        guidanceView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Shows the loaded bitmap when the resource is a Bitmap; otherwise, and in displayUrl, it
        // shows the bundled slogan image.
        ImageLoader.with(this).load(guidance.mImg).into(new ImageViewCallback() {
            @Override
            public void clear(View view) {

            }

            @Override
            public void displayUrl(View view, String url, String tag) {
                guidanceView.setImageDrawable(getResources().getDrawable(OverseaR.drawable.oversea_img_slogan));
            }

            @Override
            public void display(View view, String url, Object resource) {
                if (resource != null && resource instanceof Bitmap)
                    guidanceView.setImageBitmap((Bitmap) resource);
                else
                    guidanceView.setImageDrawable(getResources().getDrawable(OverseaR.drawable.oversea_img_slogan));

            }
        }).start();

        // A 49dp empty footer placed after the guidance image.
        final View spacer = new View(getActivity());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                OverseaHelper.dpToPx(MineBexApplication.getInstance(), 49.0F));
        spacer.setLayoutParams(params);

        // Footers are added in order, so the guidance image comes before the spacer.
        refreshListView.getRefreshableView().addFooterView(guidanceView);
        refreshListView.getRefreshableView().addFooterView(spacer);
    }
    /**
     * Shows the loading dialog, then routes an action URL with notice=0 and the item's id, title
     * and begin time; setRemindCallback handles the result.
     */
    private OverseaMartShowAdapter2.OnSetRemindClickListener setRemindListener = new OverseaMartShowAdapter2.OnSetRemindClickListener() {
        @Override
        public void onSetRemind(OverseaMartShow item) {
            showLoadingDialog();
            String url = String.format("beibeiaction://minebex/process_notice?notice=0&iid=%d&title=%s&gmt_begin=%d",
                    item.mIId, item.mTitle, item.mBeginTime);
            ActionRouter.route(url, setRemindCallback);
        }
    };

    /**
     * Same path for cancelling, with notice=1 and only the item id; cancelRemindCallback handles
     * the result.
     */
    private OverseaMartShowAdapter2.OnCancelRemindClickListener cancelRemindListener = new OverseaMartShowAdapter2.OnCancelRemindClickListener() {
        @Override
        public void onCancelRemind(OverseaMartShow item) {
            showLoadingDialog();
            String url = String.format("beibeiaction://minebex/process_notice?notice=1&iid=%d", item.mIId);
            ActionRouter.route(url, cancelRemindCallback);
        }
    };
    /**
     * The loading dialog shown on click is closed in onComplete whatever the outcome. Errors show no
     * message, and on success the rows are redrawn.
     */
    public ActionCallback setRemindCallback = new ActionCallback() {
        @Override
        public void onSuccess(ActionResult actionResult, Object data) {
            // Confirms the reminder in a toast.
            ToastUtils.show("设置成功，将在开抢前5分钟提醒\n可在“我的提醒”中查看");
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(ActionResult actionResult, Throwable throwable) {

        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }
    };
    /**
     * Same shape as setRemindCallback: a toast and a row redraw on success, nothing on error, and
     * the loading dialog closed in onComplete.
     */
    public ActionCallback cancelRemindCallback = new ActionCallback() {
        @Override
        public void onSuccess(ActionResult actionResult, Object data) {
            ToastUtils.show("取消成功，可能会抢不到商品哦！");
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(ActionResult actionResult, Throwable throwable) {

        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }
    };
}
