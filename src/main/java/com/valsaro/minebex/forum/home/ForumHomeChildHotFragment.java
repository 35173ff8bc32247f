/*
 * Shows the forum home "hot" post list with a header of ad carousel, two topic cards and an
 * optional info prompt. On creation it shows cached posts from preferences and schedules an
 * automatic refresh 800 ms later; with no cache it shows a fetching state and requests page type
 * 1. Refresh results are prepended to the list and load-more results are appended. EventBus events
 * update ads, join state and reloads. One `request` field gates every network call, the static
 * `requesting` flag blocks auto refreshes while one runs, and a weak handler drives the delayed
 * refresh, the five-minute new-content tip and the flag reset.
 */
package com.valsaro.minebex.forum.home;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.bridge.BridgeConst;
import com.minebex.android.bridge.ad.BridgeAdsLoader;
import com.minebex.android.bridge.ad.BridgeAdsLoopView;
import com.minebex.android.bridge.adapter.BridgePageRecyclerViewAdapter;
import com.minebex.android.bridge.fragment.BridgeBaseFragment;
import com.minebex.android.bridge.imageloader.BridgeImageLoader;
import com.minebex.android.bridge.netlibrary.BridgeApiRequestListener;
import com.minebex.android.bridge.utils.BridgeCommonUtils;
import com.minebex.android.bridge.utils.BridgeHandlerExceptionUtils;
import com.minebex.android.bridge.utils.BridgeIntentHelper;
import com.minebex.android.bridge.utils.BridgeJsonUtil;
import com.minebex.android.bridge.views.BridgeEmptyView;
import com.minebex.android.bridge.views.BridgeSelectableRoundedImageView;
import com.minebex.common.analyse.AnalyseManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.account.LoginEvent;
import com.valsaro.minebex.ad.AdEvent;
import com.valsaro.minebex.analyse.annotation.PageTrack2;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.ForumIntentHelper;
import com.valsaro.minebex.forum.ForumUtils;
import com.valsaro.minebex.forum.event.ForumReloadEvent;
import com.valsaro.minebex.forum.b.TypedString;
import com.valsaro.minebex.forum.data.model.ForumHomeReqResult;
import com.valsaro.minebex.forum.data.model.ForumHomeTopicData;
import com.valsaro.minebex.forum.data.model.ForumPostData;
import com.valsaro.minebex.forum.data.request.ForumHomeRequest;
import com.valsaro.minebex.forum.presentation.ui.adapter.ForumHomeListAdapter;
import com.valsaro.minebex.forum.utils.ForumPreferenceUtils;
import com.valsaro.minebex.views.loopview.AdsLoopView;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 社区热门子tab
 */
@PageTrack2
public class ForumHomeChildHotFragment extends BridgeBaseFragment {
    /**
     * Static, so it is shared by every instance. requestData sets it, MSG_RESET_REQUESTING clears
     * it 500 ms after a refresh completes, and autoRefresh returns early while it is true.
     */
    private static boolean requesting;
    private PullToRefreshRecyclerView pullToRefresh;
    private RecyclerView recyclerView;
    private BridgeEmptyView emptyView;
    private ForumHomeListAdapter adapter;
    private BridgeAdsLoopView adsLoopView;
    private LinearLayout topicContainer;
    private FrameLayout topicOneLayout;
    private FrameLayout topicTwoLayout;
    private BridgeSelectableRoundedImageView topicOneImage;
    private BridgeSelectableRoundedImageView topicTwoImage;
    private TextView topicOneTitle;
    private TextView topicTwoTitle;
    private TextView newContentCount;
    private View newTipView;

    private View completeInfoView;
    private TextView headText;
    private TextView headSubText;


    /**
     * The single in-flight request, shared by refresh and load more. A new request of either kind
     * starts only when this is null or finished, so a pending load more also blocks a refresh.
     */
    private ForumHomeRequest request;
    /**
     * Last page appended by load more; the next load asks for page + 1. A refresh result whose
     * page is "1" sets it back to 1.
     */
    private int page = 1;
    private boolean hasMore = true; // 加载更多时，是否还有更多数据
    /**
     * Latest refresh result. It is also the object written to and read from preferences, with its
     * post list replaced by the adapter's first 20 posts before saving.
     */
    private ForumHomeReqResult cachedResult;

