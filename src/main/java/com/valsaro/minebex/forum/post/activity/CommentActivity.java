/*
 * Shows one forum comment as a header above a paged list of its child comments, with a reply bar
 * underneath. loadData fetches page 1: it binds the header, stores the post and its permissions,
 * and replaces the list. The load-more helper appends later pages, and both paths share
 * listRequest, pageIndex and canLoadMore. A reply's root id depends on replyToPost and
 * replyTarget; a posted reply comes back through the ForumCommentResult EventBus callback, which
 * appends it. A long press offers the permitted moderation options; CommentModerator finishes mute
 * and delete through onActivityResult request codes 8 and 10 and reports deletions back through
 * onCommentDeleted.
 */
package com.valsaro.minebex.forum.post.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.obterel.yuerbao.forum.ForumApiRequest;
import com.obterel.yuerbao.forum.ForumResponseListener;
import com.obterel.yuerbao.keyboard.util.KeyboardUtils;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.forum.view.CenteredImageSpan;
import com.valsaro.android.widget.ptr.PtrRecyclerView;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.emojifaces.EmojiUtils;
import com.valsaro.minebex.forum.post.BezierPointEvaluator;
import com.valsaro.minebex.forum.post.CommentModerator;
import com.valsaro.minebex.forum.post.CommentOptionsDialog;
import com.valsaro.minebex.forum.post.PostUtils$1;
import com.valsaro.minebex.forum.post.LikeRequestFactory;
import com.valsaro.minebex.forum.post.LikeRequestFactory$1;
import com.valsaro.minebex.forum.post.LikeRequestFactory$2;
import com.valsaro.minebex.forum.post.adapter.ChildCommentAdapter;
import com.valsaro.minebex.forum.post.adapter.PostImageAdapter;
import com.valsaro.minebex.forum.post.CommentAddedEvent;
import com.valsaro.minebex.forum.post.model.Comment;
import com.valsaro.minebex.forum.post.model.ForumChildCommentListData;
import com.valsaro.minebex.forum.post.model.ForumCommentResult;
import com.valsaro.minebex.forum.post.model.ForumPostDetailData;
import com.valsaro.minebex.forum.post.model.Post;
import com.valsaro.minebex.forum.post.request.ChildCommentListRequest;
import com.valsaro.minebex.forum.post.widget.FollowGridItemDecoration;
import com.valsaro.minebex.forum.sendpost.fragment.SendPostDialogFragment;
import com.valsaro.minebex.forum.utils.ForumNavigator;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.DefaultImageRes;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import in.srain.cube.views.ptr.PtrDefaultHandler;

/**
 * Other screens open this activity through the router path below; onCreate reads the extras
 * "comment_id", "post_id", "floor" and "floor_text" from the launching intent.
 */
