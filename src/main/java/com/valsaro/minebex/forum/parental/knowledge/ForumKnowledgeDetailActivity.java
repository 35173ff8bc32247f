/*
 * Shows one knowledge article by its wiki id: a web fragment renders the article page, and a
 * recycler list beneath it shows user experience comments with a header view, ad slot and paged
 * loading. On start, a detail request and a first-page comment request go out together; their
 * successes and the web page's first-load callback count down a shared counter that decides when
 * the loading view is hidden. Every network request goes through addRequestToQueue, so an error in
 * either initial request can cancel all of them at once and offer a retry that reloads both. Like,
 * favorite and share actions update local state and views, and like/unlike events arriving over
 * EventBus are applied to the matching comment in the list.
 */
package com.valsaro.minebex.forum.parental.knowledge;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.ad.AdEvent;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsLoader;
import com.valsaro.minebex.analyse.annotations.AnalyseParam;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.common.base.ForumBaseListener;
import com.valsaro.minebex.forum.common.base.ForumBaseModel;
import com.valsaro.minebex.forum.common.base.ForumIntentHelper;
import com.valsaro.minebex.forum.view.ListDividerDecoration;
import com.valsaro.minebex.forum.common.base.ValueUtils;
import com.valsaro.minebex.forum.common.base.menu.MenuItem2;
import com.valsaro.minebex.forum.common.base.menu.MenuPopup;
import com.valsaro.minebex.forum.data.model.ToolCommonUser;
import com.valsaro.minebex.forum.data.request.ForumFavoriteRequest;
import com.valsaro.minebex.forum.knowledge.IdTextPair;
import com.valsaro.minebex.forum.parental.knowledge.bean.ForumKnowledgeCommentBean;
import com.valsaro.minebex.forum.parental.knowledge.model.ForumKnowledgeCommentReqResult;
import com.valsaro.minebex.forum.parental.knowledge.model.ForumKnowledgeDetailResult;
import com.valsaro.minebex.forum.parental.knowledge.request.ForumWikiCommentListRequest;
import com.valsaro.minebex.forum.parental.knowledge.request.ForumWikiDetailRequest;
import com.valsaro.minebex.forum.parental.knowledge.request.ForumWikiShareRequest;
import com.valsaro.minebex.forum.view.KnowledgeCommentView;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.fragment.BaseWebFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.RequestGuard;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.BadgeManager;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.SimpleTopBar;
import com.valsaro.im.xmppsdk.db.ConversationDao;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageTrack(name = "知识详情页", autoTrack = true)
@Router(bundleName = "YuerTool", value = {"bb/forum/wiki_detail"})
public class ForumKnowledgeDetailActivity extends BaseSwipeBackActivity implements BaseWebFragment.PageFinishedListener, SimpleTopBar.TopBarListener {

    // Recreated by setupTopBar each time a detail response arrives, so its right-side items depend
    // on whether the detail succeeded.
    private SimpleTopBar topBar;
    // Created inside setupTopBar. updateCollectIcon dereferences it, so it must not run before the
    // first detail response has built the top bar.
    private ImageView collectIcon;
    @AnalyseParam(name = "wiki_id")
    private String wikiId;
    // Local copy of the favorite state. The server value is applied in showWikiDetail, and the
    // value flips only after a favorite request succeeds, not when it is sent.
    private boolean favorited;
    // Set only by onFirstPageFinished; checkInitDone will not hide the loading view until it is
    // true.
    private boolean pageReady;
    // Null until a successful detail response carries a wiki; onShareDialogClick skips the
    // platform share while it is null.
    private ForumKnowledgeDetailResult.WikiInfo wikiDetail;

    private EmptyView emptyView;
    private PullToRefreshRecyclerView refreshLayout;
    private RecyclerView commentRecyclerView;

    private CommentAdapter commentAdapter;
    private View headView;

