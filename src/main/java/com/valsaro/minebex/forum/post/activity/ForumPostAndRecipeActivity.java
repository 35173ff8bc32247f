/*
 * Drives the detail screen for one forum post or recipe. It reads the post id and kind from the
 * launching intent and queues a detail request and a first-page comment request. The content is
 * shown only after both have succeeded and the embedded web fragment reports its first page
 * finished: onDataReady waits until loadCount reaches 2 and pageLoaded is set. Comments live in a
 * RecyclerView adapter whose header view holds the post body, and EventBus handlers patch the
 * adapter's list in place when comments, likes, ads or share results arrive. Moderator actions
 * each keep one request field checked with isRequestPending, and after success they flip the
 * matching permission value so the menu offers the opposite action next time.
 */
package com.valsaro.minebex.forum.post.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.common.analyse.AnalyseManager;
import com.minebex.common.share.model.ShareResultEvent;
import com.obterel.yuerbao.dialog.YBDialog;
import com.obterel.yuerbao.forum.ForumResponseListener;
import com.obterel.yuerbao.keyboard.util.KeyboardUtils;
import com.obterel.yuerbao.keyboard.util.KeyboardPanel;
import com.obterel.yuerbao.routing.UrlRouter;
import com.obterel.yuerbao.utils.SendSharedRequestUtil;
import com.valsaro.minebex.tuan.views.FixLinearLayoutManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.valsaro.android.ads.AdManager;
import com.valsaro.android.analyse.ListExposureTracker;
import com.valsaro.android.datetimepicker.date.DatePickerDialog;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valsaro.minebex.forum.common.menu.DropdownMenu;
import com.valsaro.minebex.forum.common.menu.MenuItem2;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.android.util.ScreenUtils;
import com.valsaro.minebex.utils.StatusBarUtils;
import com.valsaro.android.widget.ptr.PtrRecyclerView;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsLoadedEvent;
import com.valsaro.minebex.ad.AdsRequestBuilder;
import com.valsaro.minebex.analyse.PageListenerRegistry;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageInfoManager;
import com.valsaro.minebex.analyse.annotation.AnalyseKey;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.post.CommentOptionsDialog;
import com.valsaro.minebex.forum.post.adapter.ForumCommentAdapter;
import com.valsaro.minebex.forum.post.CommentAddedEvent;
import com.valsaro.minebex.forum.post.model.Comment;
import com.valsaro.minebex.forum.post.model.ForumCommentListData;
import com.valsaro.minebex.forum.post.model.ForumCommentResult;
import com.valsaro.minebex.forum.post.model.ForumPostDetailData;
import com.valsaro.minebex.forum.post.model.ForumPostUserInfo;
import com.valsaro.minebex.forum.post.model.PairItem;
import com.valsaro.minebex.forum.post.model.Pins;
import com.valsaro.minebex.forum.post.model.PostPoll;
import com.valsaro.minebex.forum.post.request.FollowUserRequest;
import com.valsaro.minebex.forum.post.request.ForumCommentListRequest;
import com.valsaro.minebex.forum.post.request.ForumDeleteCommentRequest;
import com.valsaro.minebex.forum.post.request.ForumHandleFavoriteRequest;
import com.valsaro.minebex.forum.post.request.ForumMuteRequest;
import com.valsaro.minebex.forum.post.request.ForumPostAndRecipeRequest;
import com.valsaro.minebex.forum.post.request.ForumPostDeleteRequest;
import com.valsaro.minebex.forum.post.request.ForumPostDigestMarkRequest;
import com.valsaro.minebex.forum.post.request.ForumPostHideInFeedRequest;
import com.valsaro.minebex.forum.post.request.ForumPostSetDownRequest;
import com.valsaro.minebex.forum.post.request.ForumPostStickRequest;
import com.valsaro.minebex.forum.post.widget.ForumCommentView;
import com.valsaro.minebex.forum.post.widget.ForumCommentView$4;
import com.valsaro.minebex.forum.post.widget.ForumCommentView$5;
import com.valsaro.minebex.forum.post.widget.ForumCommentView$6;
import com.valsaro.minebex.forum.post.widget.ForumCommentView$7;
import com.valsaro.minebex.forum.sendpost.activity.ForumAskQuestionActivity;
import com.valsaro.minebex.forum.sendpost.activity.ForumEditPostActivity;
import com.valsaro.minebex.forum.sendpost.activity.ForumPromotionEditActivity;
import com.valsaro.minebex.forum.sendpost.activity.ForumRecipeEditPostActivity;
import com.valsaro.minebex.forum.sendpost.event.PostTopEvent;
import com.valsaro.minebex.forum.sendpost.model.SendPostBean;
import com.valsaro.minebex.forum.utils.ForumNavigator;
import com.valsaro.minebex.forum.utils.ForumPrefs;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.forum.widget.SimpleBackToTopButton;
import com.valsaro.minebex.fragment.BaseWebFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.DefaultImageRes;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.EmptyView;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * 帖子/食谱  详情页
 */
