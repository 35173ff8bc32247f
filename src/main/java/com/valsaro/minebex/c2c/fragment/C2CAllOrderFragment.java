/*
 * Shows the buyer's orders for a single status, taken from the fragment arguments, with
 * pull-to-refresh and automatic load-more through C2COrderListRequest. initViews builds the list,
 * empty view and adapter over orders; onActivityCreated loads page 1, and onResume loads it again
 * for statuses 1, 3 and 4. refreshCallback replaces orders and resets pageIndex, and
 * loadMoreCallback appends orders and advances it; hasMore decides whether the list may ask for
 * another page. OrderUpdateEvent and OrderPaidEvent from EventBus either reload the list or remove
 * an order from it, depending on status. Starting any load finishes the request already held in
 * orderRequest.
 */
package com.valsaro.minebex.c2c.fragment;

import android.content.Intent;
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
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.annotation.ReleaseView;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.adapter.OrderListAdapter;
import com.valsaro.minebex.c2c.bean.C2COrderList;
import com.valsaro.minebex.c2c.event.OrderPaidEvent;
import com.valsaro.minebex.c2c.event.OrderUpdateEvent;
import com.valsaro.minebex.c2c.request.C2COrderListRequest;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.Order;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 详细订单列表页
 */
public class C2CAllOrderFragment extends BaseFragment {

  @ReleaseView
  private AutoLoadMoreListView loadMoreListView;

  @ReleaseView
  private EmptyView emptyView;

  @ReleaseView
  private OrderListAdapter adapter;

  @ReleaseView
  private ListView listView;

  /**
   * Created in initViews and passed to the adapter; the callbacks change it in place and then
   * notify the adapter.
   */
  private List<Order> orders;

  private TextView headMsgView;

  private C2COrderListRequest orderRequest;

  /**
   * Selects the empty-state text: 1 unpaid, 2 waiting for shipping, 3 waiting for receiving, 4
   * accomplished, and 100 or any other value the general empty text. It also decides which events
   * and resumes cause a reload.
   */
  private int status;
  private int pageSize = 20;
  private int pageIndex = 1;
  /**
   * Starts true so that a first load-more can be attempted before any response has arrived.
   */
  private boolean hasMore = true;