    private View editExperienceView;
    private LinearLayout adsContainer;
    private BaseWebFragment webFragment;
    private View emptyCommentView;
    // Read by the load-more helper's canLoadMore; becomes false as soon as a comment response
    // comes back empty, which stops further paging.
    private boolean hasMoreComments = true;
    // Last comment page loaded; loadMoreComments asks for currentPage + 1. A first-page or refresh
    // success resets it to 1.
    private int currentPage = 1;

    // Holds every request sent through addRequestToQueue until cancelAllRequests or finishRequest
    // removes it, so one error or onDestroy can finish all outstanding calls.
    private List<BaseApiRequest> pendingRequests = new ArrayList<>();

    // Kept so toggleFavorite can tell whether a previous favorite request is still running and
    // ignore repeated taps until it finishes.
    private ForumFavoriteRequest favoriteRequest;
    private RequestListener favoriteListener = new ForumBaseListener<ForumBaseModel>() {
        @Override
        public void onSuccess(ForumBaseModel model) {
            // Flips the local state only now, on success, because the request was built for the
            // opposite of the state at send time; updateCollectIcon then redraws the icon to
            // match.
            favorited = !favorited;
            updateCollectIcon(favorited);
            if (!TextUtils.isEmpty(model.mMessage)) {
                ToastUtils.showToast(model.mMessage);
            }
        }
    };

    // Counts down on detail success, on each comment success and in onFirstPageFinished. It can go
    // below zero, which checkInitDone allows.
    private int pendingInitCount = 2;
    // Shared by the first-page, refresh and load-more paths, so at most one comment request is in
    // flight; any of them is dropped while another is unfinished.
    private ForumWikiCommentListRequest commentRequest;
    // Decides in setupTopBar whether the collect and more items are added to the top bar.
    private boolean detailSuccess;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        setContentView(R.layout.forum_activity_parental_knowledge);
        // Views and the adapter must exist before loadArguments sends requests, because the
        // request listeners write straight into them.
        initViews();
        loadArguments(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets a recreated activity reload the same article; loadArguments reads this key before
        // falling back to the intent extra.
        outState.putString("wiki_id", wikiId);
    }

