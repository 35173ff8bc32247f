/*
 * Shows the user's C2C orders, either bought or sold depending on the type argument, in a
 * pull-to-refresh list that loads further pages as the user scrolls. Every load goes through
 * resetOrderRequest, which finishes any unfinished request so only one order request is in flight.
 * The first-page and next-page listeners then update the shared orders list, the page counter and
 * the hasMore flag that the load-more helper reads. Tapping an order opens a dialog whose confirm
 * button returns that order to the caller of the host activity as its result.
 */
package com.valsaro.minebex.module.c2c.im.activity;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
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
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.fragment.BaseMinebexFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.c2c.im.activity.C2COrderAdapter;
import com.valsaro.minebex.c2c.im.immodel.C2COrder;
import com.valsaro.minebex.c2c.im.immodel.C2COrderList;
import com.valsaro.minebex.module.c2c.im.imrequest.GetC2COrderRequest;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;
import com.valsaro.minebex.utils.AppUtils3;

public class CommonOrderFragment extends BaseMinebexFragment {
  /**
   * 0 means bought orders and 1 sold orders. It picks the tab counter to update, the seller flag
   * sent to the server and the direction stamped on a chosen order.
   */
  int orderType;
  protected AutoLoadMoreListView listView;
  protected LoadMoreListView pullListView;
  protected C2COrderAdapter orderAdapter;
  protected EmptyView emptyView;
  /**
   * Last page loaded. The first page resets it to 1 and each successful next page adds 1, so after
   * pages 1 and 2 a further load asks for page 3.
   */
  int pageIndex = 1;

  private int pageSize = 20;
  private String myUid;
  private String uid;
  boolean hasMore = true;

  List<C2COrder> orders = new ArrayList<>();

