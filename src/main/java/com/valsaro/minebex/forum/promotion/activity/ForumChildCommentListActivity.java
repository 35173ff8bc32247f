/*
 * Shows the replies to one comment and lets the user post new ones. onCreate reads the comment id,
 * post id and count from the intent, wires a RecyclerView inside a pull-to-refresh frame, and
 * starts loadComments for page 1. The load-more helper then calls loadMoreComments for later
 * pages, and both paths share commentRequest, page and hasMore. Posted and deleted comments come
 * back as EventBus events that update the list and the title count. The long-press options come
 * from the permissions returned with page 1.
 */
package com.valsaro.minebex.forum.promotion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.obterel.yuerbao.forum.ForumResponseListener;
import com.obterel.yuerbao.forum.ForumSwipeBackActivity;
import com.obterel.yuerbao.keyboard.util.KeyboardUtils;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.android.widget.ptr.PtrRecyclerView;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.post.CommentModerator;
import com.valsaro.minebex.forum.post.CommentOptionsDialog;
import com.valsaro.minebex.forum.post.CommentAddedEvent;
import com.valsaro.minebex.forum.post.model.Comment;
import com.valsaro.minebex.forum.post.model.ForumCommentResult;
import com.valsaro.minebex.forum.post.model.ForumCommonUser;
import com.valsaro.minebex.forum.post.model.ForumPostDetailData;
import com.valsaro.minebex.forum.promotion.adapter.PromotionChildCommentAdapter;
import com.valsaro.minebex.forum.promotion.model.ForumPromotionChildComment;
import com.valsaro.minebex.forum.promotion.model.ForumPromotionChildCommentListData;
import com.valsaro.minebex.forum.promotion.request.ForumPromotionChildCommentListRequest;
import com.valsaro.minebex.forum.sendpost.event.CommentDeletedEvent;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 *    活动广场, 对评论的回复
 * */