  /**
   * onCreate reads "status" from the arguments, so the fragment should be created through this
   * factory, which always supplies them.
   */
  public static C2CAllOrderFragment newInstance(int status) {
    C2CAllOrderFragment fragment = new C2CAllOrderFragment();
    Bundle args = new Bundle();
    args.putInt("status", status);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * 刷新
   */
  private RequestListener refreshCallback = new RequestListener<C2COrderList>() {
    @Override
    public void onComplete() {
      loadMoreListView.onRefreshComplete();
    }

    @Override
    public void onSuccess(C2COrderList newOrderList) {
      // A successful refresh means only page 1 is loaded, so the next load-more asks for page 2.
      pageIndex = 1;
      orders.clear();
      if (newOrderList.mOrders != null && !newOrderList.mOrders.isEmpty()) {
        orders.addAll(newOrderList.mOrders);
        adapter.notifyDataSetChanged();
        // Example: mCount 30 with 20 orders loaded gives hasMore true; mCount 20 gives false.
        hasMore = !(newOrderList.mCount <= orders.size());
      } else {
        // An empty first page picks the message for the current status; every branch adds a button
        // that goes to the home screen.
        switch (status) {
          case 3:
            emptyView.reset(R.drawable.img_order_empty_bg,
                R.string.c2c_order_waiting_for_receiving_empty, -1, R.string.c2c_go_to_home,
                goHomeClickListener);
            break;
          case 100:
            emptyView.reset(R.drawable.img_order_empty_bg,
                R.string.c2c_order_empty, -1, R.string.c2c_go_to_home,
                goHomeClickListener);
            break;
          case 1:
            emptyView.reset(R.drawable.img_order_empty_bg,
                R.string.c2c_order_unpaid_empty, -1, R.string.c2c_go_to_home,
                goHomeClickListener);
            break;
          case 4:
            emptyView
                .reset(R.drawable.img_order_empty_bg,
                    R.string.c2c_order_accomplish_empty, -1, R.string.c2c_go_to_home,
                    goHomeClickListener);
            break;
          case 2:
            emptyView
                .reset(R.drawable.img_order_empty_bg,
                    R.string.c2c_order_waiting_for_shipping_empty, -1, R.string.c2c_go_to_home,
                    goHomeClickListener);
            break;
          default:
            emptyView.reset(R.drawable.img_order_empty_bg, R.string.c2c_order_empty, -1,
                R.string.c2c_go_to_home,
                goHomeClickListener);
        }
      }
      if (!TextUtils.isEmpty(newOrderList.mDataMessage)) {
        headMsgView.setVisibility(View.VISIBLE);
        headMsgView.setText(newOrderList.mDataMessage);
      } else {
        headMsgView.setVisibility(View.GONE);
      }
    }

    @Override
    public void onError(Exception e) {
      if (getActivity() != null) {
        ((BaseActivity) getActivity()).handleException(e);
      }
      // On failure the empty view offers a retry that reloads page 1 and shows the fetching state
      // again.
      emptyView.resetAsFailed(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Logger.log("View onClick eventinject:" + v);
          loadOrders(status);
          emptyView.resetAsFetching();
        }
      });
    }
  };


  /**
   * 加载更多
   */
  private RequestListener loadMoreCallback = new RequestListener<C2COrderList>() {
    @Override
    public void onComplete() {
      loadMoreListView.onLoadMoreCompleted();
    }

    @Override
    public void onSuccess(C2COrderList newOrderList) {
      loadMoreListView.onLoadMoreCompleted();
      // pageIndex advances even when the page comes back empty; hasMore then becomes false.
      pageIndex++;
      if (newOrderList.mOrders != null && !newOrderList.mOrders.isEmpty()) {
        orders.addAll(newOrderList.mOrders);
        // Example: mCount 45 with 40 orders after appending gives true; with 45 orders it gives
        // false.
        hasMore = (newOrderList.mCount > orders.size()) ? true : false;
      } else {
        hasMore = false;
      }
      adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(Exception e) {
      loadMoreListView.onLoadMoreFailed();
      if (getActivity() != null) {
        ((BaseActivity) getActivity()).handleException(e);
      }
    }
  };

  /**
   * Opens the home screen on tab 0 and then finishes the host activity, so this screen is not left
   * on the back stack.
   */
  private View.OnClickListener goHomeClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      Logger.log("View onClick eventinject:" + v);
      Intent intent = IntentUtils.getHomeIntent(getActivity());
      intent.putExtra("tab", 0);
      IntentUtils.startActivity(getActivity(), intent);
      getActivity().finish();
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Read once here; all later loads and event handling use this value.
    status = getArguments().getInt("status");
    // Registered in onCreate and unregistered in onDestroy, so events still arrive while the view
    // is gone and is rebuilt.
    EventBus.getDefault().register(this);
  }

  /**
   * 订单状态更新事件接收
   */
  public void onEventMainThread(OrderUpdateEvent event) {
    if (event != null) {
      // For status 2 the updated order is removed locally without a request; statuses 100 and 3
      // reload page 1, and any other status ignores the event.
      if (status == 2) {
        adapter.removeOrderById(event.order);
      } else if (status == 100 || status == 3) {
        loadOrders(status);
      }
    }
  }


  /**
   * 订单状态更新事件接收
   */
  public void onEventMainThread(OrderPaidEvent event) {
    // A payment only changes the full list (100) and the unpaid list (1), so only those reload.
    if (status == 100 || status == 1) {
      loadOrders(status);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }


  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The first load happens here, after onCreateView has created the views that the callbacks
    // update.
    loadOrders(status);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    mFragmentView = inflater.inflate(R.layout.c2c_fragment_all_order, container,
        false);
    initViews();
    return mFragmentView;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Statuses 1, 3 and 4 reload on every resume. On the first resume this follows the load
    // started in onActivityCreated, which is then finished and replaced.
    if (status != 0) {
      switch (status) {
        case 1:
        case 3:
        case 4:
          loadOrders(status);
          break;
        default:
          break;
      }
    }
  }

  private void initViews() {
    headMsgView = (TextView) mFragmentView.findViewById(R.id.tv_head_msg);
    loadMoreListView = (AutoLoadMoreListView) mFragmentView.findViewById(R.id.order_list);
    emptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_empty);
    listView = loadMoreListView.getRefreshableView();
    // The empty view is attached to the inner ListView, which shows it whenever the adapter has no
    // rows.
    listView.setEmptyView(emptyView);
    emptyView.resetAsFetching();
    orders = new ArrayList<Order>();
    adapter = new OrderListAdapter(getActivity(), orders);
    listView.setAdapter(adapter);
    loadMoreListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

      @Override
      public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        loadOrders(status);
      }
    });
    loadMoreListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {

      @Override
      public boolean canLoadMore() {
        return hasMore;
      }

      @Override
      public void onLoadMore() {
        loadMoreOrders(status);
      }
    });
  }

  private void loadMoreOrders(int status) {
    // Clears the pull-refresh indicator before finishing a request that may still be pending, then
    // queues the next page.
    if (orderRequest != null) {
      loadMoreListView.onRefreshComplete();
      orderRequest.finish();
      orderRequest = null;
    }
    orderRequest = new C2COrderListRequest();
    // Example: with pageIndex 1 this asks for page 2.
    orderRequest.setPage(pageIndex + 1).setStatus(status).setPageSize(pageSize);
    orderRequest.setRequestListener(loadMoreCallback);
    addRequestToQueue(orderRequest);
  }

  private void loadOrders(int status) {
    if (orderRequest != null) {
      // Clears any load-more footer state before the previous request is finished and page 1 is
      // loaded again.
      loadMoreListView.onLoadMoreCompleted();
      orderRequest.finish();
      orderRequest = null;
    }
    orderRequest = new C2COrderListRequest();
    orderRequest.setPage(1).setStatus(status).setPageSize(pageSize);
    orderRequest.setRequestListener(refreshCallback);
    addRequestToQueue(orderRequest);
  }

}
