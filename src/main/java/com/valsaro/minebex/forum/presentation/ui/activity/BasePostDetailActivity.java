/*
 * Hosts a forum post's detail screen: a pull-to-refresh comment list under a header view supplied
 * by a subclass, a two-part reply bar, and action menus for the post and for single comments.
 * onCreate reads the post id, creates the presenter through the abstract createPresenter, builds
 * the views in the order top bar, content, bottom bar, and then asks the presenter to load the
 * post. The presenter reports back through the PostView callbacks (setComments, showContent,
 * onCommentAdded and others). User actions from menus and child screens go back into the presenter
 * or into a CommentActionPresenter, and results come in through onActivityResult keyed by request
 * code.
 */
package com.valsaro.minebex.forum.presentation.ui.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.account.LoginEvent;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.AnalyseField;
import com.valsaro.minebex.c2c.bean.C2CIMParams;
import com.valsaro.minebex.forum.ForumIntentHelper;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.base.ForumBaseAdapter;
import com.valsaro.minebex.forum.data.model.ForumCommentResult;
import com.valsaro.minebex.forum.data.model.ForumPostUserInfo;
import com.valsaro.minebex.forum.presentation.CommentActionPresenter;
import com.valsaro.minebex.forum.presentation.model.CommentModel;
import com.valsaro.minebex.forum.presentation.model.PostModel;
import com.valsaro.minebex.forum.presentation.presenter.PostDetailPresenter;
import com.valsaro.minebex.forum.presentation.ui.adapter.CommentAdapter;
import com.valsaro.minebex.forum.presentation.ui.adapter.CommentAdapter2;
import com.valsaro.minebex.forum.presentation.ui.custom.ForumCommentView;
import com.valsaro.minebex.forum.sendpost.SendPostManager;
import com.valsaro.minebex.forum.view.SoftKeyboardCatchLayout;
import com.valsaro.minebex.forum.menu.DropMenu;
import com.valsaro.minebex.forum.menu.MenuEntry;
import com.valsaro.minebex.forum.sheet.ActionSheetDialog;
import com.valsaro.minebex.recyclerview.BaseHeaderFooterAdapter;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.MineBexPtrLoadingLayout;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.SimpleTopBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 帖子详情页的基类：评论列表、底部回复栏以及帖子和评论的操作菜单
 */