    /**
     * Kept as fields so showUpdateCount can cancel a running show or hide before building new
     * ones.
     */
    private AnimatorSet showAnimator;
    private AnimatorSet hideAnimator;
    protected View divider;

    public static ForumHomeChildHotFragment newInstance() {
        ForumHomeChildHotFragment fragment = new ForumHomeChildHotFragment();
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveCache();
    }

    @Override
    public void onDestroy() {
        saveCache();
        super.onDestroy();
    }

    /**
     * The topic cards need at least two entries. The list is replaced only when a result brings
     * two or more topics.
     */
    private List<ForumHomeTopicData> topics = new ArrayList<ForumHomeTopicData>();
    /**
     * Decides between a type 1 request (first refresh) and a type 0 retry (later ones), both for
     * pulls and for autoRefresh.
     */
    private boolean firstRefresh = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Starts an ad load of type 232 tagged with the given position; the result arrives as an
     * AdEvent, which onEventMainThread(AdEvent) matches by the same type and tag.
     */
    private void loadTopAds(String position) {
        BridgeAdsLoader.create(232).setTag(position).load();

    }

    public void onEventMainThread(AdEvent event) {
        if (event.type == 232 && TextUtils.equals(event.tag,"forum_home_top_ads")) {
            if (ForumUtils.isNotEmpty(event.ads)) {
                adsLoopView.setPlaceHolder(R.drawable.shequ_img_home_default);
                adsLoopView.refreshData(event.ads);
                ViewPager viewPager = adsLoopView.getViewPager();
                if (viewPager != null) {
                    int height;
                    if (event.ads.get(0).height != 0 && event.ads.get(0).width != 0) {
                        // Scales the pager height so the first ad keeps its aspect ratio at full
                        // screen width. For example, a 750×300 ad on a 1080-pixel screen gives
                        // 300*1080/750 = 432; with a zero size the 240/750 ratio gives 345.
                        height = (event.ads.get(0).height * BridgeCommonUtils.getScreenWidth(BridgeCommonUtils.getContext()) / event.ads.get(0).width);
                    } else {
                        height = 240 * BridgeCommonUtils.getScreenWidth(BridgeCommonUtils.getContext())  / 750;
                    }
                    viewPager.getLayoutParams().height = height;
                }
                adsLoopView.setVisibility(View.VISIBLE);
            } else {
                adsLoopView.setVisibility(View.GONE);
            }
        }

        // Runs for every AdEvent, matching or not, because the topic cards are shown only while
        // the carousel is hidden.
        updateTopicCards();
    }

