/*
 * Lists the comments of one moment in a pull-to-refresh RecyclerView and lets the signed-in user
 * post, reply to and delete comments. Paging state (page, pageSize, canLoadMore) is shared by two
 * listeners. loadListener replaces the list with page 1 on first load, pull-down or retry.
 * refreshListener appends the next page when the adapter's scroll listener asks for more. Tapping
 * a row puts the input into reply mode: the next post is prefixed with the target's nickname and
 * sent with parent_id. A successful post inserts a local copy at the top instead of reloading.
 * Each request kind keeps at most one instance in this activity, and the previous one is finished
 * before a new one is queued.
 */
package com.valsaro.minebex.c2c.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.annotations.Router;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.adapter.C2CCommentAdapter;
import com.valsaro.minebex.c2c.bean.CommentItem;
import com.valsaro.minebex.c2c.bean.CommentList;
import com.valsaro.minebex.c2c.request.AddMomentCommentRequest;
import com.valsaro.minebex.c2c.request.DelMomentCommentRequest;
import com.valsaro.minebex.c2c.request.GetCommentRequest;
import com.valsaro.minebex.c2c.util.C2cUtil;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.recyclerview.ItemClickListeners;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;

@PageTrack(pageName = "更多评论")
@Router(bundleName = "C2C", isPublic = false, value = "bb/c2c/comment")
public class C2CMoreCommentActivity extends BaseSwipeBackActivity {
    PullToRefreshRecyclerView refreshLayout;
    RecyclerView recyclerView;
    EmptyView emptyView;

    /**
     * Stays hidden until the first page loads successfully, so nothing can be posted before the
     * list is shown.
     */
    LinearLayout commentPanel;
    Button postButton;
    EditText commentInput;

