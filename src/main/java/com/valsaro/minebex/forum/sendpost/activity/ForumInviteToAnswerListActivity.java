/*
 * An activity that lists, for one post, the people recommended to answer it, grouped under tag
 * headings, and lets the user invite each one. onCreate reads the post id and sets up the
 * pull-to-refresh layout, the list and its adapter, and the empty view. The empty view's fetching
 * callback starts an automatic refresh, and the refresh handler sends the list request. The shared
 * listener either flattens the result into the adapter or shows a retry state, and it ends the
 * refresh when the request finishes. onInvite sends a separate invite request for one user and
 * redraws that user's row when the request succeeds.
 */
package com.valsaro.minebex.forum.sendpost.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.obterel.yuerbao.forum.ForumResponseListener;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.recyclerview.DividerItemDecoration;
import com.valsaro.android.widget.ptr.PtrDefaultFrameLayout;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.sendpost.adapter.AnswererAdapter;
import com.valsaro.minebex.forum.sendpost.model.InviteToAnswerListResult;
import com.valsaro.minebex.forum.sendpost.request.ForumInviteAnswerAdd;
import com.valsaro.minebex.forum.sendpost.request.ForumInviteAnswerListRequest;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.PtrDefaultHandler;

@Router(bundleName = "Forum", value = {"bb/forum/invite_to_answer"}, login = true)
@PageTrack(value = "推荐回答页")
public class ForumInviteToAnswerListActivity extends BaseSwipeBackActivity implements AnswererAdapter.OnInviteClickListener {
    EmptyView emptyView;
    AnswererAdapter answererAdapter;
    PtrDefaultFrameLayout ptrLayout;
    private int postId;
    private ForumInviteAnswerListRequest request;
    // One listener is reused by every list request. It does nothing with the data once the
    // activity is finishing, so views are not touched while the screen is closing.
    private ForumResponseListener<InviteToAnswerListResult> listener = new ForumResponseListener<InviteToAnswerListResult>() {
        @Override
        public void onDataLoaded(final InviteToAnswerListResult data) {
            if (!isFinishing()) {
                if (data.isSuccess()) {
                    List<InviteToAnswerListResult.RecommendTag> list = data.getList();
                    if (CollectionUtils.isEmpty(list)) {
                        emptyView.resetAsEmpty(R.string.forum_invite_to_answer_empty_title, -1, null);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }

                    // Clearing first makes each refresh replace the list instead of appending to
                    // it.
                    answererAdapter.clear();

                    // each tag is followed by the users recommended for it
                    List items = new ArrayList<>();
                    // Builds a mixed raw list with a label before each tag's users. Example: tag A
                    // with users u1 and u2, then tag B with u3, gives [label A, u1, u2, label B,
                    // u3].
                    for (int i = 0; i < list.size(); i++) {
                        InviteToAnswerListResult.TagLabel label = new InviteToAnswerListResult.TagLabel();
                        label.label = list.get(i).tagName;
                        items.add(label);
                        items.addAll(list.get(i).recommendUsers);
                    }
                    answererAdapter.addAll(items);
                } else {
                    // On a failed result, the retry button calls requestInviteList, the same path
                    // that pull-to-refresh uses.
                    emptyView.resetAsFailed(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestInviteList();
                        }
                    });
                    ToastUtils.showShortToast(data.mMessage);
                }
            }
        }

        @Override
        public void onLoadFailed(Exception e) {
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestInviteList();
                }
            });
            ToastUtils.showShortToast("网络异常");
        }

        @Override
        public void onFinished() {
            ptrLayout.refreshComplete();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        // If the extras have no post_id, it defaults to 0, and that value is sent with both the
        // list request and the invite request.
        postId = HBRouter.getInt(bundle, "post_id", 0);
        setContentView(R.layout.forum_activity_invited_to_answer_list);

        setCenterTitle("推荐回答者");

        ptrLayout = (PtrDefaultFrameLayout) findViewById(R.id.ptr_invite_to_answter);
        ptrLayout.refreshEnabled = true;
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout frame) {
                requestInviteList();
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_invite_to_answter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Overrides the divider's offsets. A row whose adapter view type is 1 gets a 1-pixel
        // bottom gap, and every other row gets none, which replaces whatever the superclass set.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.divider_horizontal) {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int itemPosition = parent.getChildAdapterPosition(view);
                // answererAdapter is assigned further down, but offsets are only queried during
                // layout, which comes after the adapter is set.
                if (answererAdapter.getItemViewType(itemPosition) == 1) {
                    outRect.set(0, 0, 0, 1);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        });
        answererAdapter = new AnswererAdapter(this);
        recyclerView.setAdapter(answererAdapter);

        // A final copy so the anonymous listener can start the refresh.
        final PtrDefaultFrameLayout frame = ptrLayout;
        emptyView = (EmptyView) findViewById(R.id.ev_invite_to_answter);
        emptyView.resetAsFetchingListener(new EmptyView.FetchingListener() {

            @Override
            public void onFetching() {
                frame.autoRefresh();
            }

            @Override
            public void onHidden() {
            }
        });
        emptyView.resetAsFetching();
    }

    void requestInviteList() {
        // Drops the call while an earlier request is still pending, so a pull-to-refresh and a
        // retry tap cannot send two requests at once.
        if (ForumViewHelper.isRequestPending(request))
            return;

        // A new request object is kept in the field each time so that the next call can check
        // whether it is still pending.
        request = new ForumInviteAnswerListRequest(postId);
        request.setRequestListener(listener);
        addRequestToQueue(request);
    }

    @Override
    public void onInvite(final InviteToAnswerListResult.RecommendUser2 user) {
        analyse("发送邀请按钮");
        ForumInviteAnswerAdd requestAdd = new ForumInviteAnswerAdd(user.userId, postId);
        final ForumInviteToAnswerListActivity activity = this;
        requestAdd.setRequestListener(new ForumResponseListener<BaseModel>() {
            @Override
            public void onDataLoaded(BaseModel baseModel) {
                ToastUtils.showShortToast(baseModel.mMessage);
                if(baseModel.isSuccess()) {
                    // The model is flagged before the row is redrawn, so the adapter binds the
                    // invited state.
                    user.hasInvited = true;

                    // getPositionForItem is a data index, shifted by one when a header takes adapter
                    // position 0. Example: data index 3 with a header gives position 4.
                    activity.answererAdapter.notifyItemChanged(activity.answererAdapter.getPositionForItem(user) + (activity.answererAdapter.hasHeader() ? 1 : 0));
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onLoadFailed(Exception e) {
                ToastUtils.showShortToast("网络异常");
            }
        });
        addRequestToQueue(requestAdd);
    }
}
