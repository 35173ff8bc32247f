/*
 * Loads and pages one side of the orders shared with a chat partner, chosen by the "typeKey"
 * argument (0 bought, 1 sold) and the partner's "uidKey". Every request is created by
 * buildOrderRequest, which first finishes any unfinished request held in orderRequest, so the
 * field holds only the newest query. The first page is requested when the view is built and again
 * on pull-down. refreshListener resets page and the rows, while loadMoreListener appends the next
 * page and advances page. hasMore, derived from the server's total count, gates auto-loading.
 * Tapping a row opens a summary dialog that leads to DetailActivity.
 */
package com.valsaro.minebex.message.im.activity;

import android.app.AlertDialog;
import android.content.Intent;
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
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.c2c.im.immodel.C2COrder;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.message.R;
import com.valsaro.minebex.c2c.im.immodel.C2COrderList;
import com.valsaro.minebex.c2c.im.imrequest.GetC2COrderRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ViewCache;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用订单列表
 */
public class CommonOrderFragment extends BaseFragment {
    /**
     * Sent as is_seller, and also used to choose which of the host's two tab titles gets the order
     * count.
     */
    int orderType;//==0 我买的
    protected AutoLoadMoreListView listView;
    /**
     * Holds the request most recently built by buildOrderRequest; it is replaced on every new
     * build.
     */
    GetC2COrderRequest orderRequest;
    protected AutoLoadMoreListView.LoadMoreListView loadMoreListView;
    protected EmptyView emptyView;
    protected OrderListAdapter orderAdapter;
    /**
     * userId is the signed-in user's id, which goes to DetailActivity. uid is the chat partner's
     * id, sent as the user_id query parameter.
     */
    private String userId;
    private String uid;

