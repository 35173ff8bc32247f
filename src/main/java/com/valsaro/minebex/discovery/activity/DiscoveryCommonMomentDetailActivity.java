/*
 * Shows one moment as a web page with its comments below it. A WebView in the list header loads
 * the page URL from the intent. Under it, a paged recycler list shows the comments. A bottom bar
 * handles liking, opening the full comment list and posting a comment, and the top bar has a shop
 * entry. createView reads moment_id, title and moment_url from the extras and wires the views, and
 * createHeaderView supplies the WebView that onCreate configures and loads. Each comment response
 * also refreshes the shared like and comment counters and the shop jump target. MyWebViewClient
 * calls release() when the first page finishes, which hides the empty view.
 */
package com.valsaro.minebex.discovery.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.LegacyRecyclerIdsTracker;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.discovery.adapter.DiscoveryCommentAdapter;
import com.valsaro.minebex.discovery.model.DiscoveryCommentModel;
import com.valsaro.minebex.discovery.model.DiscoveryMoment;
import com.valsaro.minebex.discovery.model.DiscoveryMomentCommentListModel;
import com.valsaro.minebex.discovery.request.DiscoveryAddCommentSender;
import com.valsaro.minebex.discovery.request.DiscoveryMomentCommentGetRequest;
import com.valsaro.minebex.discovery.request.DiscoveryMomentZanSender;
import com.valsaro.minebex.discovery.util.DiscoveryUtil;
import com.valsaro.minebex.discovery.util.Releasable;
import com.valsaro.minebex.discovery.util.RouterUtils;
import com.valsaro.minebex.discovery.util.TextLengthLimiter;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.FrameActivity;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.callback.OnSuccess;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.scheme.UrlRouter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered under the router path bb/discovery/common_detail. It implements Releasable so
 * MyWebViewClient can signal, through its weak context, that the first web page has finished.
 */
@PageTrack("买家秀")
@Router(bundleName = "Discovery", value = {"bb/discovery/common_detail"})
public class DiscoveryCommonMomentDetailActivity extends FrameActivity implements Releasable {

    WebView webView;
    TextView allSayView;
    View dividerView;
    DiscoveryCommentAdapter commentAdapter;
    // Shop route taken from the latest comment response that carries comments. It stays null until
    // then, and shopClick does nothing while it is empty.
    String jumpTarget = null;
    String title;
    String momentUrl;
    // Becomes true once the web header finishes its first page. Before that, onDataFeched keeps
    // resetting the empty view to its fetching state.
    private boolean loaded;

    // Read from the moment_id extra, 0 when absent. It is sent with every comment page request,
    // posted comment and like request.
    int momentId;
    HBTopbar topbar;
    FrameLayout likeContainer;
    TextView likeCountView;
    ImageView likeIcon;
    // Like state and count start from each comment response and are then toggled locally by
    // likeCallback only when the server reports success.
    boolean liked;
    int likeCount;
    FrameLayout commentContainer;
    TextView commentCountView;
    ImageView commentIcon;
    TextView gotoCommentView;
    EditText commentInput;
    int commentCount;
    ImageView goShopIcon;
    PullToRefreshRecyclerView refreshRecyclerView;
    RecyclerView recyclerView;
    // Text of the comment in flight, so commentCallback can insert it on success or put it back
    // into the input on rejection.
    private String pendingComment = null;

