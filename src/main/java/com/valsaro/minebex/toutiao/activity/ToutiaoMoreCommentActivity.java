/*
 * Shows the full comment list for one article and lets the user post new comments or reply to
 * existing ones. onCreate reads the article id, wires the views in initViews, then refreshComments
 * fetches page 1 through firstPageListener. Later pages come from loadMoreComments through
 * nextPageListener while hasMore is true. Only one list request is held in commentRequest, and the
 * old one is finished before a new one is queued. Posting goes through AddCommentDialog, and
 * insertComment puts the new comment at the top on the client, using the shared reply state
 * (isReplying, replyToNick).
 */
package com.valsaro.minebex.toutiao.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.toutiao.adapter.ArticleAdapter;
import com.valsaro.minebex.toutiao.util.KeyboardUtils;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.toutiao.model.ToutiaoAddComment;
import com.valsaro.minebex.toutiao.model.ToutiaoAuthor;
import com.valsaro.minebex.toutiao.model.ToutiaoComment;
import com.valsaro.minebex.toutiao.model.ToutiaoCommentList;
import com.valsaro.minebex.toutiao.model.ToutiaoModel;
import com.valsaro.minebex.toutiao.model.ToutiaoModelFactory;
import com.valsaro.minebex.toutiao.request.ToutiaoCommentListRequest;
import com.valsaro.minebex.toutiao.widget.AddCommentDialog;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.MineBexPtrLoadingLayout;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the screen under the router path "bb/toutiao/comments"; callers pass the article
 * through the "article_id" extra read in onCreate.
 */
@Router(bundleName = "Toutiao", value = {"bb/toutiao/comments"})
public class ToutiaoMoreCommentActivity extends BaseSwipeBackActivity {
  private PullToRefreshRecyclerView refreshLayout;
  private RecyclerView recyclerView;
  private EmptyView emptyView;
  private HBTopbar topBar;
  private Button postButton;
  private EditText commentInput;
  private ArticleAdapter commentAdapter;

  private String replyToNick;
  private long articleId;
  private ToutiaoCommentListRequest commentRequest;
  // Number of the last page that was loaded; the next-page request asks for pageIndex + 1.
  private int pageIndex = 1;
  // Read by the load-more helper's canLoadMore, so once it is false, scrolling to the end issues
  // no more requests.
  private boolean hasMore = true;
  // Set when a comment row is tapped and read by insertComment to add the reply prefix; only
  // insertComment sets it back to false.
  private Boolean isReplying = false;
  private int replyCommentId;
  // Keeps the unsent text of the top-level comment dialog, so reopening the dialog refills it.
  private String commentDraft;

