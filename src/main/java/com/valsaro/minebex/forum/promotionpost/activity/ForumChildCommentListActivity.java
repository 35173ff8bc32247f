/*
 * Lists the replies under one parent comment of a promotion post and lets the user add, reply to,
 * delete, report, mute or copy them. Paging and submission go through ChildCommentListPage, which
 * calls back into this activity to append or remove comments and reset the input.
 * CommentActionHelper drives the long-press menu and the delete and report screens, whose results
 * come back through onActivityResult. The title shows a reply count that rises on PageState events
 * and falls on SendPostDraftId events, both received over EventBus while the activity exists.
 */
package com.valsaro.minebex.forum.promotionpost.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import com.minebex.android.bridge.adapter.BridgePageRecyclerViewAdapter;
import com.minebex.android.bridge.utils.BridgeToastHelper;
import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.ForumIntentHelper;
import com.valsaro.minebex.forum.base.page.ForumPagePresenter;
import com.valsaro.minebex.forum.base.page.ForumPageActivity;
import com.valsaro.minebex.forum.b.PageState;
import com.valsaro.minebex.forum.common.dialog.ItemListDialog;
import com.valsaro.minebex.forum.data.model.ForumCommentResult;
import com.valsaro.minebex.forum.presentation.CommentActionHelper;
import com.valsaro.minebex.forum.presentation.model.CommentModel;
import com.valsaro.minebex.forum.presentation.ui.custom.ForumCommentView;
import com.valsaro.minebex.forum.promotionpost.adapter.ChildCommentAdapter;
import com.valsaro.minebex.forum.promotionpost.comment.ChildCommentListPage;
import com.valsaro.minebex.forum.promotionpost.model.ForumPromotionChildComment;
import com.valsaro.minebex.forum.sendpost.SendPostDraftId;
import com.valsaro.minebex.forum.utils.Labeled;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