  private GetC2COrderRequest orderRequest;
  private ApiRequestListener<C2COrderList> firstPageListener = new ApiRequestListener() {

    @Override
    public void onSuccess(Object result) {
      C2COrderList orderList = (C2COrderList) result;
      onOrdersLoaded(orderList);
    }

    public void onOrdersLoaded(C2COrderList orderList) {
      // An empty first page shows the empty view and returns without touching the list, the counts
      // or hasMore.
      if(orderList.mOrderList.size()==0){
        emptyView.reset(R.drawable.img_message_empty, R.string.order_empty, -1, -1, null);
        return;
      }
      if(orderType==0){
        ((ChatOrderActivity)getActivity()).updateBoughtCount(orderList.mCount);
      }else if(orderType==1){
        ((ChatOrderActivity)getActivity()).updateSoldCount(orderList.mCount);
      }
      pageIndex = 1;
      orderAdapter.clear();
      orders.addAll(orderList.mOrderList);
      // With mCount 45 and 20 orders loaded, hasMore is true; once 45 are loaded it becomes false.
      hasMore = orderList.mCount > orders.size();
      if (orderList != null && orderList.mOrderList.size() == 0) {
        hasMore = false;
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
      }
      orderAdapter.notifyDataSetChanged();

    }

    @Override
    public void onComplete() {
      listView.onRefreshComplete();
    }

    @Override
    public void onError(Exception e) {
      ((BaseActivity) getActivity()).handleException(e);
      emptyView.setVisibility(View.VISIBLE);
      // The failed state offers a retry that reloads page 1 and switches the empty view back to
      // its fetching look.
      emptyView.resetAsFailed(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          loadFirstPage();
          emptyView.resetAsFetching();
        }
      });
    }
  };

  private ApiRequestListener<C2COrderList> nextPageListener = new ApiRequestListener() {

    @Override
    public void onSuccess(Object result) {
      C2COrderList orderList = (C2COrderList) result;
      onMoreOrdersLoaded(orderList);
    }

    public void onMoreOrdersLoaded(C2COrderList orderList) {
      // pageIndex only advances on success, so after a failed next page the same page number is
      // requested again.
      pageIndex++;
      orders.addAll(orderList.mOrderList);
      hasMore = orderList.mCount > orders.size();
      if (orderList != null && orderList.mOrderList.size() == 0) {
        hasMore = false;
      }

    }

    @Override
    public void onComplete() {
      pullListView.onLoadMoreCompleted();
    }

    @Override
    public void onError(Exception e) {
      ((BaseActivity) getActivity()).handleException(e);
      // Reports the failure to the list's load-more footer.
      pullListView.onLoadMoreFailed();

    }
  };

  @Override
  public void onActivityCreated(Bundle bundle) {
    super.onActivityCreated(bundle);
    if (getArguments() != null) {
      // typeKey and uidKey come from whoever created the fragment; without arguments the type
      // stays 0 and uid stays null.
      orderType = getArguments().getInt("typeKey");
      uid = getArguments().getString("uidKey");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_c2c_my_msg_common, container, false);
    clearInjectedFields();
    loadFirstPage();
    return rootView;
  }

  private void clearInjectedFields() {
    // Binds the list, empty view and adapter to the views in rootView, so it must run after the
    // inflate above. The adapter is built on the same orders list that the listeners fill.
    myUid = "" + MineBexApplication.getApp().getUserInfo().mUId;
    listView = (AutoLoadMoreListView) findInRootView(R.id.listview);
    listView.setOnRefreshListener(new OnRefreshListener<ListView>() {

      @Override
      public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        loadFirstPage();
      }
    });
    pullListView = (AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();

    emptyView = (EmptyView) findInRootView(R.id.ev_name_empty);
    emptyView.resetAsFetching();
    pullListView.setEmptyView(emptyView);
    orderAdapter = new C2COrderAdapter(getActivity(), orders);
    pullListView.setAdapter(orderAdapter);
    pullListView.setOnLoadMoreHelper(new OnLoadMoreHelper() {

      @Override
      public boolean canLoadMore() {
        // The helper asks this before each auto-load; once hasMore is false, scrolling to the end
        // no longer requests pages.
        return hasMore;
      }

      @Override
      public void onLoadMore() {
        loadNextPage();
      }
    });
    pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows shift click positions, so they are subtracted to get the index into the
        // adapter.
        showOrderDialog(position - pullListView.getHeaderViewsCount());
      }
    });

  }

  private void showOrderDialog(final int position) {
    AlertDialog.Builder customBuilder = null;
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
      customBuilder = new AlertDialog.Builder(getActivity());
    } else {
      customBuilder = new AlertDialog.Builder(getActivity());
    }
    View content_view =
        LayoutInflater.from(getActivity()).inflate(R.layout.view_c2c_order_dialog, null, false);
    ImageView orderIcon = AppUtils3.findView(content_view, R.id.img_order_icon);
    TextView orderId = AppUtils3.findView(content_view, R.id.tv_order_id);
    TextView orderFee = AppUtils3.findView(content_view, R.id.tv_order_fee);
    TextView orderTime = AppUtils3.findView(content_view, R.id.tv_order_time);
    TextView orderStatus = AppUtils3.findView(content_view, R.id.tv_order_status);
    Button btnOk = AppUtils3.findView(content_view, R.id.dialog_btn_ok);
    Button btnCancel = AppUtils3.findView(content_view, R.id.dialog_btn_cancel);
    final C2COrder item = orderAdapter.getItem(position);
    if (item != null) {
      ImageLoader.with(this).load(item.mImg).applyDefaults().into(orderIcon);
      if (!TextUtils.isEmpty(item.mOrderId)) {
        orderId.setText(item.mOrderId);
      }
      // The raw fee and 100 are passed to DisplayUtils.formatPrice, and the result gets a ￥
      // prefix.
      orderFee.setText("￥" + DisplayUtils.formatPrice(item.mTotalFee, 100));
      if (!TextUtils.isEmpty(item.mOrderGmt)) {
        try {
          // mOrderGmt holds a number in text form; if parsing fails, the stack trace is printed
          // and the time field stays as laid out.
          orderTime.setText(TimeUtils.formatDateMinute(Long.parseLong(item.mOrderGmt)));
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      if (!TextUtils.isEmpty(item.mStatus)) {
        orderStatus.setText(item.mStatus);
      }
      orderStatus.setVisibility(View.GONE);
      customBuilder.setView(content_view);
      final AlertDialog dialog = customBuilder.create();
      // The direction flag is set on the order before it is handed back: 0 for bought orders and 1
      // for any other type.
      if (orderType == 0) {
        item.setmDirect(0);
      } else {
        item.setmDirect(1);
      }
      btnOk.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          Intent data = new Intent();
          data.putExtra("order", item);
          // Confirming puts the chosen order in the result intent and closes the host activity,
          // which returns the order to the screen that started it.
          getActivity().setResult(Activity.RESULT_OK, data);
          getActivity().finish();
        }
      });
      btnCancel.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
          dialog.dismiss();
        }
      });
      dialog.show();
    }
  }

  private GetC2COrderRequest resetOrderRequest() {
    // An unfinished request is finished and dropped first, so a refresh during a load-more
    // replaces the pending request; finished requests are simply replaced.
    if (orderRequest != null && !orderRequest.isFinished) {
      orderRequest.finish();
      orderRequest = null;
    }
    orderRequest = new GetC2COrderRequest();
    orderRequest.setUserId(uid);
    // orderType is passed straight through as the seller flag.
    orderRequest.setIsSeller(orderType);
    return orderRequest;
  }

  final void loadFirstPage() {
    resetOrderRequest();
    orderRequest.setPage(1).setPageSize(pageSize);
    orderRequest.setRequestListener(firstPageListener);
    addRequest(orderRequest);
  }

  final void loadNextPage() {
    resetOrderRequest();
    // Asks for the page after the last one loaded; pageIndex itself changes only in the next-page
    // listener.
    orderRequest.setPage(pageIndex + 1).setPageSize(pageSize);
    orderRequest.setRequestListener(nextPageListener);
    addRequest(orderRequest);
  }
}
