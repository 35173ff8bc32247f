/*
 * Lists C2C orders with the user in uidKey, for the buy side (type 0) or the sell side (type 1),
 * paging in steps of pageSize. Pull-to-refresh and the initial load fetch page 1 through
 * refreshOrders. Auto load-more fetches pageIndex + 1 through loadNextPage while hasMore is true.
 * Both go through prepareRequest, so only one order request is active at a time. Results are added
 * to the orders list, which the adapter also displays. On the first page, the total count is
 * passed to the host ChatOrderActivity for the tab title. Tapping an order opens a dialog.
 * Confirming it returns the order to the host's caller as the "order" extra and closes the host.
 */
package com.valsaro.minebex.c2c.im.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.im.immodel.C2COrder;
import com.valsaro.minebex.c2c.im.immodel.C2COrderList;
import com.valsaro.minebex.c2c.im.imrequest.GetC2COrderRequest;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ViewFinder;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class CommonOrderFragment extends BaseFragment {
    private int orderType;
    protected AutoLoadMoreListView refreshListView;
    protected AutoLoadMoreListView.LoadMoreListView listView;
    protected C2COrderAdapter adapter;
    protected EmptyView emptyView;

    private GetC2COrderRequest orderRequest;
    /**
     * This is the last page loaded successfully. It is reset to 1 on refresh and raised only when
     * a later page succeeds.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Load-more consults this flag. It turns false once the loaded orders reach the server's total
     * count or a page comes back empty.
     */
    private boolean hasMore = true;
    private String uid;
    private String myUid;
    /**
     * The adapter is built over this same list, so adding to it and notifying the adapter updates
     * the rows.
     */
    private List<C2COrder> orders = new ArrayList<C2COrder>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderType = getArguments().getInt("typeKey");
            uid = getArguments().getString("uidKey");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.c2c_fragment_my_msg_common, container, false);
        initViews();
        // The first page is requested as soon as the view exists. The empty view shows its
        // fetching state in the meantime.
        refreshOrders();
        return mFragmentView;
    }

    private void initViews() {
        this.myUid = UserManager.getUser().mUId + "";
        refreshListView = (AutoLoadMoreListView) findViewById(R.id.listview);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshOrders();
            }
        });
        listView = (AutoLoadMoreListView.LoadMoreListView) refreshListView.getRefreshableView();
        emptyView = (EmptyView) findViewById(R.id.ev_name_empty);
        emptyView.resetAsFetching();
        listView.setEmptyView(emptyView);
        adapter = new C2COrderAdapter(getActivity(), orders);
        listView.setAdapter(adapter);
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
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // List positions include header rows, so the header count is subtracted to get the
                // adapter index. For example, tapping position 3 with one header opens item 2.
                showOrderDialog(position - listView.getHeaderViewsCount());
            }
        });
    }

    private void showOrderDialog(final int position) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            builder = new AlertDialog.Builder(getActivity());
        } else {
            builder = new AlertDialog.Builder(getActivity());
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.c2c_view_order_dialog, null, false);
        ImageView orderIcon = (ImageView) ViewFinder.findView(view, R.id.img_order_icon);
        TextView orderTitle = (TextView) ViewFinder.findView(view, R.id.tv_order_id);
        TextView orderFee = (TextView) ViewFinder.findView(view, R.id.tv_order_fee);
        TextView orderTime = (TextView) ViewFinder.findView(view, R.id.tv_order_time);
        TextView orderStatus = (TextView) ViewFinder.findView(view, R.id.tv_order_status);
        Button btnOk = (Button) ViewFinder.findView(view, R.id.dialog_btn_ok);
        Button btnCancel = (Button) ViewFinder.findView(view, R.id.dialog_btn_cancel);

        // A null item ends the method without showing a dialog.
        final C2COrder order = adapter.getItem(position);
        if (order != null) {
            ImageLoader.with(this).load(order.mImg).withDefaultPlaceholder().into(orderIcon);
            if (!TextUtils.isEmpty(order.mOrderId)) {
                orderTitle.setText(order.mOrderId);
            }
            orderFee.setText("￥" + DisplayUtils.formatPrice(order.mTotalFee, 100));
            if (!TextUtils.isEmpty(order.mOrderGmt)) {
                try {
                    // mOrderGmt is parsed as a long timestamp. If parsing fails, the time field is
                    // left empty.
                    orderTime.setText(TimeUtils.formatDateMinute(Long.parseLong(order.mOrderGmt)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(order.mStatus)) {
                orderStatus.setText(order.mStatus);
            }
            // The status text is filled in but always hidden.
            orderStatus.setVisibility(View.GONE);
        } else {
            return;
        }
        builder.setView(view);
        final AlertDialog dialog = builder.create();

        // The direction is set on the order before it can be returned. It is 0 on the buy tab and
        // 1 on the sell tab.
        if (orderType == 0) {
            order.setmDirect(0);
        } else {
            order.setmDirect(1);
        }
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("order", order);
                // The result goes to whoever started the host activity, and the host then
                // finishes.
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * An unfinished earlier request is finished and dropped first, so a refresh and a load-more
     * never run together. A new request is then built with the user id and orderType as the seller
     * flag.
     */
    private GetC2COrderRequest prepareRequest() {
        if (orderRequest != null && !orderRequest.isFinished) {
            orderRequest.finish();
            orderRequest = null;
        }
        orderRequest = new GetC2COrderRequest();
        orderRequest.setUserId(uid);
        orderRequest.setIsSeller(orderType);
        return orderRequest;
    }

    private void refreshOrders() {
        prepareRequest();
        orderRequest.setPage(1).setPageSize(pageSize);
        orderRequest.setRequestListener(firstPageCallback);
        addRequestToQueue(orderRequest);
    }

    private void loadNextPage() {
        prepareRequest();
        // For example, after page 1 has loaded, pageIndex is 1, so page 2 is requested.
        orderRequest.setPage(pageIndex + 1).setPageSize(pageSize);
        orderRequest.setRequestListener(nextPageCallback);
        addRequestToQueue(orderRequest);
    }

    private RequestListener<C2COrderList> firstPageCallback = new RequestListener<C2COrderList>() {
        @Override
        public void onComplete() {
            // This stops the pull-to-refresh indicator after a refresh either succeeds or fails.
            refreshListView.onRefreshComplete();
        }

        @Override
        public void onSuccess(C2COrderList o) {
            // An empty first page switches the empty view to the no-orders image and text. It does
            // not touch the list, the counts or the paging state.
            if (o.mOrderList.size() == 0) {
                emptyView.reset(R.drawable.img_order_empty_bg,R.string.c2c_order_empty, -1,-1,null);
            } else {
                // These casts require the host to be ChatOrderActivity. Type 0 updates the bought
                // count and type 1 the sold count.
                if (orderType == 0) {
                    ((ChatOrderActivity)getActivity()).setBuyCount(o.mCount);
                } else if (orderType == 1) {
                    ((ChatOrderActivity)getActivity()).setSellCount(o.mCount);
                }
                // Resetting to 1 makes the next load-more ask for page 2.
                pageIndex = 1;
                adapter.clear();
                orders.addAll(o.mOrderList);
                // For example, with mCount 45 and 20 orders loaded, hasMore is true. After pages 2
                // and 3 add 20 and 5 orders, 45 > 45 is false and paging stops.
                hasMore = o.mCount > orders.size();
                if (o.mOrderList != null) {
                    if (o.mOrderList.size() == 0) {
                        hasMore = false;
                        refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }

        // The host must be a BaseActivity for this cast.
        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
            // The retry button requests page 1 again and puts the empty view back into its
            // fetching state.
            emptyView.setVisibility(View.VISIBLE);
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshOrders();
                    emptyView.resetAsFetching();
                }
            });
        }
    };

    private RequestListener<C2COrderList> nextPageCallback = new RequestListener<C2COrderList>() {
        @Override
        public void onComplete() {
            // This ends the load-more footer state after success or failure.
            listView.onLoadMoreCompleted();
        }

        @Override
        public void onSuccess(C2COrderList o) {
            // pageIndex rises only on success, so a failed page is requested again with the same
            // number on the next load-more.
            pageIndex++;
            orders.addAll(o.mOrderList);
            // For example, with mCount 45, reaching 40 orders keeps hasMore true, while reaching
            // 45 turns it false.
            hasMore = o.mCount > orders.size();

            if (o.mOrderList != null) {
                if (o.mOrderList.size() == 0) {
                    hasMore = false;
                }
            }
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
            // This marks the load-more as failed once the exception has been passed to the host
            // activity.
            listView.onLoadMoreFailed();
        }
    };
}
