/*
 * Shows a seller's refund list with pull-to-refresh and automatic load-more, fetched through
 * C2CGetSellerRefundMangerRequest. onCreateView wires the list, empty view and adapter, registers
 * on EventBus and loads page 1; a pull or a RefundRefreshEvent loads page 1 again. refreshCallback
 * replaces the contents of refundItems and resets pageIndex, while loadMoreCallback appends to it
 * and advances pageIndex. Both callbacks set hasMore, which the load-more helper reads before
 * asking for another page. Only the latest request is held in refundRequest, and an unfinished
 * earlier one is finished before a new one is queued.
 */
package com.valsaro.minebex.c2c.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.log.Logger;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.adapter.SellerRefundAdapter;
import com.valsaro.minebex.c2c.bean.SellerRefundItem;
import com.valsaro.minebex.c2c.bean.SellerRefundList;
import com.valsaro.minebex.c2c.event.RefundRefreshEvent;
import com.valsaro.minebex.c2c.request.C2CGetSellerRefundMangerRequest;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 退款管理
 */
public class C2CAfterSaleManagerFragment extends BaseFragment {

    protected AutoLoadMoreListView refreshListView;
    protected AutoLoadMoreListView.LoadMoreListView loadMoreListView;
    protected EmptyView emptyView;
    protected SellerRefundAdapter adapter;
    protected TextView headMsgView;

    /**
     * Read by canLoadMore in the load-more helper; once false, no further page is requested until
     * a refresh sets it again.
     */
    protected boolean hasMore;

    protected C2CGetSellerRefundMangerRequest refundRequest;

    protected int pageSize = 20;

    /**
     * Number of the last page merged into refundItems; a load-more asks for pageIndex + 1.
     */
    protected int pageIndex;

    /**
     * Sent as the refund type on every request; it must be set through setStatus before
     * onCreateView runs to affect the first load.
     */
    private int status;

    /**
     * Handed to the adapter in onCreateView, so the callbacks change this list in place and then
     * call notifyDataSetChanged.
     */
    private List<SellerRefundItem> refundItems = new ArrayList<SellerRefundItem>();

    protected RequestListener<SellerRefundList> refreshCallback = new SimpleListener<SellerRefundList>() {
        @Override
        public void onComplete() {
            refreshListView.onRefreshComplete();
        }

        @Override
        public void onSuccess(SellerRefundList refundList) {
            // A successful refresh always leaves exactly page 1 loaded, so the next load-more asks
            // for page 2.
            pageIndex = 1;
            refundItems.clear();
            if (refundList.mRefundList != null && refundList.mRefundList.size() > 0) {
                refundItems.addAll(refundList.mRefundList);
            } else {
                emptyView.reset(R.drawable.img_order_empty_bg, R.string.c2c_no_after_sale, -1, -1, null);
                hasMore = false;
            }
            // 商城退款提示每个用户只弹一次
            if (refundList.mRefundList != null && refundList.mIsMall) {
                // The preference key includes the user id and defaults to true, so each account
                // sees the mall refund tip once; the flag is written false right after the dialog
                // is shown.
                if (PrefUtils.getBoolean(getActivity(),
                        "is_first_refund_" + AccountManager.getUserInfo().mUId, true)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(getResources().getString(R.string.c2c_refund_manager_tips))
                            .setPositiveButton("确认", null);
                    builder.show();
                    PrefUtils
                            .setBoolean(getActivity(), "is_first_refund_" + AccountManager.getUserInfo().mUId, false);
                }
            }
            // Example: mCount 45 with 20 items loaded gives true, so load-more may fetch page 2;
            // mCount 20 with 20 items gives false.
            hasMore = refundList.mCount > refundItems.size();
            adapter.notifyDataSetChanged();
            // The server message is shown above the list only when it is non-empty; otherwise the
            // header is hidden.
            if (!TextUtils.isEmpty(refundList.mDataMessage)) {
                headMsgView.setVisibility(View.VISIBLE);
                headMsgView.setText(refundList.mDataMessage);
            } else {
                headMsgView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
            // On failure the empty view becomes a retry control that reloads page 1 and switches
            // back to the fetching state.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("View onClick eventinject:" + v);
                    loadRefunds();
                    emptyView.resetAsFetching();
                }
            });
        }
    };

    protected RequestListener<SellerRefundList> loadMoreCallback = new SimpleListener<SellerRefundList>() {

        @Override
        public void onComplete() {
            loadMoreListView.onLoadMoreCompleted();
        }

        @Override
        public void onSuccess(SellerRefundList refundList) {
            // pageIndex advances even when the returned page is empty; in that case hasMore
            // becomes false.
            pageIndex++;
            if (refundList.mRefundList != null && !refundList.mRefundList.isEmpty()) {
                refundItems.addAll(refundList.mRefundList);
                adapter.notifyDataSetChanged();
                // Compared against the adapter's data size, which holds the items appended just
                // above.
                hasMore =
                        refundList.mCount > adapter.getData().size();
            } else {
                hasMore = false;
            }
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
            // Puts the list footer into its failed state so the user can trigger the load again.
            loadMoreListView.onLoadMoreFailed();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.c2c_fragment_sale_manager, container, false);

        refreshListView = (AutoLoadMoreListView) mFragmentView.findViewById(R.id.listview);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadRefunds();
            }
        });
        // The load-more helper sits on the inner list; it calls loadMoreRefunds only while
        // canLoadMore returns true.
        loadMoreListView = (AutoLoadMoreListView.LoadMoreListView) refreshListView.getRefreshableView();
        loadMoreListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {

            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadMoreRefunds();
            }
        });
        headMsgView = (TextView) mFragmentView.findViewById(R.id.tv_head_msg);
        emptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_empty);
        refreshListView.setEmptyView(emptyView);
        // The fetching state stays until the first response resets or fills the list.
        emptyView.resetAsFetching();
        adapter = new SellerRefundAdapter(getActivity(), refundItems);
        refreshListView.setAdapter(adapter);
        // Registration here is paired with unregistration in onDestroyView, so events are only
        // handled while the view exists.
        EventBus.getDefault().register(this);
        loadRefunds();
        return mFragmentView;
    }

    private void loadRefunds() {
        // An unfinished previous request is finished before the new one is queued, so
        // refundRequest always refers to the latest load.
        if (refundRequest != null && !refundRequest.isFinished) {
            refundRequest.finish();
            refundRequest = null;
        }
        refundRequest = new C2CGetSellerRefundMangerRequest();
        refundRequest.setPage(1).setPageSize(pageSize).setRefundType(status);
        refundRequest.setRequestListener(refreshCallback);
        addRequestToQueue(refundRequest);

    }

    protected void loadMoreRefunds() {
        if (refundRequest != null && !refundRequest.isFinished) {
            refundRequest.finish();
            refundRequest = null;
        }
        refundRequest = new C2CGetSellerRefundMangerRequest();
        // Example: after pages 1 and 2 have loaded, pageIndex is 2 and this asks for page 3.
        refundRequest.setPage(pageIndex + 1).setPageSize(pageSize).setRefundType(status);
        refundRequest.setRequestListener(loadMoreCallback);
        addRequestToQueue(refundRequest);
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * EventBus calls this on the main thread, so it can start a page 1 reload that touches views
     * directly.
     */
    public void onEventMainThread(RefundRefreshEvent event) {
        loadRefunds();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
