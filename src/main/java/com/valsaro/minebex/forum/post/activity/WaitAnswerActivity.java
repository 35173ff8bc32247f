/*
 * Paged list of unanswered questions backed by WaitAnswerRequest. The first load and
 * pull-to-refresh request page 1, while the adapter's load-more requests page + 1 as long as
 * hasMore is true. loadPage refuses to start while the previous request is still pending. The
 * callbacks read the shared page field to decide whether a response replaces the list or is
 * appended to it.
 */
package com.valsaro.minebex.forum.post.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.annotations.Router;
import com.obterel.yuerbao.forum.ForumResponseListener;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.recyclerview.DividerItemDecoration;
import com.valsaro.android.widget.ptr.PtrRecyclerView;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.post.adapter.WaitAnswerAdapter;
import com.valsaro.minebex.forum.post.model.WaitAnswerModel;
import com.valsaro.minebex.forum.post.request.WaitAnswerRequest;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.utils.AppUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;

import in.srain.cube.views.ptr.PtrDefaultHandler;

/**
 * 待解决问题list
 */
@Router(value = {"bb/forum/wait_answer"}, bundleName = "Forum")
@PageTrack(name = "待解决问题list")
public class WaitAnswerActivity extends BaseSwipeBackActivity {
    private PtrRecyclerView ptrRecyclerView;
    private WaitAnswerAdapter answerAdapter;
    private EmptyView emptyView;

    // The last page requested. It is written when a request is sent, so the callbacks see the page
    // of the request in flight.
    int page;
    // Starts true and is recomputed from every successful response; an empty page sets it to false
    // and stops load-more.
    boolean hasMore = true;

    private WaitAnswerRequest request;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_activity_wait_answer);
        ptrRecyclerView = findViewById(R.id.ptr_refresh);
        ptrRecyclerView.setLoadingMinTime(0);
        emptyView = findViewById(R.id.empty_view);

        RecyclerView recyclerView = ptrRecyclerView.getRefreshableView();
        // Rows are separated by an 8dp divider in a fixed light colour.
        recyclerView.addItemDecoration(new DividerItemDecoration(Color.parseColor("#f2f4f6"), AppUtils.dpToPx(8f)));

        answerAdapter = new WaitAnswerAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(answerAdapter);
        // The adapter's load-more scroll listener is attached to this RecyclerView; canLoadMore
        // and onLoadMore below come from the helper.
        answerAdapter.attachLoadMoreScrollListener(recyclerView);

        answerAdapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadPage(page + 1);
            }
        });

        // Only onRefreshBegin is overridden; the pull check is inherited from PtrDefaultHandler.
        ptrRecyclerView.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout frame) {
                loadPage(1);
            }
        });

        // The empty view shows the fetching state before the first request goes out.
        emptyView.resetAsFetching();
        setCenterTitle("待解决问题");
        loadPage(1);
    }


    void loadPage(final int targetPage) {
        // A call made while a request is pending is dropped. A refresh started during a load-more
        // still has its indicator closed by the pending request's onFinished.
        if (ForumViewHelper.isRequestPending(request)) {
            return;
        }
        request = new WaitAnswerRequest();
        page = targetPage;
        request.setPage(targetPage);
        request.setRequestListener(new ForumResponseListener<WaitAnswerModel>() {
            @Override
            public void onDataLoaded(WaitAnswerModel result) {
                if (result.isSuccess()) {
                    // For example, page 1 with 10 items hides the empty view, clears the adapter
                    // and adds the 10 items. A later page with no items sets hasMore to false and
                    // adds nothing.
                    hasMore = !CollectionUtils.isEmpty(result.mWaitAnswerList);
                    if (page == 1) {
                        if (hasMore) {
                            emptyView.setVisibility(View.GONE);
                            answerAdapter.clear();
                        } else {
                            // An empty first page shows the server's mDefaultDesc in the empty
                            // view.
                            emptyView.resetAsEmpty(result.mDefaultDesc, -1, null);
                        }
                    }
                    if (hasMore) {
                        answerAdapter.addAll(result.mWaitAnswerList);
                    }
                } else {
                    // Errors on later pages do nothing here: no toast and no change to the empty
                    // view.
                    if (page == 1) {
                        ToastUtils.showShortToast(result.mMessage);
                        emptyView.resetAsFailed(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadPage(1);
                            }
                        });
                    }
                }
            }

            @Override
            public void onLoadFailed(Exception e) {
                if (page == 1) {
                    emptyView.resetAsFailed(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadPage(1);
                        }
                    });
                }
            }

            @Override
            public void onFinished() {
                // Runs after every response or failure, ending both the pull-refresh and load-more
                // states.
                ptrRecyclerView.refreshComplete();
                answerAdapter.onLoadFinished();
            }
        });
        addRequestToQueue(request);
    }
}