    private void initViews() {
        topBar = (SimpleTopBar) findViewById(R.id.top_bar);

        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        refreshLayout = (PullToRefreshRecyclerView) findViewById(R.id.rcy_comment);
        // Pull gestures are off; more comments come only through the adapter's load-more helper
        // set up below.
        refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
        commentRecyclerView = refreshLayout.getRefreshableView();
        LinearLayoutManager commentLayoutManager = new LinearLayoutManager(this);
        commentLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commentRecyclerView.setLayoutManager(commentLayoutManager);

        editExperienceView = findViewById(R.id.ll_edit_experience);
        editExperienceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is what onActivityResult checks to refresh the first comment page
                // after the user returns from the experience editor.
                ForumIntentHelper.openExpEditForResult(ForumKnowledgeDetailActivity.this, wikiId, 1);
                analyse("知识详情页_分享实战经验");
            }
        });
        initHeaderView();

        commentAdapter = new CommentAdapter(this, new ArrayList<ForumKnowledgeCommentBean>());
        // The header holds the ad container and the empty-comment placeholder, so they scroll
        // together with the comment list.
        commentAdapter.setHeaderView(headView);
        commentAdapter.enableLoadMore(commentRecyclerView);
        commentAdapter.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMoreComments;
            }

            @Override
            public void onLoadMore() {
                loadMoreComments(wikiId);
            }
        });
        commentRecyclerView.addItemDecoration(new ListDividerDecoration(9f));
        commentRecyclerView.setAdapter(commentAdapter);
        // The loading view stays shown until checkInitDone hides it or an error turns it into a
        // failed state.
        emptyView.resetAsFetching();
    }

    private void loadArguments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            wikiId = savedInstanceState.getString("wiki_id");
        } else {
            wikiId = getIntent().getStringExtra("wiki_id");
        }
        // With no id, nothing is requested and only a toast appears, so the loading view stays in
        // its fetching state.
        if (!TextUtils.isEmpty(wikiId)) {
            loadWikiAndComments(wikiId);
        } else {
            ToastUtils.showToast("数据异常");
        }
    }

    private void initHeaderView() {
        headView = LayoutInflater.from(this).inflate(R.layout.forum_layout_knowledge_head, null);
        webFragment = (BaseWebFragment) getSupportFragmentManager().findFragmentById(R.id.webview_fragment);
        // Filled later by showAds when the ad event for slot 204 arrives.
        adsContainer = (LinearLayout) headView.findViewById(R.id.pimp_ads_container);

        LinearLayout.LayoutParams headParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        headView.setLayoutParams(headParams);
        // Toggled by the comment listeners: visible when a first-page or refresh response has no
        // comments, hidden otherwise.
        emptyCommentView = headView.findViewById(R.id.empty_list);

        loadAds();
    }

    RequestListener detailListener = new ForumBaseListener() {

        public void onDetailReceived(ForumKnowledgeDetailResult result) {
            handleDetail(result);
        }

        // Common handler for the detail result. The top bar is rebuilt first because
        // showWikiDetail calls updateCollectIcon, which needs the collectIcon that setupTopBar
        // creates. Only a successful result counts toward initialization; a failed result shows
        // the "no data" empty state and the server message instead.
        public void handleDetail(ForumKnowledgeDetailResult result) {
            detailSuccess = result.mSuccess;
            setupTopBar(topBar);
            if (result.mSuccess) {
                checkInitDone();
                showWikiDetail(result);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.resetAsEmpty("暂无数据", -1, null);
                ToastUtils.showToast(result.mMessage);
            }
        }

        @Override
        public void onSuccess(ForumBaseModel model) {
            onDetailReceived((ForumKnowledgeDetailResult) model);
        }


        public void onModelLoaded(ForumBaseModel model) {
            handleDetail((ForumKnowledgeDetailResult) model);
        }

        public void onObjectLoaded(Object obj) {
            handleDetail((ForumKnowledgeDetailResult) obj);
        }

        @Override
        public void onComplete() {
        }

        // A network failure finishes every pending request, including the comment request, and
        // turns the loading view into a retry that reloads both detail and comments.
        @Override
        public void onError(Exception e) {
            cancelAllRequests();
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadWikiAndComments(wikiId);
                }
            });
            Log.d("WikiDetailActivity", "WikiDetai请求失败");
        }
    };

    private void showWikiDetail(ForumKnowledgeDetailResult result) {
        wikiDetail = result.mWiki;
        if (wikiDetail != null) {
            // The web fragment reports back through onFirstPageFinished once this URL has loaded,
            // which is one of the signals checkInitDone waits for.
            webFragment.loadContent(wikiDetail.h5Url);
            // Applies the server's favorite state, overwriting the local default of false.
            updateCollectIcon(wikiDetail.isFavorited());
        }
    }

    //更新顶部栏
    public void setupTopBar(SimpleTopBar topBar) {
        // A fresh icon is built on each call, and updateCollectIcon restyles it from the current
        // favorited value before it is attached.
        collectIcon = new ImageView(this);
        int paramWidth = DisplayUtils.dip2px(21f);
        ViewGroup.LayoutParams collectIconParams = new ViewGroup.LayoutParams(paramWidth,
                paramWidth);
        collectIcon.setLayoutParams(collectIconParams);
        collectIcon.setImageResource(R.drawable.tool_ic_navbar_collect);
        updateCollectIcon(favorited);

        topBar.clearViews();
        topBar.setMiddleTuanLayoutVisible(false);
        topBar.setMiddleTextViewVisible(true); //标题
        topBar.setMiddleTextSize(18);
        topBar.setMiddleText("知识详情");
        topBar.setBackgroundResource(R.color.base_act_bg);
        // The collect (id 5) and more (id 1) items appear only after a successful detail response;
        // the back item (id 2) is always added. These ids are the ones onTopBarSelected switches
        // on.
        if (detailSuccess) {
            topBar.addRightView(5, collectIcon, R.color.transparent);
            topBar.addRightItem(1, R.drawable.tool_ic_more, 0, R.drawable.tool_home_btn_press_gray);
        }
        topBar.addLeftItem(2, R.drawable.ic_actbar_back, 0, R.drawable.tool_home_btn_press_gray);
        topBar.setTitleColorResource(R.color.text_main_33);
    }

    //导航栏回调
    @Override
    public void onTopBarSelected(View v) {
        int id = v.getId();
        // Dispatches on the item ids assigned in setupTopBar.
        if (id == 2) {
            onBackPressed();
        } else if (id == 1) {
            showMoreMenu();
            analyse("知识详情页_导航栏菜单按钮");
        } else if (id == 5) {
            // Without a login, no request is sent, but the analytics event below is still
            // recorded.
            if (ForumIntentHelper.checkLogin(this)) {
                toggleFavorite();
            }
            Map<String, Object> param = new HashMap<>();
            // toggleFavorite only queues a request, so favorited still holds the old state here.
            // next_flag therefore names the target action: for example, favorited false gives
            // next_flag 1.
            param.put("next_flag", favorited ? 0 : 1);
            analyse("知识详情页_收藏", param);
        }
    }

    private void showMoreMenu() {
        List<MenuItem2> menuItems = new ArrayList<>();

        // The message badge adds the message-center total to the unread count of all chat
        // conversations.
        int totalUnReadCount = BadgeManager.getMessageCenterTotal() + ConversationDao.getInstant(AppHelper.getApplication()).countAllUnreadCount();
        MenuItem2 msgMenu = new MenuItem2(R.drawable.tool_ic_more_xq_message, "消息");
        msgMenu.unreadCount = totalUnReadCount;
        menuItems.add(msgMenu);

        menuItems.add(new MenuItem2(R.drawable.tool_ic_more_xq_share, "分享"));

        new MenuPopup()
                .setStyle(1)
                .setItems(menuItems)
                .setOnItemSelectListener(new MenuPopup.OnItemSelectListener() {
                    @Override
                    public void onItemSelected(int position, MenuItem2 item) {
                        // Positions follow the order in which the items were added above: 0 is
                        // messages, 1 is share.
                        switch (position) {
                            case 0:
                                Intent intent = IntentHelper.getC2CMessageCenterIntent(ForumKnowledgeDetailActivity.this);
                                IntentHelper.startActivityAnimFromLeft(ForumKnowledgeDetailActivity.this, intent);
                                analyse("知识详情页_导航栏菜单_消息中心");
                                break;
                            case 1:
                                shareWiki();
                                analyse("知识详情页_导航栏菜单_分享");
                                break;
                            default:
                                break;
                        }
                    }
                }).show(this, topBar);
    }

    private void shareWiki() {
        // The dialog opens at once; the share request sent alongside it has an empty success
        // handler, so its response does not change the screen.
        showShareDialog(this, null);
        ForumWikiShareRequest forumWikiShareRequest = new ForumWikiShareRequest(wikiId);
        forumWikiShareRequest.setRequestListener(new ForumBaseListener<ForumBaseModel>() {
            @Override
            public void onSuccess(ForumBaseModel forumBaseModel) {
            }
        });
        addRequestToQueue(forumWikiShareRequest);
    }

    @Override
    public void onShareDialogClick(int v) {
        // The subject is passed as two of the share arguments; when detail has not loaded, no
        // platform share happens, but the base handler still runs.
        if (wikiDetail != null) {
            shareToPlatform(
                    v,
                    wikiDetail.shareSummary,
                    wikiDetail.shareUrl,
                    wikiDetail.shareImg,
                    wikiDetail.subject,
                    wikiDetail.subject,
                    0
            );
        }
        super.onShareDialogClick(v);
    }

    private void updateCollectIcon(boolean isselect) {
        // Keeps the field and the icon in step, so any caller that passes a state also updates
        // favorited.
        favorited = isselect;
        if (favorited) {
            collectIcon.setImageResource(R.drawable.tool_ic_navbar_collected);
        } else {
            collectIcon.setImageResource(R.drawable.tool_ic_navbar_collect);
        }
    }

    private void loadAds() {
        // The ads are not returned here; they arrive later as an AdEvent of type 204, handled in
        // onEventMainThread.
        AdsLoader.create(204).load();
    }

    // Uses the greenrobot EventBus naming convention, so the event is delivered on the main
    // thread; only slot 204 is handled.
    public void onEventMainThread(AdEvent ev) {
        switch (ev.type) {
            case 204:
                showAds(ev.ads);
                break;
            default:
                break;
        }
    }

    private void showAds(final List<Ads> adsLists) {
        // Cleared first so a repeat event replaces the old ad instead of stacking a second one; a
        // null or empty list leaves the slot empty.
        adsContainer.removeAllViews();
        if (adsLists == null || adsLists.isEmpty()) {
            return; //不显示广告
        }
        final Ads ad = adsLists.get(0);
        ImageView adsView = new ImageView(this);
        // Height keeps a 750:402 ratio to screen width; for a 1080-pixel-wide screen, 1080 * 402 /
        // 750 = 578 after integer division.
        adsView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.getScreenWidth(AppHelper.getApplication()) * 402 / 750));
        adsContainer.addView(adsView);

        adsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForumIntentHelper.openRouterUrl(ForumKnowledgeDetailActivity.this, ForumIntentHelper.buildRouterUrl("bb/forum/wiki_detail?wiki_id=" + wikiId));
            }
        });
        ImageLoader.with(this).placeholderLarge().load(ad.img).into(adsView);
    }

    private void toggleFavorite() {
        // Sends a new request only when none exists or the last one has finished, so rapid taps
        // cannot queue conflicting toggles.
        if (favoriteRequest == null || favoriteRequest.isFinish()) {
            // The first argument is the desired new state, the opposite of the current one.
            favoriteRequest = new ForumFavoriteRequest(!favorited, wikiId, 2);
            favoriteRequest.setRequestListener(favoriteListener);
            addRequestToQueue(favoriteRequest);
        }
    }

    // Called on detail success, on each first-page or refresh comment success and from
    // onFirstPageFinished. Starting from 2, the view hides once the page-finished call and at
    // least one other success have both occurred. For example: page finished gives 1 with
    // pageReady true, then detail success gives 0 and the view hides.
    private synchronized void checkInitDone() {
        pendingInitCount--;
        if (pendingInitCount <= 0 && pageReady) {
            Log.d("WikiDetailActivity", "初始化完成");
            emptyView.setVisibility(View.GONE);
        }
    }

    private void loadWikiAndComments(String wikiId) {
        // Both requests go out together; their listeners each call checkInitDone independently, so
        // they may finish in either order.
        requestWikiDetail(wikiId);
        requestComments(wikiId, false);
    }

    private void requestWikiDetail(String wikiId) {
        ForumWikiDetailRequest detailRequest = new ForumWikiDetailRequest(wikiId);
        detailRequest.setRequestListener(detailListener);
        addRequestToQueue(detailRequest);
    }

    private void requestComments(String wikiId, boolean isRefresh) {
        // While any comment request is unfinished, including a load-more, this call does nothing.
        if (commentRequest == null || commentRequest.isFinish()) {
            commentRequest = new ForumWikiCommentListRequest(wikiId);
            commentRequest.setPage(1);
            // The listener choice decides whether new results are appended to the list or replace
            // it.
            if (!isRefresh)
                commentRequest.setRequestListener(commentListener);
            else
                commentRequest.setRequestListener(refreshCommentListener);

            addRequestToQueue(commentRequest);
        }
    }

    RequestListener commentListener = new ForumBaseListener() {
        @Override
        public void onSuccess(ForumBaseModel model) {
            showComments((ForumKnowledgeCommentReqResult) model);
        }

        // Appends to whatever the adapter already holds and marks the list as pageable from page
        // 1. An empty result shows the empty-comment placeholder and disables load-more.
        public void showComments(ForumKnowledgeCommentReqResult result) {
            checkInitDone();
            Log.d("WikiDetailActivity", "WikiComment请求成功");
            if (ValueUtils.isNotEmpty(result.mComments)) {
                commentAdapter.getData().addAll(result.mComments);
                commentAdapter.notifyDataSetChanged();

                hasMoreComments = true;
                currentPage = 1;
                emptyCommentView.setVisibility(View.GONE);
            } else {
                hasMoreComments = false;
                emptyCommentView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onError(Exception e) {
            super.onError(e);
            // A failed first page is treated like a failed detail request: everything pending is
            // finished and the page offers a full reload.
            cancelAllRequests();
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadWikiAndComments(wikiId);
                }
            });
            Log.d("WikiDetailActivity", "WikiComment请求失败");
        }
    };

    RequestListener refreshCommentListener = new ForumBaseListener() {
        @Override
        public void onSuccess(ForumBaseModel model) {
            replaceComments((ForumKnowledgeCommentReqResult) model);
        }

        // Used after returning from the experience editor: a non-empty result replaces the list so
        // new entries appear from the top. An empty result only shows the placeholder and stops
        // paging.
        public void replaceComments(ForumKnowledgeCommentReqResult result) {
            checkInitDone();
            Log.d("WikiDetailActivity", "WikiComment请求成功");
            if (ValueUtils.isNotEmpty(result.mComments)) {
                commentAdapter.getData().clear();
                commentAdapter.getData().addAll(result.mComments);
                commentAdapter.notifyDataSetChanged();

                hasMoreComments = true;
                currentPage = 1;
                emptyCommentView.setVisibility(View.GONE);
            } else {
                hasMoreComments = false;
                emptyCommentView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onError(Exception e) {
            super.onError(e);
            cancelAllRequests();
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadWikiAndComments(wikiId);
                }
            });
            Log.d("WikiDetailActivity", "WikiComment请求失败");
        }
    };

    private void loadMoreComments(String wikiId) {
        // Shares the in-flight guard with requestComments, so a load-more is skipped while a
        // first-page or refresh request is still open.
        if (commentRequest == null || commentRequest.isFinish()) {
            Log.d("WikiDetailActivity", "加载更多");
            commentRequest = new ForumWikiCommentListRequest(wikiId);
            // Example: after the first page currentPage is 1, so page 2 is requested; the counter
            // advances only when page 2 comes back with comments.
            commentRequest.setPage(currentPage + 1);
            commentRequest.setRequestListener(loadMoreListener);
            addRequestToQueue(commentRequest);
        }
    }

    RequestListener loadMoreListener = new ForumBaseListener() {
        @Override
        public void onSuccess(ForumBaseModel model) {
            appendComments((ForumKnowledgeCommentReqResult) model);
        }

        @Override
        public void onComplete() {
            // Tells the adapter that loading has ended so its load-more footer can reset; this
            // runs in onComplete, not only after a success.
            commentAdapter.onLoadMoreCompleted();
        }

        public void appendComments(ForumKnowledgeCommentReqResult result) {
            if (ValueUtils.isNotEmpty(result.mComments)) {
                if (commentAdapter != null) {
                    // The page number advances only for a non-empty response; an empty page sets
                    // hasMoreComments false, and canLoadMore then stops further requests.
                    currentPage++;
                    commentAdapter.addAll(result.mComments);
                    commentAdapter.notifyDataSetChanged();
                    hasMoreComments = true;
                }
            } else {
                hasMoreComments = false;
            }
        }
    };

    protected void cancelAllRequests() {
        // Finishes each tracked request and empties the list; requests finished this way remain
        // the current commentRequest or favoriteRequest, and their isFinish checks then allow new
        // ones.
        for (BaseApiRequest request : pendingRequests) {
            request.finish();
        }
        pendingRequests.clear();
    }

    @Override
    public void addRequestToQueue(BaseApiRequest request) {
        // Tracking happens before handing the request to RequestGuard, so cancelAllRequests can
        // reach anything sent through this method.
        pendingRequests.add(request);
        RequestGuard.addRequest(request);
    }

    @Override
    protected void finishRequest(BaseApiRequest request) {
        // Finishes a single request and stops tracking it; a null argument is ignored.
        if (request != null) {
            request.finish();
            pendingRequests.remove(request);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Finishes outstanding requests so their listeners do not keep writing into views of a
        // destroyed activity.
        cancelAllRequests();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the experience editor opened from the edit view; on RESULT_OK the
        // first comment page is reloaded with the replacing listener.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            requestComments(wikiId, true);
        }
    }

    // Binds comment beans to rows below the header view; mData and getItem come from
    // RecyclerListAdapter, and addLike and removeLike change the beans in place before refreshing.
    private class CommentAdapter extends RecyclerListAdapter<ForumKnowledgeCommentBean> {

        public CommentAdapter(Context context, List<ForumKnowledgeCommentBean> data) {
            super(context, data);
        }

        @Override
        public int getBasicItemType(int position) {
            // Every comment row uses the same layout, so a single view type is enough.
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
            return new CommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_item_knowledge_list, null));
        }

        @Override
        public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
            final ForumKnowledgeCommentBean item = getItem(position);
            final CommentViewHolder viewHolder = (CommentViewHolder) holder;
            if (item != null) {
                final ToolCommonUser user = item.mUser;
                // Without a user, the avatar, name and their click handlers are not set for this
                // row.
                if (user != null) {
                    ImageLoader.with(ForumKnowledgeDetailActivity.this).load(user.mAvatar).into(viewHolder.avatarView);
                    ValueUtils.setTextIfNotEmpty(user.mNickName, viewHolder.userNameView);
                    viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntentHelper.jumpToC2CMemberProfile(ForumKnowledgeDetailActivity.this, user.mUid);
                            Map<String, Object> params = new HashMap<String, Object>();
                            params.put("uid",user.mUid);
                            analyse(position, "知识详情页_经验_用户昵称与头像", params);
                        }
                    });
                    viewHolder.userNameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A name tap replays the avatar click, so both lead to the same
                            // profile screen and analytics event.
                            viewHolder.avatarView.performClick();
                        }
                    });
                }
                ValueUtils.setTextIfNotEmpty(item.mCreatedAt, viewHolder.createTimeView);
                ValueUtils.setTextIfNotEmpty(item.mLifeCycleAt, viewHolder.babyTimeView);
                ValueUtils.setTextIfNotEmpty(item.mContent, viewHolder.contentView);
                // Visibility is set in both branches because rows are recycled and would otherwise
                // keep the previous item's hot tag.
                if (item.isHot()) {
                    viewHolder.hotTagView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.hotTagView.setVisibility(View.GONE);
                }
                viewHolder.commentView.bindData(
                        item.mCommentId,
                        item.hasPraised(),
                        item.mLikeCountInt,
                        item.mChildCountInt,
                        item.mLikeCount,
                        item.mChildCount
                );
                viewHolder.commentView.setLikeListener(new KnowledgeCommentView.LikeListener() {
                    @Override
                    public void onLike(String id) {
                        // Likes made in the row update the local bean through the adapter; the
                        // same methods also handle like events from EventBus.
                        addLike(id);
                    }

                    @Override
                    public void onUnlike(String id) {
                        removeLike(id);
                    }
                });
                viewHolder.commentView.setExtraLikeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, Object> params = new HashMap<String, Object>();
                        // next_flag is taken from the item's isFavorited state at click time.
                        params.put("next_flag",item.isFavorited() ? 0 : 1);
                        analyse(position, "知识详情页_经验_点赞", params);
                    }
                });
                viewHolder.commentView.setReplyClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ForumIntentHelper.openExpDetail(ForumKnowledgeDetailActivity.this, item.mCommentId, true);
                        analyse(position, "知识详情页_经验_回复");
                    }
                });
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ForumIntentHelper.openExpDetail(ForumKnowledgeDetailActivity.this, item.mCommentId, true);
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("comment_type",item.isHot() ? 1 : 0);
                        analyse(position, "知识详情页_经验_摘要", params);
                    }
                });
            }
        }

        public void addLike(String id) {
            ForumKnowledgeCommentBean item = findComment(id);
            if (item != null) {
                // Because && binds tighter than ||, the count goes up when the text is purely
                // digits or when the numeric count is 0. Example: "12" with 12 becomes "13"; with
                // non-digit text and a count of 5, neither the text nor the number changes. The
                // like status is set either way.
                if (!TextUtils.isEmpty(item.mLikeCount) && TextUtils.isDigitsOnly(item.mLikeCount) || item.mLikeCountInt == 0) {
                    item.mLikeCount = String.valueOf(++item.mLikeCountInt);
                }
                item.mLikeStatus = 1;
                notifyDataSetChanged();
            }
        }

        public void removeLike(String id) {
            ForumKnowledgeCommentBean item = findComment(id);
            if (item != null) {
                // All three conditions must hold, so the count never drops below zero and
                // non-digit text is left as is; the unlike status is still recorded.
                if (!TextUtils.isEmpty(item.mLikeCount) && TextUtils.isDigitsOnly(item.mLikeCount) && item.mLikeCountInt > 0) {
                    item.mLikeCount = String.valueOf(--item.mLikeCountInt);
                }
                item.mLikeStatus = 0;
                notifyDataSetChanged();
            }
        }

        /**
         * Linear scan by comment id; returns the first match, or null when the list is empty or
         * the id is not present, in which case the callers do nothing.
         */
        private ForumKnowledgeCommentBean findComment(String id) {
            if (ValueUtils.isNotEmpty(mData)) {
                for (ForumKnowledgeCommentBean wikiComment : mData) {
                    if (TextUtils.equals(wikiComment.mCommentId, id)) {
                        return wikiComment;
                    }
                }
            }
            return null;
        }

        @Override
        public int getBasicItemCount() {
            // A null backing list is treated as zero rows.
            return mData == null ? 0 : mData.size();
        }

        /**
         * Looks each child view up once per inflated row so binding does not repeat findViewById.
         */
        private class CommentViewHolder extends RecyclerView.ViewHolder {
            private ImageView avatarView;
            private TextView userNameView;
            private TextView createTimeView;
            private TextView babyTimeView;
            private TextView hotTagView;
            private TextView contentView;
            private KnowledgeCommentView commentView;

            public CommentViewHolder(View itemView) {
                super(itemView);
                avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
                userNameView = (TextView) itemView.findViewById(R.id.tv_user_name);
                createTimeView = (TextView) itemView.findViewById(R.id.tv_create_time);
                babyTimeView = (TextView) itemView.findViewById(R.id.tv_baby_time);
                hotTagView = (TextView) itemView.findViewById(R.id.tv_hot_tag);
                contentView = (TextView) itemView.findViewById(R.id.tv_content);
                commentView = (KnowledgeCommentView) itemView.findViewById(R.id.v_comment);
            }
        }
    }

    @Override
    public void onFirstPageFinished() {
        // The flag must be set before the countdown so that this call can itself be the one that
        // hides the loading view.
        pageReady = true;
        checkInitDone();
    }

    // Types 4 and 5 mean like and unlike of a comment id; an empty id or a missing adapter leaves
    // the list unchanged, and other types are ignored.
    public void onEventMainThread(IdTextPair event) {
        if (event != null && commentAdapter != null) {
            switch (event.getType()) {
                case 4:
                    if (!TextUtils.isEmpty(event.getCommentId())) {
                        commentAdapter.addLike(event.getCommentId());
                    }
                    break;
                case 5:
                    if (!TextUtils.isEmpty(event.getCommentId())) {
                        commentAdapter.removeLike(event.getCommentId());
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