  private RequestListener<ToutiaoCommentList> firstPageListener =
      new RequestListener<ToutiaoCommentList>() {
        @Override
        public void onComplete() {
          // Runs on success and failure alike, so the pull-to-refresh spinner always stops.
          refreshLayout.onRefreshComplete();
        }

        @Override
        public void onSuccess(ToutiaoCommentList result) {
          pageIndex = 1;
          commentAdapter.clear();
          // The flag comes from the raw comment count, not from how many items converted; a first
          // page with 0 comments sets hasMore false and shows the empty message.
          hasMore = result.getComments().size() != 0;
          List<ToutiaoModel> items = new ArrayList<>();
          for (ToutiaoComment comment : result.getComments()) {
            CollectionUtils.addIfNotNull(items, ToutiaoModelFactory.fromComment(comment));
          }
          commentAdapter.addAll(items);
          emptyView.setVisibility(hasMore ? View.GONE : View.VISIBLE);
          if (!hasMore) {
            emptyView.resetAsEmpty("暂时还没有评论", -1, null);
          }
        }

        @Override
        public void onError(Exception e) {
          handleException(e);
          // The retry tap reissues the page-1 request and puts the empty view back into its
          // loading state.
          emptyView.resetAsFailed(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              refreshComments();
              emptyView.resetAsFetching();
            }
          });
        }
      };

  private RequestListener<ToutiaoCommentList> nextPageListener =
      new RequestListener<ToutiaoCommentList>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(ToutiaoCommentList result) {
          // The counter moves forward even when the page is empty, so pageIndex counts pages
          // requested successfully, not pages that had comments.
          pageIndex++;
          if (CollectionUtils.isEmpty(result.getComments())) {
            hasMore = false;
          } else {
            List<ToutiaoModel> items = new ArrayList<>();
            for (ToutiaoComment comment : result.getComments()) {
              CollectionUtils.addIfNotNull(items, ToutiaoModelFactory.fromComment(comment));
            }
            commentAdapter.addAll(items);
            hasMore = result.getComments().size() > 0;
          }
          // Clears the adapter's loading-more state so the next scroll to the end can trigger
          // another load.
          commentAdapter.onLoadMoreCompleted();
          commentAdapter.notifyDataSetChanged();
          if (!hasMore) {
            // When the list is exhausted, scrolls to the last real item rather than the load-more
            // footer.
            recyclerView.smoothScrollToPosition(commentAdapter.getBasicItemCount() - 1);
          }
        }

        @Override
        public void onError(Exception e) {
          // pageIndex is left unchanged on error, so the next load-more asks for the same page
          // again.
          commentAdapter.onLoadMoreCompleted();
          handleException(e);
        }
      };
  RequestListener addCommentListener = new RequestListener<ToutiaoAddComment>() {
    @Override
    public void onComplete() {

    }

    @Override
    public void onSuccess(ToutiaoAddComment result) {
      // A reply with success false still re-enables the post button and shows the server's message
      // as a toast.
      if (result.success) {
        insertComment(result, null);
      } else {
        ToastUtils.show(result.message);
      }
      postButton.setEnabled(true);
    }

    @Override
    public void onError(Exception e) {
      handleException(e);
      postButton.setEnabled(true);
    }
  };

  // Puts the just-posted comment at the top of the list without reloading it.
  private void insertComment(ToutiaoAddComment result, String mContent) {
    ToutiaoComment comment = new ToutiaoComment();
    // In reply mode the text is prefixed with the target's nick; for example, replying "hi" to
    // "Tom" gives "回复 Tom：hi".
    if (!isReplying) {
      comment.mContent = mContent;
    } else {
      comment.mContent = "回复 " + replyToNick + "：" + mContent;
    }
    MinebexUserInfo userInfo = AccountManager.getUserInfo();
    comment.mUid = userInfo.mUId;
    // The comment is built on the client, so its time is the fixed label "刚刚" instead of a server
    // timestamp, and the author fields come from the logged-in account.
    comment.mGmtCreate = "刚刚";
    comment.mCommentId = result.mCommentId;
    ToutiaoAuthor author = new ToutiaoAuthor();
    author.mAvatar = userInfo.mAvatar;
    author.mNickName = userInfo.mNick;
    comment.mUser = author;
    // Inserts at index 0 of the adapter's own data list, so it appears first; nothing is inserted
    // if the factory returns null.
    CollectionUtils.insertIfNotNull(commentAdapter.getData(), 0, ToutiaoModelFactory.fromComment(comment));
    commentAdapter.notifyDataSetChanged();
    // Hides the "no comments" view that a previously empty list would have shown.
    emptyView.setVisibility(View.GONE);
    isReplying = false;

    commentInput.setText("");
    commentInput.setHint("");
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    useToolBarHelper(false);
    setContentView(R.layout.toutiao_activity_more_comment);
    Bundle extras = getIntent().getExtras();
    // Falls back to 0 when the extra is missing.
    articleId = HBRouter.getLong(extras, "article_id", 0);
    commentDraft = "";
    // The views must exist before refreshComments, because its listeners touch refreshLayout,
    // commentAdapter and emptyView.
    initViews();
    refreshComments();
  }

  @Override
  public void finish() {
    // Hides the soft keyboard before the window goes away.
    KeyboardUtils.hideKeyboard(commentInput);
    super.finish();
  }

  public void initViews() {
    topBar = (HBTopbar) findViewById(R.id.top_bar);
    topBar.setTitle("全部评论");
    refreshLayout = (PullToRefreshRecyclerView) findViewById(R.id.more_comment_list);
    MineBexPtrLoadingLayout header =
        new MineBexPtrLoadingLayout(this, PullToRefreshBase.Mode.PULL_FROM_START,
            PullToRefreshBase.Orientation.VERTICAL, null);
    header.setPtrDrawable(R.drawable.toutiao_img_refresh_down);
    refreshLayout.setHeaderLayout(header);
    emptyView = (EmptyView) findViewById(R.id.ev_empty);
    commentInput = (EditText) findViewById(R.id.et_comment_content);
    postButton = (Button) findViewById(R.id.post_comment);
    postButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showReplyDialog();
      }
    });
    commentInput.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
          showReplyDialog();
        }
        // Returning true consumes every touch, so the EditText never takes focus or opens the
        // keyboard; lifting the finger opens the dialog instead.
        return true;
      }
    });
    recyclerView = refreshLayout.getRefreshableView();
    commentAdapter = new ArticleAdapter(this, null);
    LinearLayoutManager layoutManager =
        new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(commentAdapter);
    refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
      @Override
      public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        refreshComments();
      }
    });
    // Load-more asks the helper below through canLoadMore (which reads hasMore) and then calls
    // onLoadMore to fetch the next page.
    commentAdapter.enableLoadMore(recyclerView);
    commentAdapter.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
      @Override
      public boolean canLoadMore() {
        return hasMore;
      }

      @Override
      public void onLoadMore() {
        loadMoreComments();
      }
    });
    commentAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        // Only rows of the comment template open the reply dialog; taps on other row types are
        // ignored.
        if (commentAdapter.getBasicItemType(position) == ToutiaoModel.Template.COMMENT.getValue()) {
          ToutiaoComment comment = commentAdapter.getItem(position).comment;
          ToutiaoAuthor author = comment.mUser;
          // A comment with no author gets an empty nick, so the prompt reads "回复: ".
          final String nick = author == null ? "" : author.mNickName;
          isReplying = true;
          replyToNick = nick;
          replyCommentId = comment.mCommentId;
          // Unlike showReplyDialog, this dialog gets the target comment's id, so the post is sent
          // as a reply.
          final AddCommentDialog dialog =
              new AddCommentDialog(ToutiaoMoreCommentActivity.this, articleId, "回复: " + nick,
                  replyCommentId);
          dialog.setOnCommentAddedListener(new AddCommentDialog.OnCommentAddedListener() {
            @Override
            public void onCommentAdded(ToutiaoAddComment item, String content) {
              insertComment(item, content);
            }
          });
          dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
              // Closing the reply dialog restores the input's placeholder text, which
              // insertComment blanks.
              commentInput.setText("");
              commentInput.setHint("我有话要说");
            }
          });
          dialog.show();
        }
      }
    });
    // The empty view starts in the loading state until the first page's listener replaces it.
    emptyView.resetAsFetching();
  }

  private void showReplyDialog() {
    // Comment id 0 marks a top-level comment; the dialog opens with the saved draft.
    AddCommentDialog dialog = new AddCommentDialog(this, articleId,
        commentDraft, 0);
    dialog.setOnCommentAddedListener(new AddCommentDialog.OnCommentAddedListener() {
      @Override
      public void onCommentAdded(ToutiaoAddComment item, String content) {
        insertComment(item, content);
      }
    });
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        // Saves whatever was typed when the dialog closes, whether or not it was posted.
        commentDraft = ((AddCommentDialog) dialog).getInputText();
      }
    });
    dialog.show();
  }

  private void loadMoreComments() {
    // Finishes any request still in flight and stops the refresh spinner, because an interrupted
    // pull-to-refresh would otherwise never get its onComplete.
    if (commentRequest != null) {
      refreshLayout.onRefreshComplete();
      commentRequest.finish();
      commentRequest = null;
    }
    commentRequest = new ToutiaoCommentListRequest();
    // Asks for the page after the last loaded one; with pageIndex 1 it requests page 2, and
    // success moves pageIndex to 2.
    commentRequest.withPage(pageIndex + 1).withArticleId(articleId);
    commentRequest.setRequestListener(nextPageListener);
    addRequestToQueue(commentRequest);
  }

  private void refreshComments() {
    if (commentRequest != null) {
      commentRequest.finish();
      commentRequest = null;
    }
    commentRequest = new ToutiaoCommentListRequest();
    // Always page 1; firstPageListener resets pageIndex and clears the adapter before adding the
    // results.
    commentRequest.withPage(1).withArticleId(articleId);
    commentRequest.setRequestListener(firstPageListener);
    addRequestToQueue(commentRequest);
  }
}
