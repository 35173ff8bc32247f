/*
 * Shows the hot tab of the forum home as a pull-to-refresh post list with a header that holds an
 * ad carousel, two topic tiles and a profile-completion prompt. At creation it shows the last
 * cached result if one exists and then triggers a refresh; otherwise it requests the first page.
 * Pull-to-refresh, load-more and EventBus events all go through the shared request field and three
 * listeners that prepend or append posts to the adapter's list. A weakly referenced handler drives
 * delayed auto-refresh, a five-minute "new content" reminder and the release of the static
 * in-flight flag. The shown posts are written back to the cache on save and on destroy.
 */
package com.valsaro.minebex.forum.home.fragment;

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

import com.minebex.common.analyse.AnalyseManager;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountEvent;
import com.valsaro.minebex.ad.AdsLoadedEvent;
import com.valsaro.android.ads.AdManager;
import com.valsaro.minebex.ad.AdsRequestBuilder;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.home.PostActionEvent;
import com.valsaro.minebex.forum.home.ForumRefreshEvent;
import com.valsaro.minebex.forum.post.adapter.ForumPostAdapter;
import com.valsaro.minebex.forum.post.model.ForumHomeReqResult;
import com.valsaro.minebex.forum.post.model.ForumHomeTopicData;
import com.valsaro.minebex.forum.post.model.ForumPostData;
import com.valsaro.minebex.forum.post.request.ForumHomeRequest;
import com.valsaro.minebex.forum.utils.ForumIntentHelper;
import com.valsaro.minebex.forum.utils.CacheUtils;
import com.valsaro.minebex.forum.ForumUtils;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.utils.ActivityHelper;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.SelectableRoundedImageView;
import com.valsaro.minebex.views.loopview.AdsLoopView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageAnalyse
public class ForumHomeChildHotFragment extends BaseFragment {


    /**
     * Set when a refresh or reload request is queued and cleared 500 ms after it completes;
     * scrollAndRefresh will not start a programmatic refresh while it is set. Because it is
     * static, every instance of this fragment shares it.
     */
    private static boolean requestInFlight;
    private EmptyView emptyView;
    private ForumPostAdapter adapter;
    private PullToRefreshRecyclerView pullToRefreshView;
    private RecyclerView recyclerView;
    private AdsLoopView adsLoopView;
    private LinearLayout topicContainer;
    private FrameLayout topicOneContainer;
    private FrameLayout topicTwoContainer;
    private SelectableRoundedImageView topicOneImage;
    private SelectableRoundedImageView topicTwoImage;
    private TextView topicOneTitle;
    private TextView topicTwoTitle;
    private TextView newContentCount;
    /**
     * The most recent server or cached result; writeCache overwrites its post list with the posts
     * on screen before saving it.
     */
    private ForumHomeReqResult lastResult;
    private View remindNewTip;

    private TextView headText;//完善信息区域提示的文本
    private TextView headSubText;//完善信息区域提示的文本
    private View completeInfoLayout;//完善信息区域
    protected View divider;

    /**
     * Last first-visible adapter position seen by the scroll listener, used to detect when the
     * list scrolls past position 50.
     */
    private int lastFirstVisiblePosition = 0;

    public static ForumHomeChildHotFragment newInstance() {
        return new ForumHomeChildHotFragment();
    }

    /**
     * Saves the shown posts to the cache whenever the state is saved, so a recreated fragment can
     * restore them through loadInitialData.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        writeCache();
    }

    @Override
    public void onDestroy() {
        // Written before super.onDestroy so the cache holds the posts that were on screen when the
        // fragment went away.
        writeCache();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * 社区话题 tag
     */
    private void loadTopAds(String eventTag) {
        // Asks for ad slot 232 with the given tag; the result comes back asynchronously as an
        // AdsLoadedEvent.
        AdManager.getInstance().loadAds(new AdsRequestBuilder().withId(232).withTag(eventTag));
    }