    /**
     * Pages start at 1, and page is the last page merged into orders, so load-more asks for page +
     * 1. Example: after the first load page is 1, the next request asks for page 2, and success
     * sets page to 2.
     */
    int page = 1;
    int pageSize = 20;
    boolean hasMore = true;
    /**
     * This list is handed to orderAdapter at construction, and both listeners add fetched orders
     * to it.
     */
    List<C2COrder> orders = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, orderType stays 0 and uid stays null.
        if (getArguments() != null) {
            orderType = getArguments().getInt("typeKey");
            uid = getArguments().getString("uidKey");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.c2c_fragment_my_msg_common, container, false);
        // Concatenating "" turns the numeric id into a string. It is read once, each time the view
        // is built.
        userId = UserSessionManager.getUserInfo().mUId + "";
        listView = (AutoLoadMoreListView) findViewById(R.id.listview);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from page 1 through refreshListener, the same way
                // loadFirstPage does.
                GetC2COrderRequest request = buildOrderRequest();
                request.setPage(1).setPageSize(pageSize);
                request.setRequestListener(refreshListener);
                addRequestToQueue(request);
            }

            // Pull-up does nothing here; further pages come from the load-more helper below.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        loadMoreListView = (AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();
        emptyView = (EmptyView) findViewById(R.id.ev_name_empty);
        // The empty view shows a fetching state until a response arrives, and stands in for the
        // list while the adapter has no rows.
        emptyView.resetAsFetching();
        loadMoreListView.setEmptyView(emptyView);

        orderAdapter = new OrderListAdapter(getActivity(), orders);
        loadMoreListView.setAdapter(orderAdapter);
        loadMoreListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                // Returns false once the loaded rows reach the server total, which stops further
                // auto-loading.
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                // The return value is ignored because buildOrderRequest also stores the new
                // request in orderRequest, which the next lines configure.
                buildOrderRequest();
                orderRequest.setPage(page + 1).setPageSize(pageSize);
                orderRequest.setRequestListener(loadMoreListener);
                addRequestToQueue(orderRequest);
            }
        });
        loadMoreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click index counts header rows, so they are subtracted before indexing the
                // adapter. Example: with one header, clicking i = 3 shows order 2.
                int position = i - loadMoreListView.getHeaderViewsCount();
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                final View compoundView = LayoutInflater.from(getActivity()).inflate(R.layout.c2c_view_order_dialog, null, false);
                ImageView orderIcon = ViewCache.findViewCached(compoundView, R.id.img_order_icon);
                TextView orderId = ViewCache.findViewCached(compoundView, R.id.tv_order_id);
                TextView orderFee = ViewCache.findViewCached(compoundView, R.id.tv_order_fee);
                TextView orderTime = ViewCache.findViewCached(compoundView, R.id.tv_order_time);
                TextView orderStatus = ViewCache.findViewCached(compoundView, R.id.tv_order_status);

                Button okBtn = ViewCache.findViewCached(compoundView, R.id.dialog_btn_ok);
                Button cancelBtn = ViewCache.findViewCached(compoundView, R.id.dialog_btn_cancel);
                // If this is null, no dialog is built or shown.
                final C2COrder order = orderAdapter.getItem(position);
                if (order != null) {
                    ImageRequest request = ImageLoader.with(CommonOrderFragment.this).load(order.mImg);
                    request.displayType = 2;
                    request.into(orderIcon);
                    if (!TextUtils.isEmpty(order.mOrderId))
                        orderId.setText(order.mOrderId);
                    orderFee.setText("￥" + DisplayUtils.formatPrice(order.mTotalFee, 100));
                    if (!TextUtils.isEmpty(order.mOrderGmt))
                        try {
                            // mOrderGmt must be a numeric timestamp string. A non-numeric value is
                            // caught and logged, and the time field is left unset.
                            long timecar = Long.parseLong(order.mOrderGmt);
                            orderTime.setText(TimeUtils.formatDateMinute(timecar));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    if (!TextUtils.isEmpty(order.mStatus)) {
                        orderStatus.setText(order.mStatus);
                    }
                    // The status text is filled in, but the view is hidden regardless.
                    orderStatus.setVisibility(View.GONE);
                    builder.setView(compoundView);
                    final AlertDialog dialog = builder.create();
                    // The direction stored on the order follows the tab, 0 for bought and 1 for
                    // sold, before the order is handed to DetailActivity.
                    if (orderType == 0) {
                        order.setmDirect(0);
                    } else {
                        order.setmDirect(1);
                    }
                    okBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), DetailActivity.class);
                            intent.putExtra("key_userid", userId);
                            // Passing the order as an extra requires C2COrder to be Serializable
                            // or Parcelable.
                            intent.putExtra("key_order", order);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }


            }
        });
        // Each view creation starts a first-page load. page and orders keep their old values until
        // the response resets them.
        loadFirstPage();
        return mFragmentView;
    }

    final GetC2COrderRequest buildOrderRequest() {
        // Called before each of the three request paths. Starting a refresh therefore finishes a
        // load-more that is still in flight, and vice versa.
        if (orderRequest != null && !orderRequest.isFinished)
            orderRequest.finish();
        orderRequest = null;
        orderRequest = new GetC2COrderRequest();
        orderRequest.mUrlParams.put("user_id", uid);
        // orderType is sent unchanged, so the server's is_seller flag matches the tab: 0 for
        // bought, 1 for sold.
        orderRequest.mUrlParams.put("is_seller", String.valueOf(orderType));
        return orderRequest;
    }

    final void loadFirstPage() {
        GetC2COrderRequest request = buildOrderRequest();
        request.setPage(1).setPageSize(pageSize);
        request.setRequestListener(refreshListener);
        addRequestToQueue(request);
    }

    /**
     * Handles the first-page result for both the initial load and pull-down.
     */
    private RequestListener<C2COrderList> refreshListener = new RequestListener() {
        @Override
        public void onSuccess(Object result) {
            C2COrderList ol = (C2COrderList) result;
            // An empty first page leaves the existing rows and the tab title unchanged, and shows
            // the no-orders state instead.
            if (ol.mOrderList.size() != 0) {
                if (orderType == 0) {
                    // The host activity must be ChatOrderActivity. The title takes the server
                    // total, e.g. mCount 7 gives 我买的(7), and the strip redraws to show it.
                    ChatOrderActivity activity = (ChatOrderActivity) getActivity();
                    activity.tabTitles[0] = "我买的(" + ol.mCount + ")";
                    activity.tabStrip.notifyDataSetChanged();
                } else if (orderType == 1) {
                    ChatOrderActivity activity = (ChatOrderActivity) getActivity();
                    activity.tabTitles[1] = "我卖的(" + ol.mCount + ")";
                    activity.tabStrip.notifyDataSetChanged();
                }
                // page is reset before merging, so the next load-more asks for page 2.
                page = 1;
                orderAdapter.clear();
                orders.addAll(ol.mOrderList);
                // Example: with mCount 45 and 20 rows loaded, hasMore is true. After pages 2 and 3
                // bring the list to 45 rows, it becomes false.
                hasMore = ol.mCount > orders.size();
                if (ol.mOrderList != null) {
                    if (ol.mOrderList.size() == 0) {
                        hasMore = false;
                        listView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                }
                orderAdapter.notifyDataSetChanged();
            } else {
                emptyView.reset(R.drawable.img_order_empty_bg, "暂无订单", -1, -1, null);
            }
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
            // The empty view is forced visible and turned into a retry prompt; tapping it reruns
            // loadFirstPage.
            emptyView.setVisibility(View.VISIBLE);
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadFirstPage();
                }
            });
        }

        @Override
        public void onComplete() {
            // Stops the pull-to-refresh indicator that a pull-down started.
            listView.onRefreshComplete();
        }

    };

    RequestListener<C2COrderList> loadMoreListener = new RequestListener() {
        @Override
        public void onSuccess(Object result) {
            C2COrderList ol = (C2COrderList) result;
            // page advances only on success, so a failed load-more is retried with the same page
            // number.
            page++;
            orders.addAll(ol.mOrderList);
            // Uses the same rule as the first page: more remains while the server total exceeds
            // the rows held.
            hasMore = ol.mCount > orders.size();
            if (ol.mOrderList != null && ol.mOrderList.size() == 0) {
                hasMore = false;
            }
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
            // Puts the load-more footer into its failed state.
            loadMoreListView.onLoadMoreFailed();
        }

        @Override
        public void onComplete() {
            loadMoreListView.onLoadMoreCompleted();
        }

    };
}
