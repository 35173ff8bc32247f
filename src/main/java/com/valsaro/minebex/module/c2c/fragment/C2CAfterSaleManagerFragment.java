/*
 * Lists a seller's after-sale refunds with pull-to-refresh and automatic loading of further pages.
 * refreshList asks for page 1 and refreshListener replaces the items, while clearInjectedFields
 * asks for page pageIndex + 1 and loadMoreListener appends them. Both paths share refundRequest,
 * and each first finishes a still-running request so only the newest one is tracked. The adapter
 * is built on refundItems itself, so both listeners change that list and then notify the adapter.
 * setRefundStatus has to run before onCreateView, which sends the first request with the current
 * refund type.
 */
package com.valsaro.minebex.module.c2c.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.fragment.BaseMinebexFragment;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.module.c2c.adapter.SellerRefundAdapter;
import com.valsaro.minebex.module.c2c.bean.SellerRefundItem;
import com.valsaro.minebex.module.c2c.bean.SellerRefundList;
import com.valsaro.minebex.module.c2c.request.C2CGetSellerRefundMangerRequest;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class C2CAfterSaleManagerFragment extends BaseMinebexFragment{
	protected C2CGetSellerRefundMangerRequest refundRequest;
	protected SellerRefundAdapter adapter;	
	/**
	 * Read by canLoadMore; false until the first page arrives, so no further page is requested
	 * before then.
	 */
	protected boolean hasMore;
	protected int pageSize = 20;
	/**
	 * Last page appended to refundItems; reset to 1 on refresh and advanced on every successful
	 * load-more, even an empty one.
	 */
	protected int pageIndex;
	protected AutoLoadMoreListView listView;
	protected com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView loadMoreHelper;
	protected EmptyView emptyView;	
	private int refundStatus;
	List<SellerRefundItem> refundItems = new ArrayList<SellerRefundItem>();
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.c2c_fragment_sale_manager, container, false);
        listView = (AutoLoadMoreListView) rootView.findViewById(R.id.listview);
        listView.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshList();
            }
        });
        loadMoreHelper = (com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();
        loadMoreHelper.setOnLoadMoreHelper(new com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
            	clearInjectedFields();
            }
        });
        emptyView = (EmptyView) rootView.findViewById(R.id.ev_empty);
        listView.setEmptyView(emptyView);
        emptyView.resetAsFetching();
        adapter = new SellerRefundAdapter(getActivity(), refundItems);
        listView.setAdapter(adapter);
        refreshList();
        return rootView;
    }


    final void refreshList() {
        // Only an unfinished request is finished; a completed one is simply replaced.
        if (refundRequest != null && !refundRequest.isFinished) {
            refundRequest.finish();
            refundRequest = null;
        }
        refundRequest = new C2CGetSellerRefundMangerRequest();
        refundRequest.setPage(1).setPageSize(pageSize).setRefundType(refundStatus);
        refundRequest.setRequestListener(refreshListener);        
        addRequestToQueue(refundRequest);
    }

    protected ApiRequestListener<SellerRefundList> refreshListener = new SimpleListener<SellerRefundList>() {
        @Override
        public void onComplete() {
            listView.onRefreshComplete();
        }
        @Override
        public void onSuccess(SellerRefundList result) {
            onRefundListLoaded(result);
        }

        // Replaces the whole list with page 1 and resets paging; the refund-manager tip appears at
        // most once per user id, because the preference flag keyed by that id is cleared right
        // after the dialog is shown, and only when the list is non-null and mIsMall is set.
        public void onRefundListLoaded(SellerRefundList result) {           
            pageIndex = 1;            
            refundItems.clear();
            if (result.mRefundList != null && result.mRefundList.size() > 0) {
            	refundItems.addAll(result.mRefundList);
            } else {
                emptyView.reset(R.drawable.img_aftersale_empty, R.string.no_after_sale, -1, -1, null);
                hasMore = false;
            }
            if (result.mRefundList != null && result.mIsMall) {
				if (PrefUtils.getBoolean(getActivity(), "is_first_refund_"+ MineBexApplication.getApp().getUserInfo().mUId, true)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setMessage(
							getResources().getString(R.string.refund_manager_tips))
							.setPositiveButton("确认", null);
					builder.show();
					PrefUtils.setBoolean(getActivity(), "is_first_refund_"+ MineBexApplication.getApp().getUserInfo().mUId, false);
				}
			}
            // Recomputed from the total count whichever branch ran: with mCount 45 and 20 items
            // loaded, more pages remain.
            hasMore = result.mCount > refundItems.size();
			adapter.notifyDataSetChanged();            
        }

        // Shows a failure view whose tap reissues page 1 and puts the view back into its fetching
        // state.
        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshList();
                    emptyView.resetAsFetching();
                }
            });
        }

    };

    /**
     * Requests the page after pageIndex with the same page size and refund type; with pageIndex 2
     * it asks for page 3.
     */
    protected void clearInjectedFields() {
		if (refundRequest != null && !refundRequest.isFinished) {
			refundRequest.finish();
			refundRequest = null;
		}
		refundRequest = new C2CGetSellerRefundMangerRequest();
		refundRequest.setPage(pageIndex + 1).setPageSize(pageSize).setRefundType(refundStatus);
		refundRequest.setRequestListener(loadMoreListener);
		addRequestToQueue(refundRequest);
	}
    
    protected ApiRequestListener<SellerRefundList> loadMoreListener = new SimpleListener<SellerRefundList>() {
        @Override
        public void onComplete() {
            loadMoreHelper.onLoadMoreCompleted();
        }

        @Override
        public void onSuccess(SellerRefundList result) {
            onMoreRefundListLoaded(result);

        }

        // pageIndex moves on before the result is checked, so an empty page still counts; an empty
        // or null page ends paging.
        public void onMoreRefundListLoaded(SellerRefundList result) {
            pageIndex++;            
            if (result.mRefundList != null && !result.mRefundList.isEmpty()) {                
            	refundItems.addAll(result.mRefundList);
            	adapter.notifyDataSetChanged();
            	// With mCount 45 and pages of 20, 20 and 5, the adapter holds 45 entries and
            	// paging stops.
            	hasMore = result.mCount > adapter.getData().size();
            } else {                
                hasMore = false;
            }

        }

        // Reports the failure to the load-more view instead of touching the empty view, so the
        // items already shown stay.
        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
            loadMoreHelper.onLoadMoreFailed();
        }

    };
    
    /**
     * Stores the refund type used by every later request; it does not reload the list by itself.
     */
    public void setRefundStatus(int child_index) {
        refundStatus = child_index;        
    }
    
}
