/*
 * Shows a single forum comment with its replies and a reply bar, and lets the user reply to, copy,
 * report, delete, mute or unmute comments. The base page activity calls createPresenter,
 * createAdapter, initViews and initData. initData reads the intent extras and asks
 * ChildCommentPresenter to load the comment. The presenter answers through onCommentLoaded and
 * onCommentSubmitted. The main comment goes in a header list, and the reply target goes to
 * ForumCommentView. Delete and mute actions go through CommentActionHelper as activities started
 * for a result, and their results come back through onActivityResult.
 */
package com.valsaro.minebex.forum.presentation.ui.activity;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.minebex.android.bridge.adapter.BridgePageRecyclerViewAdapter;
import com.minebex.android.bridge.utils.BridgeCommonUtils;
import com.minebex.android.bridge.utils.BridgeToastHelper;
import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.ForumIntentHelper;
import com.valsaro.minebex.forum.base.ForumItemAdapter;
import com.valsaro.minebex.forum.base.page.ForumPageActivity;
import com.valsaro.minebex.forum.base.page.ForumPagePresenter;
import com.valsaro.minebex.forum.b.PageState;
import com.valsaro.minebex.forum.common.dialog.ItemListDialog;
import com.valsaro.minebex.forum.data.model.ForumCommentResult;
import com.valsaro.minebex.forum.presentation.CommentActionHelper;
import com.valsaro.minebex.forum.presentation.detail.ChildCommentPresenter;
import com.valsaro.minebex.forum.presentation.model.CommentModel;
import com.valsaro.minebex.forum.presentation.model.PostModel;
import com.valsaro.minebex.forum.presentation.ui.adapter.CommentAdapter;
import com.valsaro.minebex.forum.presentation.ui.adapter.RecommendCommentAdapter;
import com.valsaro.minebex.forum.presentation.ui.custom.ForumCommentView;
import com.valsaro.minebex.forum.utils.Labeled;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

