/*
 * Shows a moment's comments with a count header, lets the user post a comment or a reply, and lets
 * them delete their own comments. onCreate reads the moment id, type and comment count from the
 * arguments. onCreateView rebuilds the comment list from JSON, binds the adapter and wires the
 * listeners. Tapping a row switches the shared reply state (isReplying, mNick, mCommentId), which
 * both postComment and addCommentListener read. A successful post or delete changes mCommentCount
 * and calls updateCommentCount, which redraws the header and broadcasts the new count over
 * EventBus.
 */
package com.valsaro.minebex.c2c.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.log.Logger;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.activity.C2CMoreCommentActivity;
import com.valsaro.minebex.c2c.adapter.CommentAdapter;
import com.valsaro.minebex.c2c.bean.CommentItem;
import com.valsaro.minebex.c2c.event.CommentCountEvent;
import com.valsaro.minebex.c2c.request.AddMomentCommentRequest;
import com.valsaro.minebex.c2c.request.DelMomentCommentRequest;
import com.valsaro.minebex.c2c.util.NoScrollLinearLayoutManager;
import com.valsaro.minebex.c2c.util.C2cUtils;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.recyclerview.ItemClickListeners;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.DisplayUtils;

import de.greenrobot.event.EventBus;

import java.util.List;
import com.valsaro.minebex.tuan.support.TuanNavigator;

/**
 * 动态详情页-评论列表 Fragment
 */
public class C2CMomentDetailCommentFragment extends BaseFragment implements TextView.OnEditorActionListener {
    private RecyclerView mCommentsView;
    private CommentAdapter mAdapter;
    private TextView mCommentCountText;
    private RelativeLayout mMoreComment;

    private EditText mCommentEdit;
    private Button mPostComment;
    /**
     * Set to true by a row tap and reset to false only after a successful post. While true, the
     * content is sent and shown with a reply prefix plus the reply id.
     */
    private Boolean isReplying = false;
    private ViewGroup mCommentLayout;
    private View mLineDivider;
    /**
     * Together with mCommentId, identifies the comment being replied to. Captured on row tap and
     * reused when the request is built and when the success response is shown.
     */
    private String mNick;
    private int mCommentId;

    private int momentType;
    /**
     * Seeded from the arguments, incremented on a successful add and decremented on a successful
     * delete. It drives the header text, the "more" row and the divider.
     */
    private int mCommentCount;
    private String momentId;
    /**
     * The adapter index chosen in the delete dialog. The delete listener receives only CommonData,
     * so it reads the row to remove from here.
     */
    private int pendingDeletePosition;