    /**
     * Kind 1 passes 1 and kind 2 passes 0 to the adapter's updateJoinedState for the event text;
     * other kinds are ignored.
     */
    public void onEventMainThread(TypedString event) {
        if (event != null) {
            switch (event.getKind()) {
                case 1:
                    adapter.updateJoinedState(event.getText(), 1);
                    break;
                case 2:
                    adapter.updateJoinedState(event.getText(), 0);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Any login event triggers a type 1 request, which is skipped if a request is still running.
     */
    public void onEventMainThread(LoginEvent event) {
        if (event != null) {
            requestData(1);
        }
    }

    public void onEventMainThread(ForumReloadEvent event) {
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        if (container == null) {
            view = inflater.inflate(R.layout.fragment_home_child_hot, null);
        } else {
            view = inflater.inflate(R.layout.fragment_home_child_hot, container, false);
        }

        // initViews must run first, since loadData uses the adapter and empty view it creates. The
        // new-tip timer starts here and is restarted whenever the tip is hidden.
        initViews(view);
        loadData();
        scheduleNewTipTimer();
        loadTopAds("forum_home_top_ads");
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so events stop once the view is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the pull-to-refresh list, its header and adapter, and wires scroll, pull, load-more
     * and tip-click handlers. The layoutManager captured here is the one the tip click scrolls.
     */
    private void initViews(View view) {
        pullToRefresh = ((PullToRefreshRecyclerView) view.findViewById(R.id.ryc_list));
        emptyView = (BridgeEmptyView) view.findViewById(R.id.ev_empty);
        recyclerView = pullToRefresh.getRefreshableView();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        newContentCount = (TextView) view.findViewById(R.id.tv_new_content_count);
        newContentCount.bringToFront();
        newTipView = view.findViewById(R.id.tv_remind_new_tip);
        adapter = new ForumHomeListAdapter(this, new ArrayList<ForumPostData>());
        adapter.setPageSource("热门");
        adapter.setHeaderView(createHeaderView());
        recyclerView.setAdapter(adapter);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int i, int i2) {
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                // Shows the tip only on the scroll that moves the first visible item from 50 or
                // less to above 50, not on every scroll while past it.
                if (firstVisibleItem > 50 && lastFirstVisibleItem <= 50) {
                    newTipView.setVisibility(View.VISIBLE);
                }
                lastFirstVisibleItem = firstVisibleItem;
            }
        });
        if (BridgeConst.isBridgeMineBex()) {
            pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
                @Override
                public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                    if (firstRefresh) {
                        requestData(1);
                        firstRefresh = false;
                    } else {
                        retry();
                    }
                }
            });
        } else {
            // Outside the MineBex bridge, pulling is off, and refreshes come only from autoRefresh.
            pullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        adapter.enableLoadMore(recyclerView);
        adapter.setOnLoadMoreHelper(new BridgePageRecyclerViewAdapter.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                // Reads hasMore, which the listeners set to false after an empty result and back
                // to true after posts arrive.
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        newTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scrolls to the top and sends MSG_REFRESH at once, then hides the tip and
                // restarts its five-minute timer.
                layoutManager.smoothScrollToPosition(recyclerView, null, 0);
                handler.sendEmptyMessage(MSG_REFRESH);
                hideNewContentTip();

            }
        });
    }

    /**
     * Inflates the header without attaching it, and binds the info prompt, ad carousel and two
     * topic cards; its click handlers rely on the topics list filled later.
     */
    private View createHeaderView() {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View headerView = layoutInflater.inflate(R.layout.layout_forum_home_child_common_head, recyclerView, false);
        headerView.setMinimumHeight(1);
        completeInfoView = headerView.findViewById(R.id.ll_complete_info);
        headText = (TextView) headerView.findViewById(R.id.tv_head_text);
        headSubText = (TextView) headerView.findViewById(R.id.tv_head_subtext);
        divider = headerView.findViewById(R.id.view_divider);

        adsLoopView = (BridgeAdsLoopView) headerView.findViewById(R.id.ads_loop);
        adsLoopView.setOnClickListener(new AdsLoopView.OnItemClickListener() {
            @Override
            public void onItemClick(PagerAdapter adPage, View view, int position, int total) {
                Map<String,String> data = new HashMap<>();
                // The carousel position is sent to analytics as a string.
                data.put("position",""+position);
                analyse("社区首页-热门话题-轮播",data);
            }
        });

        topicContainer = (LinearLayout) headerView.findViewById(R.id.ll_topic_container);
        topicOneLayout = (FrameLayout) headerView.findViewById(R.id.fl_topic_one);
        topicTwoLayout = (FrameLayout) headerView.findViewById(R.id.fl_topic_two);
        topicOneImage = (BridgeSelectableRoundedImageView) headerView.findViewById(R.id.iv_topic_one);
        topicTwoImage = (BridgeSelectableRoundedImageView) headerView.findViewById(R.id.iv_topic_two);
        topicOneTitle = (TextView) headerView.findViewById(R.id.tv_topic_one);
        topicTwoTitle = (TextView) headerView.findViewById(R.id.tv_topic_two);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topicOneLayout.getLayoutParams();
        // Each card takes half the width left after padding and the first card's right margin. For
        // example, a 1080 screen with 30+30 padding and a 20 margin gives (1080-60-20)/2 = 500
        // wide and 500*164/339 = 241 high.
        params.width = (BridgeCommonUtils.getScreenWidth(getActivity())
                -topicContainer.getPaddingLeft()-topicContainer.getPaddingRight()-params.rightMargin)/2;
        params.height = params.width *164/339;

        // The second card gets only this width and height in fresh params, so it does not carry
        // the first card's margins.
        topicTwoLayout.setLayoutParams(new LinearLayout.LayoutParams(params.width, params.height));

        topicOneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openTopic(0);
            }
        });

        topicTwoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openTopic(1);
            }
        });
        return headerView;
    }

    /**
     * Does nothing until at least two topics exist; position 0 or 1 opens that topic's target URL,
     * and analytics records it 1-based.
     */
    private void openTopic(int position) {
        if (topics.size() >= 2) {
            BridgeIntentHelper.open(getActivity(), topics.get(position).mTargetUrl);
            Map<String, String> data = new HashMap<String, String>();
            data.put("postion", String.valueOf(position +1));
            analyse("社区首页-热门-话题坑位点击", data);
        }
    }

    private void loadData() {
        // With a cache shown, the refresh is only scheduled 800 ms later through the handler;
        // otherwise the empty view shows fetching and a type 1 request starts immediately.
        if (loadCache()) {
            handler.sendEmptyMessageDelayed(MSG_REFRESH, 800);
        } else {
            emptyView.resetAsFetching();
            requestData(1);
        }
    }

    /**
     * First visible position seen on the previous scroll, used to detect crossing the 50-item
     * mark.
     */
    private int lastFirstVisibleItem = 0;

    /**
     * Holds the fragment weakly, so pending delayed messages do nothing once the fragment is
     * collected.
     */
    private WeakFragmentHandler handler = new WeakFragmentHandler(this);

    private void scheduleNewTipTimer() {
        handler.removeMessages(MSG_SHOW_NEW_TIP);
        // Removing first keeps one pending tip message; 1000*60*5 = 300000 ms, five minutes.
        handler.sendEmptyMessageDelayed(MSG_SHOW_NEW_TIP, 1000 * 60 * 5);
    }

    private void hideNewContentTip() {
        newTipView.setVisibility(View.GONE);
        scheduleNewTipTimer();
    }

    private static final int MSG_SHOW_NEW_TIP = 2;
    private static final int MSG_REFRESH = 1;
    private static final int MSG_RESET_REQUESTING = 3;

    private static class WeakFragmentHandler extends Handler {
        private final WeakReference<ForumHomeChildHotFragment> fragmentRef;

        private WeakFragmentHandler(ForumHomeChildHotFragment fragment) {
            fragmentRef = new WeakReference<ForumHomeChildHotFragment>(fragment);
        }

        @Override
        public void dispatchMessage(Message msg) {
            ForumHomeChildHotFragment fragment = fragmentRef.get();
            if (fragment != null) {
                switch (msg.what) {
                    case MSG_REFRESH:
                        fragment.autoRefresh();
                        break;
                    case MSG_SHOW_NEW_TIP:
                        fragment.newTipView.setVisibility(View.VISIBLE);
                        break;
                    case MSG_RESET_REQUESTING:
                        // Clears the static flag only if the fragment is still reachable.
                        requesting = false;
                        break;
                }
            }
        }
    }

    private void retry() {
        // Type 0 is routed to resetListener by requestData.
        requestData(0);
    }

    /**
     * Handles type 0 results. Posts are prepended and the tip hidden; topics are replaced only
     * when posts were returned. An empty post list shows the retry view but leaves hasMore
     * unchanged.
     */
    private BridgeApiRequestListener<ForumHomeReqResult> resetListener = new BridgeApiRequestListener<ForumHomeReqResult>() {
        @Override
        public void onComplete() {
            // The 500 ms delay keeps autoRefresh blocked briefly after the spinner stops.
            pullToRefresh.onRefreshComplete();
            handler.sendEmptyMessageDelayed(MSG_RESET_REQUESTING, 500);
        }

        @Override
        public void onSuccess(ForumHomeReqResult forumHomeReqResult) {
            if (forumHomeReqResult != null) {
                cachedResult = forumHomeReqResult;
                if (forumHomeReqResult.mPostList != null && !forumHomeReqResult.mPostList.isEmpty()) {
                    adapter.getData().addAll(0, forumHomeReqResult.mPostList);
                    adapter.notifyDataSetChanged();
                    hasMore = true;
                    if (forumHomeReqResult.mUpdateCount > 0) {
                        showUpdateCount(forumHomeReqResult.mUpdateCount);
                    }
                    emptyView.setVisibility(View.GONE);
                    hideNewContentTip();
                    if (ForumUtils.isNotEmpty(forumHomeReqResult.mTopics) && forumHomeReqResult.mTopics.size() >=2) {
                        topics.clear();
                        topics.addAll(forumHomeReqResult.mTopics);
                        updateTopicCards();
                    }

                } else {
                    emptyView.resetAsFailed(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            retry();
                        }
                    });
                }
            }
        }

        @Override
        public void onError(Exception e) {
            BridgeHandlerExceptionUtils.handleException(e);
        }
    };

    /**
     * Handles type 1 results. Unlike resetListener it updates the top tips, resets page when the
     * result says "1", sets hasMore to false on an empty list, and replaces topics whether or not
     * posts came back.
     */
    private BridgeApiRequestListener<ForumHomeReqResult> refreshListener = new BridgeApiRequestListener<ForumHomeReqResult>() {
        @Override
        public void onComplete() {
            pullToRefresh.onRefreshComplete();
            handler.sendEmptyMessageDelayed(MSG_RESET_REQUESTING, 500);
        }

        @Override
        public void onSuccess(ForumHomeReqResult forumHomeReqResult) {
            if (forumHomeReqResult != null) {
                // Calls equals on mPage, so a non-null result is expected to carry a page value.
                if (forumHomeReqResult.mPage.equals("1")) {
                    page=1;
                }
                cachedResult = forumHomeReqResult;
                updateTopTips(forumHomeReqResult);
                if (forumHomeReqResult.mPostList != null && !forumHomeReqResult.mPostList.isEmpty()) {
                    // New posts go in at index 0, above what is already shown, including cached
                    // posts.
                    adapter.getData().addAll(0, forumHomeReqResult.mPostList);
                    adapter.notifyDataSetChanged();
                    hasMore = true;
                    if (forumHomeReqResult.mUpdateCount > 0) {
                        showUpdateCount(forumHomeReqResult.mUpdateCount);
                    }
                    emptyView.setVisibility(View.GONE);

                } else {
                    emptyView.resetAsFailed(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            retry();
                        }
                    });
                    hasMore = false;
                }
                if (ForumUtils.isNotEmpty(forumHomeReqResult.mTopics) && forumHomeReqResult.mTopics.size() >=2) {
                    topics.clear();
                    topics.addAll(forumHomeReqResult.mTopics);
                    updateTopicCards();
                }
            }
        }

        @Override
        public void onError(Exception e) {
            BridgeHandlerExceptionUtils.handleException(e);
        }
    };

    /**
     * Appends the next page. It only stops the load-more indicator on completion and does not
     * touch the requesting flag.
     */
    private BridgeApiRequestListener<ForumHomeReqResult> loadMoreListener = new BridgeApiRequestListener<ForumHomeReqResult>() {
        @Override
        public void onComplete() {
            adapter.onLoadMoreCompleted();
        }

        @Override
        public void onSuccess(ForumHomeReqResult forumHomeReqResult) {
            if (forumHomeReqResult.mPostList != null && !forumHomeReqResult.mPostList.isEmpty()) {
                // page advances only when posts arrive, so an empty page is asked for again on the
                // next load more if hasMore becomes true.
                page++;
                adapter.getData().addAll(forumHomeReqResult.mPostList);
                adapter.notifyDataSetChanged();
                hasMore = true;
            } else {
                hasMore = false;
            }
        }

        @Override
        public void onError(Exception e) {
            BridgeHandlerExceptionUtils.handleException(e);
        }
    };

    /**
     * The type value is sent as the request page: 1 from first loads, login and first refresh, 0
     * from retry. It is skipped while any request is unfinished, and each started request logs a
     * "pulldown" analytics event.
     */
    private void requestData(int type) {
        if (request == null || request.isFinish()) {
            requesting = true;
            request = new ForumHomeRequest();
            request.setPage(type);
            if (type == 0) {
                request.setRequestListener(resetListener);
            } else {
                request.setRequestListener(refreshListener);
            }
            // With this set to false, a network failure is not answered from the request cache.
            request.setUseCacheIfNetError(false);
            addRequestToQueue(request);
            Map<String,Object> map = new HashMap<>();
            map.put("router","bb/forum/home_hot_topic");
            map.put("tab","热门");
            AnalyseManager.getInstance().trackEvent("pulldown",map);
        }
    }

    private void loadMore() {
        // Shares the request gate with requestData and logs a "vslide_show" event with the page it
        // asks for.
        if (request == null || request.isFinish()) {
            request = new ForumHomeRequest();
            request.setPage(page + 1);
            request.setRequestListener(loadMoreListener);
            addRequestToQueue(request);
            Map<String,Object> map = new HashMap<>();
            map.put("router","bb/forum/home_hot_topic");
            map.put("tab","热门");
            map.put("num",page + 1);
            AnalyseManager.getInstance().trackEvent("vslide_show",map);
        }
    }

    /**
     * Reads preferences only when nothing is held in memory. It returns true only when a result
     * and the adapter exist, after showing its top tips and appending its posts, if any.
     */
    private boolean loadCache() {
        if (cachedResult == null) {
            readCache();
        }
        if (cachedResult != null && adapter != null) {
            updateTopTips(cachedResult);
            if (ForumUtils.isNotEmpty(cachedResult.mPostList)) {
                adapter.getData().addAll(cachedResult.mPostList);
            }
            adapter.notifyDataSetChanged();
            return true;
        }
        return false;
    }

    public void readCache() {
        // Replaces cachedResult with what is parsed from the stored JSON under "forum_home_cache".
        cachedResult = BridgeJsonUtil.fromJson(ForumPreferenceUtils.getString2(getActivity(), "forum_home_cache", ""),
                ForumHomeReqResult.class);
    }

    public void saveCache() {
        // Writes only when there is a result and the adapter has posts; otherwise the previously
        // stored JSON stays.
        if (cachedResult != null && syncPostsToCache()) {
            Log.d("ForumHomeActivity", "writeCache");
            ForumPreferenceUtils.putString(getActivity(), "forum_home_cache", BridgeJsonUtil.toJson(cachedResult));
        }
    }

    private boolean syncPostsToCache() {
        // Copies at most the first 20 adapter posts into the cached result; for example 35 shown
        // posts store posts 0 to 19.
        if (adapter != null && !adapter.getData().isEmpty() && cachedResult != null) {
            List<ForumPostData> posts = adapter.getData();
            if (cachedResult.mPostList == null) {
                cachedResult.mPostList = new ArrayList<>();
            }
            cachedResult.mPostList.clear();
            if (posts.size() > 20) {
                cachedResult.mPostList.addAll(posts.subList(0, 20));
            } else {
                cachedResult.mPostList.addAll(posts);
            }
            return true;
        }
        return false;
    }

    private void updateTopicCards() {
        // A visible ad carousel always hides the topic cards but keeps the divider.
        if (adsLoopView.getVisibility() == View.VISIBLE) {
            topicContainer.setVisibility(View.GONE);
            divider.setVisibility(View.VISIBLE);
            return;
        }
        // Only the first two topics are shown; with fewer, both cards and the divider are hidden.
        if (topics.size() >= 2) {
            topicContainer.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);

            BridgeImageLoader.with(getActivity()).load(topics.get(0).mImg).into(topicOneImage);
            BridgeImageLoader.with(getActivity()).load(topics.get(1).mImg).into(topicTwoImage);
            topicOneTitle.setText(topics.get(0).mTitle);
            topicTwoTitle.setText(topics.get(1).mTitle);
        } else {
            topicContainer.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }

    /**
     * A null result changes nothing; a result without tips hides the info prompt.
     */
    private void updateTopTips(ForumHomeReqResult result) {
        if (result != null) {
            if (result.mTopTips != null) {
                completeInfoView.setVisibility(View.VISIBLE);

                // Empty title or subtitle keeps the text already in the view.
                if (!TextUtils.isEmpty(result.mTopTips.title)) {
                    headText.setText(result.mTopTips.title);
                }
                if (!TextUtils.isEmpty(result.mTopTips.subTitle)) {
                    headSubText.setText(result.mTopTips.subTitle);
                }
                completeInfoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        analyse("完善宝宝信息区域点击");
                        // Opens the self-info screen only after the login check passes and
                        // isBridgeMineBex() is true; request code 2 returns to onActivityResult.
                        if (ForumIntentHelper.checkLogin(getActivity()) && BridgeConst.isBridgeMineBex()) {
                            Intent intent = BridgeIntentHelper.getSelfInfoIntent(getActivity());
                            ForumIntentHelper.startActivityWithAnimForResult(getActivity(), intent, 2);
                        }
                    }
                });
            } else {
                completeInfoView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    loadData();
                    break;
                case 2: // 完善宝宝信息
                    completeInfoView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case 1:
                    loadData();
                    break;
                default:
                    break;
            }
        }
    }

    public void showUpdateCount(int count) {
        // Cancelling both sets first stops a delayed hide from a previous call running over the
        // new tip.
        if (showAnimator != null) {
            showAnimator.cancel();
        }
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
        newContentCount.clearAnimation();
        newContentCount.setText("已更新" + count + "条新内容");
        // The slide distance is the tip's height at call time; the list moves by the same amount
        // so the tip does not cover it.
        ObjectAnimator showTipAnim1 = ObjectAnimator.ofFloat(newContentCount, "translationY", 0, newContentCount.getHeight());
        ObjectAnimator hideTipAnim1 = ObjectAnimator.ofFloat(newContentCount, "translationY", newContentCount.getHeight(), 0);
        showAnimator = new AnimatorSet();
        hideAnimator = new AnimatorSet();
        showAnimator.playTogether(showTipAnim1,
                ObjectAnimator.ofFloat(recyclerView, "translationY", 0, newContentCount.getHeight())
        );
        hideAnimator.play(hideTipAnim1).with(
                ObjectAnimator.ofFloat(recyclerView, "translationY", newContentCount.getHeight(), 0));

        showAnimator.setDuration(300);
        hideAnimator.setDuration(300);
        showAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The hide starts 2000 ms after the 300 ms show ends, so the tip stays about two
                // seconds.
                hideAnimator.setStartDelay(2000);
                hideAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        hideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        showAnimator.start();
    }

    /**
     * Public entry for callers outside the fragment; it shares autoRefresh's guards.
     */
    public void refresh() {
        autoRefresh();
    }

    private void autoRefresh() {
        // Skipped while a request is running or within 500 ms after one completes.
        if (requesting) {
            return;
        }
        if (pullToRefresh != null && recyclerView != null) {
            // Jumps to the top first, so prepended posts are in view.
            recyclerView.scrollToPosition(0);
            if (BridgeConst.isBridgeMineBex()) {
                // On the MineBex bridge this goes through the pull-to-refresh control. Elsewhere
                // the first call requests type 1 and later calls retry with type 0.
                pullToRefresh.setRefreshing();
            } else {
                if (firstRefresh ) {
                    requestData(1);
                    firstRefresh = false;
                } else {
                    retry();
                }
            }
        }
    }

}
