/*
 * Shows the second-level comments of one moment in a pull-to-refresh list, and lets the user post
 * comments, reply to a comment and delete their own comments. onCreate reads the moment id and
 * type from the intent, wires the views and starts a first-page fetch. Refresh and load-more share
 * one GetCommentRequest field, so starting either one cancels the other. Each has its own listener
 * that updates the shared comments list, page and hasMore. Posting and deleting each run through
 * their own request and listener, and a post also depends on the reply fields set by tapping a
 * row.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.LoginActivity;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.c2c.bean.CommentItem;
import com.valsaro.minebex.module.c2c.bean.CommentList;
import com.valsaro.minebex.module.c2c.request.AddMomentCommentRequest;
import com.valsaro.minebex.module.c2c.request.DelMomentCommentRequest;
import com.valsaro.minebex.module.c2c.request.GetCommentRequest;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

/*** 二级评论列表页***/
public class C2CMoreCommentActivity extends BaseActivity{
	/**
	 * Both values come from the launching intent. momentId selects which comments are fetched and
	 * where new ones are posted, and type must parse as an integer when a comment is posted.
	 */
	private String momentId;
	private String type;
    private ListView refreshableListView;
    AutoLoadMoreListView listView;
    EmptyView emptyView;
    LinearLayout postLayout;
    Button postButton;
    EditText commentEditText;
    // Get comments
    private GetCommentRequest getCommentRequest;
    /**
     * Paging state: page is the last page loaded successfully, hasMore tells the load-more helper
     * whether another page may exist, and comments is the list handed to the adapter, which is
     * changed in place and then notified.
     */
    private int pageSize = 20;
    int page = 1;
    boolean hasMore = true;
    List<CommentItem> comments = new ArrayList<CommentItem>();

    // Add comment
    private AddMomentCommentRequest addCommentRequest;
    /**
     * Reply target, set by tapping a row and cleared only after a post succeeds. While isReplying
     * is true, each post goes out as a reply to replyToCommentId.
     */
    Boolean isReplying = false;
    String replyToNick;
    int replyToCommentId;

    // delete comment
    private DelMomentCommentRequest deleteCommentRequest;

    // on refresh(pull down)
    long lastRefreshTime;
    