    /**
     * Handles only events for slot 232 with the tag used in onCreateView, but updateTopicViews
     * still runs for every AdsLoadedEvent.
     */
    public void onEventMainThread(final AdsLoadedEvent event) {
        if (event.id == 232 && TextUtils.equals(event.tag, "forum_home_top_ads")) {
            if (ForumUtils.isNotEmpty(event.ads)) {
                adsLoopView.setPlaceHolder(R.drawable.shequ_img_home_default);
                adsLoopView.setData(event.ads);
                ViewPager viewPager = adsLoopView.getViewPager();
                if (viewPager != null) {
                    int height = 0;
                    // Sizes the pager to keep the first ad's aspect ratio at screen width, e.g. a
                    // 1080 px screen and a 750x300 ad give 1080*300/750 = 432 px; if either
                    // dimension is 0, the 240/750 ratio gives 345 px instead.
                    if (event.ads.get(0).height != 0 && event.ads.get(0).width != 0) {
                        height = DisplayUtils.getScreenWidth(AppGlobals.getApplication()) * event.ads.get(0).height
                                / event.ads.get(0).width;
                    } else {
                        height = DisplayUtils.getScreenWidth(AppGlobals.getApplication()) * 240 / 750;
                    }
                    viewPager.getLayoutParams().height = height;
                }
                adsLoopView.setVisibility(View.VISIBLE);
            } else {
                adsLoopView.setVisibility(View.GONE);
            }
        }
        // Runs after the carousel visibility changes because a visible carousel hides the topic
        // tiles.
        updateTopicViews();
    }


    /**
     * Action 1 marks the post liked and action 2 unliked in the adapter; other actions are
     * ignored.
     */
    public void onEventMainThread(PostActionEvent event) {
        if (event != null) {
            switch (event.getAction()) {
                case 1:
                    adapter.updateLikeState(event.getPostId(), 1);
                    break;
                case 2:
                    adapter.updateLikeState(event.getPostId(), 0);
                    break;
            }
        }
    }

    /**
     * Any account event reloads page 1 through reloadListener.
     */
    public void onEventMainThread(AccountEvent event) {
        if (event != null) {
            requestPosts(1);
        }
    }

