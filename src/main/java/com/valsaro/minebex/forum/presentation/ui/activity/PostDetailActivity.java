/*
 * Abstract base screen for one forum post and its comments: it reads a post id from the intent,
 * gets a presenter from the subclass, and shows comments in a pull-to-refresh list under a
 * subclass-built header, with a comment input bar below. The presenter reports back through the
 * PostDetailView methods, which update the adapter, the empty views and the loading dialog.
 * Long-press dialogs, the toolbar dropdown and the input bar send actions to the presenter or to
 * CommentActionHelper. Screens opened for report, mute, delete, sink and image results return
 * through onActivityResult by request code. A login event reloads everything, and subclasses can
 * observe header readiness through setListener.
 */
package com.valsaro.minebex.forum.presentation.ui.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.minebex.android.bridge.BridgeConst;
import com.minebex.android.bridge.activity.BridgeBaseActivity;
import com.minebex.android.bridge.adapter.BridgePageRecyclerViewAdapter;
import com.minebex.android.bridge.hbhybrid2.BridgeBaseWebFragment;
import com.minebex.android.bridge.utils.BridgeDeviceHelper;
import com.minebex.android.bridge.utils.BridgeIntentHelper;
import com.minebex.android.bridge.utils.BridgeJsonUtil;
import com.minebex.android.bridge.utils.BridgeToastHelper;
import com.minebex.android.bridge.views.BridgeEmptyView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.account.LoginEvent;
import com.valsaro.minebex.analyse.annotation.AnalyseParam;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.ForumIntentHelper;
import com.valsaro.minebex.forum.base.ForumItemAdapter;
import com.valsaro.minebex.forum.common.dialog.ItemListDialog;
import com.valsaro.minebex.forum.common.menu.DropdownMenu;
import com.valsaro.minebex.forum.common.menu.MenuItem2;
import com.valsaro.minebex.forum.common.widget.TagUtils;
import com.valsaro.minebex.forum.data.model.ForumCommentListData;
import com.valsaro.minebex.forum.data.model.ForumCommentResult;
import com.valsaro.minebex.forum.data.model.ForumPostUserInfo;
import com.valsaro.minebex.forum.presentation.CommentActionHelper;
import com.valsaro.minebex.forum.presentation.detail.PostDetailPresenter;
import com.valsaro.minebex.forum.presentation.model.CommentModel;
import com.valsaro.minebex.forum.presentation.ui.adapter.CommentAdapter;
import com.valsaro.minebex.forum.presentation.ui.adapter.RecommendCommentAdapter;
import com.valsaro.minebex.forum.presentation.ui.custom.ForumCommentView;
import com.valsaro.minebex.forum.sendpost.PostSender;
import com.valsaro.minebex.forum.utils.Labeled;
import com.valsaro.minebex.forum.view.SoftKeyboardCatchLayout;
import com.valsaro.minebex.fragment.BaseWebFragment;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public abstract class PostDetailActivity extends BridgeBaseActivity
        implements ForumItemAdapter.ItemClickCallback<CommentModel>, CommentActionHelper.CommentDeleteListener,
        PostDetailPresenter.PostDetailView, CommentAdapter.OnCommentActionListener,
        ForumCommentView.CommentSubmitListener, Labeled,
        SoftKeyboardCatchLayout.KeyboardStateListener, BaseWebFragment.PageFinishedListener {

    /**
     * Owned by this activity and filled in initRecyclerView; showCommentList and appendCommentList
     * mutate its data list directly and then call notifyDataSetChanged.
     */
    protected RecyclerView recyclerView;
    protected RecommendCommentAdapter commentAdapter;
    protected View headerView;
    protected PullToRefreshRecyclerView pullRefreshView;
    protected SoftKeyboardCatchLayout keyboardLayout;
    protected BridgeEmptyView emptyView;
    protected ForumCommentView commentView;
    protected BridgeBaseWebFragment webFragment;
    protected InputMethodManager inputMethodManager;
    protected BridgeEmptyView commentEmptyView;
    protected LinearLayout commentEmptyContainer;
    protected PostDetailListener listener;
    protected PostDetailPresenter presenter;
    /**
     * Set only by setPostOwnerView and passed to commentAdapter.setThankable; load-more paging
     * reads presenter.hasMore instead, not this field.
     */
    public boolean hasMore;
    protected MenuItem favMenuItem;
    /**
     * Handed to presenter.favorite when the favorite menu item is tapped; it starts at 0 and this
     * class only reads it.
     */
    protected int pendingFavFlag;
    private CommentActionHelper commentPresenter;
    protected boolean refreshed;
    /**
     * Read from the "from" intent extra in onCreate, falling back to 1 when the extra is absent.
     */
    protected int fromType = 1;

    @AnalyseParam(value = "post_id")
    protected int postId = -1;

    protected interface PostDetailListener {
        void onHeaderReady(LinearLayout llHeaderContainer);

        void onHeaderDataReady(LinearLayout llHeaderContainer, ForumCommentListData data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window format and the toolbar helper switch are set before super.onCreate and
        // setContentView, ahead of anything the base class builds.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        String id = getIntent().getStringExtra("post_id");
        fromType = getIntent().getIntExtra("from", 1);
        // isDigitsOnly rejects signs and letters, but a digit string above Integer.MAX_VALUE, such
        // as "99999999999", still reaches parseInt and makes it throw NumberFormatException.
        if (!TextUtils.isEmpty(id) && TextUtils.isDigitsOnly(id)) {
            postId = Integer.parseInt(id);
        }
        // The presenter has to exist before initViews, because the refresh and load-more listeners
        // and the first load all call it; the first load then runs once every view is bound.
        initPresenter();
        initViews();
        presenter.loadPostAndComments(postId);
        commentPresenter = new CommentActionHelper(this);
        // Registration pairs with the unregister in onDestroy, so the bus stops delivering
        // LoginEvent once the activity is gone.
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus calls this on the main thread for every posted LoginEvent and reloads the post and
     * its comments with the same postId.
     */
    public void onEventMainThread(LoginEvent event) {
        presenter.loadPostAndComments(postId);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Subclasses may return another layout, but it must still hold rv_comment, ll_main, ev_empty,
     * comment_view and the webview_fragment fragment, because the init methods look them up and
     * cast them.
     */
    protected int getLayoutId() {
        return R.layout.forum_activity_post_detail;
    }

    private void initPresenter() {
        presenter = createPresenter(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void initWebFragment() {
        // getWebView reads webView from this fragment, so the layout must host a
        // BridgeBaseWebFragment under this id.
        webFragment = (BridgeBaseWebFragment) getSupportFragmentManager().findFragmentById(R.id.webview_fragment);
    }

    /**
     * Order matters here: initDependencies runs first, and the header comes before
     * initCommentView, which looks up the comment empty views inside headerView.
     */
    private void initViews() {
        initDependencies();
        initCommentViews();
        initCommentView();
        initWebFragment();
    }

    protected void initCommentViews() {
        // initRecyclerView attaches headerView to the adapter right after this call, so initHeader
        // must already have assigned headerView.
        initHeader();
        initRecyclerView();
        initExtraViews();
    }

    @Override
    public void setPostOwnerView(boolean isPostOwner) {
        // The owner flag is stored in hasMore, which the next showCommentList passes to the
        // adapter as its thankable setting.
        hasMore = isPostOwner;
    }

    @SuppressWarnings("unchecked")
    protected void initRecyclerView() {
        pullRefreshView = (PullToRefreshRecyclerView) findViewById(R.id.rv_comment);
        BridgeConst.setForumPullDownRefreshStyle(pullRefreshView);
        pullRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // A pull-down reloads both the post and the first comment page. The spinner ends
                // only in onAllLoaded, and only after onFirstPageFinished has set refreshed.
                PostDetailActivity.this.presenter.loadPostAndComments(postId);
            }
        });
        recyclerView = pullRefreshView.getRefreshableView();
        // The adapter starts with an empty list, and this activity doubles as its item-click
        // callback, which is onItemClick below.
        commentAdapter = new RecommendCommentAdapter(this, new ArrayList<CommentModel>(), this);
        commentAdapter.setSupportImageLoaderAutoPause(false);
        commentAdapter.setOnItemLongClickListener(new HeaderFooterAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View v, int position) {
                // The position comes from HeaderFooterAdapter, which also holds the header view,
                // and getItem turns it into the CommentModel for the menu.
                showCommentMenu(commentAdapter.getItem(position));
                return true;
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter.setHeaderView(headerView);
        commentAdapter.setPostId(postId);
        commentAdapter.enableLoadMore(recyclerView);
        recyclerView.setAdapter(commentAdapter);
        // load more
        commentAdapter.setOnLoadMoreHelper(new BridgePageRecyclerViewAdapter.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                // Paging depends on presenter.hasMore, which the presenter keeps, and not on this
                // activity's own hasMore field.
                return PostDetailActivity.this.presenter.hasMore;
            }

            @Override
            public void onLoadMore() {
                // The presenter answers with appendCommentList or finishLoadMore, and both of them
                // call onLoadMoreCompleted to release the footer.
                PostDetailActivity.this.presenter.loadMoreComments(postId);
            }
        });
    }

    /**
     * Empty hook that runs after the adapter is wired to the list, so a subclass can add views
     * that rely on it.
     */
    protected void initExtraViews() {
    }

    protected void initCommentView() {
        keyboardLayout = (SoftKeyboardCatchLayout) findViewById(R.id.ll_main);
        emptyView = (BridgeEmptyView) findViewById(R.id.ev_empty);
        // The page-level empty view starts in its fetching state and is hidden in onAllLoaded once
        // the first page has finished.
        emptyView.resetAsFetching();

        commentView = (ForumCommentView) findViewById(R.id.comment_view);
        commentView.setRouter(getLabel());
        commentView.setOnFakeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the placeholder bar switches the comment view to function status 10.
                commentView.setFunctionStatus(10);
            }
        });

        // The measure listener on the root layout is the one returned by bindKeyboardLayout, which
        // ties the input bar to the layout's measure passes.
        keyboardLayout.setOnMeasureListener(commentView.bindKeyboardLayout(keyboardLayout));
        // Both views are looked up inside headerView, so they scroll with the list header instead
        // of belonging to the activity layout.
        commentEmptyView = (BridgeEmptyView) headerView.findViewById(R.id.ev_comment);
        commentEmptyContainer = (LinearLayout) headerView.findViewById(R.id.ll_comment_empty_container);
    }

    /**
     * Clicks on a comment's ll_comment area open a reply to that comment. Any other clicked view
     * toggles the owner-only filter.
     */
    @Override
    public void onItemClick(int pos, CommentModel comment, View view) {
        if (view.getId() == R.id.ll_comment) {
            commentView.reset();
            // The hint is built from the floor and nick fields: a floor of "3楼" and a nick of
            // "abc" give "回复 3楼 abc:".
            commentView.setHint("回复 " + comment.mFloorInfo + " " + comment.mNick + ":");
            commentView.setComment(comment);
            commentView.setInputMode(13);
            commentView.requestClearOnShow();
            analyse("帖子详情页_评论_回复");
        } else {
            toggleSubscribe();
            analyse("用户头像_楼主标识按钮点击");
        }
    }

    /**
     * Replaces the whole list with a fresh page. It applies the owner-filter and thankable flags
     * first, hides the comment empty view, and tells the listener the header is ready.
     */
    @Override
    public void showCommentList(List<CommentModel> list) {
        commentAdapter.setOwnerTagInverted(presenter.isOwner());
        commentAdapter.setThankable(hasMore);
        commentAdapter.getData().clear();
        commentAdapter.getData().addAll(list);
        commentAdapter.notifyDataSetChanged();
        commentEmptyView.setVisibility(View.GONE);
        notifyEmptyStateHeader();
    }

    @Override
    public void appendCommentList(List<CommentModel> list) {
        // Before the page is appended, the same list is passed to commentAdapter.removeComments;
        // the page is then added at the end and the load-more footer released.
        addCommentsToAdapter(list);
        commentAdapter.getData().addAll(list);
        commentAdapter.notifyDataSetChanged();
        commentAdapter.onLoadMoreCompleted();
    }

    /**
     * Despite its name, this only hands the list to removeComments and does nothing when the
     * adapter has not been built.
     */
    private void addCommentsToAdapter(List<CommentModel> comments) {
        if (commentAdapter != null) {
            commentAdapter.removeComments(comments);
        }
    }

    @Override
    public void finishLoadMore() {
        // Called when a load-more returns no page to append; it only releases the footer so later
        // scrolls can trigger paging again.
        commentAdapter.onLoadMoreCompleted();
    }

    @Override
    public void showFilteredComments(boolean isPostUser, ForumCommentListData data) {
        commentAdapter.clear();
        commentAdapter.notifyDataSetChanged();
        commentEmptyView.setVisibility(View.VISIBLE);
        commentEmptyView.reset(-1, "暂无评论,快来抢沙发呀", -1, -1, null);
        notifyCommentList(data);
    }

    @Override
    public void onAllLoaded() {
        // Does nothing until onFirstPageFinished has run once. refreshed is never cleared, so every
        // later call hides the empty view and ends the pull-to-refresh.
        if (refreshed) {
            emptyView.setVisibility(View.GONE);
            pullRefreshView.onRefreshComplete();
        }
    }

    /**
     * The flag is set before onAllLoaded runs, so this first call already hides the empty view and
     * ends the pull-to-refresh.
     */
    @Override
    public void onFirstPageFinished() {
        refreshed = true;
        onAllLoaded();
    }

    @Override
    public void onKeyboardShow() {
        commentView.onKeyboardShown();
    }

    @Override
    public void onKeyboardHidden() {
        // After the keyboard closes, the function views are refreshed as well as the hidden state,
        // unlike onKeyboardShow.
        commentView.onKeyboardHidden();
        commentView.updateFunctionViews();
    }

    @Override
    public void showRefreshing() {
        showLoadingDialog("");
    }

    @Override
    public void stopRefreshing() {
        // stopRefreshing and hideLoading both dismiss the same dialog that showRefreshing opened.
        dismissLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showCommentResult(ForumCommentResult result) {
        // The returned user is stamped with this post's owner, group-owner and vice-owner flags
        // from the presenter before handleCommentResult inserts the comment into the adapter. The
        // input is reset only after that.
        if (result.mUserModel != null) {
            result.mUserModel.mIsPostOwner = (presenter.isPostOwner() ? 1 : 0);
            result.mUserModel.mIsGroupOwner = presenter.getGroupOwnerFlag();
            result.mUserModel.mIsGroupViceOwner = presenter.getGroupViceOwnerFlag();
        }
        commentView.handleCommentResult(result, commentAdapter, recyclerView, commentEmptyView);
        notifyEmptyStateHeader();
        commentView.reset();
    }

    @Override
    public void finishWithDelay(long delay) {
        // The delay runs on keyboardLayout's handler, and onBackPressed is used so the soft
        // keyboard is hidden before the activity closes.
        keyboardLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                PostDetailActivity.this.onBackPressed();
            }
        }, delay);
    }

    @Override
    public void onBackPressed() {
        // The manager is fetched again here, and the keyboard is closed using keyboardLayout's
        // window token before the default back handling runs.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(keyboardLayout.getWindowToken(), 0);
        super.onBackPressed();
    }

    @Override
    public void onCommentSubmit(int reply_cid, int type, String content, List<String> localImages) {
        analyse("帖子详情页_回复工具栏_发布");
        // When checkLogin fails, the method does nothing further here and the draft stays in the
        // input.
        if (ForumIntentHelper.checkLogin(this)) {
            // Text made only of whitespace, such as "   ", trims to empty and shows the
            // empty-content toast instead of sending.
            if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(content.trim())) {
                if (localImages == null || localImages.isEmpty()) {
                    // Text-only comments go through the presenter, while comments with local
                    // images go through PostSender with 5, the same value onActivityResult handles
                    // by parsing a "comment" extra.
                    presenter.addComment(reply_cid, postId, content);
                } else {
                    CommentModel submitModel = new CommentModel();
                    submitModel.mLocalImgs = localImages;
                    submitModel.mCommentId = reply_cid;
                    submitModel.mContent = content;
                    submitModel.mPost = postId;
                    PostSender.getInstance().sendCommentWithImages(submitModel, this, 5);
                }
                // The input resets only after a send has been started, so an empty submission
                // keeps whatever is in the bar.
                commentView.resetToDefault();
            } else {
                BridgeToastHelper.showToast("还没有输入内容哦");
            }
        }
    }

    /**
     * Opens the share dialog and reports the share to the presenter; the chosen platform comes
     * back later through onShareDialogClick.
     */
    protected void share() {
        showShareDialog(this, null);
        presenter.sharePost();
    }

    @Override
    public void onShareDialogClick(int type) {
        String id = presenter.getShareUrl();
        String icon = presenter.getFirstImage();
        // Every share field comes from the presenter, and the subject is passed for two separate
        // arguments.
        shareToPlatform(type, presenter.getContent(), id, icon, presenter.getSubject(), presenter.getSubject(), 0);
        super.onShareDialogClick(type);
    }

    protected void onStickRequest() {
        showStickDatePicker();
    }

    /**
     * Offers a date picker for the end of a post's pin and sends it to the presenter as Unix
     * seconds.
     */
    private void showStickDatePicker() {
        final Calendar calendar = Calendar.getInstance();
        Context context = mContext;

        if (BridgeDeviceHelper.isBrokenSamsungDevice()) {
            // On devices that isBrokenSamsungDevice flags, the dialog is built on a Holo light
            // dialog theme wrapper instead of the activity context.
            context = new ContextThemeWrapper(mContext, android.R.style.Theme_Holo_Light_Dialog);
        }

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picked day is set to 00:00:00 local time; set does not clear milliseconds,
                // so the division by 1000 drops the leftover, for example 1700000000123 ms becomes
                // 1700000000 s.
                calendar.set(view.getYear(), view.getMonth(), view.getDayOfMonth(), 0, 0, 0);
                long endTime = calendar.getTimeInMillis() / 1000L;
                presenter.stickPost(endTime);
            }
        }, year, month, day);
        dialog.setTitle("设置置顶结束时间");
        // The calendar still holds the current moment at this point, so today is the earliest day
        // the picker allows.
        long tomorrow = calendar.getTimeInMillis();
        dialog.getDatePicker().setMinDate(tomorrow);
        dialog.show();
    }

    protected void unstickPost() {
        presenter.unstickPost();
    }

    protected void submitReason(int result, String customReason) {
        presenter.deletePost(result, customReason);
    }

    protected void setDigest(boolean isDigest) {
        presenter.setDigest(isDigest);
    }

    protected void openReportPage(int type, String reportId) {
        ForumIntentHelper.openComplaint(this, type, reportId);
    }

    protected void openMutePage() {
        // The 7 pairs with the case 7 branch of onActivityResult, which mutes the post author for
        // the returned period.
        ForumIntentHelper.openPostNative(this, 0, 7);
    }

    protected void unmutePost() {
        ForumPostUserInfo user = presenter.getUser();
        // Does nothing when the presenter has no user; otherwise it sends the user id and postId
        // as strings.
        if (user != null)
            presenter.unmutePost(String.valueOf(user.mUId), String.valueOf(postId));
    }

    abstract Class getEditClass();

    /**
     * When editing is allowed, it opens editClass with the re-edit flag and the post bean, plus
     * activity extras only if an activity title is set. Otherwise an empty operator uid shows a
     * toast, and a non-empty one offers a dialog that opens a chat with that operator.
     */
    protected void openEdit(Class editClass) {
        if (presenter.canEdit()) {
            Intent intent = new Intent(this, editClass);
            if (isYuerQuestion()) {
                intent.putExtra("key_is_yuer_question", true);
            }
            if (!TextUtils.isEmpty(presenter.getActivityTitle())) {
                intent.putExtra("title", presenter.getActivityTitle());
                intent.putExtra("activity_id", String.valueOf(presenter.getActivityId()));
                intent.putExtra("display_type", 3);
                intent.putExtra("post_id", String.valueOf(postId));
            }

            intent.putExtra("key_is_reedit", true);
            intent.putExtra("key_reedit_post", presenter.buildSendPostBean());
            ForumIntentHelper.startForumActivity(this, intent);
        } else {
            if (TextUtils.isEmpty(presenter.getOpUid())) {
                BridgeToastHelper.showToast("长图文贴请到后台编辑");
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("您的帖子已被进一步修饰整理,您暂时不能编辑,如有疑问,可以找他聊聊.");
                builder.setPositiveButton("聊聊", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BridgeIntentHelper.jumpToIM(PostDetailActivity.this, presenter.getOpUid());
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
            }
        }
    }


    public abstract boolean isYuerQuestion();

    protected abstract PostDetailPresenter createPresenter(PostDetailActivity activity);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are acted on; the cancelled branch handles no codes. Missing int
        // extras fall back to -1.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 5: {
                    // A missing "comment" extra still informs the presenter, which receives a null
                    // result.
                    if (data != null && data.hasExtra("comment")) {
                        String jsonStr = data.getStringExtra("comment");
                        presenter.onCommentAdded(BridgeJsonUtil.fromJson(jsonStr, ForumCommentResult.class));
                    } else {
                        presenter.onCommentAdded((ForumCommentResult) null);
                    }
                }
                break;
                case 8: {
                    // Codes 8 and 10 are the values showCommentMenu passes to startReport and
                    // startDeleteReason, so their results go back to CommentActionHelper.
                    commentPresenter.onReportResult(data);
                }
                break;
                case 10: {
                    commentPresenter.onDeleteReasonResult(data);
                }
                break;
                case 7: {
                    // Code 7 comes back from openMutePage and mutes the post's user only when the
                    // presenter has one.
                    int result = data.getIntExtra("result_id", -1);
                    String customResult = data.getStringExtra("key_custom_reason");
                    ForumPostUserInfo user = presenter.getUser();
                    if (user != null)
                        presenter.mutePostForPeriod(String.valueOf(user.mUId), String.valueOf(postId), result, customResult);
                }
                break;
                case 9: {
                    // Codes 9 and 11 are the values the dropdown passes for delete and set-bottom;
                    // their reason id and custom text go to the presenter.
                    int result = data.getIntExtra("result_id", -1);
                    String customReason = data.getStringExtra("key_custom_reason");
                    submitReason(result, customReason);
                }
                break;
                case 11: {
                    int result_id = data.getIntExtra("result_id", -1);
                    String customResult = data.getStringExtra("key_custom_reason");
                    presenter.setPostDown(result_id, customResult);
                }
                break;
                case 1112:
                case 1113:
                    // Both codes are forwarded to the comment view, which handles them itself.
                    commentView.handleActivityResult(requestCode, data);
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            switch (requestCode) {
            }
        }
    }

    @Override
    public void onCommentClick(CommentModel comment) {
        // Unlike onItemClick, this hint leaves out the floor and enters input mode directly
        // without resetting the view first.
        commentView.setHint("回复 " + comment.mNick + ":");
        commentView.setComment(comment);
        commentView.enterInputMode();
    }

    @Override
    public void onCommentLongClick(CommentModel comment) {
        showCommentMenu(comment);
    }

    private void showCommentMenu(final CommentModel comment) {
        // Starts from the presenter's permission items. For comments with a user, a mute state
        // recorded in mutedUsers overrides the server flag before the mute actions are filtered.
        // No dialog opens when nothing is left.
        List<ItemListDialog.DialogItem> dialogItems = presenter.getFilterItems();
        if (comment.mUser != null) {
            String uid = String.valueOf(comment.mUid);
            boolean muted = comment.mUser.isMute();
            if (commentPresenter.mutedUsers.containsKey(uid)) {
                muted = commentPresenter.mutedUsers.get(uid);
            }
            dialogItems = commentPresenter.filterMuteActions(dialogItems, muted);
        }

        if (!dialogItems.isEmpty()) {
            new ItemListDialog(PostDetailActivity.this, dialogItems, new ItemListDialog.OnItemSelectListener() {
                @Override
                public void onSelect(ItemListDialog.DialogItem item, int idx) {
                    switch (item.value) {
                        case "can_delete":
                            analyse("帖子详情页_长按回复操作框_删评论");
                            // The codes 10 and 8 return through the matching onActivityResult
                            // cases to CommentActionHelper.
                            commentPresenter.startDeleteReason(comment, 10);
                            break;
                        case "can_report":
                            analyse("帖子详情页_长按回复操作框_举报");
                            commentPresenter.openReport(comment);
                            break;
                        case "can_mute":
                            analyse("帖子详情页_长按回复操作框_禁言");
                            commentPresenter.startReport(comment, 8);
                            break;
                        case "can_unmute":
                            analyse("帖子详情页_长按回复操作框_取消禁言");
                            commentPresenter.cancelMute(comment);
                            break;
                        case "can_copy":
                            analyse("帖子详情页_长按回复操作框_复制");
                            commentPresenter.copyComment(comment);
                            break;
                        case "can_reply":
                            analyse("帖子详情页_长按回复操作框_回复");
                            // open the reply view on a later message-loop pass
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    commentPresenter.showReplyView(commentView, comment);
                                }
                            });
                            break;
                    }
                }
            }).show();
        }
    }

    @Override
    public void onCommentDeleted(int replyId) {
        commentAdapter.removeComment(replyId);
    }

    /**
     * Both dropdown filter entries call this, so each tap just flips the owner-only state, reloads
     * comments and lets subclasses restyle the tag.
     */
    protected void toggleSubscribe() {
        presenter.setOwner(!presenter.isOwner());
        presenter.loadComments();
        refreshOwnerTag();
    }

    /**
     * Runs after the owner-only filter flips, so a subclass can restyle its owner tag.
     */
    public void refreshOwnerTag() {
    }

    public void setFavorited(boolean favorite) {
        presenter.setFavorite(favorite);
        // favMenuItem is null until onCreateOptionsMenu runs, so before that only the presenter
        // state changes.
        if (favMenuItem != null) {
            favMenuItem.setIcon(getResources().getDrawable(favorite ? R.drawable.shequ_ic_navbar_collected :
                    R.drawable.shequ_ic_navbar_collect));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.forum_menu_forum_detail, menu);
        favMenuItem = menu.findItem(R.id.menu_fav);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        if (item.getItemId() == R.id.menu_fav) {
            // 收藏
            presenter.favorite(pendingFavFlag);

            HashMap<String, Object> params = new HashMap<>();
            // The analytics value is TagUtils.mirrorIndex applied to presenter.isFavorite, read
            // right after the favorite call.
            params.put("next_flag", TagUtils.mirrorIndex(presenter.isFavorite() ? 1 : 0));
            analyse("帖子详情页_收藏", params);
        } else if (item.getItemId() == R.id.menu_more) {
            showMoreMenu();
            analyse("帖子详情页_导航栏_菜单按钮");
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    protected void showMoreMenu() {
        // Entries come from the presenter's permission list and are dispatched by their desc
        // string. The menu is anchored to mToolBar, and a desc matching no branch does nothing.
        List<MenuItem2> items = presenter.getPermissionItems();
        DropdownMenu moreMenu = new DropdownMenu();
        moreMenu.setStyle(1)
                .setItems(items)
                .setListener(new DropdownMenu.OnMenuItemClickListener() {
                    @Override
                    public void onItemClick(int position, MenuItem2 item) {
                        String desc = item.getDesc();
                        if (TextUtils.equals(desc, "filter_op_comments")) {
                            // 切换显示原作者评论
                            toggleSubscribe();
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("drop_list", "只看楼主");
                            analyse("帖子右上角_下拉按钮点击", params);
                        } else if (TextUtils.equals(desc, "filter_all_comments")) {
                            // 显示全部评论
                            toggleSubscribe();
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("drop_list", "查看全部");
                            analyse("帖子右上角_下拉按钮点击", params);
                        } else if (TextUtils.equals(desc, "can_report")) {
                            openReportPage(2, String.valueOf(postId));
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("drop_list", "举报");
                            analyse("帖子右上角_下拉按钮点击", params);
                        } else if (TextUtils.equals(desc, "can_mute")) {
                            openMutePage();
                        } else if (TextUtils.equals(desc, "can_unmute")) {
                            unmutePost();
                        } else if (TextUtils.equals(desc, "can_edit")) {
                            openEdit(getEditClass());
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("drop_list", "编辑");
                            analyse("帖子右上角_下拉按钮点击", params);
                        } else if (TextUtils.equals(desc, "can_share")) {
                            share();
                            analyse("帖子详情页_导航栏菜单_分享");
                        } else if (TextUtils.equals(desc, "can_stick")) {
                            onStickRequest();
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("drop_list", "置顶");
                            analyse("帖子右上角_下拉按钮点击", params);
                        } else if (TextUtils.equals(desc, "can_unstick")) {
                            unstickPost();
                        } else if (TextUtils.equals(desc, "can_add_digest")) {
                            setDigest(true);
                        } else if (TextUtils.equals(desc, "can_del_digest")) {
                            setDigest(false);
                        } else if (TextUtils.equals(desc, "can_delete")) {
                            // The 1 and 9 here and the 3 and 11 for set-bottom pair with the case
                            // 9 and case 11 branches of onActivityResult.
                            ForumIntentHelper.openPostNative(PostDetailActivity.this, 1, 9);
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("drop_list", "删除");
                            analyse("帖子右上角_下拉按钮点击", params);
                        } else if (TextUtils.equals(desc, "filter_forum_homepage")) {
                            ForumIntentHelper.openHome(PostDetailActivity.this);
                        } else if (TextUtils.equals(desc, "can_set_bottom")) {
                            ForumIntentHelper.openPostNative(PostDetailActivity.this, 3, 11);
                        } else if (TextUtils.equals(desc, "can_unset_bottom")) {
                            presenter.cancelPostDown();
                        } else if (TextUtils.equals(desc, "can_hide_in_feed")) {
                            presenter.hideInFeed();
                        }
                    }
                }).show(this, mToolBar);
    }

    protected WebView getWebView() {
        // Depends on initWebFragment having found the fragment; otherwise webFragment is null
        // here.
        return webFragment.webView;
    }

    /**
     * 设置监听器
     */
    public void setListener(PostDetailListener listener) {
        // The listener receives commentEmptyContainer on each callback, and a null listener makes
        // both notify methods skip the call.
        this.listener = listener;
    }

    protected void notifyCommentList(ForumCommentListData data) {
        if (listener != null) {
            listener.onHeaderDataReady(commentEmptyContainer, data);
        }
    }

    protected void notifyEmptyStateHeader() {
        if (listener != null) {
            listener.onHeaderReady(commentEmptyContainer);
        }
    }

    /**
     * Runs first in initViews, before any header or view is built.
     */
    protected abstract void initDependencies();

    /**
     * Must assign headerView, which initRecyclerView and initCommentView use right afterwards.
     */
    protected abstract void initHeader();
}