    com.valsaro.minebex.module.c2c.adapter.CommentListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c2c_activity_more_comment);
        momentId = getIntent().getStringExtra("moment_id");
        type = getIntent().getStringExtra("type");
        initViews();
        refreshComments();
    }

    public void initViews() {
    	mActionBar.setTitle(getResources().getString(R.string.comment));
        listView = (AutoLoadMoreListView) findViewById(R.id.more_comment_list);
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        commentEditText = (EditText) findViewById(R.id.et_comment_content);
        postLayout = (LinearLayout)findViewById(R.id.rl_post_comment);
        postButton = (Button) findViewById(R.id.post_comment);
        postButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button stays disabled until a branch below re-enables it. For a real
                        // post, it stays disabled until the add-comment listener reports success
                        // or error, so one tap cannot send twice.
                        postButton.setEnabled(false);
                        // Text made only of whitespace counts as empty.
                        if (TextUtils.equals(commentEditText.getText().toString().trim(), "")) {
                            ToastUtils.showToast("评论不能为空");
                            postButton.setEnabled(true);
                        } else if (!MineBexApplication.getApp().isLogin()) {
                            ToastUtils.showToast("请先登录");
                            postButton.setEnabled(true);
                            Intent loginIntent = new Intent(C2CMoreCommentActivity.this, LoginActivity.class);
                            IntentUtils.startActivity(C2CMoreCommentActivity.this, loginIntent);
                        } else postComment();
                    }
                }
        );
        //list setting
        refreshableListView = listView.getRefreshableView();
        // The empty view starts in its fetching state, and the post bar stays hidden until
        // handleRefresh loads the first page.
        refreshableListView.setEmptyView(emptyView);
        emptyView.resetAsFetching();
        postLayout.setVisibility(View.GONE);
        adapter = new com.valsaro.minebex.module.c2c.adapter.CommentListAdapter(this, comments, true);
        refreshableListView.setAdapter(adapter);
        listView.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            	refreshComments();
            }
        });
        listView.setOnLoadMoreHelper(new com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                // Load-more stops being offered once a listener sets hasMore to false.
                return hasMore;
            }

            @Override
            public void onLoadMore() {
            	loadMoreComments();
            }
        });
        listView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // List positions are one ahead of data indexes here: tapping position 3
                        // targets adapter item 2. Only the hint and the reply fields change, and
                        // nothing is sent until the post button is pressed.
                        commentEditText.setHint("回复:" + ((CommentItem)adapter.getItem(position - 1)).mNick);
                        isReplying = true;
                        replyToNick = ((CommentItem)adapter.getItem(position - 1)).mNick;
                        replyToCommentId = ((CommentItem)adapter.getItem(position - 1)).mCommentId;
                    }
                }
        );
        refreshableListView.setOnItemLongClickListener(
                new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long id) {
                        // Only the author can delete a comment: the dialog opens only when a user
                        // is logged in and the row's uid equals theirs. The same position - 1
                        // offset applies, so position 1 maps to comments.get(0).
                        if ((null != MineBexApplication.getApp().getUserInfo()) && (comments.get(position - 1).mUid == MineBexApplication.getApp().getUserInfo().mUId)) {
                            new AlertDialog.Builder(C2CMoreCommentActivity.this)
                                    .setTitle("删除评论")
                                    .setMessage("确定要删除么?")
                                    .setPositiveButton("确定",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    // The delete request is queued and the row is
                                                    // removed from the local list at once, without
                                                    // waiting for the server's answer. The final
                                                    // position was captured when the dialog was built.
                                                    deleteComment(comments.get(position - 1).mCommentId);
                                                    comments.remove(position - 1);
                                                    adapter.notifyDataSetChanged();
                                                }
                                            }
                                    )
                                    .setNegativeButton("取消",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                }
                                            }
                                    )
                                    .show();
                        }
                        return false;
                    }
                }
        );
    }

    /**
     * Fetches page + 1, and page itself only advances when that fetch succeeds, so a failed load
     * asks for the same page again. Any pending fetch, including a refresh, is finished first and
     * its pull indicator closed, because both share getCommentRequest.
     */
    final void loadMoreComments() {
        if (getCommentRequest != null) {
            listView.onRefreshComplete();
            getCommentRequest.finish();
            getCommentRequest = null;
        }
        getCommentRequest = new GetCommentRequest();
        getCommentRequest.setPage(page + 1).setMomentId(momentId).setPageSize(pageSize);
        getCommentRequest.setRequestListener(loadMoreRequestListener);
        addRequestToQueue(getCommentRequest);
    }

    /**
     * Always asks for page 1 and replaces the whole list on success. A pending load-more is
     * finished first and its footer indicator closed, because the refresh takes over the shared
     * request field.
     */
    final void refreshComments() {
        if (getCommentRequest != null) {
            listView.onLoadMoreCompleted();
            getCommentRequest.finish();
            getCommentRequest = null;
        }
        getCommentRequest = new GetCommentRequest();
        getCommentRequest.setPage(1).setMomentId(momentId).setPageSize(pageSize);
        getCommentRequest.setRequestListener(refreshRequestListener);
        addRequestToQueue(getCommentRequest);
    }

    private ApiRequestListener refreshRequestListener = new ApiRequestListener<CommentList>() {
        @Override
		public void onSuccess(CommentList result) {
            handleRefresh(result);
        }

        @Override
		public void onComplete() {
        	listView.onRefreshComplete();
        }

        // Resets page to 1 and swaps in the fresh comments. hasMore compares the server's total
        // mCount with the number loaded: with mCount "45" and 20 loaded it stays true, and with
        // mCount "12" and 12 loaded it becomes false.
        private void handleRefresh(CommentList result) {
            page = 1;
            if (Logger.enabled) Log.d("request State: ", "onSuccess()");
            comments.clear();
            comments.addAll(result.mComments);
            adapter.notifyDataSetChanged();
            hasMore = Integer.valueOf(result.mCount) <= comments.size() ? false : true;
            // The post bar appears once a page has loaded, and the time of that load is recorded.
            postLayout.setVisibility(View.VISIBLE);
            lastRefreshTime = SystemClock.elapsedRealtime();
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            // A failed refresh clears the timestamp and turns the empty view into a retry control,
            // which fetches again and shows the fetching state.
            lastRefreshTime = -1;
            emptyView.resetAsFailed(new View.OnClickListener(){
								@Override
								public void onClick(View v) {
										refreshComments();
										emptyView.resetAsFetching();
								}});
        }

    };

    private ApiRequestListener loadMoreRequestListener = new ApiRequestListener<CommentList>() {
        @Override
		public void onSuccess(CommentList result) {
            handleLoadMore(result);
        }

        @Override
		public void onComplete() {
        	listView.onLoadMoreCompleted();
        }

        // Appends the next page and moves page forward, even when the page comes back empty.
        // Worked case: mCount "45" with 40 loaded, a page of 5 arrives, 45 are now loaded and
        // hasMore becomes false. An empty or null page also stops further loads.
        private void handleLoadMore(CommentList result) {
        	listView.onLoadMoreCompleted();
            page++;
            if ((result.mComments != null) && !(result.mComments.isEmpty())) {
                comments.addAll(result.mComments);
                hasMore = Integer.valueOf(result.mCount) <= comments.size() ? false : true;
            } else {
                hasMore = false;
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception e) {
        	// page is left unchanged here, so the next load-more requests the same page.
        	listView.onLoadMoreFailed();
        	handleException(e);
        }
    };

    /**
     * Any earlier post still pending is finished before the new one is queued. type is parsed with
     * Integer.valueOf, so it must be a decimal integer string, otherwise the call throws
     * NumberFormatException.
     */
    final void postComment() {
        if (addCommentRequest != null) {
            addCommentRequest.finish();
            addCommentRequest = null;
        }
        addCommentRequest = new AddMomentCommentRequest();
        addCommentRequest.setType(Integer.valueOf(type)).setMomentId(momentId);

        if (!isReplying) {
            addCommentRequest.setContent(commentEditText.getText().toString());
        } else {
            // A reply is sent as a prefix, then the target's nick and a colon, then the text, with
            // replyToCommentId as the parent id. handleAddComment builds the same string again for
            // the local row.
            addCommentRequest.setContent("回复 " + replyToNick + ":" + commentEditText.getText().toString())
                    .setParentId(replyToCommentId);
        }
        addCommentRequest.setRequestListener(addCommentRequestListener);
        addRequestToQueue(addCommentRequest);
    }

    ApiRequestListener addCommentRequestListener = new ApiRequestListener<CommonData>() {
        @Override
		public void onSuccess(CommonData result) {
            handleAddComment(result);
        }

        @Override
		public void onComplete() {
        }

        // On success, a row is built locally from the logged-in user's profile and the current
        // edit text, so that text must not change before the response arrives. The new comment id
        // is parsed from result.data, and the row goes to the top of the list.
        private void handleAddComment(CommonData result) {
            if (result.success) {
                CommentItem result_comment = new CommentItem();
                result_comment.mNick = MineBexApplication.getApp().getUserInfo().mNick;
                result_comment.mAvatar = MineBexApplication.getApp().getUserInfo().mAvatar;
                if (!isReplying) result_comment.mContent = commentEditText.getText().toString();
                else result_comment.mContent = "回复 " + replyToNick + ":" + commentEditText.getText().toString();
                result_comment.mUid = MineBexApplication.getApp().getUserInfo().mUId;
                result_comment.mGmtCreate = "刚刚";
                result_comment.mCommentId = Integer.valueOf(result.data);
                comments.add(0, result_comment);
                adapter.setData(comments);
                // Clearing the reply state, text and hint here makes the next post a plain comment
                // again. The keyboard is then hidden.
                isReplying = false;
                commentEditText.setText("");
                commentEditText.setHint("");
                InputMethodManager inputmanger = (InputMethodManager) C2CMoreCommentActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
            } else {
                ToastUtils.showToast(result.message);
            }
            // The button is re-enabled on success and on failure alike, and onError below does the
            // same.
            postButton.setEnabled(true);
        }

        @Override
        public void onError(Exception e) {
        	handleException(e);
            postButton.setEnabled(true);
        }
    };

    /**
     * A pending delete is finished before a new one is queued, so only the latest delete keeps its
     * listener.
     */
    final void deleteComment(int commentId) {
        if (deleteCommentRequest != null) {
            deleteCommentRequest.finish();
            deleteCommentRequest = null;
        }
        deleteCommentRequest = new DelMomentCommentRequest();
        deleteCommentRequest.setCommentId(commentId);
        deleteCommentRequest.setRequestListener(deleteCommentRequestListener);
        addRequestToQueue(deleteCommentRequest);

    }

    private ApiRequestListener deleteCommentRequestListener = new ApiRequestListener<CommonData>() {
        @Override
		public void onSuccess(CommonData result) {
            handleDelete(result);
        }

        @Override
		public void onComplete() {
        }

        // Both branches show the server's message, because the local row was already removed when
        // the dialog was confirmed.
        private void handleDelete(CommonData result) {
            if (result.success) {
                ToastUtils.showToast(result.message);
            } else {
                ToastUtils.showToast(result.message);
            }

        }

        @Override
        public void onError(Exception e) {

        }
    };
}