    /**
     * Repeats the startup path, so cached posts are restored and shown again before the delayed
     * refresh.
     */
    public void onEventMainThread(ForumRefreshEvent event) {
        loadInitialData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        if (container == null) {
            view = inflater.inflate(R.layout.fragment_home_child_hot, null);
        } else {
            view = inflater.inflate(R.layout.fragment_home_child_hot, container, false);
        }
        // Views and the adapter must exist before loadInitialData, which writes into the adapter
        // and the empty view.
        initViews(view);
        loadInitialData();
        startRemindTimer();
        loadTopAds("forum_home_top_ads");
        // Registration comes last, after every view the event handlers touch has been created.
        de.greenrobot.event.EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView so events stop reaching views that no longer
        // exist.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    private void initViews(View view) {
        pullToRefreshView = (PullToRefreshRecyclerView) view.findViewById(R.id.ryc_list);
        emptyView = (EmptyView) view.findViewById(R.id.ev_empty);
        recyclerView = pullToRefreshView.getRefreshableView();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // 1 is LinearLayoutManager.VERTICAL.
        layoutManager.setOrientation(1);
        recyclerView.setLayoutManager(layoutManager);
        newContentCount = (TextView) view.findViewById(R.id.tv_new_content_count);
        // Keeps the update-count label drawn above the list, which slides down under it while the
        // tip animates.
        newContentCount.bringToFront();
        remindNewTip = view.findViewById(R.id.tv_remind_new_tip);
        // The adapter's data list is the single list of shown posts; the listeners add to it
        // directly and then notify.
        adapter = new ForumPostAdapter(this, new ArrayList<ForumPostData>());
        adapter.setTabName("热门");
        adapter.addHeaderView(createHeaderView());
        recyclerView.setAdapter(adapter);
        // Shows the jump-to-top tip only on the scroll that first crosses from position 50 or less
        // to more than 50, e.g. going from 50 to 51 shows it, 51 to 60 does not.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int currentFirstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                if (currentFirstVisiblePosition > 50 && lastFirstVisiblePosition <= 50) {
                    remindNewTip.setVisibility(View.VISIBLE);
                }
                lastFirstVisiblePosition = currentFirstVisiblePosition;
            }
        });
        pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // The first pull asks for page 1 through reloadListener, which resets paging;
                // every later pull asks for page 0 through refreshListener, which only prepends
                // new posts.
                if(isFirstRefresh){
                    //第一次进来请求
                    requestPosts(1);
                    isFirstRefresh = false;
                }else {
                    //第二次以后拉动请求
                    refreshTop();
                }
            }
        });
        adapter.attachToRecyclerView(recyclerView);
        // Load-more is offered only while canLoadMore is true; the listeners clear it when a
        // response has no posts.
        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return canLoadMore;
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        remindNewTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls to the top and immediately posts a refresh message; hiding the tip also
                // restarts the five-minute reminder timer.
                layoutManager.smoothScrollToPosition(recyclerView,null,0);
                handler.sendEmptyMessage(MSG_WHAT_SCROLL_AND_REFRESH);
                hideRemindTip();
            }
        });
    }

    private View createHeaderView() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View headerView = inflater.inflate(R.layout.layout_forum_home_child_common_head, recyclerView, false);
        // A minimum height of 1 keeps the header measurable even when all its sections are hidden.
        headerView.setMinimumHeight(1);

        completeInfoLayout = headerView.findViewById(R.id.ll_complete_info);
        headText = (TextView) headerView.findViewById(R.id.tv_head_text);
        headSubText = (TextView) headerView.findViewById(R.id.tv_head_subtext);
        divider = headerView.findViewById(R.id.view_divider);

        adsLoopView = (AdsLoopView) headerView.findViewById(R.id.ads_loop);
        adsLoopView.setOnClickListener(new AdsLoopView.OnItemClickListener() {
            @Override
            public void onItemClick(PagerAdapter adItem, View v, int position, int
                    eventCode) {
                Map<String, String> map = new HashMap<>();
                map.put("position", position + "");
                analyse("社区首页-热门话题-轮播", map);
            }
        });
        topicContainer = (LinearLayout) headerView.findViewById(R.id.ll_topic_container);
        topicOneContainer = (FrameLayout) headerView.findViewById(R.id.fl_topic_one);
        topicTwoContainer = (FrameLayout) headerView.findViewById(R.id.fl_topic_two);
        topicOneImage = (SelectableRoundedImageView) headerView.findViewById(R.id.iv_topic_one);
        topicTwoImage = (SelectableRoundedImageView) headerView.findViewById(R.id.iv_topic_two);
        topicOneTitle = (TextView) headerView.findViewById(R.id.tv_topic_one);
        topicTwoTitle = (TextView) headerView.findViewById(R.id.tv_topic_two);
        // Each topic tile takes half of the container width after paddings and the first tile's
        // right margin, at a 339:164 ratio; e.g. 1080 px, paddings 30 and 30, margin 20 give
        // (1080-60-20)/2 = 500 wide and 500*164/339 = 241 high.
        LinearLayout.LayoutParams topicParams = (LinearLayout.LayoutParams) topicOneContainer.getLayoutParams();
        int topicWidth = (DisplayUtils.getScreenWidth(getActivity()) - topicContainer.getPaddingLeft() - topicContainer
                .getPaddingRight() - topicParams.rightMargin) / 2;
        int topicHeight = topicWidth * 164 / 339;
        topicParams.width = topicWidth;
        topicParams.height = topicHeight;
        // The second tile gets fresh params of the same size, while the first tile's existing
        // params are edited in place to keep its margin.
        topicTwoContainer.setLayoutParams(new LinearLayout.LayoutParams(topicWidth, topicHeight));
        topicOneContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTopic(0);
            }
        });
        topicTwoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTopic(1);
            }
        });
        return headerView;
    }

    private void openTopic(int index) {
        // Needs at least two topics, matching the two tiles; the analytics value is the 1-based
        // tile position.
        if (topics.size() >= 2) {
            ForumIntentHelper.openRouter(getActivity(), topics.get(index).mTargetUrl);
            Map<String, String> map = new HashMap<>();
            map.put("postion", String.valueOf(index+1));
            analyse("社区首页-热门-话题坑位点击", map);
        }
    }

    private void loadInitialData() {
        // With cached content the list is shown at once and a refresh is triggered 800 ms later;
        // without it the empty view shows a loading state while page 1 is requested.
        if (restoreFromCache()) {
            handler.sendEmptyMessageDelayed(MSG_WHAT_SCROLL_AND_REFRESH, 800);
        } else {
            emptyView.resetAsFetching();
            requestPosts(1);
        }
    }

    private void startRemindTimer() {
        handler.removeMessages(MSG_WHAT_REMIND_TIP);
        // Removing pending reminders first means only one reminder is ever queued; it fires 5 * 60
        // * 1000 = 300000 ms after the last restart.
        handler.sendEmptyMessageDelayed(MSG_WHAT_REMIND_TIP, 5 * 60 * 1000);
    }

    private void hideRemindTip() {
        remindNewTip.setVisibility(View.GONE);
        startRemindTimer();
    }

    /**
     * Holds the fragment through a weak reference so delayed messages, up to five minutes for the
     * reminder, do not keep the fragment reachable.
     */
    private static class FragmentHandler extends Handler {
        private final WeakReference<ForumHomeChildHotFragment> fragmentRef;

        private FragmentHandler(ForumHomeChildHotFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void dispatchMessage(Message msg) {
            // A collected fragment makes every message a no-op, including the one that would clear
            // requestInFlight.
            ForumHomeChildHotFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case MSG_WHAT_SCROLL_AND_REFRESH:
                    fragment.scrollAndRefresh();
                    break;
                case MSG_WHAT_REMIND_TIP:
                    fragment.remindNewTip.setVisibility(View.VISIBLE);
                    break;
                // Clears the static flag 500 ms after a refresh or reload completes, so
                // programmatic refreshes cannot start right away again.
                case MSG_WHAT_RELASE:
                    requestInFlight = false;
            }
        }
    }

    /**
     * Created with the instance, so it exists before onCreateView schedules any message.
     */
    private FragmentHandler handler = new FragmentHandler(this);

    private static final int MSG_WHAT_SCROLL_AND_REFRESH = 1;
    private static final int MSG_WHAT_REMIND_TIP = 2;
    private static final int MSG_WHAT_RELASE = 3;

    private void refreshTop() {
        requestPosts(0);
    }

    private ForumHomeRequest request;
    /**
     * A page value of 0 routes to refreshListener, which only prepends posts; any other value
     * routes to reloadListener, which can also reset paging and clear load-more.
     */
    private void requestPosts(int isFirstPage) {
        // The request field is shared with loadMore, so a refresh is silently skipped while any
        // request, including a load-more, is still running.
        if (request == null || request.isFinish()) {
            requestInFlight = true;
            request = new ForumHomeRequest();
            request.setPage(isFirstPage);
            // Network errors are not answered from the request cache for refreshes and reloads.
            if (isFirstPage == 0) {
                request.setRequestListener(refreshListener);
            } else {
                request.setRequestListener(reloadListener);
            }
            request.setUseCacheIfNetError(false);
            addRequestToQueue(request);
            Map<String, Object> maps = new HashMap<String, Object>();
            maps.put("router", "bb/forum/home_hot_topic");
            maps.put("tab", "热门");
            AnalyseManager.getInstance().trackEvent("pulldown", maps);
        }
    }

    private void loadMore() {
        // Uses the same guard as requestPosts, so load-more is skipped while a refresh runs; it
        // asks for the page after the last loaded one and does not set requestInFlight.
        if (request == null || request.isFinish()) {
            request = new ForumHomeRequest();
            request.setPage(page + 1);
            request.setRequestListener(loadMoreListener);
            addRequestToQueue(request);
            Map<String, Object> maps = new HashMap<String, Object>();
            maps.put("router", "bb/forum/home_hot_topic");
            maps.put("tab", "热门");
            maps.put("num", page + 1);
            AnalyseManager.getInstance().trackEvent("vslide_show", maps);
        }
    }

    /**
     * Highest page appended so far; loadMore requests page + 1 and loadMoreListener raises it only
     * when that page returned posts.
     */
    private int page = 1;

    private boolean canLoadMore = true;
    private List<ForumHomeTopicData> topics = new ArrayList<>();

    /**
     * Handles page-0 pull refreshes: new posts are prepended to those already shown, and an empty
     * post list switches the empty view to a failed state with a retry that calls refreshTop.
     */
    private ApiRequestListener<ForumHomeReqResult> refreshListener = new ApiRequestListener<ForumHomeReqResult>() {
        @Override
        public void onComplete() {
            pullToRefreshView.onRefreshComplete();
            // The refresh spinner stops right away, but requestInFlight stays set for another 500
            // ms through the handler.
            handler.sendEmptyMessageDelayed(MSG_WHAT_RELASE, 500);
        }

        @Override
        public void onSuccess(ForumHomeReqResult result) {
            if (result != null) {
                lastResult = result;
                if (result.mPostList == null || result.mPostList.isEmpty()) {
                    //没网络到数据则显示空页面
                    emptyView.resetAsFailed(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            refreshTop();
                        }
                    });
                } else {
                    // Prepending keeps older posts in place below the new ones; the update count
                    // from the server drives the sliding tip.
                    adapter.getData().addAll(0, result.mPostList);
                    adapter.notifyDataSetChanged();
                    canLoadMore = true;
                    if (result.mUpdateCount > 0) {
                        showNewContentTip(result.mUpdateCount);
                    }
                    emptyView.setVisibility(View.GONE);
                    // A successful refresh also hides the jump-to-top tip and restarts its
                    // five-minute timer.
                    hideRemindTip();
                    if (ForumUtils.isNotEmpty(result.mTopics) && result.mTopics.size() >= 2) {
                        topics.clear();
                        topics.addAll(result.mTopics);
                        updateTopicViews();
                    }
                }
            }
        }

        @Override
        public void onError(Exception e) {
            ErrorHandler.handle(e);
        }
    };

    private boolean isFirstRefresh = true;
    /**
     * Handles page-1 loads from the first pull and from account events; unlike refreshListener it
     * updates the profile prompt and clears canLoadMore when no posts come back.
     */
    private ApiRequestListener<ForumHomeReqResult> reloadListener = new ApiRequestListener<ForumHomeReqResult>() {
        @Override
        public void onComplete() {
            pullToRefreshView.onRefreshComplete();
            handler.sendEmptyMessageDelayed(MSG_WHAT_RELASE, 500);
        }

        @Override
        public void onSuccess(ForumHomeReqResult result) {
            if (result != null) {
                // A server page of "1" resets paging so the next load-more asks for page 2.
                if(result.mPage.equals("1")){
                    page = 1;
                }
                lastResult = result;
                updateTopTips(result);
                if (result.mPostList == null || result.mPostList.isEmpty()) {
                    //没网络到数据则显示空页面
                    emptyView.resetAsFailed(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            refreshTop();
                        }
                    });
                    // With no posts on page 1 there is nothing to continue from, so load-more
                    // stops being offered.
                    canLoadMore = false;
                } else {
                    adapter.getData().addAll(0, result.mPostList);
                    adapter.notifyDataSetChanged();
                    canLoadMore = true;
                    if (result.mUpdateCount > 0) {
                        showNewContentTip(result.mUpdateCount);
                    }
                    emptyView.setVisibility(View.GONE);
                }
                if (ForumUtils.isNotEmpty(result.mTopics) && result.mTopics.size() >= 2) {
                    topics.clear();
                    topics.addAll(result.mTopics);
                    updateTopicViews();
                }
            }
        }

        @Override
        public void onError(Exception e) {
            ErrorHandler.handle(e);
        }
    };

    /**
     * Appends further pages; the result is used without a null check.
     */
    private ApiRequestListener<ForumHomeReqResult> loadMoreListener = new ApiRequestListener<ForumHomeReqResult>() {
        @Override
        public void onComplete() {
            adapter.loadMoreCompleted();
        }

        @Override
        public void onSuccess(ForumHomeReqResult result) {
            // An empty page ends load-more until a refresh or reload sets canLoadMore again.
            if (result.mPostList == null || result.mPostList.isEmpty()) {
                canLoadMore = false;
            } else {
                page++;
                adapter.getData().addAll(result.mPostList);
                adapter.notifyDataSetChanged();
                canLoadMore = true;
            }
        }

        @Override
        public void onError(Exception e) {
            ErrorHandler.handle(e);
        }
    };

    private AnimatorSet slideInSet;

    private AnimatorSet slideOutSet;

    /**
     * Cancels any running tip animation, then slides the label and the list down by the label's
     * height in 300 ms and, after a 2000 ms pause, slides both back in 300 ms; before the label is
     * laid out its height is 0 and nothing moves.
     */
    public void showNewContentTip(int count) {
        if (slideInSet != null) {
            slideInSet.cancel();
        }
        if (slideOutSet != null) {
            slideOutSet.cancel();
        }
        newContentCount.clearAnimation();
        newContentCount.setText("已更新" + count + "条新内容");
        // Offsets are read from the label's current height, so the list moves by exactly the space
        // the label takes.
        ObjectAnimator inAnimator = ObjectAnimator.ofFloat(newContentCount, "translationY", 0, newContentCount.getHeight());
        ObjectAnimator outAnimator = ObjectAnimator.ofFloat(newContentCount, "translationY", newContentCount.getHeight(), 0);
        slideInSet = new AnimatorSet();
        slideOutSet = new AnimatorSet();
        slideInSet.playTogether(inAnimator, ObjectAnimator.ofFloat(recyclerView, "translationY", 0, newContentCount.getHeight()));
        slideOutSet.play(outAnimator).with(ObjectAnimator.ofFloat(recyclerView, "translationY", newContentCount.getHeight(), 0));
        slideInSet.setDuration(300);
        slideOutSet.setDuration(300);
        slideInSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The slide-out is chained from the end of the slide-in so the label stays visible
                // for the full delay.
                slideOutSet.setStartDelay(2000);
                slideOutSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        slideOutSet.addListener(new Animator.AnimatorListener() {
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
        slideInSet.start();
    }

    public void autoRefresh() {
        scrollAndRefresh();
    }

    /**
     * Does nothing while a refresh is in flight or before the views exist; otherwise it jumps to
     * the top and starts the pull-to-refresh, which calls onRefresh and so requestPosts.
     */
    private void scrollAndRefresh() {
        if (!requestInFlight && pullToRefreshView != null && recyclerView != null) {
            recyclerView.scrollToPosition(0);
            pullToRefreshView.setRefreshing();
        }
    }

    /**
     * Reads the cache only when no result is held yet; it returns true whenever a result exists
     * and the adapter is set, even if that result has no posts, so the delayed refresh path is
     * taken.
     */
    private boolean restoreFromCache() {
        if (lastResult == null) {
            readCache();
        }
        boolean readCacheSuccess = false;
        if (lastResult != null && adapter != null) {
            updateTopTips(lastResult);
            // Cached posts are appended to whatever the adapter already shows.
            readCacheSuccess = true;
            if (ForumUtils.isNotEmpty(lastResult.mPostList)) {
                adapter.getData().addAll(lastResult.mPostList);
            }
            adapter.notifyDataSetChanged();
        }
        return readCacheSuccess;
    }

    /**
     * The cache is a JSON string of the whole result stored under the "forum_home_cache" key; what
     * an empty or unparseable string yields is left to JsonUtils.
     */
    public void readCache() {
        String result = CacheUtils.getString(getActivity(), "forum_home_cache", "");
        lastResult = JsonUtils.fromJsonClass(result, ForumHomeReqResult.class);
    }

    /**
     * Writes only when a result exists and the adapter shows at least one post, so an empty list
     * never replaces a good cache.
     */
    public void writeCache() {
        if (lastResult != null && updateCachedPosts()) {
            Log.d("ForumHomeActivity", "writeCache");
            String result = JsonUtils.toJsonString(lastResult);
            CacheUtils.putString(getActivity(), "forum_home_cache", result);
        }
    }

    /**
     * Replaces the result's post list with the posts now on screen and reports whether there were
     * any.
     */
    private boolean updateCachedPosts() {
        boolean hasPosts = false;
        if (adapter != null && !adapter.getData().isEmpty() && lastResult != null) {
            hasPosts = true;
            List<ForumPostData> showingPosts = adapter.getData();
            if (lastResult.mPostList == null) {
                lastResult.mPostList = new ArrayList<>();
            }
            lastResult.mPostList.clear();
            // Caps the cached list: with more than 20 shown posts, subList(0, 19) copies the first
            // 19, e.g. 25 shown give 19 cached; 20 or fewer are copied in full.
            if (showingPosts.size() > 20) {
                lastResult.mPostList.addAll(showingPosts.subList(0, 19));
            } else {
                lastResult.mPostList.addAll(showingPosts);
            }
        }
        return hasPosts;
    }

    /**
     * A visible ad carousel takes the header's place and hides the tiles; otherwise the tiles show
     * only with at least two topics, and the divider is hidden only when neither section shows.
     */
    private void updateTopicViews() {
        if (adsLoopView.getVisibility() == View.VISIBLE) {
            topicContainer.setVisibility(View.GONE);
            divider.setVisibility(View.VISIBLE);
        } else if (topics.size() >= 2) {
            topicContainer.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            ImageLoader.with(getActivity()).load(topics.get(0).mImg).into(topicOneImage);
            ImageLoader.with(getActivity()).load(topics.get(1).mImg).into(topicTwoImage);
            topicOneTitle.setText(topics.get(0).mTitle);
            topicTwoTitle.setText(topics.get(1).mTitle);
        } else {
            topicContainer.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }

    /**
     * 更新完善宝宝信息布局
     */
    private void updateTopTips(ForumHomeReqResult result) {
        // A null result changes nothing; a result without tips hides the prompt, and with tips
        // each non-empty title or subtitle replaces the current text.
        if (result != null) {
            if (result.mTopTips != null) {
                completeInfoLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(result.mTopTips.title)) {
                    headText.setText(result.mTopTips.title);
                }
                if (!TextUtils.isEmpty(result.mTopTips.subTitle)) {
                    headSubText.setText(result.mTopTips.subTitle);
                }
                // The click records an analytics event and opens the edit-info screen only if
                // checkLogin passes; its result comes back as REQUEST_EDIT_BABY.
                completeInfoLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        analyse("完善宝宝信息区域点击");
                        if (ForumIntentHelper.checkLogin(getActivity())) {
                            Intent intent = ActivityHelper.getEditBabyInfoIntent(getActivity());
                            ForumIntentHelper.startActivityForResultWithTransition(getActivity(), intent, REQUEST_EDIT_BABY);
                        }
                    }
                });
            } else {
                completeInfoLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Request codes matched in onActivityResult.
     */
    private final int REQUEST_LOGIN = 1;
    private final int REQUEST_EDIT_BABY = 2;

    /**
     * A login result reloads the tab whether it was confirmed or cancelled; a confirmed edit-info
     * result hides the prompt without asking the server again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode) {
                case REQUEST_LOGIN:
                    loadInitialData();
                    break;
                case REQUEST_EDIT_BABY:
                    completeInfoLayout.setVisibility(View.GONE);
                    break;
            }
        }else if(resultCode == Activity.RESULT_CANCELED){
            switch (requestCode) {
                case REQUEST_LOGIN:
                    loadInitialData();
                    break;
            }
        }
    }
}