@PageTrack(value = "帖子评论详情页")
@Router(bundleName = "Forum", value = "bb/forum/post_detail_comment_list")
public class CommentActivity extends BaseSwipeBackActivity implements
        ChildCommentAdapter.CommentClickListener, CommentModerator.OnCommentDeletedListener {


    /**
     * Pull-to-refresh wrapper: its refreshable view is recyclerView, and a pull calls loadData
     * through the PtrDefaultHandler set in onCreate.
     */
    private PtrRecyclerView refreshView;
    private EmptyView emptyView;
    private RecyclerView recyclerView;
    private ChildCommentAdapter commentAdapter;

    /**
     * Main comment id from the "comment_id" extra, defaulting to 0; it keys every list request, is
     * the root id for replies to the main comment, and goes into the CommentAddedEvent posted
     * after a reply.
     */
    int commentId;
    /**
     * From the "floor" extra, replaced by "-1" when missing or empty; it is sent with commentId in
     * every ChildCommentListRequest.
     */
    String floor;
    /**
     * Title text: starts as the "floor_text" extra, is overwritten by comment.mFloorInfo when the
     * server sends one, and is also put into the hint shown when the header is tapped.
     */
    String floorText;
    /**
     * Child comment being replied to; only read when replyToPost is false, and a null value gives
     * root id 0.
     */
    Comment replyTarget;
    /**
     * Stays -1 when the "post_id" extra is absent until a successful load parses post.mPostId into
     * it.
     */
    int postId;
    /**
     * Set on each successful load; the "查看原帖" menu item reads its type, id and activity id to
     * choose which detail screen to open.
     */
    Post post;
    /**
     * Cleared when a "floor_text" extra is given, so onCreateOptionsMenu never adds the view-post
     * item in that case.
     */
    boolean showViewPost = true;
    // 查看原帖Item
    MenuItem viewPostItem;
    // 帖子权限
    List<ForumPostDetailData.Permission> permissions;

    // 主评论
    View headerView;
    /**
     * Header widgets, found in onCreate on headerView and filled in by loadData's success branch.
     */
    ImageView avatarView;
    TextView nickView;
    ImageView authView;
    LinearLayout iconLayout;
    TextView lifeCycleView;
    TextView floorInfoView;
    ImageView tagView;
    TextView contentView;
    ImageView likeView;
    TextView likeCountView;
    TextView commentCountView;
    TextView updateView;
    RecyclerView imageList;
    private TextView sendButton;
    /**
     * In onCreate the first three characters are covered by a pen icon through CenteredImageSpan;
     * onItemClick and the header click later replace this hint with plain reply text.
     */
    private SpannableString hintSpan = new SpannableString("pen看帖回复能减肥");

    /**
     * Builds like and unlike requests for mainComment inside likeClickListener.
     */
    LikeRequestFactory likeController;
    /**
     * Built with this activity, which implements its OnCommentDeletedListener; its muteStates map
     * is consulted on long press and its submit methods run from onActivityResult.
     */
    CommentModerator actionHelper;

    /**
     * Latest list request, shared by refresh and load more so that each can see whether the other
     * is still running before it starts a new one.
     */
    private ChildCommentListRequest listRequest;
    /**
     * True sends replies under the main comment (commentId); onItemClick and the "can_reply"
     * option set it false, and tapping the header sets it true again.
     */
    boolean replyToPost = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.forum_activity_child_comment);
        refreshView = findViewById(R.id.auto_load);
        emptyView = findViewById(R.id.ev_empty);
        recyclerView = refreshView.getRefreshableView();
        // Adds 6dp of bottom padding to the list.
        recyclerView.setPadding(0, 0, 0, AppUtils3.dpToPx(6.0F));
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts empty; the header is attached further down and the rows arrive with
        // the first load.
        commentAdapter = new ChildCommentAdapter(this, new ArrayList<Comment>());
        // Scrolling near the end calls the load-more helper below, which canLoadMore() gates.
        commentAdapter.attachLoadMoreScrollListener(recyclerView);
        recyclerView.setAdapter(commentAdapter);
        refreshView.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout frame) {
                loadData();
            }
        });
        commentAdapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {

            @Override
            public boolean canLoadMore() {
                return canLoadMore;
            }

            @Override
            public void onLoadMore() {
                // Skips the call while any list request, a refresh or an earlier page, is still
                // unfinished, so the same page is not fetched twice.
                if (listRequest != null && !listRequest.isFinish()) {
                    return;
                }
                // Asks for pageIndex, which a successful loadData leaves at 2; e.g. the first
                // load-more requests page 2 and, on a non-empty result, moves pageIndex to 3.
                listRequest = new ChildCommentListRequest(floor, commentId);
                listRequest.setPage(pageIndex);
                listRequest.setRequestListener(new ForumResponseListener() {

                    @Override
                    public void onFinished() {
                    }

                    @Override
                    public void onLoadFailed(Exception exception) {
                        // A failure leaves pageIndex unchanged, so the next attempt asks for the
                        // same page again.
                        commentAdapter.onLoadFailed2();
                    }

                    @Override
                    public void onDataLoaded(BaseModel rawData) {
                        ForumChildCommentListData data = (ForumChildCommentListData) rawData;
                        if (data.mSuccess) {
                            // An empty or null page ends paging; a non-empty page is appended and
                            // the next page number is armed.
                            if (data.getList() == null || data.getList().isEmpty()) {
                                canLoadMore = false;
                            } else {
                                pageIndex++;
                                canLoadMore = true;
                                commentAdapter.addAll(data.getList());
                            }
                        } else {
                            // A server-side failure only shows the message; onLoadFinished below
                            // still runs so the adapter leaves its loading state in both cases.
                            ToastUtils.showShortToast(data.mMessage);
                        }
                        commentAdapter.onLoadFinished();
                    }
                });
                RequestSender.send(listRequest);
            }

        });
        // 输入主楼
        hintSpan.setSpan(new CenteredImageSpan(this, R.drawable.shequ_ic_release_pen), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The commentInput field is declared further down, next to onItemClick.
        commentInput = (EditText) findViewById(R.id.et_comment);
        commentInput.setHint(hintSpan);
        sendButton = (TextView) findViewById(R.id.tv_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Root id: the main comment when replying to it, otherwise the tapped child
                // comment, or 0 when none has been chosen.
                int rootId;
                if (replyToPost) {
                    rootId = commentId;
                } else {
                    rootId = replyTarget == null ? 0 : replyTarget.mCommentId;
                }
                String content = commentInput.getText().toString();
                // The analytics event is logged before the checks below, so it also counts taps
                // that are then rejected.
                analyse("帖子评论详情页_回复工具栏_发布");
                // Returns without sending when checkLogin reports false.
                if (!ForumNavigator.checkLogin(CommentActivity.this)) {
                    return;
                } else if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
                    ToastUtils.showShortToast("还没有输入内容哦");
                    return;
                }
                // Length is counted in Java chars on the untrimmed text: e.g. "好" (1) is rejected,
                // 2 to 512 pass, and 513 is rejected by the next check.
                if (content.length() < 2) {
                    ToastUtils.showShortToast(mContext.getString(R.string.comment_min_len, 2));
                    return;
                }
                if (content.length() > 512) {
                    ToastUtils.showShortToast(mContext.getString(R.string.comment_max_len, 512));
                    return;
                }
                // Sending is handed to the dialog fragment; the input is cleared only when a
                // ForumCommentResult reaches onEventMainThread, not here.
                SendPostDialogFragment sendPostDialog = SendPostDialogFragment.newCommentInstance(
                        rootId, postId, content, null);
                sendPostDialog.show(getSupportFragmentManager(), "SendPostDialogFragment");
            }
        });
        // The input grows to two lines while the keyboard shows and shrinks back to one line,
        // losing focus, when it hides.
        KeyboardUtils.attach(this, null, new KeyboardUtils.KeyboardHeightListener() {
            @Override
            public void onKeyboardShowing(int height) {
                // 不让 Activity 被回到桌面时弹出键盘
                if (!hasWindowFocus()) {
                    return;
                }
                commentInput.requestFocus();
                commentInput.setMaxLines(2);
                commentInput.setMinLines(2);
            }

            @Override
            public void onKeyboardHidden() {
                commentInput.setMaxLines(1);
                commentInput.setMinLines(1);
                commentInput.clearFocus();
            }
        });

        // 主评论
        headerView = LayoutInflater.from(this).inflate(
                R.layout.layout_activity_child_comment, recyclerView, false);
        avatarView = (ImageView) headerView.findViewById(R.id.iv_avatar);
        authView = (ImageView) headerView.findViewById(R.id.iv_auth);
        iconLayout = (LinearLayout) headerView.findViewById(R.id.ll_icon_layout);
        nickView = (TextView) headerView.findViewById(R.id.tv_nick);
        lifeCycleView = (TextView) headerView.findViewById(R.id.tv_life_cycle);
        updateView = (TextView) headerView.findViewById(R.id.tv_update);
        contentView = (TextView) headerView.findViewById(R.id.tv_content);
        likeView = (ImageView) headerView.findViewById(R.id.iv_like);
        likeCountView = (TextView) headerView.findViewById(R.id.tv_like_count);
        commentCountView = (TextView) headerView.findViewById(R.id.tv_comment_count);
        tagView = (ImageView) headerView.findViewById(R.id.iv_tag);
        imageList = (RecyclerView) headerView.findViewById(R.id.rv_img);
        floorInfoView = headerView.findViewById(R.id.tv_floor_info);
        // likeClickListener reads these two tags from the clicked view to find the icon and
        // counter to update; tag_first gets the comment in loadData.
        likeView.setTag(R.id.tag_second, likeView);
        likeView.setTag(R.id.tag_third, likeCountView);
        // Shared by every like tap on the header.
        likeController = new LikeRequestFactory(1);
        // The header is installed before any data; loadData binds its contents on each successful
        // refresh.
        commentAdapter.setHeaderView(headerView);

        Bundle bundle = getIntent().getExtras();
        // The extras are read before loadData runs, because the list request needs floor and
        // commentId.
        commentId = HBRouter.getInt(bundle, "comment_id", 0);
        floor = getIntent().getStringExtra("floor");
        if (TextUtils.isEmpty(floor)) {
            floor = "-1";
        }
        // -1 marks an unknown post id, which loadData fills in from the response.
        postId = HBRouter.getInt(bundle, "post_id", -1);
        floorText = getIntent().getStringExtra("floor_text");
        // A given floor text becomes the title and hides the view-post menu item; otherwise the
        // title is "评论" until the server sends floor info.
        if (!TextUtils.isEmpty(floorText)) {
            setCenterTitle(floorText);
            showViewPost = false;
        } else {
            setCenterTitle("评论");
        }
        actionHelper = new CommentModerator(this);
        // The empty view shows its fetching state until the first response replaces it.
        emptyView.resetAsFetching();
        loadData();

        // Registration is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this on the main thread; a non-null result with a comment is appended to
     * the end of the list, the draft is cleared, and a CommentAddedEvent carrying the main
     * comment's id is broadcast.
     */
    public void onEventMainThread(ForumCommentResult postResult) {
        if (postResult != null && postResult.mComment != null) {
            commentAdapter.add(postResult.mComment);
            commentInput.getText().clear();
            EventBus.getDefault().post(new CommentAddedEvent(true, 0, commentId));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item is added hidden; loadData makes it visible once a post with a non-empty id has
        // loaded and the item exists.
        if (showViewPost) {
            viewPostItem = menu.add(Menu.NONE, 1, Menu.NONE, "查看原帖");
            viewPostItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            viewPostItem.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            // Id 1 is the view-post item added in onCreateOptionsMenu.
            case 1:
                if (post != null) {
                    // Type 3 with an activity id opens the promotion screen, and anything else
                    // opens the regular detail; e.g. mType "3" with an empty mActivityId still
                    // goes to openDetail with type 3.
                    if (AppUtils3.parseIntSafe(post.mType) == 3 && !TextUtils.isEmpty(post.mActivityId)) {
                        ForumNavigator.openPromotionDetail(this, post.mPostId, post.mActivityId);
                    } else {
                        ForumNavigator.openDetail(this, AppUtils3.parseIntSafe(post.mType), post.mPostId);
                    }
                    // This screen closes after opening the post.
                    finish();
                } else {
                    ToastUtils.showShortToast("数据异常");
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard before the activity goes back.
        KeyboardUtils.hideKeyboard(commentInput);
        super.onBackPressed();
    }

    EditText commentInput;

    @Override
    public void onItemClick(Comment item) {
        // Tapping a child comment makes it the reply target, clears any draft and opens the
        // keyboard.
        replyTarget = item;
        commentInput.getText().clear();
        commentInput.setHint("回复 " + item.mNick + ":");
        KeyboardUtils.showKeyboard(commentInput);
        replyToPost = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are forwarded; 8 and 10 are the request codes passed to
        // reportForMute and reportForDelete in onItemLongClick.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 8:
                    actionHelper.submitMute(data);
                    break;
                case 10:
                    actionHelper.submitDelete(data);
                    break;
            }
        }
    }

    @Override
    public void onCommentDeleted(int commentId) {
        EventBus.getDefault().post(new CommentAddedEvent(false, 0, commentId));
        // Edits the adapter's backing list directly, so the notifyDataSetChanged below is required
        // to refresh the rows.
        Iterator<Comment> iterator = commentAdapter.mData.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getId() == commentId) {
                iterator.remove();
                // Only the first row with a matching id is removed.
                break;
            }
        }
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * Next page to request: loadData resets it to 1 and raises it to 2, and each non-empty
     * load-more page raises it by one.
     */
    protected int pageIndex = 1;
    /**
     * Read by the load-more helper's canLoadMore(); each empty page sets it false and each
     * non-empty page sets it true.
     */
    boolean canLoadMore = true;

    /**
     * Reloads from page 1: it rebinds the header, replaces the list rows, and resets paging.
     */
    void loadData() {
        // Returns at once while a list request is pending, so repeated pulls do not stack
        // requests.
        if (ForumViewHelper.isRequestPending(listRequest)) {
            return;
        }
        pageIndex = 1;
        listRequest = new ChildCommentListRequest(floor, commentId);
        listRequest.setPage(pageIndex);
        listRequest.setRequestListener(new ForumResponseListener() {

            @Override
            public void onFinished() {
                // Stops the pull-to-refresh indicator.
                refreshView.refreshComplete();
            }

            @Override
            public void onLoadFailed(Exception exception) {
                // On failure the empty view offers a retry that runs loadData again.
                emptyView.resetAsFailed(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }

            @Override
            public void onDataLoaded(BaseModel rawData) {
                ForumChildCommentListData data = (ForumChildCommentListData) rawData;
                if (data.mSuccess) {
                    // Kept for onItemLongClick, which builds its options from these permissions.
                    permissions = data.mPermissions;
                    // The header is bound only when both the comment and the post are present;
                    // otherwise the empty view shows "没有数据", and the list handling below still
                    // runs.
                    if (data.comment != null && data.mPost != null) {
                        final Comment comment = data.comment;
                        Post post = data.mPost;
                        // mainComment is the item likeClickListener acts on, so likes do nothing
                        // before this first assignment.
                        mainComment = comment;
                        CommentActivity.this.post = post;
                        if (!TextUtils.isEmpty(comment.mFloorInfo)) {
                            floorText = comment.mFloorInfo;
                            setCenterTitle(floorText);
                        }
                        // Parses the post id only when none came in with the intent.
                        if (postId == -1 && post != null && !TextUtils.isEmpty(post.mPostId)) {
                            postId = Integer.valueOf(post.mPostId);
                        }

                        ImageRequest avatarBuilder = ImageLoader.with(mContext).load(comment.mAvatar);
                        avatarBuilder.displayType = 2;
                        avatarBuilder.placeholderRes = DefaultImageRes.loadingAvatarRes;
                        avatarBuilder.into(avatarView);

                        // The verification badge is shown for any verification type above 0.
                        if (comment.mVerificationType > 0) {
                            authView.setVisibility(View.VISIBLE);
                        } else {
                            authView.setVisibility(View.GONE);
                        }
                        lifeCycleView.setText(comment.mLifeCycle);
                        // Tag chips for the nickname row: the post-owner tag comes first.
                        List<ForumViewHelper.TagItem> items = new ArrayList<>();
                        if (comment.mIsPostOwner == 1) {
                            ForumViewHelper.TagItem item = new ForumViewHelper.TagItem();
                            item.text = "楼主";
                            int color = ContextCompat.getColor(mContext, R.color.bg_red);
                            item.strokeColor = color;
                            item.fillColor = Color.WHITE;
                            item.textColor = color;
                            items.add(item);
                        }
                        // At most one tag exists at this point; group owner takes priority over
                        // vice owner, so a comment that owns the post and the group gets two tags.
                        if (items.size() < 2) {
                            if (comment.mIsGroupOwner == 1) {
                                ForumViewHelper.TagItem item = new ForumViewHelper.TagItem();
                                item.text = "群主";
                                int color = Color.parseColor("#fda43e");
                                item.strokeColor = color;
                                item.fillColor = Color.WHITE;
                                item.textColor = color;
                                items.add(item);
                            } else if (comment.mIsGroupViceOwner == 1) {
                                ForumViewHelper.TagItem item = new ForumViewHelper.TagItem();
                                item.text = "副群主";
                                int color = Color.parseColor("#89d630");
                                item.strokeColor = color;
                                item.fillColor = Color.WHITE;
                                item.textColor = color;
                                items.add(item);
                            }
                        }
                        ForumViewHelper.bindTagViews(iconLayout, items);
                        // With tags present the nickname goes through setEllipsizedText with limit
                        // 8 to leave room; without tags it is set in full.
                        if (!items.isEmpty()) {
                            ForumViewHelper.setEllipsizedText(nickView, comment.mNick, 8);
                        } else {
                            nickView.setText(comment.mNick);
                        }
                        // The avatar and the nickname open the same user page and log the same
                        // event with the uid.
                        avatarView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                ForumNavigator.openWegoMine(mContext, String.valueOf(comment.mUid));
                                Map<String, Object> params = new HashMap<>();
                                params.put("uid", comment.mUid);
                                analyse(getPageName() + "评论_用户昵称与头像", params);
                            }
                        });
                        nickView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                ForumNavigator.openWegoMine(mContext, String.valueOf(comment.mUid));
                                Map<String, Object> params = new HashMap<>();
                                params.put("uid", comment.mUid);
                                analyse(getPageName() + "评论_用户昵称与头像", params);
                            }
                        });
                        // A legendary comment shows the tag image instead of floor info; otherwise
                        // "板凳" and "沙发" get a highlight colour and any other floor gets the main
                        // grey text colour.
                        if (comment.mLegendary == 1) {
                            tagView.setVisibility(View.VISIBLE);
                            floorInfoView.setVisibility(View.GONE);
                        } else {
                            tagView.setVisibility(View.GONE);
                            floorInfoView.setVisibility(View.VISIBLE);
                            floorInfoView.setText(comment.mFloorInfo);
                            if ("板凳".equals(comment.mFloorInfo) || "沙发".equals(comment.mFloorInfo)) {
                                floorInfoView.setTextColor(Color.parseColor("#62c6e5"));
                            } else {
                                floorInfoView.setTextColor(ContextCompat.getColor(mContext, R.color.text_main_99));
                            }
                        }
                        // Content is rendered with its expression map so emoji codes show as
                        // images.
                        EmojiUtils.displayEmojiText(mContext, comment.mContent, contentView, comment.getExpressionMap());
                        updateView.setText(comment.mCreateAt);
                        commentCountView.setText(comment.mChildrencount);
                        // A three-column grid; the layout manager is replaced on each bind.
                        imageList.setLayoutManager(new GridLayoutManager(mContext, 3));
                        // the header is rebound on every refresh, so add the spacing only once
                        if (imageList.getItemDecorationCount() == 0) {
                            imageList.addItemDecoration(new FollowGridItemDecoration(AppUtils3.dpToPx(3.0F), AppUtils3.dpToPx(3.0F)));
                        }
                        // A new image adapter is made for every bind, so clicks always see the
                        // current comment's image list.
                        BaseRecyclerViewAdapter imageAdapter = new PostImageAdapter(mContext, comment.mImgs);
                        imageList.setAdapter(imageAdapter);
                        imageAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {

                            @Override
                            public void onItemClick(View view, int index) {
                                try {
                                    Intent intent = new Intent("com.valsaro.android.action.display");
                                    intent.putExtra("com.valsaro.android.InputIndex", index);
                                    intent.putStringArrayListExtra("com.valsaro.android.InputPaths", (ArrayList<String>) comment.mImgs);
                                    intent.setPackage(CommentActivity.this.getPackageName());
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // The like icon reflects the current state; both the icon and the counter
                        // use the shared likeClickListener.
                        likeView.setOnClickListener(likeClickListener);
                        if (comment.isLike()) {
                            likeView.setImageResource(R.drawable.shequ_ic_zs_yizhan);
                        } else {
                            likeView.setImageResource(R.drawable.shequ_ic_zs_zhan);
                        }
                        likeView.setTag(R.id.tag_first, comment);
                        likeCountView.setOnClickListener(likeClickListener);
                        // An empty count string keeps the counter at "0" but INVISIBLE, so it
                        // still takes up space in the layout.
                        if (!TextUtils.isEmpty(comment.getLikeCountStr())) {
                            likeCountView.setVisibility(View.VISIBLE);
                            likeCountView.setText(comment.getLikeCountStr());
                        } else {
                            likeCountView.setText("0");
                            likeCountView.setVisibility(View.INVISIBLE);
                        }
                        // Tapping the header switches replies back to the main comment, with a
                        // hint naming the floor and author.
                        headerView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                commentInput.setHint("回复 " + floorText + " " + comment.mNick + ":");
                                KeyboardUtils.showKeyboard(commentInput);
                                analyse("帖子评论详情页_评论_回复");
                                replyToPost = true;
                            }
                        });
                        // Shows the view-post item once the post id is known and the menu item was
                        // created.
                        if (showViewPost && CommentActivity.this.post != null
                                && !TextUtils.isEmpty(CommentActivity.this.post.mPostId)
                                && viewPostItem != null) {
                            viewPostItem.setVisible(true);
                        }
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.resetAsEmpty("没有数据", -1, null);
                    }

                    // Raised after every successful response, so load-more starts at page 2.
                    pageIndex++;
                    // A non-empty first page replaces the adapter's rows rather than appending to
                    // them; an empty one only stops paging.
                    if (data.getList() == null || data.getList().isEmpty()) {
                        canLoadMore = false;
                    } else {
                        canLoadMore = true;
                        commentAdapter.mData.clear();
                        commentAdapter.mData.addAll(data.getList());
                        commentAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A server failure shows its message and closes the screen.
                    ToastUtils.showShortToast(data.mMessage);
                    finish();
                }
            }
        });
        RequestSender.send(listRequest);
    }

    /**
     * Main comment from the latest successful load; the like listener reads and toggles it.
     */
    Comment mainComment;
    private View.OnClickListener likeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Ignored until the first load has bound a main comment.
            if (mainComment == null) {
                return;
            }
            Map<String, Object> params = new HashMap<>();
            // next_flag is the state after the tap: 0 when currently liked (unliking), 1
            // otherwise.
            params.put("next_flag", mainComment.isLike() ? 0 : 1);
            analyse(getPageName() + "评论_点赞", params);
            final ImageView likeView = (ImageView) v.getTag(R.id.tag_second);
            final TextView likeCountView = (TextView) v.getTag(R.id.tag_third);
            // Views without the tag_second and tag_third tags send no request.
            if (likeView != null && likeCountView != null) {
                LikeRequestFactory controller = likeController;
                LikeRequestFactory.Likeable likeable = mainComment;
                LikeRequestFactory.OnLikedListener listener = new LikeRequestFactory.OnLikedListener() {

                    @Override
                    public void onLiked(LikeRequestFactory.Likeable item) {
                        likeCountView.setVisibility(View.VISIBLE);
                        if (!ForumViewHelper.setTextIfNotEmpty(
                                item.getLikeCountStr(), likeCountView)) {
                            likeCountView.setText(String.valueOf(item.getLikeCountInt()));
                        }
                        if (item.isLike()) {
                            likeView.setImageResource(R.drawable.shequ_ic_zs_yizhan);
                            View view = likeView;
                            // A bounce that starts at the view's current left/top; for a view at
                            // (100, 200): it rises to (100, 170) in 180 ms while scaling from 0 to
                            // 1.2, then arcs to (115, 170) through control point (107.5, 160) in
                            // 270 ms.
                            int left = view.getLeft();
                            int top = view.getTop();
                            PostUtils$1 updateListener = new PostUtils$1(view);
                            float x = left;
                            float y = top;
                            float raisedY = y - 30.0F;
                            // jump up while swinging and growing
                            ValueAnimator riseAnimator = ValueAnimator.ofObject(new BezierPointEvaluator(),
                                    new PointF(x, y), new PointF(x, raisedY)).setDuration(180L);
                            riseAnimator.addUpdateListener(updateListener);
                            ObjectAnimator swingAnimator = ObjectAnimator.ofFloat(view, "rotation", 0.0F, -14.0F, 12.0F)
                                    .setDuration(450L);
                            ObjectAnimator growXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 0.0F, 1.2F).setDuration(180L);
                            ObjectAnimator growYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 0.0F, 1.2F).setDuration(180L);
                            // arc sideways
                            ValueAnimator arcAnimator = ValueAnimator.ofObject(
                                    new BezierPointEvaluator(new PointF(x + 7.5F, y - 40.0F)),
                                    new PointF(x, raisedY), new PointF(15.0F + x, raisedY)).setDuration(270L);
                            arcAnimator.addUpdateListener(updateListener);
                            // fall back into place while shrinking to normal size
                            ValueAnimator fallAnimator = ValueAnimator.ofObject(new BezierPointEvaluator(),
                                    new PointF(x + 10.0F, raisedY), new PointF(x, y)).setDuration(180L);
                            fallAnimator.addUpdateListener(updateListener);
                            ObjectAnimator shrinkXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1.2F, 1.0F).setDuration(180L);
                            ObjectAnimator shrinkYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1.2F, 1.0F).setDuration(180L);
                            ObjectAnimator settleAnimator = ObjectAnimator.ofFloat(view, "rotation", 12.0F, 0.0F)
                                    .setDuration(180L);
                            // The fall waits for both the arc and a 150 ms delay from the start,
                            // so with these durations it begins at 450 ms, just as the 450 ms
                            // swing ends at 12 degrees, which the settle animator takes from 12 to
                            // 0.
                            AnimatorSet animatorSet = new AnimatorSet();
                            animatorSet.play(riseAnimator).with(swingAnimator).with(growXAnimator).with(growYAnimator);
                            animatorSet.play(arcAnimator).after(riseAnimator);
                            animatorSet.play(fallAnimator).with(shrinkXAnimator).with(shrinkYAnimator).with(settleAnimator)
                                    .after(arcAnimator).after(150L);
                            animatorSet.start();
                            // Broadcasts the like change with the main comment's id; the unlike
                            // branch posts the same event with false.
                            EventBus.getDefault().post(new CommentAddedEvent(1, true, mainComment.mCommentId));
                        } else {
                            likeView.setImageResource(R.drawable.shequ_ic_zs_zhan);
                            EventBus.getDefault().post(new CommentAddedEvent(1, false, mainComment.mCommentId));
                        }
                    }
                };
                // The current state chooses the request: a liked comment gets an unlike request
                // and returns early; otherwise a like request is built, and nothing is sent if it
                // is null.
                if (likeable.isLike()) {
                    ForumApiRequest<BaseModel> request = controller.createLikeRequest(likeable, false);
                    request.setRequestListener(new LikeRequestFactory$2(controller, likeable, listener));
                    RequestSender.send(request);
                    return;
                }
                ForumApiRequest<BaseModel> request = controller.createLikeRequest(likeable, true);
                if (request != null) {
                    request.setRequestListener(new LikeRequestFactory$1(controller, likeable, listener));
                    RequestSender.send(request);
                }
            }
        }
    };

    @Override
    public void onItemLongClick(final Comment comment) {
        // Builds the option list from every permission that reports isValuable, using its text as
        // the label and its id as the key.
        final List<CommentOptionsDialog.Option> options = new ArrayList<>();
        if (permissions != null) {
            for (ForumPostDetailData.Permission permission : permissions) {
                if (permission.isValuable()) {
                    CommentOptionsDialog.Option option = new CommentOptionsDialog.Option();
                    option.label = permission.mText;
                    option.key = permission.mId;
                    options.add(option);
                }
            }
        }
        List<CommentOptionsDialog.Option> items = options;
        if (comment.mUser != null) {
            String uid = String.valueOf(comment.mUid);
            boolean isMute = comment.mUser.isMute();
            // A mute state cached by the moderator under the uid string overrides the user's
            // server flag, so an action taken in this session is reflected; the result then
            // decides which mute or unmute option remains.
            if (actionHelper.muteStates.containsKey(uid)) {
                isMute = actionHelper.muteStates.get(uid);
            }
            items = CommentModerator.filterMuteOptions(options, isMute);
        }
        // No dialog is shown when no option is left.
        if (!items.isEmpty()) {
            CommentOptionsDialog dialog = new CommentOptionsDialog(this, items, new CommentOptionsDialog.OnOptionSelectedListener() {

                @Override
                public void onOptionSelected(CommentOptionsDialog.Option option) {
                    // The delete and mute keys pass request codes 10 and 8, which onActivityResult
                    // routes back to the moderator's submit methods.
                    switch (option.key) {
                        case "can_delete":
                            actionHelper.reportForDelete(comment, 10);
                            break;
                        case "can_report":
                            actionHelper.reportComment(comment);
                            break;
                        case "can_mute":
                            actionHelper.reportForMute(comment, 8);
                            break;
                        case "can_unmute":
                            actionHelper.unmuteComment(comment);
                            break;
                        case "can_copy":
                            actionHelper.copyComment(comment);
                            break;
                        case "can_reply":
                            // The reply setup runs in a later main-loop pass instead of inside the
                            // dialog's selection callback; it then matches onItemClick.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    replyTarget = comment;
                                    commentInput.getText().clear();
                                    commentInput.setHint("回复 " + comment.mNick + ":");
                                    KeyboardUtils.showKeyboard(commentInput);
                                    replyToPost = false;
                                }
                            });
                            break;
                    }
                }
            });
            dialog.show();
        }
    }
}