@Router(bundleName = "Forum", value = {"bb/forum/post_detail_comment_list"})
@PageTrack(value = "帖子评论详情页")
public class CommentActivity extends ForumPageActivity
        implements ForumItemAdapter.ItemClickCallback<CommentModel>,
        CommentActionHelper.CommentDeleteListener, ChildCommentPresenter.ChildCommentView, CommentAdapter.OnCommentActionListener, ForumCommentView.CommentSubmitListener, Labeled {

    // Read from the "comment_id" extra, defaulting to 0, and passed to the presenter together with
    // floor.
    private int commentId;
    private MenuItem viewPostItem;
    // Floor string sent to the presenter; it becomes "-1" when the intent has no "floor" extra.
    private String floor;
    private CommentActionHelper actionPresenter;

    private String floorText;
    // Cleared when the intent supplies "floor_text". The "view original post" menu item is then
    // never created, so viewPostItem stays null.
    private boolean showViewPostMenu = true;
    // -1 means the intent gave no post id; onCommentLoaded may fill it in later, and submitted
    // replies use whatever value it holds.
    private int postId;
    private ChildCommentPresenter commentPresenter;
    private PostModel postModel;

    private RecommendCommentAdapter commentAdapter;
    private RecyclerView commentRecyclerView;
    private ForumCommentView commentView;
    // The loaded main comment; the reply bar falls back to it as the reply target after a reset or
    // a fake click.
    private CommentModel currentComment;

    public CommentActivity() {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected ForumPagePresenter createPresenter() {
        // commentPresenter must be assigned here because initData and the other callbacks call it
        // directly instead of going through the base class's reference.
        commentPresenter = new ChildCommentPresenter(this, this);
        return commentPresenter;
    }

    @Override
    protected BridgePageRecyclerViewAdapter createAdapter() {
        // Relies on the inherited recyclerView already existing; it adds 6dp of bottom padding
        // below the reply list.
        recyclerView.setPadding(0, 0, 0, DisplayUtils.dip2px(6));
        return new CommentAdapter(this, new ArrayList<CommentModel>());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.forum_activity_child_comment;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Runs after super.initViews so the header list and the comment_view lookup happen once
        // the base views are in place.
        createLayoutManager();
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        commentId = HBRouter.getInt(bundle, "comment_id", 0);
        floor = getIntent().getStringExtra("floor");
        if (TextUtils.isEmpty(floor)) {
            floor = "-1";
        }
        postId = HBRouter.getInt(bundle, "post_id", -1);

        floorText = getIntent().getStringExtra("floor_text");
        if (!TextUtils.isEmpty(floorText)) {
            mActionBar.setTitle(floorText);
            showViewPostMenu = false;
        } else {
            mActionBar.setTitle("评论");
        }

        // Loading starts here, before actionPresenter is created on the next step, so comment
        // callbacks must not rely on actionPresenter being set.
        commentPresenter.loadComments(commentId, floor);

        actionPresenter = new CommentActionHelper(this);
    }

    private void createLayoutManager() {
        // The main comment is shown in its own small RecyclerView inside a header view, not in the
        // paged reply list.
        View headLayout = LayoutInflater.from(this).inflate(R.layout.layout_activity_child_comment, null);
        commentRecyclerView = (RecyclerView) headLayout.findViewById(R.id.rv_comment);
        commentAdapter = new RecommendCommentAdapter(this, new ArrayList<CommentModel>(), this);
        commentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        commentRecyclerView.setAdapter(commentAdapter);
        commentView = (ForumCommentView) findViewById(R.id.comment_view);
        commentView.setRouter("bb/forum/post_detail_comment_list");
        commentView.setFunctionStatus(13);
        // A fake click resets the reply target to the main comment, so the bar defaults to
        // replying to it, not to whichever reply was chosen last.
        commentView.setOnFakeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentView.setComment(currentComment);
            }
        });
        addHeaderView(headLayout);
    }


    // The item only appears when it exists, the floor_text extra was absent and a post id is
    // known; it was created hidden in onCreateOptionsMenu.
    private void updateViewPostMenu() {
        if (showViewPostMenu) {
            if (postModel != null && !TextUtils.isEmpty(postModel.mPostId) && viewPostItem != null) {
                viewPostItem.setVisible(true);
            }
        }
    }

    @Override
    public void onCommentLoaded(CommentModel model, PostModel postModel) {
        this.currentComment = model;
        if (!TextUtils.isEmpty(model.mFloorInfo)) {
            floorText = model.mFloorInfo;
            mActionBar.setTitle(floorText);
        }
        if (postId == -1) {
            if (postModel != null && !TextUtils.isEmpty(postModel.mPostId)) {
                postId = Integer.valueOf(postModel.mPostId);
            }
        }
        commentAdapter.getData().clear();
        commentAdapter.getData().add(model);
        commentAdapter.notifyDataSetChanged();

        this.postModel = postModel;
        updateViewPostMenu();
    }

    @Override
    public void onCommentSubmitted(ForumCommentResult result) {
        // After a successful submit, the bar is cleared and pointed back at the main comment.
        commentView.reset();
        commentView.setComment(currentComment);
    }

    @Override
    public void onCommentSubmit(int target_id, int type, String content, List<String> pics) {
        analyse("帖子评论详情页_回复工具栏_发布");
        // The login check runs before the content check, so a logged-out user is sent to log in
        // even with empty text. After that, null, empty or whitespace-only text such as "   " only
        // shows a toast.
        if (!ForumIntentHelper.checkLogin(this)) {
            return;
        }
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
            BridgeToastHelper.showToast("还没有输入内容哦");
            return;
        }

        commentPresenter.submitComment(target_id, postId, content, pics);
        commentView.resetToDefault();
    }

    @Override
    public void onItemClick(int pos, CommentModel model, View view) {
        // Only clicks on the ll_comment view start a reply. The hint combines the floor text with
        // the replied-to nickname.
        if (view.getId() == R.id.ll_comment) {
            commentView.setHint("回复 " + floorText + " " + model.mNick + ":");
            commentView.setComment(model);
            commentView.enterInputMode();
            analyse("帖子评论详情页_评论_回复");
        }
    }

    @Override
    public void onBackPressed() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // 隐藏键盘
        imm.hideSoftInputFromWindow(commentView.getWindowToken(), 0);
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (showViewPostMenu) {
            // Item id 1 is the id matched in onOptionsItemSelected.
            viewPostItem = menu.add(Menu.NONE, 1, Menu.NONE, "查看原帖");
            viewPostItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            viewPostItem.setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case 1:
                // Type 3 with a non-empty activity id opens the promotion page; every other case
                // opens the post detail. This page then finishes, so the original post replaces
                // it.
                if (postModel != null) {
                    if (postModel.mType == 3
                            && !TextUtils.isEmpty(postModel.mActivityId)) {
                        ForumIntentHelper.openPromotionDetail(this, postModel.mPostId, postModel.mActivityId);
                    } else {
                        ForumIntentHelper.openPostDetail(this, postModel.mType, postModel.mPostId);
                    }
                    finish();
                } else {
                    BridgeToastHelper.showToast("数据异常");
                }
                break;
            case android.R.id.home:
                // The toolbar home button goes through onBackPressed so the keyboard is hidden the
                // same way.
                onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onCommentClick(CommentModel comment) {
        commentView.setHint("回复 " + comment.mNick + ":");
        commentView.setComment(comment);
        commentView.enterInputMode();
    }

    @Override
    public void onCommentLongClick(CommentModel comment) {
        showCommentMenu(comment);
    }

    public void showCommentMenu(final CommentModel comment) {

        // An entry in actionPresenter.mutedUsers, keyed by the uid as a string, overrides the user
        // object's isMute flag. Mute options are filtered only when the comment has a user object.
        // No dialog opens when no items remain.
        List<ItemListDialog.DialogItem> data = commentPresenter.getPermissionItems();
        // 按用户当前的禁言状态过滤禁言相关选项
        if (comment.mUser != null) {
            String uid = String.valueOf(comment.mUid);
            boolean muted = comment.mUser.isMute();
            if (actionPresenter.mutedUsers.containsKey(uid)) {
                muted = actionPresenter.mutedUsers.get(uid);
            }
            data = actionPresenter.filterMuteActions(data, muted);
        }
        if (!data.isEmpty()) {
            ItemListDialog dialog = new ItemListDialog(this, data, new ItemListDialog.OnItemSelectListener() {
                @Override
                public void onSelect(ItemListDialog.DialogItem item, int position) {
                    switch (item.value) {
                        case "can_copy":
                            actionPresenter.copyComment(comment);
                            break;
                        case "can_reply":
                            // new Handler() binds to the looper of the calling thread, which is
                            // the main thread inside this click callback.
                            new Handler().post(new Runnable() {// 延后到消息队列中再显示回复框
                                @Override
                                public void run() {
                                    actionPresenter.showReplyView(commentView, comment);
                                }
                            });
                            break;
                        case "can_report":
                            actionPresenter.openReport(comment);
                            break;
                        case "can_delete":
                            // Request code 10 here and 8 in the mute case are the codes
                            // onActivityResult routes back to actionPresenter.
                            actionPresenter.startDeleteReason(comment, 10);
                            break;
                        case "can_mute":
                            actionPresenter.startReport(comment, 8);
                            break;
                        case "can_unmute":
                            actionPresenter.cancelMute(comment);
                            break;
                    }
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored; only the delete-reason (10) and mute report (8)
        // codes are handled.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10:
                    actionPresenter.onDeleteReasonResult(data);
                    break;
                case 8:
                    actionPresenter.onReportResult(data);
                    break;
            }
        }
    }

    @Override
    public void onCommentDeleted(int id) {
        // The PageState event goes out on the default EventBus for other subscribers, and then
        // this page reloads its first page of replies.
        EventBus.getDefault().post(new PageState(false, 0, id));
        commentPresenter.requestFirstPage();
    }

    @Override
    public String getLabel() {
        // Matches the route in the @Router annotation and the one given to commentView.setRouter.
        return "bb/forum/post_detail_comment_list";
    }
}