    private LegacyRecyclerIdsTracker pageTracker;
    private Map<String, String> extraParams = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);

        pageRequest();

        // webView is only assigned in createHeaderView, so the settings and the page load are
        // skipped if no header view has been built.
        if (webView != null) {
            // Below API 19 these three named JavaScript interfaces are removed from the WebView.
            if (Build.VERSION.SDK_INT < 19) {
                webView.removeJavascriptInterface("searchBoxJavaBridge_");
                webView.removeJavascriptInterface("accessibility");
                webView.removeJavascriptInterface("accessibilityTraversal");
            }
            // JavaScript and DOM storage are turned on for the moment page, while zoom, file
            // access and password saving are turned off.
            webView.getSettings().setSupportZoom(false);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setAllowFileAccess(false);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView.getSettings().setSavePassword(false);
            // setMixedContentMode only exists from Lollipop on, hence the version check.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            // The client routes in-page links and reports the first finished page back to this
            // activity.
            webView.setWebViewClient(new DiscoveryCommonMomentDetailActivity.MyWebViewClient(DiscoveryCommonMomentDetailActivity.this));
            // momentUrl comes from the moment_url extra read in createView.
            webView.loadUrl(momentUrl);
        }

    }

    // Bound by name to the DiscoveryMomentCommentGetRequest result. Until the web header has
    // loaded, each result puts the empty view back into its fetching state so it stays up while
    // the page renders.
    @OnSuccess("DiscoveryMomentCommentGetRequest")
    public void onDataFeched(DiscoveryMomentCommentListModel result) {
        if (!loaded) {
            getEmptyView().resetAsFetching();
        }
    }

    // Called by MyWebViewClient after the first page finishes. It marks the page loaded and hides
    // the empty view, so later onDataFeched calls no longer reset it.
    @Override
    public void release() {
        loaded = true;
        if (loaded) {
            getEmptyView().setVisibility(View.GONE);
        }
    }

    @Override
    public ViewStrategy createViewStrategy() {
        // Strategy that builds one request per page for this moment, a vertical comment list, and
        // a header holding the WebView.
        return new RecyclerViewStrategy<Object, DiscoveryMomentCommentListModel>() {

            @Override
            public DataRequest<DiscoveryMomentCommentListModel> createRequest(int page) {
                DiscoveryMomentCommentGetRequest request = new DiscoveryMomentCommentGetRequest();
                request.setPage(page)
                        .setMomentId(momentId);
                return request;
            }

            @Override
            public PageRecyclerViewAdapter<Object> createRecyclerAdapter() {
                // Also kept as commentAdapter, because the activity writes its position field and
                // inserts posted comments through that typed reference.
                adapter = new DiscoveryCommentAdapter(DiscoveryCommonMomentDetailActivity.this);
                commentAdapter = (DiscoveryCommentAdapter) adapter;
                return adapter;
            }

            @Override
            public RecyclerView.LayoutManager createLayoutManager() {
                LinearLayoutManager manager = new LinearLayoutManager(mContext);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                return manager;
            }

            @Override
            public RequestListener<DiscoveryMomentCommentListModel> createRequestListener() {
                return new RequestListener<DiscoveryMomentCommentListModel>() {
                    @Override
                    public void onSuccess(DiscoveryMomentCommentListModel result) {
                        List<Object> list;
                        // The result is read either as a List itself or through
                        // ListModel.getList(). Any other type ends the callback without touching
                        // the adapter.
                        if (result instanceof List) {
                            list = (List<Object>) result;
                        } else if (result instanceof ListModel) {
                            list = ((ListModel) result).getList();
                        } else {
                            return;
                        }

                        // A first page replaces the current list instead of appending to it.
                        if (page == 1) {
                            adapter.clear();
                        }

                        commentAdapter.position = momentId;

                        if (result != null) {
                            // Counters and the jump target change only when the response carries a
                            // comment list. A response without one leaves the bar as it was.
                            if (result.mComments != null) {
                                jumpTarget = result.mTarget;
                                likeCount = result.mLikeCnt;
                                liked = result.isLike;
                                updateLikeView();
                                commentCount = result.mCount;
                                updateCommentView();
                            }
                        }

                        adapter.onLoadFinished();
                        allSayView.setVisibility(View.VISIBLE);

                        if (list != null && !list.isEmpty()) {
                            //评论总数大于10时，在列表底部追加一个类型为1的模型
                            if (isAll(list, result.mCount)) {
                                DiscoveryCommentModel allSayModel = new DiscoveryCommentModel();
                                allSayModel.mType = 1;
                                list.add(allSayModel);
                            }

                            // page advances only when items arrive, so an empty page leaves the
                            // next request on the same page number.
                            page++;
                            adapter.addAll(list);
                        } else {
                            // With no comments, the all-say label is hidden and a single type 2
                            // model is added as the list content.
                            adapter.onLoadFinished();
                            //如果是空的，说明没数据
                            allSayView.setVisibility(View.GONE);
                            DiscoveryCommentModel allSayModel = new DiscoveryCommentModel();
                            allSayModel.mType = 2;
                            list.add(allSayModel);
                            adapter.addAll(list);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // Errors only dismiss the loading dialog. The list and counters stay as
                        // they were.
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {

                    }
                };
            }

            @Override
            public View createView(LayoutInflater inflater, ViewGroup container) {
                // The strategy's own recycler view is nested inside the ll_main frame of the
                // activity layout, and that layout becomes the whole content.
                View recyclerContent = super.createView(inflater, container);
                View content = inflater.inflate(R.layout.discovery_activity_common_moment_detail, container, false);
                ((FrameLayout) content.findViewById(R.id.ll_main)).addView(recyclerContent);
                // Extras supply the moment id (0 if missing), the title (defaulting to 买家秀) and
                // the page URL. With no extras at all, the activity is finished.
                if (getIntent() != null && getIntent().getExtras() != null) {
                    Bundle data = getIntent().getExtras();
                    momentId = HBRouter.getInt(data, "moment_id", 0);
                    title = data.getString("title", "买家秀");
                    momentUrl = data.getString("moment_url");
                } else {
                    finish();
                }
                likeContainer = (FrameLayout) content.findViewById(R.id.fl_like_container);
                likeCountView = (TextView) content.findViewById(R.id.tv_like_cnt);
                likeIcon = (ImageView) content.findViewById(R.id.iv_like);
                likeContainer.setOnClickListener(likeClick);
                commentContainer = (FrameLayout) content.findViewById(R.id.fl_comment_container);
                commentCountView = (TextView) content.findViewById(R.id.tv_comment_cnt);
                commentIcon = (ImageView) content.findViewById(R.id.iv_comment);
                commentContainer.setOnClickListener(commentClick);
                gotoCommentView = (TextView) content.findViewById(R.id.tv_goto_comment);
                gotoCommentView.setOnClickListener(gotoCommentClick);
                commentInput = (EditText) content.findViewById(R.id.et_comment);
                // TextLengthLimiter is given the input and 250, the same maximum that
                // gotoCommentClick enforces.
                TextLengthLimiter commentLimiter = new TextLengthLimiter(commentInput, 250);
                commentInput.addTextChangedListener(commentLimiter);
                // Copies the strategy's recycler and pull-to-refresh views into the activity
                // fields that commentCallback and getPageListener use.
                DiscoveryCommonMomentDetailActivity.this.recyclerView = recyclerView;
                refreshRecyclerView = refreshLayout;

                // The right-hand top-bar view holds the shop icon, whose click opens jumpTarget.
                View rightView = inflater.inflate(R.layout.discovery_moment_detail_right_layout, container, false);
                topbar = (HBTopbar) content.findViewById(R.id.hbtopbar);
                topbar.setTitle(title);
                topbar.setBackVisible(true);
                topbar.setRightView(rightView);
                goShopIcon = (ImageView) rightView.findViewById(R.id.iv_go_shop);
                goShopIcon.setOnClickListener(shopClick);
                goShopIcon.setVisibility(View.VISIBLE);
                return content;
            }

            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup container) {
                View view = inflater.inflate(R.layout.discovery_comment_header, container, false);
                // The WebView sits in the list header, so it scrolls with the comments. onCreate
                // configures it once this has assigned it.
                webView = (WebView) view.findViewById(R.id.webview);
                allSayView = (TextView) view.findViewById(R.id.tv_all_say);
                dividerView = view.findViewById(R.id.v_divider);
                dividerView.setVisibility(View.GONE);
                return view;
            }
        };
    }

    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> pageListeners = new ArrayList<>();
        // The tracker is built on refreshRecyclerView, which is only assigned in createView, and
        // carries fixed type and e_name extra parameters.
        pageTracker = new LegacyRecyclerIdsTracker(refreshRecyclerView);
        pageListeners.add(pageTracker);
        extraParams.put("type", "买家秀");
        extraParams.put("e_name", "买家秀评论");
        pageTracker.extraParams = extraParams;
        return pageListeners;
    }


    //列表非空且评论总数大于10
    private boolean isAll(List list, int count) {
        // A non-empty list with count 11 returns true. Count 10, or an empty or null list, returns
        // false.
        return list != null && !list.isEmpty() && count > 10;
    }

    private void updateCommentView() {
        // Returns early while any bar view is still null, since createView has not looked them up
        // yet.
        if (commentContainer == null || commentCountView == null || commentIcon == null) {
            return;
        }
        // The count is shown through DiscoveryUtil.formatCount and hidden when it is zero or
        // below.
        commentCountView.setText(DiscoveryUtil.formatCount(commentCount, 1000));
        if (commentCount <= 0) {
            commentCountView.setVisibility(View.GONE);
        } else {
            commentCountView.setVisibility(View.VISIBLE);
        }
    }

    View.OnClickListener commentClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Opens the full comment list for this moment and records a click event.
            RouterUtils.openCommentList(mContext, momentId, false);
            //我是埋点分割线
            trackEvent("评论按钮");
        }
    };
    View.OnClickListener gotoCommentClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The trimmed text must be 4 to 250 characters. For example, "  abc " trims to 3 and
            // is rejected, while a 4-character comment passes. Login is checked only after the
            // length checks.
            String content = commentInput.getText().toString().trim();
            if (TextUtils.isEmpty(content) || content.length() < 4) {
                ToastUtils.showShortToast("评论过短，不少于4个字哦~");
                return;
            }
            if (content.length() > 250) {
                ToastUtils.showShortToast("评论过长，小贝读不完啦~");
                return;
            }
            if (IntentHelper.needJumpToLogin(DiscoveryCommonMomentDetailActivity.this)) {
                return;
            }
            // The text is stored and the input cleared before sending, so the callback can restore
            // the text if the server rejects it.
            pendingComment = content;
            commentInput.setText("");
            new DiscoveryAddCommentSender().send(momentId, content, commentCallback);
        }
    };

    private RequestListener<CommonData> commentCallback = new RequestListener<CommonData>() {
        @Override
        public void onSuccess(CommonData result) {
            // On success, the comment is built locally from the current user's avatar and nick and
            // inserted at index 0 of the adapter data. The list is not refetched, and the local
            // count goes up by one.
            if (result.success) {
                DiscoveryCommentModel commentModel = new DiscoveryCommentModel();
                commentModel.mType = 0;
                commentModel.mAvatar = UserSessionManager.getUserInfo().mAvatar;
                commentModel.mContent = pendingComment;
                commentModel.mTime = "刚刚";
                commentModel.mNick = UserSessionManager.getUserInfo().mNick;
                commentAdapter.mData.add(0, commentModel);
                commentAdapter.notifyDataSetChanged();
                recyclerView.scrollToPosition(1);
                commentCount += 1;
                updateCommentView();
            } else {
                // On rejection, the pending text goes back into the input. The server message is
                // toasted in both cases.
                commentInput.setText(pendingComment);
            }
            ToastUtils.showShortToast(result.message);
        }

        // Network errors leave the input empty, since only onSuccess restores pendingComment.
        @Override
        public void onError(Exception e) {

        }

        @Override
        public void onComplete() {

        }
    };

    View.OnClickListener likeClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Login is required before liking. The request carries the current liked state, and
            // the event flag is 0 when the moment is already liked and 1 otherwise.
            if (IntentHelper.needJumpToLogin(DiscoveryCommonMomentDetailActivity.this)) {
                return;
            }
            DiscoveryMomentZanSender sender = new DiscoveryMomentZanSender();
            DiscoveryMoment moment = new DiscoveryMoment();
            moment.mIsZan = liked;
            moment.mMomentId = momentId;
            sender.send(moment, likeCallback);
            //我是埋点分割线
            Map<String, Object> eventParams = new HashMap<String, Object>();
            eventParams.put("type", 3);
            eventParams.put("region", "like");
            eventParams.put("flag", liked ? 0 : 1);
            EventTracker.getInstance().trackClick(null, "点赞按钮", eventParams);
        }
    };

    private RequestListener<CommonData> likeCallback = new RequestListener<CommonData>() {

        @Override
        public void onSuccess(CommonData result) {
            if (result.success) {
                // The state flips only on server success. For example, a liked moment with count 5
                // becomes unliked with count 4.
                liked = !liked;
                if (liked) {
                    likeCount += 1;
                } else {
                    likeCount -= 1;
                }
                updateLikeView();
            }
            ToastUtils.showShortToast(result.message);
        }

        @Override
        public void onError(Exception e) {

        }

        @Override
        public void onComplete() {

        }
    };

    private void updateLikeView() {
        if (likeContainer == null || likeCountView == null || likeIcon == null) {
            return;
        }
        // The icon is reset to the plain drawable first and turns red only when the moment is
        // liked and the count is positive. A liked state with count 0 therefore shows the plain
        // icon and no number.
        likeIcon.setImageDrawable(getResources().getDrawable(R.drawable.discovery_ic_fabulous));
        if (likeCount <= 0) {
            likeCountView.setVisibility(View.GONE);
        } else {
            likeCountView.setVisibility(View.VISIBLE);
            likeCountView.setText(DiscoveryUtil.formatCount(likeCount, 1000));

            if (liked) {
                likeIcon.setImageDrawable(getResources().getDrawable(R.drawable.discovery_ic_fabulous_red));
            }
        }
    }

    // Sends a click event under the given name with type 3 as its only parameter.
    private static void trackEvent(String eventName) {
        Map<String, Object> eventParams = new HashMap<String, Object>();
        eventParams.put("type", 3);
        EventTracker.getInstance().trackClick(null, eventName, eventParams);
    }

    View.OnClickListener shopClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the shop route only once a response has supplied jumpTarget. The click event
            // is tracked either way.
            if (!TextUtils.isEmpty(jumpTarget)) {
                HBRouter.open(mContext, jumpTarget);
            }
            //我是埋点分割线
            trackEvent("标题栏-店铺入口");
        }
    };

    // Holds the activity through a WeakReference, so this client does not keep the activity
    // strongly reachable.
    static class MyWebViewClient extends WebViewClient {

        private boolean firstPage = true;
        private WeakReference<Context> mContext;

        private MyWebViewClient(Context context) {
            mContext = new WeakReference<>(context);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Once the context has been cleared, every navigation is consumed and nothing loads.
            if (mContext.get() == null) {
                return true;
            }
            // URLs that UrlRouter handles are consumed by it. Otherwise, only schemes accepted by
            // validUrl load in the WebView, and any other scheme is blocked.
            if (UrlRouter.getInstance().route(url, mContext.get(), view, null)) {
                return true;
            } else if (!validUrl(url)) {
                return true;
            }
            return false;
        }

        protected boolean validUrl(String url) {
            if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("ftp://")
                    || url.startsWith("ftps://") || url.startsWith("file://") || url.startsWith("data://")) {
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // firstPage makes release() run for the first finished page only. Later navigations
            // inside the WebView never call it again.
            if (firstPage) {
                Context context = mContext.get();
                if (context instanceof Releasable) {
                    ((Releasable) context).release();
                }
                firstPage = false;
            }
        }
    }

}
