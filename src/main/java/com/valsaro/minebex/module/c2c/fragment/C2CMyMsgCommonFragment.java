/*
 * Shows the user's notices of one kind (comment, follow or like, picked by the "typeKey" argument)
 * in a pull-to-refresh list that loads more pages as it scrolls. onCreateView builds the views and
 * sends the first-page request. Pulling down calls loadFirstPage, and scrolling to the end calls
 * loadNextPage while hasMore is true. Each page's reply goes to its own listener, which updates
 * noticeItems, pageIndex and hasMore. noticeItems is the list the adapter was built on. Follow
 * taps from the adapter come back through followUser, and the result is handed back to the
 * adapter.
 */
package com.valsaro.minebex.module.c2c.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.fragment.BaseMinebexFragment;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.c2c.adapter.NoticeAdapter;
import com.valsaro.minebex.module.c2c.bean.C2CMyNoticeList;
import com.valsaro.minebex.module.c2c.bean.NoticeItem;
import com.valsaro.minebex.module.c2c.bean.SucessConfirm;
import com.valsaro.minebex.module.c2c.request.FollowRequest;
import com.valsaro.minebex.module.c2c.request.GetMyMessageRequest;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息列表（评论、关注、赞）.
 */
public class C2CMyMsgCommonFragment extends BaseMinebexFragment {

    protected AutoLoadMoreListView pullListView;
    protected com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView listView;
    protected NoticeAdapter adapter;
    protected EmptyView emptyView;

    private GetMyMessageRequest messageRequest;
    private FollowRequest followRequest;

    private int messageType = 0;
    /**
     * Last page that loaded successfully. It goes up only in appendNotices and is set back to 1
     * when a first page shows.
     */
    int pageIndex = 1;
    private int pageSize = 20;

    protected boolean hasMore = true;
    /**
     * The same list object is passed to NoticeAdapter, so adding to it here changes what the
     * adapter displays.
     */
    List<NoticeItem> noticeItems = new ArrayList<NoticeItem>();

    public void followUser(String uid, boolean follow) {
        // true sends type 1 and false sends type 0.
        int followType = follow ? 1 : 0;

        // A follow request still in flight is finished before the new one is queued, so only the
        // latest toggle is pending.
        if (followRequest != null && !followRequest.isFinished) {
            followRequest.finish();
            followRequest = null;
        }

        followRequest = new FollowRequest()
                .setFollowingUid(uid)
                .setType(followType);
        followRequest.setRequestListener(followListener);
        addRequestToQueue(followRequest);
    }

    /**
     * Finishes any unfinished message request and builds a new one. Its notice type comes from
     * messageType: 0 is "comment", 1 is "follow", 2 is "like". Any other value leaves the type
     * unset.
     */
    private GetMyMessageRequest clearInjectedFields() {
        if (messageRequest != null && !messageRequest.isFinished) {
            messageRequest.finish();
            messageRequest = null;
        }
        messageRequest = new GetMyMessageRequest();
        switch (messageType) {
            case 0:
                messageRequest.setNoticeType("comment");
                break;
            case 1:
                messageRequest.setNoticeType("follow");
                break;
            case 2:
                messageRequest.setNoticeType("like");
                break;
        }
        return messageRequest;
    }

    final void loadFirstPage() {
        clearInjectedFields();
        // The first page always asks for page 1, with pageSize items (20).
        messageRequest.setPage(1).setPageSize(pageSize);
        messageRequest.setRequestListener(firstPageListener);
        addRequestToQueue(messageRequest);
    }