public abstract class BasePostDetailActivity extends BaseActivity implements
        ForumBaseAdapter.OnItemClickListener<CommentModel>, CommentActionPresenter.OnDeleteListener,
        PostDetailPresenter.PostView, CommentAdapter.OnCommentActionListener, ForumCommentView.ForumCommentCallback, SoftKeyboardCatchLayout.KeyboardListener, SimpleTopBar.TopBarListener {
    /**
     * Used as the anchor view when the navigation DropMenu is shown.
     */
    protected SimpleTopBar topBar;
    protected TextView titleView;
    /**
     * Not assigned in this class, so a subclass has to set it in initTopBar or initDataSources,
     * before initRefreshList passes it to the adapter and initBottomBar looks up the comment empty
     * view inside it.
     */
    protected View headerView;
    protected InputMethodManager inputMethodManager;
    /**
     * Built by the subclass through createPresenter in initPresenters, which runs before initViews
     * because the list's refresh and load-more listeners call it.
     */
    protected PostDetailPresenter presenter;
    /*
    view刷新
     */
    protected PullToRefreshRecyclerView refreshLayout;
    protected RecyclerView recyclerView;
    /**
     * Holds the comment list. Its data is replaced in place by setComments and emptied by
     * setViewAllState.
     */
    protected CommentAdapter2 adapter;

    /**
     * Full-screen loading view. initBottomBar sets it to the fetching state and showContent hides
     * it.
     */
    protected EmptyView emptyView;
    /**
     * Lives inside headerView rather than the activity layout. It shows the "no comments"
     * placeholder after the filter is switched and is hidden once comments arrive.
     */
    protected EmptyView commentEmptyView;

    /*
    Bottom bar
     */
    protected RelativeLayout rootLayout;//底部bar和内容的父类布局
    /**
     * The editable input. It receives reply targets, hints and submit results, and handles
     * image-picker results for request codes 1 and 4.
     */
    protected ForumCommentView replyCommentView;//评论输入框
    /**
     * Set non-editable in initBottomBar and linked to replyCommentView, so taps on the bar go to
     * the real input. Its parent view is the bottom bar that gets hidden, shown and re-attached.
     */
    protected ForumCommentView bottomCommentView;//底部bar中的输入框

    /**
     * Created in onCreate after initViews. It keeps per-user mute overrides in mMuteStates and
     * handles the comment delete and mute results for request codes 10 and 8.
     */
    private CommentActionPresenter menuPresenter;

    /**
     * Post ids for which the reward tip has already been shown. Stored as a JSON string array
     * under the preference key "key_reword" and reloaded on each showRewardTip call.
     */
    public List<String> rewardIds;//打赏过的id
    /*
    trace analyse
     */
    protected int fromSource = 1;//帖子来源
    @AnalyseField(name = "post_id")
    protected int postId = -1;
    protected int pageIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window format and the toolbar choice are set before super.onCreate and
        // setContentView so they apply when the content view is installed.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        String id = getIntent().getStringExtra("post_id");
        fromSource = getIntent().getIntExtra("from", 1);
        if (!TextUtils.isEmpty(id) && TextUtils.isDigitsOnly(id)) {
            postId = Integer.parseInt(id);
        }
        // Order matters here. The presenter has to exist before initViews wires the list listeners
        // to it, and loadPost runs only after every view it may call back into exists.
        initPresenters();
        initViews();
        presenter.loadPost(postId);
        menuPresenter = new CommentActionPresenter(this);
        // Registers for LoginEvent delivery on the main thread. The matching unregister in
        // onDestroy keeps the bus from holding this activity after it is destroyed.
        EventBus.getDefault().register(this);
    }


    /**
     * Reloads the post after a login event so that per-user state, such as liked status and menu
     * permissions, is fetched again for the new account.
     */
    public void onEventMainThread(LoginEvent event) {
        presenter.loadPost(postId);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    protected abstract void initDataSources();

    private void initPresenters() {
        presenter = createPresenter(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * The top bar is set up first, then the content, which sets up data sources, the comment list
     * and the extra block in that order. The bottom bar comes last because it reads
     * commentEmptyView from headerView.
     */
    private void initViews() {
        initTopBar();
        initContent();
        initBottomBar();//底部布局
    }

    protected abstract int getLayoutId();

    /**
     * 最先调用的初始化，在内容和底部栏之前
     */
    protected abstract void initTopBar();

    protected void initContent() {
        initDataSources();
        initRefreshList();//评论列表
        initExtra();//扩展块
    }

    /**
     * 初始化下拉刷新控件，包含adapter
     */
    protected void initRefreshList() {
        // Pull-to-refresh is set to PULL_FROM_START with a custom loading header. A pull reloads
        // the whole post, not just the comments.
        refreshLayout = (PullToRefreshRecyclerView) findViewById(R.id.rv_comment);
        MineBexPtrLoadingLayout loadingLayout = new MineBexPtrLoadingLayout(this, PullToRefreshBase.Mode.PULL_FROM_START, PullToRefreshBase.Orientation.VERTICAL, null);
        loadingLayout.setPtrDrawable(R.drawable.shequ_img_refresh_down);
        refreshLayout.setHeaderLayout(loadingLayout);
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                presenter.loadPost(postId);
            }
        });
        recyclerView = refreshLayout.getRefreshableView();
        adapter = new CommentAdapter2(this, new ArrayList<CommentModel>(), this);
        // A long press on a row opens the same comment action sheet as onCommentLongClick.
        // Returning true consumes the event.
        adapter.setOnItemLongClickListener(new BaseHeaderFooterAdapter.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(View view, int position) {
                showCommentMenu(adapter.getItemAt(position));
                return true;
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The header, which holds the post body, is attached to the adapter before it is bound to
        // the RecyclerView, so it shows as the first row.
        adapter.setHeaderView(headerView);
        adapter.setPostId(postId);
        adapter.attachRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        // Auto load-more is allowed only while presenter.hasMore is true. Each trigger requests
        // the next page of comments for postId, and the result arrives in appendComments or
        // hideLoadMore.
        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {

            @Override
            public boolean canLoadMore() {
                return presenter.hasMore;
            }

            @Override
            public void onLoadMore() {
                presenter.loadMoreComments(postId);
            }
        });
    }

    @Override
    public void onItemClick(final int position, CommentModel data, View view) {
        if (view.getId() == R.id.ll_comment) {//回复
            replyCommentView.setHint("回复 " + data.mFloorInfo + " " + data.mNick + ":");
            replyCommentView.setComment(data);
            replyCommentView.setupView(2);
            analyse("帖子详情页_评论_回复");
        } else {//头像，楼主标识
            toggleOwnerFilter();
            analyse("用户头像_楼主标识按钮点击");
        }
    }

    @Override
    public void setComments(List<CommentModel> comments) {
        // The owner styling follows the current view-all flag. The list is replaced in place, not
        // appended, and the placeholder is hidden even when the new list is empty.
        adapter.setOwnerStyle(presenter.isViewAllComments());
        adapter.getData().clear();
        adapter.getData().addAll(comments);
        adapter.notifyDataChanged();
        commentEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void appendComments(List<CommentModel> comments) {
        clearComments();
        adapter.getData().addAll(comments);
        adapter.notifyDataChanged();
        // Ends the adapter's load-more spinner so the next scroll to the bottom can trigger
        // canLoadMore again.
        adapter.finishLoadMore();
    }

    private void clearComments() {
        if (adapter != null) {
            adapter.clearComments();
        }
    }

    @Override
    public void hideLoadMore() {
        adapter.finishLoadMore();
    }

    /**
     * 初始化底部，包含两个评论输入框
     */
    protected void initBottomBar() {
        rootLayout = (RelativeLayout) findViewById(R.id.ll_main);
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        // The loading state is shown right away. It stays until the presenter calls showContent.
        emptyView.resetAsFetching();
        replyCommentView = (ForumCommentView) findViewById(R.id.comment_view);
        bottomCommentView = (ForumCommentView) findViewById(R.id.bottom_comment_view);
        commentEmptyView = (EmptyView) headerView.findViewById(R.id.ev_comment);
        bottomCommentView.setEditable(false);
        // The bottom bar's parent container stays hidden until showContent, so the reply bar does
        // not appear over the loading state.
        bottomCommentView.setEidtView(replyCommentView);
        ((View) (bottomCommentView.getParent())).setVisibility(View.GONE);
    }


    protected void initExtra() {

    }

    @Override
    public void setViewAllState(boolean isViewAll) {
        adapter.clear2();
        adapter.notifyDataChanged();
        commentEmptyView.setVisibility(View.VISIBLE);
        commentEmptyView.reset(-1, "暂无评论,快来抢沙发呀", -1, -1, null);
    }


    /**
     * Does nothing unless ForumIntentHelper.checkLogin passes. Otherwise isLike chooses between
     * the like and unlike requests.
     */
    protected void toggleFollow(boolean isLike) {
        if (ForumIntentHelper.checkLogin(this)) {
            if (isLike) {
                presenter.likePost();
            } else {
                presenter.unlikePost();
            }
        }
    }


    @Override
    public void showContent() {
        emptyView.setVisibility(View.GONE);
        ((View) (bottomCommentView.getParent())).setVisibility(View.VISIBLE);
        refreshLayout.onRefreshComplete();
    }


    /*
    keyboard listener
     */

    @Override
    public void onKeyboardShown() {
        replyCommentView.setupView(0);
        final View bottomBar = (View) (bottomCommentView.getParent());
        rootLayout.removeView(bottomBar);
        rootLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                rootLayout.addView(bottomBar);
            }
        }, 10);
    }

    @Override
    public void onInputHidden() {

    }

    @Override
    public void showRefreshing() {
        showLoadingDialog("");
    }

    @Override
    public void hideRefreshing() {
        dismissLoadingDialog();
    }

    @Override
    public void onCommentAdded(ForumCommentResult result) {
        if (result.mUserModel != null) {
            result.mUserModel.mIsPostOwner = presenter.isPostOwner() ? 1 : 0;
            result.mUserModel.mIsGroupOwner = presenter.getGroupOwner();
            result.mUserModel.mIsGroupViceOwner = presenter.getGroupViceOwner();
        }

        replyCommentView.insertComment(result, adapter, recyclerView, commentEmptyView);
        replyCommentView.clearInput();
    }

    @Override
    public void showRewardTip() {
        boolean isFirstTouch = false;
        String reword = PrefUtils.getString(this, "key_reword");
        if (!TextUtils.isEmpty(reword)) {
            rewardIds = (List<String>) JsonUtils.fromJsonType(reword, new TypeToken<ArrayList<String>>() {
            }.getType());
        }
        if (rewardIds == null) {
            rewardIds = new ArrayList<>();
            isFirstTouch = true;
        } else {
            if (!rewardIds.isEmpty()) {//不为空
                if (!presenter.isPostOwner() || rewardIds.contains(String.valueOf(postId))) {
                    return;
                }
            }
            isFirstTouch = true;
        }
        if (isFirstTouch) {
            final View rewardView = LayoutInflater.from(this).inflate(R.layout.forum_layout_reword, null);
            // The tip overlay fills rootLayout. It is removed either by tapping the animated image
            // or automatically after 1800 ms, and both paths record postId and save the list back
            // to preferences.
            rootLayout.addView(rewardView, new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));

            final ImageView rewardImage = (ImageView) rewardView.findViewById(R.id.iv_reword);

            rewardImage.setImageResource(R.drawable.shequ_dashang);

            // The cast relies on shequ_dashang being a frame animation drawable. The animation has
            // to be started explicitly after the image is set.
            final AnimationDrawable animation = (AnimationDrawable) rewardImage.getDrawable();
            animation.start();
            rewardImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    animation.stop();
                    rootLayout.removeView(rewardView);
                    rewardIds.add(String.valueOf(postId));
                    PrefUtils.putString(BasePostDetailActivity.this, "key_reword", JsonUtils.toJsonString(rewardIds));
                }
            });
            rootLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animation.stop();
                    rootLayout.removeView(rewardView);
                    rewardIds.add(String.valueOf(postId));
                    PrefUtils.putString(BasePostDetailActivity.this, "key_reword", JsonUtils.toJsonString(rewardIds));
                }
            }, 1800);
        }
    }

    @Override
    public void setDelay(long delay) {
        rootLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                onBackPressed();
            }
        }, delay);
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden using rootLayout's window token before the activity finishes, so
        // it does not stay open over the previous screen.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
        super.onBackPressed();
    }

    @Override
    public void onLikeToggled(boolean isLike) {
        toggleFollow(isLike);
        Map<String, Object> map = new HashMap<>();
        map.put("next_flag", isLike ? 1 : 0);
        analyse("帖子详情页_回复工具栏_点赞", map);
    }

    @Override
    public void onSubmit(int type, int postType, String content, List<String> localImages) {
        analyse("帖子详情页_回复工具栏_发布");
        // Replies (postType 2) have their images dropped, so they always take the text-only
        // addComment path.
        switch (postType) {
            case 2://回复不支持图片
                localImages = null;
        }
        if (!ForumIntentHelper.checkLogin(this)) {
            return;
        }
        // Content that is empty or only whitespace, for example "   ", shows a toast and submits
        // nothing.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
            ToastUtils.show("还没有输入内容哦");
            return;
        }
        // Text-only comments go straight to the presenter. Comments with images are wrapped in a
        // CommentModel and handed to SendPostManager with 5, the same code the case 5 branch of
        // onActivityResult handles.
        if (localImages == null || localImages.isEmpty()) {
            presenter.addComment(type, postId, content);
        } else {
            CommentModel commentModel = new CommentModel();
            commentModel.mLocalImgs = localImages;
            commentModel.mCommentId = type;
            commentModel.mContent = content;
            commentModel.mPost = postId;
            SendPostManager.getInstance().sendComment(commentModel, this, 5);
        }
        // The input is marked ready and reset to mode 0 right after the send is started, without
        // waiting for the result.
        replyCommentView.ready = true;
        replyCommentView.setupView(0);
    }

    protected void showShareMenu() {
        // Opens the share dialog and notifies the presenter at once. The actual share happens
        // later in onShareDialogClick with the chosen platform id.
        showShareDialog(this, null);
        presenter.sharePost();
    }

    @Override
    public void onShareDialogClick(int resultId) {
        // The post subject is passed both as the share title and as the description argument, next
        // to the content text, share URL and first image.
        String shareUrl = presenter.getShareUrl();
        String imgUrl = presenter.getFirstImage();
        shareToPlatform(resultId, presenter.getContentText(), shareUrl, imgUrl,
                presenter.getSubject(), presenter.getSubject(), 0);
        super.onShareDialogClick(resultId);
    }

    protected void stickPost() {
        showStickDatePicker();
    }

    private void showStickDatePicker() {
        // The initial date and the minimum date are both taken from the same Calendar, so only
        // today or later can be picked.
        final Calendar calendar = Calendar.getInstance();
        // On devices where DeviceInfo2.isSamsungLollipop is true the dialog is wrapped in the Holo
        // light dialog theme. Otherwise it uses mContext as is.
        Context context = DeviceInfo2.isSamsungLollipop() ? new ContextThemeWrapper(mContext, android.R.style.Theme_Holo_Light_Dialog) : mContext;
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH);
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int yearInner, int monthOfYearInner, int dayOfMonthInner) {
                // The chosen date is set to local midnight and converted from milliseconds to
                // epoch seconds before being sent as the stick end time. For example,
                // 1,700,000,000,000 ms becomes 1,700,000,000 s.
                calendar.set(view.getYear(), view.getMonth(), view.getDayOfMonth(), 0, 0, 0);
                long time = calendar.getTimeInMillis();
                time /= 1000;
                presenter.stickPost(time);
            }
        }, y, m, d);
        dialog.setTitle("设置置顶结束时间");
        long now = calendar.getTimeInMillis();
        dialog.getDatePicker().setMinDate(now);
        dialog.show();
    }

    protected void unstickPost() {
        presenter.unstickPost();
    }

    /**
     * Passes the reason type and custom text picked in the reason screen (request code 9) to
     * presenter.deletePost.
     */
    protected void submitReport(int type, String content) {
        presenter.deletePost(type, content);

    }


    protected void setDigest(boolean isDigest) {
        presenter.digestPost(isDigest);
    }

    protected void openForumPage(int requestCode, String postId) {
        ForumIntentHelper.reportComplaint(this, requestCode, postId);
    }

    protected void muteUser() {
        // Opens the native reason screen with request code 7. The chosen reason comes back in
        // onActivityResult, which then mutes the post author.
        ForumIntentHelper.openNativePost(this,0,7);
    }

    protected void unmuteUser() {
        // Does nothing when the presenter has no author info. Otherwise the author's uid and this
        // postId are passed as strings.
        ForumPostUserInfo user = presenter.getUser();
        if (user != null) {
            presenter.unmutePostAuthor(String.valueOf(user.mUId), String.valueOf(postId));
        }
    }

    protected abstract PostDetailPresenter createPresenter(BasePostDetailActivity PostDetailActivity);

    abstract Class getEditActivityClass();

    protected void openEditor(Class clazz) {
        // Three outcomes: an editable post opens the editor class with the re-edit flag and a bean
        // built from the current post; a post with an operator uid shows a dialog offering a C2C
        // chat with that operator; otherwise a toast says the post has to be edited in the
        // backend.
        if (presenter.isEditable()) {
            Intent intent = new Intent(BasePostDetailActivity.this, clazz);
            intent.putExtra("key_is_reedit", true);
            intent.putExtra("key_reedit_post", presenter.buildSendPostBean());
            RouteNavigator.startActivityPushLeft(this, intent);
        } else {
            if (!TextUtils.isEmpty(presenter.getOpUid())) {
                final AlertDialog.Builder dialog = new AlertDialog.Builder(BasePostDetailActivity.this);
                dialog.setTitle("提示");
                dialog.setMessage("您的帖子已被进一步修饰整理,您暂时不能编辑,如有疑问,可以找他聊聊.");
                dialog.setPositiveButton("聊聊", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        C2CIMParams params = new C2CIMParams();
                        params.setmUid(presenter.getOpUid());
                        RouteNavigator.openC2cChat(BasePostDetailActivity.this, params);
                    }
                });
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog.show();
            } else {
                ToastUtils.show("长图文贴请到后台编辑");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Request codes map to their sources: 1 and 4 come
        // from the reply input, 5 from the image-comment send, 9 and 7 from the post delete and
        // mute reason screens, and 10 and 8 from the comment delete and mute reason screens.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                case 4:
                    replyCommentView.handleActivityResult(requestCode, data);
                    break;
                case 5:
                    // A missing "comment" extra still notifies the presenter, passing null, so it
                    // can react to the send having finished.
                    if (data != null && data.hasExtra("comment")) {
                        ForumCommentResult result = JsonUtils.fromJsonClass(data.getStringExtra("comment"), ForumCommentResult.class);
                        presenter.onCommentAdded(result);
                    } else {
                        presenter.onCommentAdded((ForumCommentResult) null);
                    }
                    break;
                case 9://删除
                    submitReport(data.getIntExtra("result_id", -1), data.getStringExtra("key_custom_reason"));
                    break;
                case 7: {//禁言
                    int resultId = data.getIntExtra("result_id", -1);
                    String customReason = data.getStringExtra("key_custom_reason");
                    ForumPostUserInfo user = presenter.getUser();
                    if (user != null) {
                        presenter.mutePostAuthor(String.valueOf(user.mUId), String.valueOf(postId),
                                resultId, customReason);
                    }
                    break;
                }
                case 10://删除评论
                    menuPresenter.onDeleteReasonResult(data);
                    break;
                case 8://禁言
                    menuPresenter.onMuteReasonResult(data);
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            switch (requestCode) {
            }
        }
    }

    @Override
    public void onCommentClick(CommentModel comment) {
        replyCommentView.setHint("回复 " + comment.mNick + ":");
        replyCommentView.setComment(comment);
        replyCommentView.setupView(2);
    }

    @Override
    public void onCommentLongClick(CommentModel comment) {
        showCommentMenu(comment);
    }

    private void showCommentMenu(final CommentModel comment) {
        // The base items come from the presenter. When the comment has a user, the mute or unmute
        // option is filtered using the latest known mute state: a local override in mMuteStates
        // keyed by uid string takes precedence over the server flag. No sheet is shown if nothing
        // is left.
        List<ActionSheetDialog.SheetItem> filterItems = presenter.getCommentFilterItems();
        if (comment.mUser != null) {
            String uid = String.valueOf(comment.mUid);
            boolean oldState = comment.mUser.isMute();
            if (menuPresenter.mMuteStates.containsKey(uid)) {
                oldState = menuPresenter.mMuteStates.get(uid);
            }
            filterItems = menuPresenter.removeMuteOption(filterItems, oldState);
        }
        if (!filterItems.isEmpty()) {
            new ActionSheetDialog(this, filterItems, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onSheetItemClick(ActionSheetDialog.SheetItem item, int position) {
                    // Each sheet item's textColor field carries the action key such as
                    // "can_delete", not a colour. Keys that do not match any case are ignored.
                    switch (item.textColor) {
                        case "can_delete":
                            analyse("帖子详情页_长按回复操作框_删评论");
                            // The request code 10 passed here is the one whose result
                            // onActivityResult forwards to menuPresenter.onDeleteReasonResult.
                            // Mute below uses 8 in the same way.
                            menuPresenter.startDelete(comment, 10);
                            break;
                        case "can_report":
                            analyse("帖子详情页_长按回复操作框_举报");
                            menuPresenter.startReport(comment);
                            break;
                        case "can_reply":
                            analyse("帖子详情页_长按回复操作框_回复");
                            // The reply hint is set in a Handler post, so it runs in a later
                            // message on the current looper, after this click callback has
                            // returned.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    menuPresenter.setReplyHint(replyCommentView, comment);
                                }
                            });
                            break;
                        case "can_copy":
                            analyse("帖子详情页_长按回复操作框_复制");
                            menuPresenter.copyComment(comment);
                            break;
                        case "can_mute":
                            analyse("帖子详情页_长按回复操作框_禁言");
                            menuPresenter.startMute(comment, 8);
                            break;
                        case "can_unmute":
                            analyse("帖子详情页_长按回复操作框_取消禁言");
                            menuPresenter.cancelMute(comment);
                            break;
                    }
                }
            }).show();
        }
    }

    @Override
    public void updatePost2(PostModel model) {
        // Only the like state is synced from the updated post model into the bottom bar. The
        // second argument is always true here.
        bottomCommentView.updateLike(model.mLiked, true);
    }


    @Override
    public void onCommentDeleted(int index) {
        adapter.removeComment(index);
    }


    protected void toggleOwnerFilter() {
        // Flips between all comments and owner-only comments and reloads the list. setViewAllState
        // and setComments then update the display.
        presenter.setViewAllComments(!presenter.isViewAllComments());
        presenter.loadComments();
    }

    protected void showNavMenu() {
        // Menu entries come from the presenter, and each entry's subtitle carries the action key
        // that picks the branch below. Keys that do not match any branch do nothing.
        List<MenuEntry> entries = presenter.getMenuItems();
        new DropMenu().setStyle(1).setItems(entries).setOnMenuItemClickListener(new DropMenu.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, MenuEntry menuItem) {
                String id = menuItem.getSubtitle();
                if (TextUtils.equals(id, "can_use_im")) {
                    analyse("帖子详情页_导航栏菜单_消息中心");
                    RouteNavigator.startActivityPushLeft(BasePostDetailActivity.this, RouteNavigator.getC2cMessageCenterIntent(BasePostDetailActivity.this));
                } else if (TextUtils.equals(id, "filter_op_comments")) {//只看楼主
                    toggleOwnerFilter();
                    Map<String, Object> map = new HashMap<>();
                    map.put("drop_list", "只看楼主");
                    analyse("帖子右上角_下拉按钮点击", map);
                } else if (TextUtils.equals(id, "filter_all_comments")) {
                    toggleOwnerFilter();
                    Map<String, Object> map = new HashMap<>();
                    map.put("drop_list", "查看全部");
                    analyse("帖子右上角_下拉按钮点击", map);
                } else if (TextUtils.equals(id, "can_report")) {
                    // Report uses request code 2 through ForumIntentHelper.reportComplaint with
                    // the post id as a string.
                    openForumPage(2, String.valueOf(postId));
                    Map<String, Object> map = new HashMap<>();
                    map.put("drop_list", "举报");
                    analyse("帖子右上角_下拉按钮点击", map);
                } else if (TextUtils.equals(id, "can_mute")) {
                    muteUser();
                } else if (TextUtils.equals(id, "can_unmute")) {
                    unmuteUser();
                } else if (TextUtils.equals(id, "can_edit")) {
                    openEditor(getEditActivityClass());
                    Map<String, Object> map = new HashMap<>();
                    map.put("drop_list", "编辑");
                    analyse("帖子右上角_下拉按钮点击", map);
                } else if (TextUtils.equals(id, "can_share")) {//分享
                    showShareMenu();
                    analyse("帖子详情页_导航栏菜单_分享");
                } else if (TextUtils.equals(id, "can_stick")) {
                    stickPost();
                    Map<String, Object> map = new HashMap<>();
                    map.put("drop_list", "置顶");
                    analyse("帖子右上角_下拉按钮点击", map);
                } else if (TextUtils.equals(id, "can_unstick")) {
                    unstickPost();
                } else if (TextUtils.equals(id, "can_add_digest")) {
                    setDigest(true);
                } else if (TextUtils.equals(id, "can_del_digest")) {
                    setDigest(false);
                } else if (TextUtils.equals(id, "can_delete")) {//删除
                    // Opens the native reason screen with request code 9. Its result reaches
                    // submitReport and then presenter.deletePost.
                    ForumIntentHelper.openNativePost(BasePostDetailActivity.this,1,9);
                    Map<String, Object> map = new HashMap<>();
                    map.put("drop_list", "删除");
                    analyse("帖子右上角_下拉按钮点击", map);
                }
            }
        }).show(this, topBar);
    }
}