@Router(bundleName = "Forum", value = {"bb/forum/post_detail", "bb/forum/recipe_detail"})
@PageTrack(name = "帖子详情页", track = true)
public class ForumPostAndRecipeActivity extends BaseSwipeBackActivity implements View.OnClickListener,
        BaseWebFragment.PageFinishedListener {

    // Pull-to-refresh wrapper around recyclerView; onDataReady calls refreshComplete on it once
    // both loads and the web page are done.
    private PtrRecyclerView ptrRefresh;
    // Starts in the fetching state, is reset to failed (with a listener) when the detail or first
    // comment page fails, shows "no data" when the post has no HTML, and is hidden by onDataReady.
    private EmptyView emptyView;
    RecyclerView recyclerView;
    // Holds mData, a mixed list of Comment rows and PairItem section headers, with headerView
    // shown in front of it, so an mData index plus one is the adapter position while the header is
    // set.
    ForumCommentAdapter commentAdapter;
    private View headerView;
    // Bottom input bar; this class writes its hint slots, comment count, reply mode, picked
    // pictures and keyboard-panel listener directly.
    ForumCommentView commentView;
    private TextView lifeCycleView;
    private TextView updateAtView;
    TextView subjectView;
    private ImageView avatarView;
    private ImageView authIcon;
    private TextView nickView;
    private LinearLayout iconLayout;
    private TextView followView;
    TextView titleView;
    // Renders the post HTML from the detail response; its first-page callback,
    // onFirstPageFinished, is one of the gates for onDataReady.
    BaseWebFragment webFragment;
    // action bar
    View actionBar;
    private ImageView favIcon;

    // Set only by onFirstPageFinished; onDataReady does nothing until it is true.
    private boolean pageLoaded = false;
    // Written by both the detail response (posts only) and every successful comment response, so
    // whichever arrives last decides its value.
    boolean isQuestion;

    // Null until the first successful detail response; onClick and onBackPressed check for null,
    // while the event handlers and access methods read it directly.
    ForumPostDetailData postDetail;
    MinebexUserInfo userInfo;

    // Defaults to 1 when the extra is absent; a value of 2 sends editing to
    // ForumPromotionEditActivity in access$16200.
    int from = 1;
    // The router target extra overrides the post_or_recipe extra; if neither gives a kind it stays
    // -1 and onCreate closes the screen.
    int postOrRecipe = -1; // 1帖子, 4食谱

    // Returned by getRouter and sent as the "router" field of the comment analytics events.
    private String routerTarget;
    // Set when an editor is opened from access$16200 and kept across recreation through
    // onSaveInstanceState; PostTopEvent only closes this screen while it is true.
    boolean goEditing;
    // Toggled by access$15500; when true the comment request is filtered to the owner, the adapter
    // is marked inverted, and the owner tag is drawn filled.
    boolean ownerOnly = false;
    // Counts successful first-page loads since loadPostDetail reset it: one for the detail and one
    // for comment page 1, so onDataReady needs 2.
    int loadCount;
    // for analyse
    @AnalyseKey(name = "post_id")
    int postId;

    boolean autoScrolled = false;
    // Static, so it is shared by every instance of this screen; it is passed to each detail
    // request.
    private static int sortType;

    // Page number of the most recent comment request; the response listener reads this field
    // rather than its own argument, which stays correct because only one comment request can be
    // pending.
    int commentPage;
    // Reset to true by loadPostDetail, then set after every successful page to whether that page
    // had entries; later pages are appended only while it is true.
    boolean hasComments;
    // Each request field below is kept so a new action of the same kind is refused while
    // isRequestPending reports the previous one unfinished.
    ForumCommentListRequest commentListRequest;
    FollowUserRequest followRequest;
    private ForumPostSetDownRequest setDownRequest;
    ForumPostHideInFeedRequest hideInFeedRequest;
    // Shared by muteComment and mutePost, so only one mute or unmute of either kind can be in
    // flight.
    private ForumMuteRequest muteRequest;
    ForumPostDigestMarkRequest digestRequest;

    // The comment being sent; the ForumCommentResult handler fills in its server id and author
    // fields, inserts it into the list, then clears it, and does nothing to the list while it is
    // null.
    Comment pendingComment;
    Comment pendingReplyTarget;
    // Set by access$15400 when the options dialog opens; onActivityResult cases 8 and 10 act on
    // it.
    Comment commentToOperate;
    // Response of comment page 1; later pages are appended to its list, and it is the source for
    // getPermissionOptions and the empty-state checks in onDataReady.
    private ForumCommentListData commentListData;

    // User ids, as strings, muted or unmuted during this visit; access$15400 checks it alongside
    // the server mute flag to decide whether to offer mute or unmute.
    ArrayList<String> mutedUids = new ArrayList<>(0);
    // Built lazily by getPermissionOptions and reused once it holds at least one option.
    private List<CommentOptionsDialog.Option> permissionOptions;
    private ForumHandleFavoriteRequest favoriteRequest;
    private ForumPostAndRecipeRequest postRequest;
    ForumPostStickRequest stickRequest;

    // Static entry points follow that let the listener classes defined elsewhere reach this
    // activity's private methods; each only forwards its arguments.
    static void access$10000(ForumPostAndRecipeActivity activity, int page) {
        activity.loadComments(page);
    }

    static void access$10100(ForumPostAndRecipeActivity activity, int uid, String text, int commentId, boolean mute,
            int reasonId) {
        activity.muteComment(uid, text, commentId, mute, reasonId);
    }

    static void access$10300(ForumPostAndRecipeActivity activity, int uid, boolean mute, int postId, String reason,
            int reasonId) {
        activity.mutePost(uid, mute, postId, reason, reasonId);
    }

    static void access$10400(ForumPostAndRecipeActivity activity, ForumPostUserInfo info) {
        activity.updateFollowButton(info);
    }

    static void access$11600(ForumPostAndRecipeActivity activity, int favorited) {
        activity.updateFavIcon(favorited);
    }

    static void access$14500(ForumPostAndRecipeActivity activity, String valueId) {
        activity.refreshPermissionValue(valueId);
    }

    // Reads the target from the intent, builds the list, header and input bar, then shows the
    // fetching state and starts loading. If the post id is 0 or the kind is unknown, a toast is
    // shown and finish is called.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_activity_post_recipe_detail);

        Intent intent = getIntent();
        from = intent.getIntExtra("from", 1);
        postOrRecipe = intent.getIntExtra("post_or_recipe", -1);
        String tempTarget = intent.getStringExtra("router_target");
        // Example: post_or_recipe is 4 but router_target is "bb/forum/post_detail", so the post
        // layout is used with postOrRecipe = 1.
        if (TextUtils.equals(tempTarget, "bb/forum/post_detail")) {
            postOrRecipe = 1;
        } else if (TextUtils.equals(tempTarget, "bb/forum/recipe_detail")) {
            postOrRecipe = 4;
        }

        postId = AppUtils3.parseIntSafe(intent.getStringExtra("post_id"));
        if (postId == 0 || postOrRecipe == -1) {
            ToastUtils.showShortToastRes(R.string.post_not_exist);
            finish();
        }
        // Any value other than 1 picks the recipe target, so routerTarget is never left null here.
        if (postOrRecipe == 1) {
            routerTarget = "bb/forum/post_detail";
        } else {
            routerTarget = "bb/forum/recipe_detail";
        }
        userInfo = UserSessionManager.getUserInfo();

        ptrRefresh = findViewById(R.id.ptr_refresh);
        emptyView = findViewById(R.id.empty_view);
        commentView = findViewById(R.id.comment_view);
        actionBar = findViewById(R.id.rl_action_bar_contanier);
        favIcon = findViewById(R.id.iv_action_fav);
        titleView = findViewById(R.id.toolbar_title);
        findViewById(R.id.iv_action_back).setOnClickListener(this);
        favIcon.setOnClickListener(this);
        findViewById(R.id.iv_action_more).setOnClickListener(this);

        recyclerView = ptrRefresh.getRefreshableView();
        recyclerView.setLayoutManager(new FixLinearLayoutManager(this));
        commentAdapter = new ForumCommentAdapter(this);
        // The adapter receives the post id and a load-more scroll listener before it is attached,
        // so paging is wired from the first layout pass.
        commentAdapter.postId = postId;
        commentAdapter.attachLoadMoreScrollListener(recyclerView);
        recyclerView.setAdapter(commentAdapter);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated against recyclerView for its layout params but not attached; the adapter places
        // it as the first row.
        headerView = inflater.inflate(R.layout.forum_layout_post_detail_header, recyclerView, false);
        headerView.setVisibility(View.VISIBLE);
        commentAdapter.setHeaderView(headerView);
        SimpleBackToTopButton backBtn = findViewById(R.id.forum_back_top);
        backBtn.attachTo(recyclerView, 10);

        // Posts inflate the shared user-and-title stub now; the question or normal header stub is
        // chosen later, once the detail response reveals the post type.
        if (postOrRecipe == 1) {
            // post
            // inflate常用的 user及标题区域
            ((ViewStub) headerView.findViewById(R.id.viewstub_user_and_title)).inflate();
        } else {
            // recipe
            titleView.setText("食谱详情");
            // On translucent status bars the recipe content is pulled to the top and the action
            // bar is pushed down by exactly the status bar height, so the bar sits below the
            // system icons while the content draws behind them.
            if (StatusBarUtils.isTranslucentSupported()) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) findViewById(R.id.ll_content_container).getLayoutParams();
                lp.topMargin = 0;
                lp = (ViewGroup.MarginLayoutParams) actionBar.getLayoutParams();
                lp.topMargin = AppUtils3.getStatusBarHeight(this);
                ForumViewHelper.setStatusBarColor(this, 0, false);
                recyclerView.addOnScrollListener(new ForumPostAndRecipeActivity$1(this));
            }
        }

        // The adapter's click, long-click, action, load-more and owner listeners are separate
        // classes that receive this activity; the static access methods are their way back in.
        commentAdapter.setOnItemClickListener(new ForumPostAndRecipeActivity$13(this));
        commentAdapter.setOnItemLongClickListener(new ForumPostAndRecipeActivity$24(this));
        commentAdapter.actionListener = new ForumPostAndRecipeActivity$31(this);
        // 查看全部回复 点击listener
        commentAdapter.setLoadMoreHelper(new ForumPostAndRecipeActivity$5(this));
        commentAdapter.ownerClickListener = new ForumPostAndRecipeActivity$32(this);

        recyclerView.setOnTouchListener(new ForumPostAndRecipeActivity$33(this));
        ptrRefresh.setPtrHandler(new ForumPostAndRecipeActivity$34(this));

        // The web fragment is declared in the layout under the header, so it is looked up by id
        // rather than created here.
        webFragment = (BaseWebFragment) getSupportFragmentManager().findFragmentById(R.id.webview_fragment);
        commentView.sourceType = postOrRecipe;
        commentView.recipeId = postId;
        // 键盘与表情/图片面板的切换
        if (commentView.layoutListener == null) {
            // Runs only while no layout listener exists, so the keyboard wiring is attached once;
            // onDestroy detaches it and clears the field so a new screen can attach again.
            commentView.keyboardPanel.setIgnoreRecommendHeight(true);
            View contentContainer = findViewById(R.id.ll_content_container);
            int screenHeight = AppUtils3.getScreenHeight(this);
            commentView.layoutListener = KeyboardUtils.attach(this, commentView.keyboardPanel,
                    new ForumCommentView$4(commentView, contentContainer, screenHeight));
            KeyboardPanel.attach(commentView.keyboardPanel, commentView.inputView, new ForumCommentView$5(commentView),
                    new KeyboardPanel.PanelTrigger(commentView.faceContainer, commentView.faceIcon,
                            new ForumCommentView$6(commentView)),
                    new KeyboardPanel.PanelTrigger(commentView.picContainer, commentView.picIcon,
                            new ForumCommentView$7(commentView)));
        }
        // The input bar gets the post kind, the post id and the router target before any comment
        // can be sent.
        commentView.setRouter(routerTarget);
        commentView.setCallBack(new ForumPostAndRecipeActivity$35(this));
        // Posted on the web fragment's view with a 200 ms delay, so the runnable runs after the
        // first layout.
        headerView.findViewById(R.id.webview_fragment).postDelayed(new ForumPostAndRecipeActivity$2(this), 200);

        // The fetching state is shown before the requests start, so a failure or an empty post
        // replaces it and a success is hidden by onDataReady.
        emptyView.resetAsFetching();
        loadPostDetail();

        // Registered with priority 3 for all onEventMainThread handlers below; onDestroy
        // unregisters.
        EventBus.getDefault().register(this, 3);

        // Restores goEditing so a PostTopEvent arriving after recreation still closes the screen.
        if (savedInstanceState != null) {
            goEditing = savedInstanceState.getBoolean("is_go_edit_key", false);
        }

        // 请求广告
        if (postOrRecipe == 1 && "true".equals(intent.getStringExtra("show_ads"))) {
            // Ads are requested only for posts whose intent carries show_ads as the exact string
            // "true"; the result comes back as an AdsLoadedEvent with the same id 562.
            AdsRequestBuilder adsRequest = new AdsRequestBuilder().withId(562);
            AdManager.getInstance().loadAds(adsRequest);
        }
    }

    // Saves goEditing under the key that onCreate reads back.
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putBoolean("is_go_edit_key", goEditing);
        super.onSaveInstanceState(savedInstanceState);
    }

    // Handles the server's answer to a sent comment: it updates counts and hints, shows the
    // question-post prompt once, then inserts pendingComment either at the end or under its
    // parent.
    public void onEventMainThread(ForumCommentResult result) {
        // The returned author gets the viewer's owner flags from the loaded post, and those flags
        // are then copied onto the pending comment below.
        if (result.mUserModel != null) {
            result.mUserModel.mIsPostOwner = postDetail.mIsPostOwner;
            result.mUserModel.mIsGroupOwner = postDetail.mIsGroupOwner;
            result.mUserModel.mIsGroupViceOwner = postDetail.mIsGroupViceOwner;
        }

        // The comment count is kept locally: each result adds one, and the same number drives the
        // hint mode and the visible count.
        postDetail.mPost.mCommentCountInt = postDetail.mPost.mCommentCountInt + 1;
        int commentCount = postDetail.mPost.mCommentCountInt;
        commentView.hintMode = commentCount;
        // Question posts keep their reply hint; other posts switch back to the default hint after
        // sending.
        if (!isQuestion && commentView.inputView != null) {
            commentView.inputView.setHint(commentView.defaultHint);
        }
        commentView.setCommentCount(commentCount);

        if (isQuestion) {
            // 是否回答过问题: 已回答过弹toast, 否则弹dialog
            boolean isPostonwer;
            // getInstance is called for its side effect of creating ForumPrefs.instance, which the
            // next line reads.
            ForumPrefs.getInstance(this);
            // Migrates the "answered before" flag to the forum prefs. If the new store has it, the
            // old copy is deleted; if only the old store has it, its value is moved across.
            // Example: old true and new absent gives isPostonwer true, the old key removed and the
            // new key set to true.
            if (ForumPrefs.instance.preferences.contains("forum_question_post_comment_before")) {
                // 新记录, 旧sp中若还有则删除
                if (PreferenceUtils.getPreferences(this).contains("forum_question_post_comment_before")) {
                    PreferenceUtils.remove2(this, "forum_question_post_comment_before");
                }
                ForumPrefs.getInstance(this);
                isPostonwer = ForumPrefs.instance.preferences.getBoolean("forum_question_post_comment_before", false);
            } else if (PreferenceUtils.getPreferences(this).contains("forum_question_post_comment_before")) {
                // 旧sp有记录, 使用并转移到新sp中, 删除旧sp
                isPostonwer = PreferenceUtils.getBoolean2(this, "forum_question_post_comment_before");
                PreferenceUtils.remove2(this, "forum_question_post_comment_before");
                ForumPrefs.putBoolean(this, "forum_question_post_comment_before", isPostonwer);
            } else {
                isPostonwer = false;
            }
            // After the first answer only a toast is shown; otherwise a dialog appears, but only
            // when a jump URL is present, and then the flag is stored so later answers get the
            // toast.
            if (isPostonwer) {
                if (!TextUtils.isEmpty(result.mAnswerToastTxt)) {
                    ToastUtils.showShortToast(result.mAnswerToastTxt);
                }
            } else {
                if (!TextUtils.isEmpty(result.mAnswerDialogJumpUrl)) {
                    ForumPrefs.putBoolean(this, "forum_question_post_comment_before", true);
                    final ForumPostAndRecipeActivity self = this;
                    new YBDialog.Builder(mContext)
                            .setCompactStyle()
                            .setIconRes(R.drawable.shequ_img_tanchuang_ganxie)
                            .setContent("优质的答案会被楼主采纳，多次被采纳不仅会上热心妈妈榜，还会得到额外的奖励哦！")
                            .setPositiveText("查看回答秘籍")
                            .setPositiveListener(new YBDialog.ButtonListener() {
                                @Override
                                public void onPressed() {
                                    self.analyse("回答秘籍-查看回答秘籍");
                                    UrlRouter.openUrl(result.mAnswerDialogJumpUrl, ForumPostAndRecipeActivity.this);
                                }
                            })
                            .show();
                    self.analyse("回答秘籍-弹框显示");
                }
            }
        }

        // A null pendingComment skips only the list update; the count and hint changes above have
        // already been applied.
        if (pendingComment == null) {
            return;
        }
        // 完善pendingComment
        pendingComment.mCommentId = result.mCommentId;

        // parentId 0 means a new top-level floor; any other value is the id of a floor or of a
        // reply inside one.
        int parentId = pendingComment.mParentId; // 0 或 非0
        // Author details come from the server result only when it carries a user model; otherwise
        // the comment keeps the fields set before sending.
        if (result.mUserModel != null) {
            pendingComment.mLifeCycle = result.mUserModel.mBabyLifeCycle;
            pendingComment.mVerificationType = result.mUserModel.mVerificationType;
            pendingComment.mIsGroupOwner = result.mUserModel.mIsGroupOwner;
            pendingComment.mIsGroupViceOwner = result.mUserModel.mIsGroupViceOwner;
            pendingComment.mIsPostOwner = result.mUserModel.mIsPostOwner;
            pendingComment.mImgs = result.mComment.mImgs; //评论中带有图片的
            pendingComment.setMuteStatus(false);
        }

        // A top-level comment is added both to adapter.comments and to the visible mData, then the
        // list scrolls to the end.
        if (parentId == 0) {
            // 楼层评论 添加到列表末尾
            Comment newComment = pendingComment;
            commentAdapter.comments.add(newComment);
            // On an empty list, question mode first adds the "all answers" header. On a non-empty
            // list it adds that header only when the last row is a hot answer, so new answers
            // never fall under the hot section.
            if (commentAdapter.mData.isEmpty()) {
                if (commentAdapter.isQuestionMode) {
                    commentAdapter.mData.add(new PairItem("全部回答", 2, null));
                }
                commentAdapter.mData.add(newComment);
                commentAdapter.notifyDataSetChanged();
            } else {
                if (commentAdapter.isQuestionMode
                        && ((Comment) commentAdapter.mData.get(commentAdapter.mData.size() - 1)).isHotAnswer()) {
                    commentAdapter.add(new PairItem("全部回答", 2, null));
                }
                commentAdapter.add(newComment);
            }
            recyclerView.smoothScrollToPosition(commentAdapter.getItemCount());
        } else {
            // Walks mData while tracking the adapter position: it starts at 1 when the header row
            // exists and advances for every item, PairItem headers included.
            boolean hasChildSet = false;
            int pos = commentAdapter.hasHeaderView() ? 1 : 0;
            for (Object objComment : commentAdapter.mData) {
                if (objComment instanceof Comment) {
                    Comment comment = (Comment) objComment;
                    // A direct match appends the reply to that floor; non-question posts stop at
                    // the first match, while question posts keep scanning the rest of the list.
                    if (comment.mCommentId == parentId) {
                        // 楼层评论
                        if (comment.mChildren == null) {
                            comment.mChildren = new ArrayList<>();
                        }
                        comment.mChildren.add(pendingComment);
                        comment.changeChildCount(1);
                        commentAdapter.notifyItemChanged(pos);
                        if (!isQuestion) {
                            break;
                        }
                    } else if (comment.mChildren != null) {
                        // 父评论为某条子回复
                        hasChildSet = false;
                        // A match on a child appends the reply to the same floor's child list, so
                        // replies to replies stay one level deep. Example: header present and
                        // mData is [PairItem, C10, C11] with C11 holding child 50; a reply to 50
                        // is added to C11 and position 3 is refreshed.
                        for (Comment childComment : comment.mChildren) {
                            if (childComment.mCommentId != parentId) {
                                continue;
                            }
                            comment.mChildren.add(pendingComment);
                            comment.changeChildCount(1);
                            hasChildSet = true;
                            break;
                        }
                        if (hasChildSet) {
                            commentAdapter.notifyItemChanged(pos);
                        }
                    }
                }
                pos++;
            }
        }
        // Cleared after placement so a later result without a pending comment leaves the list
        // alone.
        pendingComment = null;
    }

    /**
     * 加载 帖子/食谱 详情数据
     */
    final void loadPostDetail() {
        // Reloads both halves of the page. loadCount is zeroed so onDataReady waits for fresh
        // detail and comment responses, and comment page 1 is requested before the detail check,
        // so a refresh reloads comments even if a detail request is still pending.
        loadCount = 0; // 置零
        hasComments = true;
        loadComments(1);
        // A detail request that is still in flight is reused; its response will count toward the
        // new loadCount.
        if (ForumViewHelper.isRequestPending(postRequest)) {
            return;
        }
        postRequest = new ForumPostAndRecipeRequest(postId, sortType);
        ForumResponseListener<ForumPostDetailData> o = new ForumResponseListener<ForumPostDetailData>() {
            @Override
            public void onDataLoaded(ForumPostDetailData result) {
                // An unsuccessful response closes the screen after showing the server message; an
                // empty post closes it with the not-exist toast.
                if (!result.mSuccess) {
                    ToastUtils.showShortToast(result.mMessage);
                    finish();
                    return;
                }
                if (result == null || result.mPost == null) {
                    ToastUtils.showShortToastRes(R.string.post_not_exist);
                    finish(); //防止极端情况 获取不到post数据
                    return;
                }
                // This is the detail half of the two loads onDataReady needs.
                loadCount++;
                postDetail = result;
                // Only posts get the author header. The question and normal stubs disappear from
                // the view tree once inflated, so on a refresh findViewById returns null and the
                // views found the first time are kept.
                if (postOrRecipe == 1) {
                    isQuestion = result.mPost.isQuestPost();
                    commentAdapter.isQuestionMode = isQuestion;
                    // post only
                    if (isQuestion && headerView.findViewById(R.id.vs_question_header) != null) {
                        // 问答帖子, 且有Question header(避免后续刷新时重复inflate)
                        ((ViewStub) headerView.findViewById(R.id.vs_question_header)).inflate();
                        // The question header binds avatar, nick, life cycle and update time only;
                        // the auth icon, follow button, tag row and subject exist only in the
                        // normal header.
                        avatarView = headerView.findViewById(R.id.iv_avatar);
                        nickView = headerView.findViewById(R.id.tv_nick);
                        lifeCycleView = headerView.findViewById(R.id.tv_life_cycle);
                        updateAtView = headerView.findViewById(R.id.tv_update_at);
                    } else if (!isQuestion && headerView.findViewById(R.id.vs_normal_header) != null) {
                        // 非问答帖子
                        ((ViewStub) headerView.findViewById(R.id.vs_normal_header)).inflate();
                        avatarView = headerView.findViewById(R.id.iv_avatar);
                        authIcon = headerView.findViewById(R.id.iv_auth);
                        nickView = headerView.findViewById(R.id.tv_nick);
                        iconLayout = headerView.findViewById(R.id.ll_icon_layout);
                        lifeCycleView = headerView.findViewById(R.id.tv_life_cycle);
                        updateAtView = headerView.findViewById(R.id.tv_update_at);
                        followView = headerView.findViewById(R.id.tv_follow_user);
                        subjectView = headerView.findViewById(R.id.tv_subject);
                    }
                    ForumPostUserInfo user = result.mUser;
                    // Non-question posts show the auth badge when verificationType is positive,
                    // the owner and group tags, the follow button, and the read and comment
                    // counts, whose shared parent is made visible.
                    if (!isQuestion) {
                        if (user.mVerificationType > 0) {
                            authIcon.setVisibility(View.VISIBLE);
                        } else {
                            authIcon.setVisibility(View.GONE);
                        }
                        updateOwnerTags(user);
                        updateFollowButton(user);
                        followView.setOnClickListener(new ForumPostAndRecipeActivity$12(ForumPostAndRecipeActivity.this));
                        TextView readCount = (TextView) headerView.findViewById(R.id.tv_read_count);
                        TextView commentCount = (TextView) headerView.findViewById(R.id.tv_comment_count);
                        ((View) readCount.getParent()).setVisibility(View.VISIBLE);
                        readCount.setText(result.mPost.mReadCount);
                        commentCount.setText(result.mPost.mCommentCnt);
                    }

                    // subjectView is set only by the normal header, so question posts skip the
                    // pinned title.
                    if (subjectView != null) {
                        // 题目
                        ForumViewHelper.setPinnedTitle(ForumPostAndRecipeActivity.this, postDetail.mPost.mPins,
                                postDetail.mPost.mSubject, subjectView);
                    }

                    // These fields exist in both headers; each refresh rebinds them and the avatar
                    // and nick listeners for the current author.
                    updateAtView.setText(result.mPost.mUpdateAt);
                    ImageRequest request = ImageLoader.with(ForumPostAndRecipeActivity.this).load(user.mAvatar);
                    request.placeholderType = 3;
                    request.placeholder = DefaultImageRes.loadingAvatarRes;
                    request.into(avatarView);
                    nickView.setText(user.mNick);
                    lifeCycleView.setText(user.mBabyLifeCycle);
                    avatarView.setOnClickListener(new ForumPostAndRecipeActivity$14(ForumPostAndRecipeActivity.this, user));
                    nickView.setOnClickListener(new ForumPostAndRecipeActivity$15(ForumPostAndRecipeActivity.this, user));
                }

                // Without a server hint the input bar builds its own hint from reply mode and
                // count.
                int commentCount = postDetail.mPost.mCommentCountInt;
                if (TextUtils.isEmpty(postDetail.mPost.mCommentDefaultHint)) {
                    commentView.isReplyMode = isQuestion;
                    commentView.hintMode = commentCount;
                    commentView.updateHint();
                    commentView.setCommentCount(commentCount);
                } else {
                    // A server hint goes into one of three slots. Example: a non-question post
                    // with 0 comments stores it as hintFirst, one with 3 comments as defaultHint,
                    // and a question post as hintReply.
                    commentView.hintMode = commentCount;
                    commentView.isReplyMode = isQuestion;
                    SpannableString hint = new SpannableString(postDetail.mPost.mCommentDefaultHint);
                    if (commentView.isReplyMode) {
                        commentView.hintReply = hint;
                    } else if (commentView.hintMode == 0) {
                        commentView.hintFirst = hint;
                    } else {
                        commentView.defaultHint = hint;
                    }
                    commentView.inputView.setHint(hint);
                    commentView.setCommentCount(commentCount);
                }
                // The favourite icon follows the server flag on every load.
                updateFavIcon(result.mPost.mFavorited);

                // The HTML goes to the web fragment, whose first-page callback sets pageLoaded;
                // without HTML the empty view shows "no data" instead.
                if (!TextUtils.isEmpty(result.mPost.mHtml)) {
                    webFragment.loadContent(result.mPost.mHtml);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.resetAsEmpty("暂无数据", -1, null);
                }

                // 顶部更新
                if (postOrRecipe == 1 && result.mPostHeader != null) {
                    // A header title shows as "#title#" in the toolbar and plain in the subtitle,
                    // and both open the header's target URL through onClick.
                    if (!TextUtils.isEmpty(result.mPostHeader.title)) {
                        titleView.setText("#" + result.mPostHeader.title + "#");
                    }
                    if (!TextUtils.isEmpty(result.mPostHeader.title)) {
                        TextView tvSubTitle = (TextView) findViewById(R.id.toolbar_sub_title);
                        tvSubTitle.setVisibility(View.VISIBLE);
                        tvSubTitle.setText(result.mPostHeader.title);
                        titleView.setOnClickListener(ForumPostAndRecipeActivity.this);
                        tvSubTitle.setOnClickListener(ForumPostAndRecipeActivity.this);
                    }
                }

                // Called on every detail success; it only proceeds once the comment load and the
                // web page are also done.
                onDataReady();
            }

            @Override
            public void onLoadFailed(Exception exception) {
                // A network failure leaves the screen in the failed state with the given listener
                // rather than closing it.
                emptyView.resetAsFailed(new ForumPostAndRecipeActivity$19(ForumPostAndRecipeActivity.this));
            }

            @Override
            public void onFinished() {
            }
        };
        postRequest.setRequestListener(o);
        addRequestToQueue(postRequest);
    }

    /**
     * 加载评论
     */
    private void loadComments(int page) {
        // Requests one comment page. While an earlier comment request is pending the call is
        // ignored, so commentPage and the owner filter keep matching the response that will
        // arrive.
        if (ForumViewHelper.isRequestPending(commentListRequest)) {
            return;
        }
        // Stored before the request so the shared listener can tell a first page from a load-more
        // page.
        commentPage = page;
        commentListRequest = new ForumCommentListRequest(postId, page);
        if (ownerOnly) {
            commentListRequest.filterOwnerOnly();
        }
        ForumResponseListener<ForumCommentListData> o = new ForumResponseListener<ForumCommentListData>() {
            @Override
            public void onDataLoaded(ForumCommentListData result) {
                // On success hasComments records whether this page had entries, and isQuestion is
                // overwritten from the comment data.
                if (result.mSuccess) {
                    hasComments = !CollectionUtils.isEmpty(result.getList());
                    isQuestion = result.isQuestPost();
                    // Page 1 rebuilds the list from scratch, stores the data for later pages and
                    // permissions, and counts as the comment half of the two loads.
                    if (commentPage == 1) {
                        /* hot & new answers i.e. all answers
                         * 1, has hots, has normals
                         * 2, has hots, no normal
                         * 3, no hots, has normals
                         * 4, no hots, no normals
                         */
                        commentAdapter.isQuestionOwner = result.isPostOwer();
                        // Owner-only mode marks the adapter as inverted, and clearing first drops
                        // every row from the previous mode or refresh.
                        commentAdapter.isInverted = ownerOnly;
                        commentAdapter.clear();

                        commentListData = result;
                        loadCount++;
                        if (hasComments) {
                            if (isQuestion) {
                                commentAdapter.canAdopt = commentListData.isCanAdoptMore();
                                commentAdapter.isQuestionMode = true;
                                List<Object> newComments = new ArrayList<>();
                                newComments.addAll(commentListData.getList());
                                // Section headers are inserted only for question posts. This step
                                // counts hot answers, and placing "all answers" at hotCount + 1
                                // relies on hot answers coming first in the server list.
                                int hotCount = 0; // 热门回答数
                                for (Comment comment : commentListData.getList()) {
                                    if (comment.isHotAnswer()) {
                                        ++hotCount;
                                    }
                                }
                                // Example: 5 answers, 2 of them hot, gives [hot header, h1, h2,
                                // all header, n1, n2, n3]. When every answer is hot the "all
                                // answers" header is left out, and with no hot answers only "all
                                // answers" is added at the front.
                                if (hotCount > 0) {
                                    newComments.add(0, new PairItem("热门回答", 1, commentListData.mAddoptDesc));
                                    if (hotCount < commentListData.getList().size()) {
                                        newComments.add(hotCount + 1, new PairItem("全部回答", 2, null));
                                    }
                                } else {
                                    newComments.add(0, new PairItem("全部回答", 2, null));
                                }
                                commentAdapter.addAll((Collection) newComments);
                            } else {
                                // 单纯更新
                                commentAdapter.addAll((Collection) commentListData.getList());
                            }
                        }
                        // Page 1 checks readiness here because it may be the last of the three
                        // gates to complete.
                        onDataReady();
                    } else if (hasComments) {
                        // 加载更多
                        commentAdapter.removeComments(result.getList());
                        // Later non-empty pages are appended to the visible list and to
                        // commentListData, so the stored data grows with the loaded rows.
                        commentAdapter.addAll((Collection) result.getList());
                        commentListData.getList().addAll(result.getList());
                    }
                    // Both page kinds report completion to the adapter so its load-more state can
                    // reset.
                    commentAdapter.onLoadFinished();
                    return;
                }
                // A failed response on page 1 closes the screen; on later pages only the message
                // is shown.
                ToastUtils.showShortToast(result.mMessage);
                if (commentPage == 1) {
                    finish();
                }
            }

            @Override
            public void onLoadFailed(Exception exception) {
                // A network failure on page 1 shows the failed state; on later pages the adapter
                // is told so it can offer loading again.
                if (commentPage == 1) {
                    emptyView.resetAsFailed(new ForumPostAndRecipeActivity$19(ForumPostAndRecipeActivity.this));
                    return;
                }
                commentAdapter.onLoadFailed2();
            }

            @Override
            public void onFinished() {
            }
        };
        commentListRequest.setRequestListener(o);
        addRequestToQueue(commentListRequest);

        // Analytics are sent only when a request was actually queued: page 1 logs "pulldown",
        // later pages log "vslide_show" with the page number.
        Map<String, Object> analyseMap = new HashMap<>();
        analyseMap.put("router", routerTarget);
        analyseMap.put("post_id", postId);
        if (page == 1) {
            AnalyseManager.getAnalyser().trackEvent("pulldown", analyseMap);
        } else {
            analyseMap.put("num", page);
            AnalyseManager.getAnalyser().trackEvent("vslide_show", analyseMap);
        }
    }

    /**
     * 评论禁言 或 取消禁言
     */
    private void muteComment(final int uid, String text, int commentId, final boolean mute, int reasonId) {
        // Mutes or unmutes a comment's author. It is refused while any mute request, for a comment
        // or a post, is pending.
        if (ForumViewHelper.isRequestPending(muteRequest)) {
            return;
        }
        // A mute sends the reason id and text; an unmute sends only the user, comment id and type.
        if (mute) {
            muteRequest = ForumMuteRequest.mute(uid, commentId, "post_comment", reasonId, text);
        } else {
            muteRequest = ForumMuteRequest.unmute(uid, commentId, "post_comment");
        }
        ForumResponseListener<BaseModel> o = new ForumResponseListener<BaseModel>() {
            @Override
            public void onDataLoaded(BaseModel result) {
                // A null or unsuccessful result leaves mutedUids unchanged, so the options dialog
                // keeps its previous choice.
                if (result == null) {
                    return;
                }
                if (!result.isSuccess()) {
                    ToastUtils.showShortToast(result.mMessage);
                    return;
                }
                // Success records the user id locally, so access$15400 offers the right action
                // before the server data is reloaded.
                if (mute == true) {
                    ToastUtils.showShortToast("禁言成功");
                    mutedUids.add(String.valueOf(uid));
                } else {
                    mutedUids.remove(String.valueOf(uid));
                    ToastUtils.showShortToast("取消禁言成功");
                }
                // Only when the muted user is the post author are the post's can_mute and
                // can_unmute values flipped, keeping the overflow menu in step.
                if (uid == postDetail.mUser.mUId) {
                    refreshPermissionValue("can_mute");
                    refreshPermissionValue("can_unmute");
                }
            }

            @Override
            public void onLoadFailed(Exception exception) {
            }

            @Override
            public void onFinished() {
            }
        };
        muteRequest.setRequestListener(o);
        addRequestToQueue(muteRequest);
    }

    // Shows the first ad of the event in the header image slot. Empty lists and ids other than 562
    // are ignored.
    public void onEventMainThread(final AdsLoadedEvent event) {
        List<Ads> list = event.ads;
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        int type = event.id;
        if (type == 562) {
            ImageView imgView = findViewById(R.id.iv_ads_img);
            imgView.setVisibility(View.VISIBLE);
            final Ads ads = list.get(0);
            RequestOptions options = new RequestOptions().centerCrop();
            Glide.with(this).load(ads.img).apply(options).into(imgView);
            // The ad is stored as a view tag, and the click handler reads it back from the clicked
            // view.
            imgView.setTag(R.id.glide_other_tag, ads);
            imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdRouter.openAd((Ads) v.getTag(R.id.glide_other_tag), ForumPostAndRecipeActivity.this);
                }
            });
        }
    }

    // Applies changes reported elsewhere. Type 0 with isReply adds one reply to the matching
    // floor's counts, type 0 without it removes the comment, and type 1 applies a like or unlike.
    // Position starts at 1 with a header and counts every mData item.
    public void onEventMainThread(CommentAddedEvent event) {
        int position = commentAdapter.hasHeaderView() ? 1 : 0;
        if (event.type == 0) {
            if (event.isReply == true) {
                for (Object objComment : commentAdapter.mData) {
                    if (objComment instanceof Comment) {
                        Comment comment = (Comment) objComment;
                        if (comment.mCommentId == event.commentId) {
                            comment.changeChildCount(1);
                            comment.changeChildCountMore(1);
                            commentAdapter.notifyItemChanged(position);
                            return;
                        }
                    }
                    ++position;
                }
            } else {
                commentAdapter.removeComment(event.commentId);
            }
        } else if (event.type == 1) {
            for (Object objComment : commentAdapter.mData) {
                if (objComment instanceof Comment) {
                    Comment comment = (Comment) objComment;
                    if (comment.mCommentId == event.commentId) {
                        // Likes change by one per event and only the first matching row is
                        // updated. Example: 1 like and an unlike gives 0 and the text "0";
                        // negative totals also show "0".
                        comment.mLikecountInt = comment.mLikecountInt + (event.liked ? 1 : -1);
                        comment.mLikeCountStr = comment.mLikecountInt > 0 ? String.valueOf(comment.mLikecountInt) :
                                "0";
                        comment.setLike(event.liked);
                        commentAdapter.notifyItemChanged(position);
                        return;
                    }
                }
                ++position;
            }
        }
    }

    /**
     * 评论操作弹框的选项
     */
    final List<CommentOptionsDialog.Option> getPermissionOptions() {
        // Builds the comment option list from the first comment page's permissions, keeping only
        // those isValuable accepts. The list is cached once non-empty; an empty result is rebuilt
        // on the next call, so options appear after comments load.
        if (!CollectionUtils.isEmpty(permissionOptions)) {
            return permissionOptions;
        }
        permissionOptions = new ArrayList<>();
        if (commentListData == null || CollectionUtils.isEmpty(commentListData.mPermissions)) {
            return permissionOptions;
        }
        for (ForumPostDetailData.Permission permission : commentListData.mPermissions) {
            if (permission.isValuable()) {
                CommentOptionsDialog.Option option = new CommentOptionsDialog.Option();
                option.label = permission.mText;
                option.key = permission.mId;
                permissionOptions.add(option);
            }
        }
        return permissionOptions;
    }

    // Opens a header link. When the router maps it to an activity and its beibeiapp_info query
    // holds a JSON object of strings, each entry becomes a string extra and the activity starts
    // with CLEAR_TOP. Every other case, and any exception, falls back to UrlRouter.openUrl.
    private void openRouterUrl(String router) {
        if (TextUtils.isEmpty(router)) {
            return;
        }
        Class<?> cls = null;
        try {
            cls = HBRouter.getActivityName(router);
            if (cls != null) {
                Intent intent = new Intent(this, cls);
                Uri u = Uri.parse(router);
                String extra = u.getQueryParameter("beibeiapp_info");
                if (TextUtils.isEmpty(extra)) {
                    UrlRouter.openUrl(router, this);
                    return;
                }

                // Example: a JSON value of {"a":"1"} starts the activity with the string extra a =
                // "1".
                Map<String, String> map = GsonUtils.fromJson4(extra, new TypeToken<Map<String, String>>(){}.getType());
                Bundle bundle = new Bundle();
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ForumNavigator.startActivityWithAnim(this, intent, -1);
                return;
            }
            UrlRouter.openUrl(router, this);
        } catch (Exception e) {
            UrlRouter.openUrl(router, this);
            e.printStackTrace();
        }
    }

    // mFollowType 1 shows an unselected "follow" button, 0 hides the button, and any other value
    // shows it selected as "followed".
    private void updateFollowButton(ForumPostUserInfo result) {
        if (result.mFollowType == 1) {
            followView.setSelected(false);
            followView.setText("关注");
        } else if (result.mFollowType == 0) {
            followView.setVisibility(View.GONE);
        } else {
            followView.setSelected(true);
            followView.setText("已关注");
        }
    }

    // Builds the tag row for normal posts: the owner tag, which toggles owner-only mode, plus at
    // most one group role tag. Recipes and question posts return without changes.
    private void updateOwnerTags(ForumPostUserInfo result) {
        if (postOrRecipe != 1) {
            return;
        }
        if (isQuestion) {
            // 问答帖子不用主标识
            return;
        }
        // post only
        List<ForumViewHelper.TagItem> tagItems = new ArrayList<>();
        ForumViewHelper.TagItem owner = new ForumViewHelper.TagItem();
        owner.text = "楼主";
        int ownerColor = ContextCompat.getColor(this, R.color.bg_red);
        // The owner tag is filled red while owner-only mode is on and outlined red otherwise, so
        // it shows the current filter.
        if (ownerOnly) {
            owner.textColor = Color.WHITE;
            owner.fillColor = ownerColor;
        } else {
            owner.fillColor = Color.WHITE;
            owner.textColor = ownerColor;
        }
        owner.strokeColor = ownerColor;
        owner.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 只看楼主 切换
                access$15500(ForumPostAndRecipeActivity.this);
                analyse("用户头像_楼主标识按钮点击");
            }
        };
        tagItems.add(owner);

        // Group owner takes precedence over vice owner; a user flagged as both gets only the group
        // owner tag.
        if (result.mIsGroupOwner == 1) {
            ForumViewHelper.TagItem groupOwner = new ForumViewHelper.TagItem();
            groupOwner.text = "群主";
            groupOwner.strokeColor = groupOwner.textColor = Color.parseColor("#fda43e");
            groupOwner.fillColor = Color.WHITE;
            tagItems.add(groupOwner);
        } else if (result.mIsGroupViceOwner == 1) {
            ForumViewHelper.TagItem groupOwner = new ForumViewHelper.TagItem();
            groupOwner.text = "副群主";
            groupOwner.strokeColor = groupOwner.textColor = Color.parseColor("#89d630");
            groupOwner.fillColor = Color.WHITE;
            tagItems.add(groupOwner);
        }
        ForumViewHelper.bindTagViews(iconLayout, tagItems);
    }

    // Finishes loading once the web page has rendered and both loads have succeeded, which is
    // loadCount 2. It runs from three callbacks and does nothing until the last of them.
    private void onDataReady() {
        if (!pageLoaded || loadCount < 2) {
            return;
        }
        emptyView.setVisibility(View.GONE);
        ptrRefresh.setLoadingMinTime(0);
        ptrRefresh.refreshComplete();

        // Only a first comment page needs the empty-state handling below.
        if (commentPage != 1) {
            return;
        }

        // With no comments the adapter gets the list data and question flag so it can draw its
        // empty state itself.
        if (commentListData != null && CollectionUtils.isEmpty(commentListData.getList())) {
            // 无评论
            commentAdapter.isQuestionMode = commentListData.isQuestPost();
            commentAdapter.commentListData = commentListData;
            commentAdapter.notifyDataSetChanged();

            if (commentListData.isPostOwer() && commentListData.isQuestPost()) {
                if (!CollectionUtils.isEmpty(commentListData.mTagList) && !autoScrolled) {
                    // For question owners whose data carries tags, the list scrolls to the last
                    // row after 200 ms, once the empty-state rows are laid out.
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.scrollToPosition(commentAdapter.getItemCount() - 1);
                        }
                    }, 200);
                }
            }
        }
    }

    // Unregisters from EventBus and detaches the keyboard listener attached in onCreate, clearing
    // the field so the attach check works for a later screen.
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (commentView.layoutListener != null) {
            KeyboardUtils.detach((Activity) commentView.context, commentView.layoutListener);
            commentView.layoutListener = null;
        }
    }

    // A value of 1 shows the collected icon; any other value shows the outline icon for the
    // current kind.
    private void updateFavIcon(int result) {
        if (result == 1) {
            favIcon.setImageResource(R.drawable.shequ_ic_navbar_collected);
        } else {
            if (postOrRecipe == 1) {
                favIcon.setImageResource(R.drawable.shequ_ic_navbar_collect);
            } else {
                favIcon.setImageResource(R.drawable.yuer_action_fav_icon);
            }
        }
    }

    // The web fragment's callback for its first finished page; it is one of the three gates of
    // onDataReady.
    @Override
    public final void onFirstPageFinished() {
        pageLoaded = true;
        onDataReady();
    }

    // Shares the post with its first image as the icon (or an empty string), the section text cut
    // to 300 characters, and the subject as both title and description.
    @Override
    public void onShareDialogClick(int channel) {
        String icon = "";
        if (!CollectionUtils.isEmpty(postDetail.mPost.mImgs)) {
            icon = postDetail.mPost.mImgs.get(0);
        }
        String text = ForumViewHelper.ellipsize(ForumViewHelper.extractSectionText(postDetail.mPost.mContent), 300);
        shareToPlatform(channel, text, postDetail.mPost.shareUrl, icon, postDetail.mPost.mSubject, postDetail.mPost.mSubject, 0);
        // Channel 4 reports the share right away. Other channels report through ShareResultEvent once
        // the share succeeds.
        if (channel == 4) {
            SendSharedRequestUtil.sendSharedAction(1, postId);
        }
    }

    // Removes the event from EventBus's sticky store so it is not delivered again, then reports
    // the share when it succeeded (code 0) on any channel except "Sina".
    public void onEventMainThread(final ShareResultEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (event.code == 0 && !TextUtils.equals(event.channel, "Sina")) {
            SendSharedRequestUtil.sendSharedAction(1, postId);
        }
    }

    /**
     * 帖子禁言 或 取消禁言
     */
    private void mutePost(final int uid, final boolean mute, int postId, String reason, int reasonId) {
        // Mutes or unmutes the post author. It shares muteRequest with muteComment, so only one
        // such request runs at a time.
        if (ForumViewHelper.isRequestPending(muteRequest)) {
            return;
        }
        if (mute) {
            muteRequest = ForumMuteRequest.mute(uid, postId, "post", reasonId, reason);
        } else {
            muteRequest = ForumMuteRequest.unmute(uid, postId, "post");
        }
        ForumResponseListener<BaseModel> o = new ForumResponseListener<BaseModel>() {
            @Override
            public void onDataLoaded(BaseModel result) {
                // Success updates mutedUids and always flips the post's can_mute and can_unmute
                // values, since the target is always the post author.
                if (result.isSuccess()) {
                    if (mute == true) {
                        mutedUids.add(String.valueOf(uid));
                        ToastUtils.showShortToast("禁言成功");
                    } else {
                        mutedUids.remove(String.valueOf(uid));
                        ToastUtils.showShortToast("取消禁言成功");
                    }
                    refreshPermissionValue("can_mute");
                    refreshPermissionValue("can_unmute");
                } else {
                    ToastUtils.showShortToast(result.mMessage);
                }
            }

            @Override
            public void onLoadFailed(Exception exception) {
            }

            @Override
            public void onFinished() {
            }
        };
        muteRequest.setRequestListener(o);
        addRequestToQueue(muteRequest);
    }

    // Closes the screen after an edit started here, and only when the event carries a non-empty
    // value.
    public void onEventMainThread(final PostTopEvent event) {
        if (!goEditing) {
            return;
        }
        if (event != null && !TextUtils.isEmpty(event.value)) {
            finish();
        }
    }

    /**
     * 刷新相关操作过后的权限值
     */
    private void refreshPermissionValue(String valueId) {
        // Finds the post permission with the given id and flips its value with toggleIndex, the
        // same helper used for the next favourite state. Unknown ids and an empty list leave
        // everything unchanged.
        ForumPostDetailData.Permission permission = null;
        if (ForumViewHelper.isListNotEmpty(postDetail.mPermissionList)) {
            for (ForumPostDetailData.Permission searching : postDetail.mPermissionList) {
                if (TextUtils.equals(searching.mId, valueId)) {
                    permission = searching;
                    break;
                }
            }
        }
        if (permission != null) {
            permission.mValue = ForumViewHelper.toggleIndex(permission.mValue);
        }
    }

    // Routes results from the reason, picker and editor screens. Null data is ignored, and so is
    // any result code other than -1, the platform's RESULT_OK.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        int reasonId = data.getIntExtra("result_id", -1);
        String reasonText = data.getStringExtra("key_custom_reason");

        if (resultCode != -1) {
            return;
        }

        // Codes 7 and 8 mute the post author or commentToOperate with the chosen reason, 9 and 10
        // delete the post or that comment, and 11 sets the post down.
        switch (requestCode) {
            case 7: // 禁言帖子
                mutePost(postDetail.mUser.mUId, true, postId, reasonText, reasonId);
                break;
            case 8: // 禁言评论
                muteComment(commentToOperate.mUid, reasonText, commentToOperate.mCommentId, true, reasonId);
                break;
            case 9: { // 删除帖子、食谱
                ForumPostDeleteRequest deletePostRequest = new ForumPostDeleteRequest(postId);
                deletePostRequest.mEntityParams.put("reason_id", reasonId);
                deletePostRequest.mEntityParams.put("reason_text", reasonText);
                deletePostRequest.setRequestListener(new ForumPostAndRecipeActivity$30(this));
                addRequestToQueue(deletePostRequest);
                break;
            }
            case 10: { // 删除评论
                ForumDeleteCommentRequest deleteCommentRequest = new ForumDeleteCommentRequest(commentToOperate.mCommentId);
                deleteCommentRequest.withReasonId(reasonId);
                deleteCommentRequest.withReasonText(reasonText);
                deleteCommentRequest.setRequestListener(new ForumPostAndRecipeActivity$10(this));
                addRequestToQueue(deleteCommentRequest);
                break;
            }
            // 图片选择
            case 1112:
            case 1113:
                // Code 1112 appends the picked paths to the input bar's selection, creating it if
                // needed, and always refreshes the picture state; code 1113 is handed to the
                // picture adapter.
                if (requestCode == 1112) {
                    ArrayList<String> array = data.getStringArrayListExtra("pick_extra_out_array");
                    if (array != null && !array.isEmpty()) {
                        if (commentView.selectedPics == null) {
                            commentView.selectedPics = array;
                        } else {
                            commentView.selectedPics.addAll(array);
                        }
                        commentView.picAdapter.notifyDataSetChanged();
                    }
                    commentView.updatePicState();
                } else {
                    commentView.picAdapter.handlePickResult(requestCode, data);
                }
                break;
            case 11:
                setPostBottom(reasonId, reasonText, true);
                break;
            default:
                break;
        }
    }

    /**
     * 下沉 或 取消下沉
     */
    final void setPostBottom(int reasonId, String reasonText, boolean setDown) {
        // Sets the post down with a reason (type 0) or cancels that (type -1). It is ignored while
        // a set-down request is pending.
        if (ForumViewHelper.isRequestPending(setDownRequest)) {
            return;
        }
        if (setDown) {
            setDownRequest = new ForumPostSetDownRequest(postId, 0, reasonId, reasonText);
        } else {
            setDownRequest = new ForumPostSetDownRequest(postId, -1);
        }
        ForumResponseListener<BaseModel> o = new ForumResponseListener<BaseModel>() {
            @Override
            public void onDataLoaded(BaseModel result) {
                // After success both can_set_bottom and can_unset_bottom are flipped, so the menu
                // offers the opposite action next time.
                if (result != null) {
                    if (result.isSuccess()) {
                        if (setDown) {
                            ToastUtils.showShortToast("下沉成功");
                        } else {
                            ToastUtils.showShortToast("取消下沉成功");
                        }
                        refreshPermissionValue("can_set_bottom");
                        refreshPermissionValue("can_unset_bottom");
                        return;
                    }
                    ToastUtils.showShortToast(result.mMessage);
                }
            }

            @Override
            public void onLoadFailed(Exception exception) {
            }

            @Override
            public void onFinished() {
            }
        };
        setDownRequest.setRequestListener(o);
        addRequestToQueue(setDownRequest);
    }

    // Returns this screen's target once onCreate has set it; before that the base implementation
    // decides.
    @Override
    public String getRouter(List<String> routerList, int routerSize) {
        if (routerTarget != null) {
            return routerTarget;
        }
        return super.getRouter(routerList, routerSize);
    }

    // Before the detail loads, back closes the screen directly; afterwards an open input panel is
    // collapsed first and back goes through only if nothing was collapsed.
    @Override
    public void onBackPressed() {
        if (postDetail == null) {
            super.onBackPressed();
        } else {
            if (!commentView.collapsePanel()) {
                super.onBackPressed();
            }
        }
    }

    // For recipes, each resume registers a list exposure tracker with the page listener registry,
    // tagged with the recipe comment exposure event name.
    @Override
    public void onResume() {
        super.onResume();
        if (postOrRecipe == 4) {
            PageInfo p = PageInfoManager.getInstance().getPageInfo(this);
            ListExposureTracker exposureTracker = new ListExposureTracker(recyclerView);
            Map<String, String> map = new HashMap<>();
            map.put("e_name", "食谱评论_曝光");
            exposureTracker.extraParams = map;
            PageListenerRegistry.getInstance().addListener(p, exposureTracker);
        }
    }

    // Back always works; the menu, favourite and title actions wait until the detail has loaded.
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_action_back) {
            onBackPressed();
        } else if (postDetail == null) {
            return;
        } else if (id == R.id.iv_action_more) {
            // Each valuable permission with text becomes a menu item whose desc carries the
            // permission id for the menu listener. Ids without an icon in this table keep iconRes
            // unset and are dropped by the iconRes > 0 check.
            List<MenuItem2> menuItems = new ArrayList<>();
            if (!CollectionUtils.isEmpty(postDetail.mPermissionList)) {
                for (ForumPostDetailData.Permission permission : postDetail.mPermissionList) {
                    if (permission.isValuable()) {
                        String valueId = permission.mId;
                        MenuItem2 item = null;
                        if (!TextUtils.isEmpty(permission.mText)) {
                            item = new MenuItem2();
                            item.title = permission.mText;
                            int icon = 0;
                            if (TextUtils.equals(valueId, "filter_forum_homepage")) {
                                icon = R.drawable.yuer_ic_home_gray;
                            } else if (TextUtils.equals(valueId, "filter_op_comments")) {
                                icon = R.drawable.forum_ic_nav_collect;
                            } else if (TextUtils.equals(valueId, "filter_all_comments")) {
                                icon = R.drawable.shequ_ic_more_view_all;
                            } else if (TextUtils.equals(valueId, "can_report")) {
                                icon = R.drawable.shequ_ic_more_jubao;
                            } else if (TextUtils.equals(valueId, "can_mute")) {
                                icon = R.drawable.shequ_ic_more_gag;
                            } else if (TextUtils.equals(valueId, "can_unmute")) {
                                icon = R.drawable.shequ_ic_more_cancel;
                            } else if (TextUtils.equals(valueId, "can_edit")) {
                                icon = R.drawable.shequ_ic_moer_gzl_w;
                            } else if (TextUtils.equals(valueId, "can_stick")) {
                                icon = R.drawable.shequ_ic_more_xq_zhiding;
                            } else if (TextUtils.equals(valueId, "can_unstick")) {
                                icon = R.drawable.shequ_ic_more_xq_cancel_top;
                            } else if (TextUtils.equals(valueId, "can_add_digest")) {
                                icon = R.drawable.shequ_ic_more_jj;
                            } else if (TextUtils.equals(valueId, "can_del_digest")) {
                                icon = R.drawable.shequ_ic_more_cancel_jj;
                            } else if (TextUtils.equals(valueId, "can_delete")) {
                                icon = R.drawable.social_ic_glo_delete_big_white;
                            } else if (TextUtils.equals(valueId, "can_set_bottom")) {
                                icon = R.drawable.shqu_ic_more_xq_xiachen;
                            } else if (TextUtils.equals(valueId, "can_unset_bottom")) {
                                icon = R.drawable.shqu_ic_more_cancel_xiachen;
                            } else if (TextUtils.equals(valueId, "can_hide_in_feed")) {
                                icon = R.drawable.shequ_ic_more_tichu;
                            } else if (TextUtils.equals(valueId, "can_copy_uid")) {
                                icon = R.drawable.social_ic_more_paste;
                            }
                            if (icon != 0) {
                                item.iconRes = icon;
                            }
                            item.desc = valueId;
                        }
                        if (item != null && item.iconRes > 0) {
                            menuItems.add(item);
                        }
                    }
                }
            }
            // 弹框
            DropdownMenu dropMenu = new DropdownMenu();
            dropMenu.setStyle(1);
            dropMenu.setItems(menuItems);
            dropMenu.setListener(new ForumPostAndRecipeActivity$21(this));
            dropMenu.show(this, actionBar);
            analyse("帖子详情页_导航栏_菜单按钮");
        } else if (id == R.id.iv_action_fav) {
            // 帖子收藏/取消收藏
            if (!ForumNavigator.checkLogin(this)) {
                // Returns early when checkLogin reports no login.
                return;
            }
            // Recipes log a collect or uncollect event with the recipe id; posts log one event
            // carrying the next favourite state.
            int favorited = postDetail.mPost.mFavorited;
            HashMap<String, Object> map = new HashMap<>();
            if (postOrRecipe == 4) {
                map.put("recipe_id", postDetail.mPost.mPostId);
                if (favorited == 1) {
                    analyse("取消收藏食谱_点击", map);
                } else {
                    analyse("收藏食谱按钮_点击", map);
                }
            } else {
                map.put("next_flag", ForumViewHelper.toggleIndex(favorited));
                analyse("帖子详情页_收藏", map);
            }
            // The request asks for the toggled state and passes it to its listener; a tap while a
            // favourite request is pending is ignored.
            int favorite = ForumViewHelper.toggleIndex(postDetail.mPost.mFavorited);
            int type = postOrRecipe;
            if (!ForumViewHelper.isRequestPending(favoriteRequest)) {
                favoriteRequest = new ForumHandleFavoriteRequest(favorite, postId, type);
                favoriteRequest.setRequestListener(new ForumPostAndRecipeActivity$20(this, favorite));
                addRequestToQueue(favoriteRequest);
            }
        } else if (id == R.id.toolbar_title || id == R.id.toolbar_sub_title) {
            // Logs the group title and opens the header's target URL; it is reachable only when
            // the header title was set during loading.
            Map<String, Object> map = new HashMap<>();
            map.put("group_name", postDetail.mPostHeader.title);
            analyse("帖子上方_群组引导按钮点击", map);
            openRouterUrl(postDetail.mPostHeader.targetUrl);
        }
    }

    /**
     * 回复评论: 设置输入框提示并弹出键盘
     */
    static void access$15300(ForumPostAndRecipeActivity activity, String hint, Comment comment) {
        // Prepares a reply: it sets the given hint, remembers the target comment, turns on reply
        // mode with input type 13 and opens the keyboard; pendingClear is set last, after the
        // keyboard call.
        activity.commentView.setHint(hint);
        activity.pendingReplyTarget = comment;
        ForumCommentView commentView = activity.commentView;
        commentView.isReplyMode = true;
        commentView.inputType = 13;
        KeyboardUtils.showKeyboard(commentView.inputView);
        activity.commentView.pendingClear = true;
    }

    /**
     * 评论操作弹框
     */
    static void access$15400(ForumPostAndRecipeActivity activity, Comment comment) {
        // Opens the comment options dialog. It copies the cached options so removals never touch
        // the cache, then drops "unmute" for unmuted authors or "mute" for muted ones, as decided
        // by the server flag or this visit's mutedUids.
        activity.commentToOperate = comment;
        List<CommentOptionsDialog.Option> options = new ArrayList<>();
        options.addAll(activity.getPermissionOptions());
        boolean isMuted = comment.mUser.isMute()
                || activity.mutedUids.contains(String.valueOf(activity.commentToOperate.mUid));
        for (int i = 0; i < options.size(); i++) {
            CommentOptionsDialog.Option option = options.get(i);
            if (isMuted) {
                if (TextUtils.equals(option.key, "can_mute")) {
                    options.remove(i);
                }
            } else if (TextUtils.equals(option.key, "can_unmute")) {
                options.remove(i);
            }
        }
        // The dialog opens only when at least one option is left.
        if (!options.isEmpty()) {
            new CommentOptionsDialog(activity, options, new ForumPostAndRecipeActivity$7(activity, comment)).show();
        }
    }

    /**
     * 切换 只看楼主 / 查看全部
     */
    static void access$15500(ForumPostAndRecipeActivity activity) {
        // Toggles owner-only mode only when no comment request is pending, then reloads page 1,
        // redraws the owner tag and flips both filter permissions, so the flag, list and menu
        // change together.
        if (!ForumViewHelper.isRequestPending(activity.commentListRequest)) {
            activity.ownerOnly = !activity.ownerOnly;
            activity.loadComments(1);
            activity.updateOwnerTags(activity.postDetail.mUser);
            activity.refreshPermissionValue("filter_all_comments");
            activity.refreshPermissionValue("filter_op_comments");
        }
    }

    // Opens the reason screen with the request code that onActivityResult switches on.
    static void access$15900(ForumPostAndRecipeActivity activity, int requestCode, int reasonType) {
        ForumNavigator.openPostNative(activity, reasonType, requestCode);
    }

    /**
     * 复制评论内容
     */
    static void access$16000(ForumPostAndRecipeActivity activity, Comment comment) {
        // Copies the original text when present, otherwise the displayed content, then confirms
        // with a toast.
        if (!TextUtils.isEmpty(comment.mOriContent)) {
            AppUtils3.copyToClipboard(activity.mContext, comment.mOriContent, comment.mOriContent);
        } else {
            AppUtils3.copyToClipboard(activity.mContext, comment.mContent, comment.mContent);
        }
        ToastUtils.showShortToast("已经复制到剪切板");
    }

    /**
     * 关注用户 或 取消关注
     */
    static void access$16100(ForumPostAndRecipeActivity activity) {
        // Following sends 0 when the current follow type is 1 and -1 otherwise; the listener
        // receives the activity for the result.
        if (!ForumViewHelper.isRequestPending(activity.followRequest)) {
            ForumPostUserInfo user = activity.postDetail.mUser;
            int followType = user.mFollowType == 1 ? 0 : -1;
            if (user.mFollowType == 1) {
                activity.analyse("关注按钮_点击");
            } else {
                activity.analyse("取消关注按钮_点击");
            }
            activity.followRequest = new FollowUserRequest(user.mUId, followType);
            activity.followRequest.setRequestListener(new ForumPostAndRecipeActivity$16(activity));
            activity.addRequestToQueue(activity.followRequest);
        }
    }

    /**
     * 编辑 帖子/食谱
     */
    static void access$16200(ForumPostAndRecipeActivity activity) {
        // Picks the editor. Recipes use the recipe editor. Posts use the promotion editor when
        // from is 2 or the post has an activity with a non-zero id; otherwise question posts use
        // the ask editor and others the normal editor. Example: from 1, no activity data and not a
        // question gives ForumEditPostActivity.
        Class<?> editClass = activity.postOrRecipe == 1
                ? activity.from != 2
                && (activity.postDetail.mActivityData == null || activity.postDetail.mActivityData.mActivityId == 0)
                ? activity.isQuestion ? ForumAskQuestionActivity.class : ForumEditPostActivity.class
                : ForumPromotionEditActivity.class : ForumRecipeEditPostActivity.class;
        // Editable posts open the editor with a SendPostBean filled from the loaded detail;
        // goEditing is set first so a later PostTopEvent closes this screen.
        if (activity.postDetail.mPost.isCanEdit()) {
            activity.goEditing = true;
            Intent intent = new Intent(activity, editClass);
            if (activity.postDetail.mActivityData != null
                    && !TextUtils.isEmpty(activity.postDetail.mActivityData.mActivityTitle)) {
                intent.putExtra("title", activity.postDetail.mActivityData.mActivityTitle);
                intent.putExtra("activity_id", String.valueOf(activity.postDetail.mActivityData.mActivityId));
                intent.putExtra("display_type", 3);
                intent.putExtra("post_id", String.valueOf(activity.postId));
            }
            intent.putExtra("key_is_reedit", true);
            SendPostBean bean = new SendPostBean();
            boolean isRecipe = activity.postDetail.mRecipe != null;
            if (activity.postDetail.mGroup != null) {
                bean.groupName = activity.postDetail.mGroup.name;
                bean.groupId = String.valueOf(activity.postDetail.mGroup.groupId);
            }
            bean.setImgUrls(activity.postDetail.mPost.mImgs);
            bean.postContent = ForumViewHelper.extractSectionText(activity.postDetail.mPost.mContent);
            bean.postTitle = activity.postDetail.mPost.mSubject;
            bean.postId = activity.postDetail.mPost.mPostId;
            // Post type is 1 with a poll and 0 without, then replaced by the server type when that
            // is all digits; recipes always use 2. Example: a poll post with type "3" ends as 3.
            if (!isRecipe) {
                PostPoll poll = activity.postDetail.mPoll;
                if (poll != null) {
                    bean.setPoll(poll.mMultiple, poll.mSubject, poll.getOptionStrList());
                    bean.postType = 1;
                } else {
                    bean.postType = 0;
                }
                if (!TextUtils.isEmpty(activity.postDetail.mPost.mType)
                        && TextUtils.isDigitsOnly(activity.postDetail.mPost.mType)) {
                    bean.postType = Integer.valueOf(activity.postDetail.mPost.mType);
                }
            }
            if (isRecipe) {
                if (activity.postDetail.mRecipe.mAgeFit != null) {
                    bean.recipeAge = activity.postDetail.mRecipe.mAgeFit.ageId;
                }
                bean.recipeTime = activity.postDetail.mRecipe.mTimeCost.timeId;
                bean.recipeIngredients = activity.postDetail.mRecipe.mIngredient;
                bean.postType = 2;
            }
            intent.putExtra("key_reedit_post", bean);
            ForumNavigator.startActivityWithAnim(activity, intent, -1);
            return;
        }
        // A post that cannot be edited offers a chat dialog when mOpUid is set; otherwise a toast
        // says it must be edited in the back office.
        if (!TextUtils.isEmpty(activity.postDetail.mPost.mOpUid)) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
            builder.title("提示");
            builder.content("您的帖子已被进一步修饰整理,您暂时不能编辑,如有疑问,可以找他聊聊.");
            builder.positiveText("聊聊");
            builder.onPositive(new ForumPostAndRecipeActivity$26(activity));
            builder.negativeText("取消");
            builder.show();
            return;
        }
        ToastUtils.showShortToast("长图文贴请到后台编辑");
    }

    /**
     * 置顶: 选择置顶结束时间
     */
    static void access$16300(ForumPostAndRecipeActivity activity) {
        // Opens a date picker for the stick end date, limited to between today and five years from
        // now; its listener gets the shared calendar.
        if (!ForumViewHelper.isRequestPending(activity.stickRequest)) {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dialog = DatePickerDialog.newInstance(new ForumPostAndRecipeActivity$28(activity, calendar),
                    year, month, day);
            dialog.title = "设置置顶结束时间";
            dialog.setMinDate(calendar);
            Calendar maxDate = Calendar.getInstance();
            maxDate.set(Calendar.YEAR, maxDate.get(Calendar.YEAR) + 5);
            dialog.setMaxDate(maxDate);
            dialog.show(activity.getSupportFragmentManager(), "DatePickerDialog");
        }
    }

    /**
     * 取消置顶
     */
    static void access$16400(ForumPostAndRecipeActivity activity) {
        // Ignored while a stick request is pending, the same guard the date-picker path uses.
        if (!ForumViewHelper.isRequestPending(activity.stickRequest)) {
            activity.stickRequest = new ForumPostStickRequest(activity.postId);
            // A type of -1 cancels the stick instead of setting a date.
            activity.stickRequest.setType(-1);
            activity.stickRequest.setRequestListener(new ForumPostAndRecipeActivity$27(activity));
            activity.addRequestToQueue(activity.stickRequest);
        }
    }

    /**
     * 加精 或 取消加精
     */
    static void access$16500(ForumPostAndRecipeActivity activity, boolean addDigest) {
        // Adding a digest sends flag 0 and removing one sends -1; the listener also receives which
        // of the two was asked for.
        if (!ForumViewHelper.isRequestPending(activity.digestRequest)) {
            int flag = !addDigest ? -1 : 0;
            activity.digestRequest = new ForumPostDigestMarkRequest(activity.postId, flag);
            activity.digestRequest.setRequestListener(new ForumPostAndRecipeActivity$23(activity, addDigest));
            activity.addRequestToQueue(activity.digestRequest);
        }
    }

    /**
     * 从动态流中屏蔽
     */
    static void access$16600(ForumPostAndRecipeActivity activity) {
        // Ignored while a hide request is pending; the listener gets the activity for the result.
        if (!ForumViewHelper.isRequestPending(activity.hideInFeedRequest)) {
            activity.hideInFeedRequest = new ForumPostHideInFeedRequest(activity.postId);
            activity.hideInFeedRequest.setRequestListener(new ForumPostAndRecipeActivity$22(activity));
            activity.addRequestToQueue(activity.hideInFeedRequest);
        }
    }

    /**
     * 标题前添加标识
     */
    static void access$16700(ForumPostAndRecipeActivity activity, Pins pins) {
        // Adds the pin to the post's list when it is not already there, by equals, and redraws the
        // title; only for posts whose subject view exists.
        if (activity.postOrRecipe == 1 && activity.subjectView != null) {
            if (activity.postDetail.mPost.mPins == null) {
                activity.postDetail.mPost.mPins = new ArrayList<>();
            }
            if (!activity.postDetail.mPost.mPins.contains(pins)) {
                activity.postDetail.mPost.mPins.add(pins);
                ForumViewHelper.setPinnedTitle(activity, activity.postDetail.mPost.mPins,
                        activity.postDetail.mPost.mSubject, activity.subjectView);
            }
        }
    }

    /**
     * 移除标题前对应类型的标识
     */
    static void access$16800(ForumPostAndRecipeActivity activity, int type) {
        // Removes the first pin of the given type and redraws the title. The method returns right
        // after the removal, so the for-each loop never continues over the changed list.
        if (activity.postOrRecipe == 1 && activity.subjectView != null && activity.postDetail.mPost.mPins != null) {
            for (Pins pins : activity.postDetail.mPost.mPins) {
                if (pins.mType == type) {
                    activity.postDetail.mPost.mPins.remove(pins);
                    ForumViewHelper.setPinnedTitle(activity.mContext, activity.postDetail.mPost.mPins,
                            activity.postDetail.mPost.mSubject, activity.subjectView);
                    return;
                }
            }
        }
    }
}