@PageTrack(value = "活动帖回复列表页")
@Router(bundleName = "Forum", value = {"bb/forum/picture_text_reply"})
public class ForumChildCommentListActivity extends ForumSwipeBackActivity implements
        CommentModerator.OnCommentDeletedListener, PromotionChildCommentAdapter.CommentActionListener{

    /** 回复所属评论的id */
    int commentId;
    /** 回复所属帖子的id */
    int postId;
    /** 如果是对子评论的评论,则需要告知服务器,这个id */
    Comment replyTarget;
    // Also keeps muteStates keyed by user id, which onCommentLongClick prefers over a comment's
    // own mute flag.
    CommentModerator postActions;//管理员操作类

    /** 评论总数 */
    private int commentCount;
    // Count text from the intent; when it is non-empty, updateTitle shows it instead of the
    // number.
    private CharSequence commentCountText;


    private RecyclerView commentList;
    PromotionChildCommentAdapter commentAdapter;
    protected PtrRecyclerView ptrList;
    protected EmptyView emptyView;
    EditText replyInput;
    private Button sendButton;

    // The request that is in flight or last ran; both load paths skip starting a new one while its
    // isFinished is false.
    ForumPromotionChildCommentListRequest commentRequest;
    boolean hasMore = true;
    // Next page to fetch. loadComments resets it to 1 and each successful load increments it, so a
    // load-more after the first page asks for page 2.
    int page = 1;
    // Actions the user may take on comments, taken from the last successful page-1 load; it stays
    // null until then.
    private List<ForumPostDetailData.Permission> permissions;

    // The intent extras are read before super.onCreate; comment_id defaults to 0 and post_id to -1
    // when they are absent.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);

        Bundle arguments = getIntent().getExtras();
        // 评论的id @Router
        commentId = HBRouter.getInt(arguments, "comment_id", 0);
        // 帖子的id
        postId = HBRouter.getInt(arguments, "post_id", -1);
        // 评论的数量
        commentCount = getIntent().getIntExtra("comment_count_int", 0);
        commentCountText = getIntent().getStringExtra("comment_count_str");

        super.onCreate(savedInstanceState);

        // Paired with unregister in onDestroy; the three onEventMainThread methods below receive
        // the events.
        EventBus.getDefault().register(this);

        postActions = new CommentModerator(mContext);

        setContentView(R.layout.forum_activity_promotion_child_comment);

        ptrList = (PtrRecyclerView) findViewById(R.id.auto_load);
        emptyView = (EmptyView) findViewById(R.id.ev_empty);

        commentList = ptrList.getRefreshableView();
        commentList.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter gets this activity as its click listener, plus commentId.
        commentAdapter = new PromotionChildCommentAdapter(this, new ArrayList<>(), commentId);
        commentAdapter.attachLoadMoreScrollListener(commentList);
        commentList.setAdapter(commentAdapter);

        // Pull-to-refresh reloads from page 1; the load-more helper fetches the next page while
        // hasMore holds.
        ptrList.setPtrHandler(new ForumChildCommentListActivity$1(this));
        commentAdapter.setLoadMoreHelper(new ForumChildCommentListActivity$2(this));

        // 设置标题
        updateTitle();

        //----底部输入框栏位
        replyInput = (EditText) findViewById(R.id.et_comment);
        replyInput.setHint("添加回复");
        sendButton = (Button) findViewById(R.id.btn_send);

        sendButton.setOnClickListener(new ForumChildCommentListActivity$3(this));
        // The first load starts before the empty view is switched to its fetching state.
        loadComments();
        emptyView.resetAsFetching();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 评论成功后,要更新评论条目
     * @param event
     */
    public void onEventMainThread(ForumCommentResult event) {
        // A posted reply is converted into a ForumPromotionChildComment and appended locally
        // rather than reloaded; the avatar comes from the signed-in session and the mute flag
        // starts at 0.
        if(event.mComment != null){
            ForumPromotionChildComment comment = new ForumPromotionChildComment();
            ForumCommonUser user = new ForumCommonUser();
            user.mUid = String.valueOf(event.mUserModel.mUId);
            user.mAvatar = UserSessionManager.getUserInfo().mAvatar;
            user.mNickName = event.mComment.mNick;
            user.mIsMuted = 0;
            comment.mUser = user;
            comment.mCommentId = String.valueOf(event.mCommentId);
            comment.mCreateAt = event.mComment.mCreateAt;
            comment.mContent = event.mComment.mOriContent;
            comment.mParentCommentId = event.mComment.mParentId;
            comment.mParentNick = event.mComment.mParentNick;
            // Added to comments before notifyCommentAdded, then scrolled to the last item so
            // the new reply is visible.
            commentAdapter.comments.add(comment);
            commentAdapter.notifyCommentAdded(comment);
            commentList.scrollToPosition(commentAdapter.getDataCount() - 1);
            emptyView.setVisibility(View.GONE);
            replyInput.getText().clear();
        }
        // Posted even when mComment is null; this activity receives it too, so
        // onEventMainThread(CommentAddedEvent) raises the title count.
        EventBus.getDefault().post(new CommentAddedEvent(true, 0, commentId));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * 点击子评论, 直接回复,输入框会由'添加回复'变成'回复 XXX'
     * @param model
     */
    @Override
    public final void onCommentClick(ForumPromotionChildComment model) {
        // Converting to Comment gives the same type the options handler uses, so the send button
        // handles replyTarget the same way for a click and for a long-press reply.
        Comment comment = ForumPromotionChildComment.transferToCommentModel(model);
        replyInput.setHint("回复 " + comment.mNick + ":");
        replyTarget = comment;
        KeyboardUtils.showKeyboard(replyInput);
    }

    /**
     * 长按子评论, 可以选择删除评论
     * @param model
     */
    @Override
    public final void onCommentLongClick(ForumPromotionChildComment model) {
        Comment comment = ForumPromotionChildComment.transferToCommentModel(model);
        // 显示编辑动作答
        List<CommentOptionsDialog.Option> options = new ArrayList<>();
        // Only permissions that pass isValuable become options, with the permission text as the
        // label and its id as the key the options handler matches.
        if(permissions != null){
            for(ForumPostDetailData.Permission permission: permissions){
                if(permission.isValuable()){
                    CommentOptionsDialog.Option option = new CommentOptionsDialog.Option();
                    option.label = permission.mText;
                    option.key = permission.mId;
                    options.add(option);
                }
            }
        }
        if(comment.mUser != null){
            String uId = String.valueOf(comment.mUser.mUid);
            boolean muteState = comment.mUser.isMute();
            // A mute state that CommentModerator recorded earlier through postActions overrides
            // the comment's own flag, so the mute or unmute choice reflects those actions.
            if(postActions.muteStates.containsKey(uId)){
                muteState = postActions.muteStates.get(uId);
            }
            options = CommentModerator.filterMuteOptions(options, muteState);
        }
        // 当前用户没有权限的话，长按不弹窗弹窗
        if (options.isEmpty()) {
            return;
        }
        new CommentOptionsDialog(ForumChildCommentListActivity.this, options,
                new ForumChildCommentListActivity$4(this, comment)).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; request codes 10 and 8 match the ones passed to
        // reportForDelete and reportForMute in the options handler.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case 10:
                postActions.submitDelete(data);
                break;
            case 8:
                postActions.submitMute(data);
                break;
            default: break;
        }
    }

    // This activity also receives the deletion event, which lowers the title count, and the list
    // is then reloaded from page 1.
    @Override
    public final void onCommentDeleted(int commentId) {
        EventBus.getDefault().post(new CommentDeletedEvent(commentId));
        loadComments();
    }

    /**
     * 更新标题
     */
    private void updateTitle(){
        // Examples: commentCount 5 with empty text gives "回复(5)", and with text "99+" gives
        // "回复(99+)"; a count of 0 or less gives just "回复", whatever the text.
        setCenterTitle("回复" + (commentCount > 0 ? (TextUtils.isEmpty(commentCountText) ? "(" + String.valueOf(commentCount) + ")" : "("+ commentCountText + ")") : ""));
    }

    // Full reload of page 1, used at start, on pull-to-refresh and after a deletion.
    final void loadComments() {
        // Dropped while any earlier request is still running, including a load-more.
        if(commentRequest != null && !commentRequest.isFinished){
            return;
        }
        page = 1;
        commentRequest = new ForumPromotionChildCommentListRequest(commentId);
        commentRequest.setPage(page);
        this.executeRequest(commentRequest, new ForumResponseListener() {
            @Override
            public void onLoadFailed(Exception e) {

            }

            @Override
            public void onDataLoaded(BaseModel data) {
                ForumPromotionChildCommentListData result = (ForumPromotionChildCommentListData) data;
                // On success, page moves to 2 even when the list is empty, and permissions are
                // replaced.
                if (result.mSuccess) {
                    permissions = result.mPermissions;
                    page++;
                    if(result.getList() != null && !result.getList().isEmpty()){
                        hasMore = true;
                        emptyView.setVisibility(View.GONE);
                        // Both mData and the adapter's comment list are cleared before mData is
                        // refilled, so a refresh replaces the rows rather than appending to them.
                        commentAdapter.mData.clear();
                        commentAdapter.clearComments();
                        commentAdapter.mData.addAll(result.getList());
                        commentAdapter.notifyDataSetChanged();
                    }else{
                        // An empty first page shows the empty view with a prompt and stops
                        // load-more.
                        emptyView.reset(-1, "回复一下， 给她点鼓励吧", -1, -1, null);
                        hasMore = false;
                        return;
                    }
                } else {
                    // On a server failure, the message is toasted and the empty view is reset with
                    // no text.
                    ToastUtils.showShortToast(result.mMessage);
                    emptyView.reset(-1, "", -1, -1, null);
                }
            }

            @Override
            public void onFinished() {
                // Runs after success or failure and ends the pull-to-refresh animation.
                ptrList.refreshComplete();
            }
        });
    }

    /**
     * 回复成功后更新数量和标题
     * @param event
     */
    public void onEventMainThread(CommentAddedEvent event) {
        // 之前没有评论数目,那么设置它
        if ((!TextUtils.isEmpty(commentCountText) && TextUtils.isDigitsOnly(commentCountText)) || commentCount == 0) {
            // Only a purely numeric text or a zero count is updated: text "3" with count 3 becomes
            // count 4 and text "4", while text "99+" leaves the title as it was.
            commentCountText = String.valueOf(++commentCount);
        }
        updateTitle();
    }

    public void onEventMainThread(CommentDeletedEvent event) {
        // 之前没有评论数目,那么设置它
        if ((!TextUtils.isEmpty(commentCountText) && TextUtils.isDigitsOnly(commentCountText)) || commentCount == 0) {
            // Same rule in reverse: text "4" with count 4 becomes count 3 and text "3".
            commentCountText = String.valueOf(--commentCount);
        }
        updateTitle();
    }

    // Static entry point for the load-more helper: unlike loadComments, it keeps the current page,
    // and the results go to the separate listener that advances it.
    static void loadMoreComments(ForumChildCommentListActivity activity) {
        if (activity.commentRequest != null && !activity.commentRequest.isFinished) {
            return;
        }
        activity.commentRequest = new ForumPromotionChildCommentListRequest(activity.commentId);
        activity.commentRequest.setPage(activity.page);
        activity.executeRequest(activity.commentRequest, new ForumChildCommentListActivity$6(activity));
    }
}