    final void loadNextPage() {
        clearInjectedFields();
        // Asks for the page after the last one that loaded. With pageIndex 1 this requests page 2.
        // pageIndex rises only on success, so a failed load is retried with the same page number.
        messageRequest.setPage(pageIndex + 1).setPageSize(pageSize);
        messageRequest.setRequestListener(nextPageListener);
        addRequestToQueue(messageRequest);
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    private ApiRequestListener<C2CMyNoticeList> firstPageListener = new ApiRequestListener<C2CMyNoticeList>() {
        @Override
        public void onSuccess(C2CMyNoticeList data) {
            showNotices(data);
        }

        @Override
        public void onComplete() {
            // Runs whether the request succeeded or failed, so the pull-to-refresh spinner always
            // stops.
            pullListView.onRefreshComplete();
        }

        public void showNotices(C2CMyNoticeList data) {
            // An empty reply leaves the list as it was and turns the empty view into the no-data
            // message.
            if (data.mNoticeList.size() != 0) {
                pageIndex = 1;
                adapter.clear();
                noticeItems.addAll(data.mNoticeList);
                // More pages exist while the server's total is above what is held. Total 45 with
                // 20 items held gives true; total 20 with 20 held gives false.
                hasMore = data.mCount <= noticeItems.size() ? false : true;
                if((data.mNoticeList != null) && (data.mNoticeList.size() == 0)){
                    hasMore = false;
                    pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                adapter.notifyDataSetChanged();
            } else {
                emptyView.reset(R.drawable.img_message_empty, R.string.msg_no_data, -1, -1, null);
            }
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
            emptyView.setVisibility(View.VISIBLE);
            // On failure the empty view becomes a retry button. Tapping it sends the first-page
            // request again and shows the fetching state.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    C2CMyMsgCommonFragment.this.loadFirstPage();
                    emptyView.resetAsFetching();
                }
            });
        }
    };

    private ApiRequestListener<C2CMyNoticeList> nextPageListener = new ApiRequestListener<C2CMyNoticeList>() {
        @Override
        public void onSuccess(C2CMyNoticeList data) {
            appendNotices(data);
        }

        @Override
        public void onComplete() {
            // Always tells the list that the load-more step ended, so it can trigger again.
            listView.onLoadMoreCompleted();
        }

        public void appendNotices(C2CMyNoticeList data) {
            // pageIndex is raised before the items are added, so the next loadNextPage asks for
            // the page after this one.
            pageIndex++;
            noticeItems.addAll(data.mNoticeList);
            hasMore = data.mCount > noticeItems.size();
            if((data.mNoticeList != null) && (data.mNoticeList.size() == 0)){
                hasMore = false;
            }
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
            // Marks the load-more as failed; pageIndex stays unchanged for the retry.
            listView.onLoadMoreFailed();
        }
    };


    ApiRequestListener<SucessConfirm> followListener = new ApiRequestListener<SucessConfirm>() {
        @Override
        public void onSuccess(SucessConfirm data) {
            handleFollowResult(data);
        }

        @Override
        public void onComplete() {
        }

        public void handleFollowResult(SucessConfirm data) {
            // A successful reply is passed to the adapter to update that user's follow state.
            // Otherwise the server's message is shown as a toast.
            if (data.mSuccess) {
                adapter.updateFollowStatus(data);
            } else {
                ToastUtils.showToast((CharSequence) data.mMessage);
            }
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Chooses which notice kind this instance lists; without arguments it stays 0
            // (comments).
            messageType = getArguments().getInt("typeKey");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_c2c_my_msg_common, container, false);
        initViews();
        loadFirstPage();
        return rootView;
    }

    private void initViews() {
        pullListView = (AutoLoadMoreListView) findInRootView(R.id.listview);
        pullListView.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFirstPage();
            }
        });

        listView = (com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView) pullListView.getRefreshableView();

        emptyView = (EmptyView) findInRootView(R.id.ev_name_empty);
        emptyView.resetAsFetching();
        // The list shows emptyView while the adapter has no rows. It begins in the fetching state
        // until a reply arrives.
        listView.setEmptyView(emptyView);

        adapter = new NoticeAdapter(getActivity(), noticeItems, C2CMyMsgCommonFragment.this);
        listView.setAdapter(adapter);
        listView.setOnLoadMoreHelper(new com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                // Load-more is allowed only while hasMore is true, so it stops once the server
                // total is reached.
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
    }
}