    /**
     * The comment list travels as a JSON string in the Bundle. The keys written here must match
     * those read back in onCreate and onCreateView.
     */
    public static C2CMomentDetailCommentFragment newInstance(String momentId, int type, int commentCount, List<CommentItem> comments) {
        C2CMomentDetailCommentFragment commentFragment = new C2CMomentDetailCommentFragment();
        Bundle args = new Bundle();
        args.putString("moment_detail_moment_id", momentId);
        args.putInt("moment_detail_moment_type", type);
        args.putInt("moment_detail_comment_count", commentCount);
        args.putString("moment_detail_comment_list", JsonUtils.toJsonString(comments));
        commentFragment.setArguments(args);
        return commentFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCommentCount = (int) this.getArguments().getInt("moment_detail_comment_count");
        momentId = this.getArguments().getString("moment_detail_moment_id");
        momentType = this.getArguments().getInt("moment_detail_moment_type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<CommentItem> comments = null;
        View commentFragmentLayout = inflater.inflate(R.layout.c2c_fragment_moment_detail_comment, container, false);
        try {
            // If parsing throws, the exception is only printed, and comments stays null when it is
            // handed to CommentAdapter.
            comments = (List<CommentItem>) JsonUtils.fromJsonType(this.getArguments().getString("moment_detail_comment_list", null),
                    new TypeToken<List<CommentItem>>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mCommentCountText = (TextView) commentFragmentLayout.findViewById(R.id.comment_count);
        mCommentsView = (RecyclerView) commentFragmentLayout.findViewById(R.id.comment_listview);
        mMoreComment = (RelativeLayout) commentFragmentLayout.findViewById(R.id.rl_more_comment);
        // The host activity may supply the input field by implementing EditTextProvider. Otherwise
        // the field from this layout is used, and every listener below attaches to whichever one
        // was chosen.
        if (getActivity() instanceof EditTextProvider) {
            mCommentEdit = ((EditTextProvider)getActivity()).provideEditText();
        }
        if (mCommentEdit == null) {
            mCommentEdit = (EditText) commentFragmentLayout.findViewById(R.id.et_comment_content);
        }
        mCommentEdit.setOnEditorActionListener(this);
        mCommentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The tap is tracked only for types that are neither status1 nor status4.
                // Returning false leaves the touch unconsumed, so the field still gains focus and
                // places its cursor.
                if (!C2cUtils.isStatus1(momentType) && !C2cUtils.isStatus4(momentType)) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        EventTracker.getInstance().onClick(getActivity(), "红人街_动态详情页_评论框点击", null);
                    }
                }
                return false;
            }
        });
        mPostComment = (Button) commentFragmentLayout.findViewById(R.id.post_comment);

        NoScrollLinearLayoutManager layoutManager = new NoScrollLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mCommentsView.setLayoutManager(layoutManager);
        mAdapter = new CommentAdapter(getActivity(), comments, true);
        mAdapter.setOnItemClickListener(new ItemClickListeners.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // The layout position counts the header row when the adapter has one, so it is
                // shifted back to a data index. For example, with a header, layout position 2
                // becomes item 1.
                final int position = mCommentsView.getChildLayoutPosition(view)
                        - (mAdapter.hasHeaderView() ? 1 : 0);
                mCommentEdit.setHint(String.format("回复 %s:", mAdapter.getItem(position).mNick));

                isReplying = true;
                mNick = mAdapter.getItem(position).mNick;
                mCommentId = mAdapter.getItem(position).mCommentId;
                // The hint names the reply target, and focus plus the soft keyboard lead the user
                // straight into typing the reply.
                mCommentEdit.requestFocus();
                AppUtils3.showSoftInput2(getActivity(), mCommentEdit);
            }
        });
        mAdapter.setOnItemLongClickListener(new ItemClickListeners.OnItemLongClickListener(){

            @Override
            public boolean onItemLongClick(View view) {
                final int position = mCommentsView.getChildLayoutPosition(view) - (mAdapter.hasHeaderView() ? 1 : 0);
                // Delete is offered only to a logged-in user whose uid equals the comment's uid.
                // Returning false leaves the long press unconsumed.
                if (AccountManager.isLoggedIn() &&
                        mAdapter.getItem(position).mUid == AccountManager.getUserInfo().mUId) {
                    new AlertDialog.Builder(getActivity()).setTitle("删除评论").setMessage("确定要删除么?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Logger.log("Dialog onclick eventinject:" + dialogInterface + "; i:" + i);
                                    // The position is stored before the request starts so that
                                    // deleteCommentListener knows which row to drop on success.
                                    pendingDeletePosition = position;
                                    deleteComment(mAdapter.getItem(position).mCommentId);
                                }
                            }).setNegativeButton("取消", null).show();
                }
                return false;
            }

        });
        mCommentsView.setAdapter(mAdapter);

        mMoreComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.log("View onClick eventinject:" + view);
                Intent intent = new Intent(getActivity(), C2CMoreCommentActivity.class);
                intent.putExtra("moment_id", momentId);
                intent.putExtra("type", momentType);
                IntentUtils.startActivity(getActivity(), intent);
            }
        });

        mPostComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.log("View onClick eventinject:" + view);
                submitComment();
            }
        });

        // For types other than status1 and status4 the whole input container is hidden.
        // mCommentLayout is assigned only in that branch.
        if (C2cUtils.isStatus1(momentType) || C2cUtils.isStatus4(momentType)) {
        } else {
            mCommentLayout = (ViewGroup) commentFragmentLayout.findViewById(R.id.rl_comment_container);
            mCommentLayout.setVisibility(View.GONE);
        }

        mLineDivider = commentFragmentLayout.findViewById(R.id.v_comment_divider);

        // Fills the header from the count passed in the arguments and posts the initial count
        // event.
        updateCommentCount();

        return commentFragmentLayout;
    }

    /**
     * Disables the button first so repeated taps cannot send duplicates. The button is re-enabled
     * here when the input is empty, or in addCommentListener.onComplete once a request finishes.
     */
    private void submitComment() {
        mPostComment.setEnabled(false);
        if (!TuanNavigator.redirectToLoginIfNeeded(getActivity())) {
            // The emptiness check trims the text, so whitespace-only input is rejected.
            // postComment itself sends the untrimmed text.
            if ((TextUtils.equals(mCommentEdit.getText().toString().trim(), ""))) {
                ToastUtils.show("评论不能为空");
                mPostComment.setEnabled(true);
            } else {
                postComment();
            }
        }
    }

    /**
     * Renders the header as "label(count)" and shows the "more comments" row only when the count
     * exceeds 10: 10 hides it, 11 shows it. The divider is hidden only when the count is 0 and the
     * type is not status1 or status4. A CommentCountEvent is posted on every call, so subscribers
     * stay in step with each add and delete.
     */
    private void updateCommentCount() {
            mCommentCountText.setText(String.format("%s(%s)",
                    getString(R.string.c2c_comment), mCommentCount));
            if (mCommentCount <= 10){
                mMoreComment.setVisibility(View.GONE);
            } else {
                mMoreComment.setVisibility(View.VISIBLE);
            }

        mLineDivider.setVisibility(View.VISIBLE);
        if (!C2cUtils.isStatus1(momentType) && !C2cUtils.isStatus4(momentType)) {
            if (mCommentCount == 0) {
                mLineDivider.setVisibility(View.GONE);
            }
        }
        //通知评论数变动
        EventBus.getDefault().post(new CommentCountEvent(mCommentCount));
    }

    private AddMomentCommentRequest mAddCommentRequest;

    /**
     * A new request object is built on every send. A reply sends the "回复 nick:" prefix before the
     * text and also sets the reply id of the target comment.
     */
    private void postComment() {
        mAddCommentRequest = new AddMomentCommentRequest();
        mAddCommentRequest.setMomentType(momentType).setMomentId(momentId);
        if (!isReplying) {
            mAddCommentRequest.setContent(mCommentEdit.getText().toString());
        } else {
            mAddCommentRequest.setContent("回复 " + mNick + ":" + mCommentEdit.getText().toString()).setReplyId(mCommentId);
        }
        mAddCommentRequest.setRequestListener(addCommentListener);
        addRequestToQueue(mAddCommentRequest);
    }

    private DelMomentCommentRequest delCommentRequest;


    private RequestListener addCommentListener = new RequestListener<CommonData>() {
        @Override
        public void onComplete() {
            // Runs whatever the outcome, so the post button is re-enabled after success, failure
            // or error.
            mPostComment.setEnabled(true);
        }

        @Override
        public void onSuccess(CommonData data) {
            if (data.success) {
                final CommentItem addedComment = new CommentItem();
                addedComment.mNick = AccountManager.getUserInfo().mNick;
                addedComment.mAvatar = AccountManager.getUserInfo().mAvatar;
                // 下面data来自服务器，是评论ID。
                addedComment.mCommentId = Integer.valueOf(data.data);
                if (!isReplying) {
                    // The text is read from the input field again when the response arrives, so
                    // the local row shows whatever the field holds at that moment.
                    addedComment.mContent = mCommentEdit.getText().toString();
                } else {
                    addedComment.mContent = "回复 " + mNick + ":" + mCommentEdit.getText().toString();
                }
                addedComment.mUid = AccountManager.getUserInfo().mUId;
                addedComment.mGmtCreate = "刚刚";
                // The new item is inserted at index 0, so the newest comment appears first without
                // reloading from the server. Its display time is the fixed label "刚刚".
                mAdapter.getData().add(0, addedComment);
                mAdapter.notifyDataSetChanged();
                // Clears the reply mode, text and hint before the count changes, so the next send
                // is a plain comment.
                isReplying = false;
                mCommentEdit.setText(null);
                mCommentEdit.setHint(null);
                mCommentCount++;
                updateCommentCount();
                AppUtils3.hideSoftInput(getActivity(), mCommentEdit);
                C2cUtils.showGuideIfNeeded(getActivity(), AccountManager.getUserInfo().mNick, "C2CMomentDetailActivity");
            } else {
                ToastUtils.show(data.message);
            }
        }

        @Override
        public void onError(Exception e) {
            ErrorHandler.handleException(e);
        }

    };

    private RequestListener deleteCommentListener = new RequestListener<CommonData>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(CommonData data) {
            if (data.success) {
                ToastUtils.show(data.message);
                // The count is decremented before updateCommentCount so the header and the
                // broadcast event show the reduced total.
                mCommentCount--;
                mAdapter.remove(pendingDeletePosition);
                // 更新前面的"评论"
                updateCommentCount();
            } else {
                ToastUtils.show(data.message);
            }
        }

        @Override
        public void onError(Exception e) {
        }

    };

    /**
     * Any delete request still held is finished before a new one is queued. This keeps a single
     * delete in flight, which matches the single pendingDeletePosition slot.
     */
    private void deleteComment(int commentId) {
        if (delCommentRequest != null) {
            finishRequest(delCommentRequest);
        }
        delCommentRequest = new DelMomentCommentRequest();
        delCommentRequest.setCommentId(commentId);
        delCommentRequest.setRequestListener(deleteCommentListener);
        addRequestToQueue(delCommentRequest);
    }

    /**
     * Only IME_ACTION_SEND submits the comment. Returning true consumes every editor action,
     * including those that do not submit.
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEND:
                submitComment();
                break;
        }
        return true;
    }

    /**
     * Implemented by a host activity that wants the comment input to be an EditText it owns,
     * rather than the one in this fragment's layout.
     */
    public interface EditTextProvider {
        EditText provideEditText();
    }
}