    String momentId;
    /**
     * Sent as "type" with every new comment; defaults to 0 when the extra is missing.
     */
    int type;
    C2CCommentAdapter adapter;
    ///////回复评论相关
    String replyNick;
    int replyCommentId;
    /**
     * Shared by the first-page load and load-more, so starting either one finishes whichever is
     * pending.
     */
    GetCommentRequest getCommentRequest;
    AddMomentCommentRequest addCommentRequest;
    DelMomentCommentRequest delCommentRequest;
    int pageSize = 20;
    /**
     * Last page appended to the list; reset to 1 by a full load and advanced by each successful
     * load-more.
     */
    int page = 1;
    /**
     * True while the server's total count exceeds the items held, e.g. 45 total with 40 loaded
     * stays true, 40 of 40 turns false.
     */
    boolean canLoadMore = true;
    Boolean isReplying = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c2c_activity_more_comment);
        momentId = getIntent().getStringExtra("moment_id");
        type = getIntent().getIntExtra("type", 0);
        mActionBar.setTitle(getResources().getString(R.string.c2c_comment));
        refreshLayout = (PullToRefreshRecyclerView) findViewById(R.id.more_comment_list);
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        commentInput = (EditText) findViewById(R.id.et_comment_content);
        commentPanel = (LinearLayout) findViewById(R.id.rl_post_comment);
        postButton = (Button) findViewById(R.id.post_comment);
        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once to block repeated taps; each early return re-enables it, and
                // once a request is queued addListener re-enables it on success or error.
                postButton.setEnabled(false);
                if (TextUtils.equals(commentInput.getText().toString().trim(), "")) {
                    ToastUtils.showShortToast("评论不能为空");
                    postButton.setEnabled(true);
                    return;
                }
                // Without a session the login screen opens and the typed text stays in the input.
                if (!UserSessionManager.hasSession()) {
                    ToastUtils.showShortToast("请先登录");
                    postButton.setEnabled(true);
                    Intent intent = PageNavigator.createLoginIntent((Context) mContext);
                    PageNavigator.startActivityWithAnim2(C2CMoreCommentActivity.this, intent);
                    return;
                }
                // Any earlier add request is finished so only the newest one can reach
                // addListener.
                if (addCommentRequest != null) {
                    addCommentRequest.finish();
                    addCommentRequest = null;
                }
                addCommentRequest = new AddMomentCommentRequest();

                addCommentRequest.mEntityParams.put("type", type);
                addCommentRequest.mEntityParams.put("moment_id", momentId);
                // In reply mode the content is rebuilt with a prefix, e.g. replying to nick "A"
                // with "hi" sends "回复 A:hi" plus parent_id set to that comment's id.
                if (!isReplying) {
                    addCommentRequest.setContent(commentInput.getText().toString());
                } else {
                    addCommentRequest.setContent("回复 " + replyNick + ":" + commentInput.getText().toString())
                            .mEntityParams.put("parent_id", replyCommentId);
                }
                addCommentRequest.setRequestListener(addListener);
                addRequestToQueue(addCommentRequest);
            }
        });
        recyclerView = refreshLayout.getRefreshableView();
        commentPanel.setVisibility(View.GONE);
        // Starts with no data; loadListener and refreshListener fill it.
        adapter = new C2CCommentAdapter(this, null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadComments();

            }
        });
        adapter.attachLoadMoreScrollListener(recyclerView);
        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public void onLoadMore() {
                // A pending request, even a first-page load, is finished and the pull indicator
                // closed so the two loads never run together.
                if (getCommentRequest != null) {
                    refreshLayout.onRefreshComplete();
                    getCommentRequest.finish();
                    getCommentRequest = null;
                }
                getCommentRequest = new GetCommentRequest();
                // Asks for page + 1 without changing page; page only moves in refreshListener's
                // onSuccess, so a failed load-more retries the same page.
                getCommentRequest.setPage(page + 1).setMomentId(momentId).setPageSize(pageSize);
                getCommentRequest.setRequestListener(refreshListener);
                addRequestToQueue(getCommentRequest);
            }

            @Override
            public boolean canLoadMore() {
                return canLoadMore;
            }
        });
        adapter.mOnItemClickListener = new ItemClickListeners.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView) {

                // Layout positions count the header row when there is one, e.g. with a header the
                // third row (position 2) maps to data item 1.
                int position = recyclerView.getChildLayoutPosition(itemView)
                        - (adapter.hasHeader() ? 1 : 0);
                CommentItem item = (CommentItem) adapter.getItem(position);
                commentInput.setHint("回复:" + item.mNick);
                // Reply mode stays on until a post succeeds; tapping another row just retargets
                // it.
                isReplying = true;
                replyNick = item.mNick;
                replyCommentId = item.mCommentId;

            }
        };

        adapter.mOnItemLongClickListener = new ItemClickListeners.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View itemView) {
                int position = recyclerView.getChildLayoutPosition(itemView)
                        - (adapter.hasHeader() ? 1 : 0);
                final CommentItem item = (CommentItem) adapter.getItem(position);
                // Only the signed-in user's own comments offer deletion; other long-presses do
                // nothing, and false is returned either way.
                if (UserSessionManager.getUserInfo() != null && item.mUid == UserSessionManager.getUserInfo().mUId) {
                    //删除评论
                    new AlertDialog.Builder(C2CMoreCommentActivity.this).setTitle("删除评论").setMessage("确定要删除么?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (delCommentRequest != null) {
                                delCommentRequest.finish();
                                delCommentRequest = null;
                            }
                            delCommentRequest = new DelMomentCommentRequest();
                            delCommentRequest.mEntityParams.put("comment_id", item.mCommentId);
                            delCommentRequest.setRequestListener(delListener);
                            addRequestToQueue(delCommentRequest);
                            // The row is removed locally as soon as the request is queued, without
                            // waiting for delListener.
                            adapter.remove(position);
                        }
                    }).setNegativeButton("取消", null).show();
                }
                return false;
            }
        };
        // Shows the fetching state before the first load; loadListener replaces it with the list,
        // the empty state or a retry.
        emptyView.resetAsFetching();
        loadComments();
    }

    /**
     * Always loads page 1 through loadListener, replacing the whole list; used at start, on
     * pull-down and on retry.
     */
    final void loadComments() {
        if (getCommentRequest != null) {
            getCommentRequest.finish();
            getCommentRequest = null;
        }
        getCommentRequest = new GetCommentRequest();
        getCommentRequest.setPage(1).setMomentId(momentId).setPageSize(pageSize);
        getCommentRequest.setRequestListener(loadListener);
        addRequestToQueue(getCommentRequest);
    }

    private RequestListener<CommentList> loadListener = new RequestListener<CommentList>() {
        @Override
        public void onSuccess(CommentList data) {
            // The list is replaced, so paging restarts from the first page.
            page = 1;

            adapter.clear();
            if (data.mComments == null || data.mComments.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.resetAsEmpty("暂无内容", -1, null);
            } else {
                adapter.addAll(data.mComments);
                // mCount is a string parsed with Integer.valueOf, e.g. "45" against 20 loaded
                // leaves loading enabled.
                canLoadMore = Integer.valueOf(data.mCount) > adapter.mData.size();
                emptyView.setVisibility(View.GONE);
            }
            // Shown after any successful load, including an empty one, so the first comment can be
            // posted.
            commentPanel.setVisibility(View.VISIBLE);
        }

        @Override
        public void onComplete() {
            // Ends the pull-to-refresh indicator once the load is over.
            refreshLayout.onRefreshComplete();
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            // The retry button reloads page 1 and shows the fetching state again.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadComments();
                    emptyView.resetAsFetching();
                }
            });
        }
    };

    private RequestListener<CommentList> refreshListener = new RequestListener<CommentList>() {
        @Override
        public void onSuccess(CommentList data) {
            // Advanced before the content check, so an empty page still counts as fetched.
            page++;
            if (data.mComments == null || data.mComments.isEmpty()) {
                // An empty page means the server has nothing more, so the adapter stops asking.
                canLoadMore = false;
            } else {
                adapter.addAll(data.mComments);
                canLoadMore = Integer.valueOf(data.mCount) > adapter.mData.size();
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onComplete() {
            // Tells the adapter the load is over so it can accept the next load-more trigger.
            adapter.onLoadFinished();
        }

        @Override
        public void onError(Exception e) {
            adapter.onLoadFailed2();
            handleException(e);
        }
    };

    private RequestListener<CommonData> addListener = new RequestListener<CommonData>() {
        @Override
        public void onSuccess(CommonData data) {
            // Rather than reloading, a local item is built from the session user and the current
            // input, using the same reply prefix rule that was sent.
            if (data.success) {
                CommentItem item = new CommentItem();
                item.mNick = UserSessionManager.getUserInfo().mNick;
                item.mAvatar = UserSessionManager.getUserInfo().mAvatar;
                if (!isReplying) {
                    item.mContent = commentInput.getText().toString();
                } else {
                    item.mContent = "回复 " + replyNick + ":" + commentInput.getText().toString();
                }
                item.mUid = UserSessionManager.getUserInfo().mUId;
                item.mGmtCreate = "刚刚";
                // The server returns the new comment's id as a string in data; it becomes the id
                // used for later replies or deletion.
                item.mCommentId = Integer.valueOf(data.data);
                // Inserted at index 0 so the new comment appears at the top.
                adapter.mData.add(0, item);
                adapter.notifyDataSetChanged();
                // Leaves reply mode, empties text and hint and hides the keyboard, so the next
                // post is a plain comment.
                isReplying = false;
                commentInput.setText("");
                commentInput.setHint("");
                emptyView.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                C2cUtil.showNickGuide(C2CMoreCommentActivity.this, UserSessionManager.getUserInfo().mNick);
            } else {
                ToastUtils.showShortToast(data.message);
            }
            // Re-enabled after both outcomes so another post can be made.
            postButton.setEnabled(true);
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            postButton.setEnabled(true);
        }

        @Override
        public void onComplete() {

        }
    };

    private RequestListener<CommonData> delListener = new RequestListener<CommonData>() {
        @Override
        public void onSuccess(CommonData data) {
            // The row was already removed when deletion was confirmed; success only reports and
            // shows the empty state once no items remain.
            if (data.success) {
                ToastUtils.showShortToast(data.message);
                if (adapter.getDataCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.resetAsEmpty("暂无内容", -1, null);
                }
            } else {
                ToastUtils.showShortToast(data.message);
            }
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onError(Exception e) {

        }
    };
}
