/*
 * Lists one kind of notice (comment, follow or like, chosen by the "typeKey" argument) in a
 * pull-to-refresh list that loads further pages automatically. Rows can also follow or unfollow a
 * user through follow(). onCreateView wires the views and requests page 1. A pull repeats
 * loadFirstPage, and the load-more helper checks hasMore before calling loadNextPage. Both loaders
 * go through createMessageRequest, which finishes any unfinished earlier message request before
 * replacing it. noticeList is the list handed to the adapter; the callbacks append to it while
 * pageIndex and hasMore track paging.
 */
package com.valsaro.minebex.c2c.messagecenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.bean.SucessConfirm;
import com.valsaro.minebex.c2c.messagecenter.model.C2CMyNoticeList;
import com.valsaro.minebex.c2c.messagecenter.model.NoticeItem;
import com.valsaro.minebex.c2c.messagecenter.request.GetMyMessageRequest;
import com.valsaro.minebex.c2c.request.FollowRequest;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class C2CMyMsgCommonFragment extends BaseFragment {
    
    protected AutoLoadMoreListView refreshListView;
    protected AutoLoadMoreListView.LoadMoreListView listView;
    protected NoticeAdapter noticeAdapter;
    // empty_view
    protected EmptyView emptyView;
    // 消息列表请求
    private GetMyMessageRequest messageRequest;

    private FollowRequest followRequest;

    // 消息类型：0 评论，1 关注，2 喜欢
    private int messageType = 0;
    // 翻页参数
    private int pageIndex = 1;
    /**
     * Number of items requested per page.
     */
    private int pageSize = 20;
    /**
     * Read by the load-more helper's canLoadMore to decide whether another page may be requested.
     */
    protected boolean hasMore = true;
    /**
     * The same list instance is given to NoticeAdapter, so items appended here reach the adapter.
     */
    private List<NoticeItem> noticeList = new ArrayList<NoticeItem>();
    // 刷新回调
    private RequestListener<C2CMyNoticeList> refreshCallback = new RequestListener<C2CMyNoticeList>() {
        @Override
        public void onComplete() {
            // Ends the pull-to-refresh indicator when the first-page request is done.
            refreshListView.onRefreshComplete();
        }

        @Override
        public void onSuccess(final C2CMyNoticeList result) {

            // An empty first page shows the no-data empty view and leaves the current list and
            // paging state untouched.
            if (0 == result.mNoticeList.size()) {
                emptyView.reset(R.drawable.img_order_empty_bg, R.string.c2c_msg_no_data, -1, -1,
                        null);
            } else {
                // The result is page 1, so the next load-more asks for page 2.
                pageIndex = 1;
                noticeAdapter.clear();
                noticeList.addAll(result.mNoticeList);
                // Example: mCount 45 with 20 items held gives true; once pages of 20 and 5 more
                // arrive, 45 > 45 is false and loading stops.
                hasMore = result.mCount > noticeList.size();
                if (result.mNoticeList != null && result.mNoticeList.size() == 0) {
                    hasMore = false;
                    refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                noticeAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
            emptyView.setVisibility(View.VISIBLE);
            // The failed state offers a retry: a tap refetches page 1 and switches the empty view
            // back to its loading state.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadFirstPage();
                    emptyView.resetAsFetching();
                }
            });
        }
    };

    // 加载更多回调
    private RequestListener<C2CMyNoticeList> loadMoreCallback = new RequestListener<C2CMyNoticeList>() {
        @Override
        public void onComplete() {
            // Tells the list the load-more attempt has ended so it can trigger again.
            listView.onLoadMoreCompleted();
        }

        @Override
        public void onSuccess(final C2CMyNoticeList result) {
            // pageIndex advances only on success, so after a failure loadNextPage asks for the
            // same page again.
            pageIndex += 1;
            noticeList.addAll(result.mNoticeList);
            hasMore = result.mCount > noticeList.size();

            if (result.mNoticeList != null && result.mNoticeList.size() == 0) {
                hasMore = false;
            }
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
            // Puts the list footer into its failed state; pageIndex is unchanged.
            listView.onLoadMoreFailed();
        }
    };
    
    /**
     * Sends status 1 to follow and 0 to unfollow targetUid. An unfinished earlier follow request
     * is finished and replaced, and the reply goes to followCallback.
     */
    public void follow(String targetUid, boolean follow) {
        int status = follow ? 1 : 0;
        if (followRequest != null && !followRequest.isFinished) {
            followRequest.finish();
            followRequest = null;
        }
        followRequest = new FollowRequest().setFollowingUid(targetUid).setType(status);
        followRequest.setRequestListener(followCallback);
        addRequestToQueue(followRequest);
    }

    RequestListener<SucessConfirm> followCallback = new RequestListener<SucessConfirm>() {

        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(SucessConfirm result) {
            // On success the whole result goes to the adapter to update follow state; otherwise
            // the server's message is shown as a toast.
            if (result.mSuccess) {
                noticeAdapter.updateFollowStatus(result);
            } else {
                ToastUtils.show(result.mMessage);
            }
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
        }
    };

    
    /**
     * Maps messageType 0/1/2 to the notice type "comment", "follow" or "like"; any other value
     * leaves the type unset. The new request is both stored in messageRequest and returned, and
     * the loaders use the field.
     */
    private GetMyMessageRequest createMessageRequest() {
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
            default:
        }
        return messageRequest;
    }

    private void loadFirstPage() {
        createMessageRequest();
        // Page numbering starts at 1.
        messageRequest.setPage(1).setPageSize(pageSize);
        messageRequest.setRequestListener(refreshCallback);
        addRequestToQueue(messageRequest);
    }
    
    private void loadNextPage() {
        createMessageRequest();
        // Example: after the first page pageIndex is 1, so this requests page 2.
        messageRequest.setPage(pageIndex + 1).setPageSize(pageSize);
        messageRequest.setRequestListener(loadMoreCallback);
        addRequestToQueue(messageRequest);
    }

    /**
     * 设置数据是否还有更多
     * 
     * @param hasMore
     */
    public void setHasMore(boolean hasMore) {
        // Takes effect the next time the list asks canLoadMore.
        this.hasMore = hasMore;
    }

    public C2CMyMsgCommonFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments messageType stays 0, the comment list.
            messageType = getArguments().getInt("typeKey");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.c2c_fragment_my_msg_common, container, false);
        initViews();
        // The request starts after initViews because its callbacks use refreshListView, emptyView
        // and noticeAdapter.
        loadFirstPage();
        return mFragmentView;
    }

    private void initViews() {
        // init view
        refreshListView = (AutoLoadMoreListView) findViewById(R.id.listview);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFirstPage();
            }
        });
        listView = (AutoLoadMoreListView.LoadMoreListView) refreshListView.getRefreshableView();
        // init empty view
        emptyView = (EmptyView) findViewById(R.id.ev_name_empty);
        // The empty view shows a fetching state until the first reply, and the list shows it while
        // the adapter has no rows.
        emptyView.resetAsFetching();
        listView.setEmptyView(emptyView);

        // init adapter
        noticeAdapter = new NoticeAdapter(getActivity(), noticeList, this);
        listView.setAdapter(noticeAdapter);

        // Auto load-more asks canLoadMore first and calls onLoadMore only while hasMore is true.
        listView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
    }
}
