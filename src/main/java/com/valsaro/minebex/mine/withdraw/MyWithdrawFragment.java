/*
 * Shows the user's withdrawal history as a paged, pull-to-refresh list. loadWithdrawals fetches
 * page one on view creation, on pull-to-refresh and on retry, and its listener replaces the shared
 * withdrawList. Scrolling to the bottom while hasMore is set fetches the next page, which a second
 * listener appends. Both listeners hand the same list to WithdrawAdapter and set hasMore by
 * comparing the loaded count with the server total. The scroll listener is attached in
 * onActivityCreated and reads positions that onScroll caches.
 */
package com.valsaro.minebex.mine.withdraw;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.Withdraw;
import com.valsaro.minebex.model.WithdrawList;
import com.valsaro.minebex.model.net.request.CancelWithdrawalsRequest;
import com.valsaro.minebex.model.net.request.GetWithdrawalsListRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class MyWithdrawFragment extends BaseFragment {

    PullToRefreshListView refreshListView;
    private ListView listView;
    EmptyView emptyView;
    private View loadingFooter;

    WithdrawAdapter adapter;
    List<Withdraw> withdrawList = new ArrayList<Withdraw>();

    /**
     * True while the server total exceeds what is loaded; cleared when page one comes back empty.
     */
    boolean hasMore = true;
    /**
     * Last page loaded; a page-one load resets it to 1 and moreListener's onComplete advances it.
     */
    int currentPage = 1;
    private static int pageSize = 10;
    /**
     * Cached by onScroll so onScrollStateChanged can test for the end of the list once scrolling
     * stops.
     */
    private int firstVisibleItem;
    private int visibleItemCount;
    private int totalItemCount;
    private GetWithdrawalsListRequest listRequest;
    private CancelWithdrawalsRequest cancelRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_my_withdraw, container, false);

        refreshListView = (PullToRefreshListView) mFragmentView.findViewById(R.id.listview);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadWithdrawals();
            }
        });
        listView = refreshListView.getRefreshableView();

        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        listView.setEmptyView(emptyView);
        // Starts in the fetching state; the list listeners later switch it to the no-data or
        // failed state.
        emptyView.resetAsFetching();

        // Kept hidden until a next-page request is sent, and hidden again when that request
        // completes.
        loadingFooter = inflater.inflate(R.layout.loading_view, null);
        loadingFooter.setVisibility(View.GONE);
        listView.addFooterView(loadingFooter);

        adapter = new WithdrawAdapter(getActivity());
        // Gives the adapter a back reference to this fragment.
        adapter.owner=this;
        listView.setAdapter(adapter);

        loadWithdrawals();
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    int lastItem = firstVisibleItem + visibleItemCount;
                    // Loads more only when scrolling has stopped with the last visible position at
                    // the end of the list and the first visible row past the top, e.g. first 5,
                    // visible 6 and total 11 triggers. A list that fits on screen has
                    // firstVisibleItem 0 and never pages. The total includes the list's header and
                    // footer views.
                    if (hasMore && lastItem == totalItemCount && firstVisibleItem > 0) {
                        loadingFooter.setVisibility(View.VISIBLE);
                        listRequest = new GetWithdrawalsListRequest();
                        listRequest.setPage(currentPage + 1)
                                .setPageSize(pageSize);
                        listRequest.setRequestListener(moreListener);
                        RequestSender.send(listRequest);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                MyWithdrawFragment.this.visibleItemCount = visibleItemCount;
                MyWithdrawFragment.this.firstVisibleItem = firstVisibleItem;
                MyWithdrawFragment.this.totalItemCount = totalItemCount;
            }
        });
    }

    /**
     * Always asks for page one through listListener, so every refresh restarts paging from the
     * start; the field keeps the latest request so onDetach can finish it.
     */
    final void loadWithdrawals() {
        listRequest = new GetWithdrawalsListRequest();
        listRequest.setPage(1).setPageSize(pageSize);
        listRequest.setRequestListener(listListener);
        RequestSender.send(listRequest);
    }

    private RequestListener<WithdrawList> listListener = new RequestListener<WithdrawList>() {
        @Override
        public void onComplete() {
            refreshListView.onRefreshComplete();
        }

        @Override
        public void onSuccess(WithdrawList withdrawList) {
            // An empty result shows the no-data state and stops paging. Otherwise the list is
            // replaced, not appended to, and hasMore stays true while fewer items are loaded than
            // the server count, e.g. 10 of 23.
            if (withdrawList == null || withdrawList.mWithdrawList.size() == 0) {
                emptyView.reset(-6, -1, R.string.withdraw_no_data, -1, null);
                hasMore = false;
            } else {
                currentPage = 1;
                MyWithdrawFragment.this.withdrawList.clear();
                MyWithdrawFragment.this.withdrawList.addAll(withdrawList.mWithdrawList);
                adapter.items = MyWithdrawFragment.this.withdrawList;
                adapter.notifyDataSetChanged();
                hasMore = MyWithdrawFragment.this.withdrawList.size() < withdrawList.count;
            }
        }

        @Override
        public void onError(Exception e) {
            if(getActivity()!=null)
                ((BaseActivity)getActivity()).handleException(e);

            // Clicking the failed state retries page one and shows the fetching state again.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadWithdrawals();
                    emptyView.resetAsFetching();
                }
            });
        }
    };

    private RequestListener<WithdrawList> moreListener = new RequestListener<WithdrawList>() {
        @Override
        public void onComplete() {
            // The page counter moves forward here rather than in onSuccess.
            currentPage++;
            loadingFooter.setVisibility(View.GONE);
            refreshListView.onRefreshComplete();
        }

        @Override
        public void onSuccess(WithdrawList gifts) {
            MyWithdrawFragment.this.withdrawList.addAll(gifts.mWithdrawList);
            MyWithdrawFragment.this.adapter.items = withdrawList;
            MyWithdrawFragment.this.adapter.notifyDataSetChanged();
            // Uses the same rule as page one: appending page 3's 3 items to 20 gives 23, which is
            // not below a count of 23, so hasMore becomes false and the scroll listener stops
            // requesting.
            hasMore = MyWithdrawFragment.this.withdrawList.size() < gifts.count;
        }

        @Override
        public void onError(Exception e) {
            if(getActivity()!=null)
                ((BaseActivity)getActivity()).handleException(e);
        }
    };

    @Override
    public void onDetach(){
        super.onDetach();
        // Finishes the latest list and cancel requests when the fragment leaves its activity.
        if(listRequest != null)
            listRequest.finish();
        if(cancelRequest != null)
            cancelRequest.finish();
    }

    private RequestListener<CommonData> cancelListener =new RequestListener<CommonData>() {
        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(CommonData data) {
            Logger.error("@@@@withdrawadapter",data.message);
            // A successful cancel puts the list into the pull-to-refresh state, whose listener
            // reloads page one, and then calls UserSessionManager.login.
            if(data.success){
                ToastUtils.showShortToastRes(R.string.toast_withdraw_cancel);
                refreshListView.setRefreshing();
                UserSessionManager.login();
            }else{
                ToastUtils.showShortToast(data.message);
            }
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
        }
    };

}