@Router(bundleName = "Forum", value = {"bb/forum/picture_text_reply"})
@PageTrack("活动帖回复列表页")
public class ForumChildCommentListActivity extends ForumPageActivity
        implements CommentActionHelper.CommentDeleteListener, ForumCommentView.CommentSubmitListener,
        ChildCommentAdapter.ChildCommentActionListener, ChildCommentListPage.ChildCommentCallback, Labeled {

    // Parent comment id from the "comment_id" extra, default 0; it is also the reply target when a
    // submit passes parent id 0.
    private int commentId;

    // From the "post_id" extra, -1 when absent; sent with each submitted reply.
    private int postId;

    private ForumCommentView commentView;

    private ChildCommentListPage childCommentPresenter;
    private CommentActionHelper commentMenuPresenter;
    private ChildCommentAdapter adapter2;

    // Reply count from "comment_count_int"; commentCountText, from "comment_count_str" and
    // possibly null, is shown in its place when non-empty.
    private int commentCount;
    private CharSequence commentCountText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so commentId and the counts are already set if
        // the base setup calls the overridden hooks such as createAdapter and initViews.
        Bundle bundle = getIntent().getExtras();
        commentId = HBRouter.getInt(bundle, "comment_id", 0);
        postId = HBRouter.getInt(bundle, "post_id", -1);
        commentCount = getIntent().getIntExtra("comment_count_int", 0);
        commentCountText = getIntent().getStringExtra("comment_count_str");
        useToolBarHelper(true);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected ForumPagePresenter createPresenter() {
        // Kept in a typed field so this class can call reply-specific methods such as
        // setParentCommentId and submitComment.
        childCommentPresenter = new ChildCommentListPage(this, this);
        return childCommentPresenter;
    }

    @Override
    public void showEmpty() {
        emptyView.reset(-1, "回复一下， 给她点鼓励吧", -1, -1, null);
    }

    @Override
    protected BridgePageRecyclerViewAdapter createAdapter() {
        return new ChildCommentAdapter(ForumChildCommentListActivity.this, new ArrayList(), commentId);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.forum_activity_promotion_child_comment;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Depends on the adapter from createAdapter being the one installed on recyclerView; any
        // other adapter type would make the cast throw.
        adapter2 = (ChildCommentAdapter) recyclerView.getAdapter();
        updateTitle();
        commentView = (ForumCommentView) findViewById(R.id.comment_view);
        // Same route string as the @Router value and getLabel.
        commentView.setRouter("bb/forum/picture_text_reply");
        commentView.setHint("添加回复");
        commentView.setFunctionStatus(13);
        commentView.enterInputMode();
    }

    @Override
    protected void initData() {
        childCommentPresenter.setParentCommentId(commentId);
        // commentMenuPresenter is assigned only here, and showCommentMenu and onActivityResult
        // both use it.
        commentMenuPresenter = new CommentActionHelper(this);
    }

    @Override
    public void onCommentSubmit(int parentId, int childId, String content, List<String> picPaths) {
        // The analytics event is recorded before the login and content checks, so every tap on
        // publish is counted.
        analyse("帖子评论详情页_回复工具栏_发布");
        if (!ForumIntentHelper.checkLogin(this))
            return;

        // Whitespace-only text counts as empty: "   " trims to "" and only the toast is shown.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
            BridgeToastHelper.showToast("还没有输入内容哦");
            return;
        }
        // A parentId of 0 falls back to this screen's parent comment, so a plain reply goes under
        // commentId; a nonzero parentId is used as given.
        childCommentPresenter.submitComment(parentId == 0 ? commentId : parentId, postId, content, picPaths);
        commentView.enterInputMode();
    }

    @Override
    public void onBackPressed() {
        // Hides the soft keyboard using commentView's window token before going back, since
        // initViews and each submit put the view into input mode.
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(commentView.getWindowToken(), 0);
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            // The toolbar home button goes through onBackPressed, so the keyboard is hidden on
            // that path too.
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onCommentClick(ForumPromotionChildComment comment) {
        CommentModel commentModel = ForumPromotionChildComment.transferToCommentModel(comment);
        // Shows the author's nickname in the hint and attaches the converted model to commentView
        // before focusing the input.
        commentView.setHint("回复 " + commentModel.mNick + ":");
        commentView.setComment(commentModel);
        commentView.enterInputMode();
    }

    @Override
    public void onCommentLongClick(ForumPromotionChildComment comment) {
        CommentModel commentModel = ForumPromotionChildComment.transferToCommentModel(comment);
        showCommentMenu(commentModel);
    }

    public void showCommentMenu(final CommentModel model) {
        // Starts from the presenter's permission items. When the comment has a user, a mutedUsers
        // entry for that uid string overrides the model's own mute flag, and filterMuteActions
        // trims the items for that state. If no items remain, no dialog is shown.
        List<ItemListDialog.DialogItem> tmpItems = childCommentPresenter.buildPermissionItems();
        if (model.mUser != null) {
            String uid = String.valueOf(model.mUser.mUid);
            boolean isMuted = model.mUser.isMute();
            if (commentMenuPresenter.mutedUsers.containsKey(uid)) {
                isMuted = commentMenuPresenter.mutedUsers.get(uid);
            }
            tmpItems = commentMenuPresenter.filterMuteActions(tmpItems, isMuted);
        }

        if (!tmpItems.isEmpty()) {
            ItemListDialog itemListDialog = new ItemListDialog(ForumChildCommentListActivity.this, tmpItems, new ItemListDialog.OnItemSelectListener() {
                @Override
                public void onSelect(ItemListDialog.DialogItem item, int position) {
                    switch (item.value) {
                        case "can_delete":
                            // Request code 10 matches the delete-reason branch in
                            // onActivityResult; code 8 in the mute case matches the report branch.
                            commentMenuPresenter.startDeleteReason(model, 10);
                            break;
                        case "can_report":
                            commentMenuPresenter.openReport(model);
                            break;
                        case "can_mute":
                            commentMenuPresenter.startReport(model, 8);
                            break;
                        case "can_unmute":
                            commentMenuPresenter.cancelMute(model);
                            break;
                        case "can_copy":
                            commentMenuPresenter.copyComment(model);
                            break;
                        case "can_reply":
                            // Posted to this thread's looper, so showReplyView runs on a later
                            // turn of the message loop, after onSelect has returned.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    commentMenuPresenter.showReplyView(commentView, model);
                                }
                            });
                            break;
                    }
                }
            });
            itemListDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled delete-reason or report screen changes
        // nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10:
                    commentMenuPresenter.onDeleteReasonResult(data);
                    break;
                case 8:
                    commentMenuPresenter.onReportResult(data);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCommentDeleted(int commentId) {
        // This activity is itself subscribed to SendPostDraftId, so posting it also lowers the
        // title count through decreaseCommentCount; the first page is then requested again.
        EventBus.getDefault().post(new SendPostDraftId(commentId));
        childCommentPresenter.requestFirstPage();
    }

    @Override
    public void showList(List dataList) {
        // The adapter's comment entries are cleared before the base class shows the new list.
        adapter2.clearComments();
        super.showList(dataList);
    }

    public void onEventMainThread(PageState event) {
        increaseCommentCount();
    }

    public void onEventMainThread(SendPostDraftId event) {
        decreaseCommentCount();
    }

    private void updateTitle() {
        // Example: count 5 with null text gives "回复(5)"; count 120 with text "99+" gives
        // "回复(99+)"; a count of 0 or less gives plain "回复" whatever the text is.
        setCenterTitle("回复" + (commentCount > 0 ? (TextUtils.isEmpty(commentCountText) ? "(" + String.valueOf(commentCount) + ")" : "(" + commentCountText + ")") : ""));
    }

    /**
     * 主动增加父评论下面的回复数，title 显示
     */
    public void increaseCommentCount() {
        // The number changes only when the text is non-empty and all digits, or when the count is
        // 0. For example, text "12" with count 12 becomes count 13 and text "13". Text "99+"
        // leaves both values unchanged, and count 5 with null text also stays 5.
        if ((!TextUtils.isEmpty(commentCountText) && TextUtils.isDigitsOnly(commentCountText)) || commentCount == 0) {
            commentCountText = String.valueOf(++commentCount);
        }
        updateTitle();
    }

    public void decreaseCommentCount() {
        // Same guard as increaseCommentCount: text "13" with count 13 becomes 12 and "12"; count 0
        // becomes -1, and the title then loses its bracket.
        if ((!TextUtils.isEmpty(commentCountText) && TextUtils.isDigitsOnly(commentCountText)) || commentCount == 0) {
            commentCountText = String.valueOf(--commentCount);
        }
        updateTitle();
    }

    @Override
    public void appendComment(ForumPromotionChildComment comment) {
        adapter2.addComment(comment);
        // Scrolls to getBasicItemCount() - 1, the last of the adapter's basic items, once the
        // comment has been added.
        recyclerView.scrollToPosition(adapter2.getBasicItemCount() - 1);
    }

    @Override
    public void showComments(List<ForumPromotionChildComment> comments) {
        // The presenter's comments are handed to the adapter's removeComments, so they leave the
        // list rather than being added.
        adapter2.removeComments(comments);
    }

    @Override
    public void onCommentAdded(ForumCommentResult result) {
        // Clears the input once the presenter reports that the reply was added.
        commentView.reset();
    }

    @Override
    public String getLabel() {
        // Matches the @Router route and the router set on commentView in initViews.
        return "bb/forum/picture_text_reply";
    }
}
