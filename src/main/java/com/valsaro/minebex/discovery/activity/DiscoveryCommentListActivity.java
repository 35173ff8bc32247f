/*
 * Lists the comments on one moment, identified by the "moment_id" router extra, and offers an
 * input box for posting. View building and paging are delegated to the strategy from
 * createViewStrategy, which fills the package fields below. For posting, sendClickListener checks
 * length and login, clears the input and sends the comment. commentCallback then either prepends a
 * local row and bumps the count, or puts the text back. goShopClickListener opens the targetUrl
 * taken from the first page of results.
 */
package com.valsaro.minebex.discovery.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.discovery.adapter.DiscoveryCommentAdapter;
import com.valsaro.minebex.discovery.model.DiscoveryCommentModel;
import com.valsaro.minebex.discovery.request.DiscoveryAddCommentSender;
import com.valsaro.minebex.frame.FrameActivity;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;

@PageTrack("")
@Router(bundleName = "Discovery", value = "bb/discovery/comment_list")
public class DiscoveryCommentListActivity extends FrameActivity {

    HBTopbar topbar;
    ImageView goShopButton;

    PullToRefreshRecyclerView pullToRefresh;
    RecyclerView recyclerView;
    WebView webView;
    TextView allSayView;
    DiscoveryCommentAdapter adapter;

    FrameLayout commentContainer;
    FrameLayout likeContainer;
    EditText commentInput;
    TextView gotoCommentView;
    View divider;

    String targetUrl = null;
    /**
     * Taken from the first page response, then incremented locally for each successfully posted
     * comment.
     */
    int commentCount = 0;
    int momentId;
    /**
     * Text of the comment being sent. Success shows it as a new row, and failure puts it back into
     * the input.
     */
    private String pendingComment = null;

    /**
     * Read from the "need_show_keyboard" extra, and cleared once the keyboard has been shown for
     * the first page.
     */
    boolean needShowKeyboard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        parseIntentArgs();
        recyclerView.scrollToPosition(0);
        pageRequest();
    }

    final void parseIntentArgs() {
        // Without extras the screen finishes and momentId keeps its default of 0.
        if (getIntent() == null || getIntent().getExtras() == null) {
            finish();
            return;
        }
        Bundle bundle = getIntent().getExtras();
        // momentId falls back to 0 when the extra is absent.
        momentId = HBRouter.getInt(bundle, "moment_id", 0);
        needShowKeyboard = bundle.getBoolean("need_show_keyboard", false);
    }

    @Override
    public final ViewStrategy createViewStrategy() {
        return new DiscoveryCommentListActivity$1(this);
    }

    View.OnClickListener goShopClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            // An empty targetUrl makes the tap do nothing.
            if (!TextUtils.isEmpty(targetUrl)) {
                HBRouter.open(mContext, targetUrl);
            }
        }
    };

    View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            String comment = commentInput.getText().toString().trim();

            // The trimmed text must be 4 to 250 characters long. For example, "  ab  " trims to 2
            // characters and is rejected with a short-comment toast.
            if (TextUtils.isEmpty(comment) || comment.length() < 4) {
                ToastUtils.showShortToast("评论过短，不少于4个字哦~");
                return;
            } else if (comment.length() > 250) {
                ToastUtils.showShortToast("评论过长，小贝读不完啦~");
                return;
            }
            // When the user is not logged in, the helper redirects and the input text is kept.
            if (PageNavigator.redirectIfNotLoggedIn(DiscoveryCommentListActivity.this)) {
                return;
            }

            // The text is saved before the input is cleared, so the callback can still use it.
            pendingComment = comment;
            commentInput.setText("");
            new DiscoveryAddCommentSender().send(momentId, comment, commentCallback);
        }
    };

    private RequestListener<CommonData> commentCallback = new RequestListener<CommonData>() {
        @Override
        public final void onSuccess(CommonData response) {
            // On success, a row is built from the logged-in user's avatar and nick, the pending
            // text and a fixed time label, then shown at position 0.
            if (response.success) {
                DiscoveryCommentModel commentModel = new DiscoveryCommentModel();
                commentModel.mType = 0;
                commentModel.mAvatar = UserSessionManager.getUserInfo().mAvatar;
                commentModel.mContent = pendingComment;
                commentModel.mTime = "刚刚";
                commentModel.mNick = UserSessionManager.getUserInfo().mNick;
                // When this is the first comment, the empty-list view is hidden before the row is
                // added.
                if (adapter.mData.size() == 0) {
                    getEmptyView().setVisibility(View.GONE);
                }
                adapter.mData.add(0, commentModel);
                adapter.notifyDataSetChanged();
                recyclerView.scrollToPosition(0);

                // The header label is updated locally, in the same "count)" form as the first-page
                // response.
                commentCount += 1;
                allSayView.setText(commentCount + ")");
            } else {
                // On a failed post the text returns to the input so it can be resent.
                commentInput.setText(pendingComment);
            }
            // The server's message is shown as a toast in both cases.
            ToastUtils.showShortToast(response.message);
        }

        @Override
        public final void onError(Exception e) {
        }

        @Override
        public final void onComplete() {
        }
    };
}
