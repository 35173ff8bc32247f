/*
 * Shows one order list, chosen by tradeType, as pages loaded through GetOrderListRequest inside a
 * PageViewTemplate. Page 1 replaces the list with trades and then loose orders, later pages append
 * orders, and each load writes the server count into the matching order badge. Receipt
 * confirmation runs confirmReceipt, then a confirm dialog, then ConfirmOrderRequest, whose success
 * handler removes the order and opens the rating screen; selectedOrder carries the order between
 * these steps. Orders can also leave the list through RemoveOrderEvent or a successful turn-back
 * of currentTrade, and an emptied list shows the empty view with a home button.
 */
package com.valsaro.minebex.order.fragement;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.analyse.annotation.TrackPage;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.event.RemoveOrderEvent;
import com.valsaro.minebex.frame.FrameRequest;
import com.valsaro.minebex.frame.callback.OnSuccess;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.frame.viewstrategy.PageViewTemplate;
import com.valsaro.minebex.frame.viewstrategy.ViewTemplate;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.Order;
import com.valsaro.minebex.model.OrderBadge;
import com.valsaro.minebex.model.OrderList;
import com.valsaro.minebex.model.Trade;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.order.adapter.OrderListAdapter;
import com.valsaro.minebex.order.model.OrderConfirm;
import com.valsaro.minebex.order.rating.RatingActivity;
import com.valsaro.minebex.order.request.ConfirmOrderRequest;
import com.valsaro.minebex.order.request.GetOrderListRequest;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.OrderBadgeUtils;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 订单列表，分为待评价和待收货
 */
@TrackPage
public class OrderListFragment extends OrderTradeFragment {

    /**
     * Total orders inside the trades of the first page, recomputed on each page-1 load;
     * turnBackRequest subtracts it from the wait-ship-and-receive badge.
     */
    private int orderCount;

    /**
     * Set by confirmReceipt and read by confirmRequest when the confirm response arrives, then
     * cleared on success.
     */
    private Order selectedOrder;//记录当前订单（C2C用于跳转）


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only type 5 lists, whose badge counter is mWaitForRate, show the reward-rule menu item.
        if (tradeType == 5)
            setHasOptionsMenu(true);
    }

    @Override
    protected ViewTemplate generateViewTemple() {
        return new PageViewTemplate<Object, OrderList>() {

            @Override
            protected FrameRequest createRequest(int page) {
                return createPageRequest(page);
            }

            protected PageRequest<OrderList> createPageRequest(int page) {
                // Each page load sends the fragment's tradeType along with the page number.
                GetOrderListRequest request = new GetOrderListRequest();
                request.setTradeType(tradeType);
                request.setPage(page);
                return request;
            }

            @Override
            protected RequestListener<OrderList> createRequestListener() {
                return new RequestListener<OrderList>() {

                    @Override
                    public void onSuccess(OrderList result) {
                        // An empty response on both lists ends paging and leaves the list and
                        // badge as they are.
                        if (result.mTrades.isEmpty() && result.mOrders.isEmpty()) {
                            hasMore = false;
                        } else {
                            // Page 1 replaces the list: the count and data are reset, trades go
                            // first, and their nested orders are counted. Later pages only append
                            // loose orders.
                            if (currentPage == 1) {
                                orderCount = 0;
                                dataList.clear();
                                for (Trade trade : result.mTrades) {
                                    if (trade.mOrders != null && trade.mOrders.size() != 0) {
                                        orderCount += trade.mOrders.size();
                                    }
                                }
                                dataList.addAll(result.mTrades);

                            }
                            dataList.addAll(result.mOrders);
                            OrderBadge orderBadge = OrderBadgeUtils.getOrderBadge();
                            // The server's total count overwrites the badge for types 15 and 5;
                            // other types leave it untouched.
                            switch (tradeType) {
                                case 15:
                                    orderBadge.mWaitShipAndReceive = result.mCount;
                                    break;
                                case 5:
                                    orderBadge.mWaitForRate = result.mCount;
                                    break;
                            }
                            // Advancing only on non-empty results means the next request asks for
                            // the following page.
                            currentPage++;
                            listAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Exception e) {
                    }

                };
            }

            @Override
            protected com.valsaro.minebex.adapter.BaseListAdapter<Object> createAdapter() {
                // Kept in the fragment's adapter field so removeOrder and turnBackRequest can edit
                // the same data the list shows.
                OrderListFragment.this.adapter = new OrderListAdapter(OrderListFragment.this.getActivity(), tradeType, OrderListFragment.this);
                return OrderListFragment.this.adapter;
            }

        };
    }

    @Override
    public Map<String, Object> emptyResources() {
        Map<String, Object> map = new HashMap<>();
        map.put("imageResource", R.drawable.img_order_empty_bg);
        switch (tradeType) {
            case 5:
                map.put("text", getString(R.string.order_waiting_for_rating_empty));
                break;
            case 15:
                map.put("text", getString(R.string.order_waiting_for_receiving_empty));
                break;
            default:
                map.put("text", getString(R.string.order_empty));
                break;
        }

        map.put("buttonText", R.string.go_to_home);
        map.put("onClickListener", emptyClickListener);
        return map;
    }

    /**
     * Empty-state button handler, also reused when removals empty the list; it opens the home
     * intent with tab 0.
     */
    View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = IntentUtils.getHomeIntent(getActivity());
            intent.putExtra("tab", 0);
            IntentUtils.startActivity(getActivity(), intent);
        }
    };

    /**
     * Handles RemoveOrderEvent; events with an empty or null id are ignored.
     */
    public void onEventMainThread(RemoveOrderEvent event) {
        if (!TextUtils.isEmpty(event.orderId)) {
            removeOrder(event.orderId);
        }
    }

    /**
     * Removes the first Order entry with the given id. The break right after removal is needed
     * because continuing a for-each loop over a list just modified can fail with
     * ConcurrentModificationException. An empty list afterwards gets the generic empty view
     * whatever the tradeType.
     */
    private void removeOrder(String id) {
        for (Object object : adapter.getData()) {
            if (object instanceof Order) {
                Order order = (Order) object;
                if (TextUtils.equals(order.mId, id)) {
                    adapter.getData().remove(object);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        if (adapter.getData().isEmpty()) {
            getEmptyView().reset(R.drawable.img_order_empty_bg,
                    R.string.order_empty, -1, R.string.go_to_home,
                    emptyClickListener);
        }
    }

    // Menu item id
    private static final int MENU_ITEM_ID_RULE = 0;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the reward-rule action only for type 5, matching setHasOptionsMenu in
        // onActivityCreated.
        if (tradeType == 5) {
            menu.add(Menu.NONE, MENU_ITEM_ID_RULE, Menu.NONE, "奖励规则")
                    .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // The rule item is consumed here; any other item goes to the superclass.
        switch (item.getItemId()) {
            case MENU_ITEM_ID_RULE:
                loadTurnBackReasons();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Shows the rule dialog. It cannot be cancelled by back or an outside touch, so the btn_know
     * button is its only way to close.
     */
    private void loadTurnBackReasons() {
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog_dim);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_show_share_rule, null);
        view.findViewById(R.id.btn_know).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void confirmReceipt(Order order) {
        selectedOrder = order;
        final String orderId = order.mId;
        int tips = "0".equals(order.mShipmentId) ?
                R.string.confirm_recived_face2face : R.string.confirm_recived_third;
        new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage(tips).
                setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestConfirmOrder(orderId);
                        Map<String, String> eventMap = new HashMap<>();
                        eventMap.put("e_name","二次确认收货确认按钮点击");
                        PageAnalyseManager.getInstance().onClick(null,"我的订单_确认收货_二次确认_点击",eventMap);
                    }
                }).setNegativeButton("取消", null).show();
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("e_name","我的订单—确认收货按钮点击");
        PageAnalyseManager.getInstance().onClick(null,"我的订单_确认收货_点击",eventMap);
    }

    /**
     * Opens RatingActivity in confirm mode. The items are copied into a new ArrayList because the
     * Parcelable list extra needs one, and the confirm tip title and mark are added only when the
     * response carried them.
     */
    private void openRatingPage(Order order, OrderConfirm confirm) {
        Intent intent = new Intent(getContext(), RatingActivity.class);
        if (order != null ){
            intent.putParcelableArrayListExtra("products", new ArrayList<>(order.mItems));
            intent.putExtra("oid",order.mId);
        }
        intent.putExtra("confirm_order", true);

        if (confirm != null && confirm.confirmTips != null ) {
            intent.putExtra("confirm_title", confirm.confirmTips.title);
            intent.putExtra("confirm_mark", confirm.confirmTips.mark);
        }

        startActivity(intent);
    }

    private void requestConfirmOrder(String orderId) {
        ConfirmOrderRequest request = new ConfirmOrderRequest();
        request.setOrderId(orderId);
        // The response is handled by confirmRequest, tagged with this request's name.
        addRequestToQueue(request);
    }

    @Override
    @OnSuccess("TurnBackTradeRequest")
    public void turnBackRequest(CommonData result) {
        if (!result.success) {
            ToastUtils.show(result.message);
        } else {
            currentTrade.mStatus = "CLOSE";
            adapter.getData().remove(currentTrade);
            adapter.notifyDataSetChanged();
            OrderBadgeUtils.getOrderBadge().mWaitShipAndReceive -= orderCount;
            if (adapter.getData().isEmpty()) {
                getEmptyView().reset(R.drawable.img_order_empty_bg,
                        R.string.order_empty, -1, R.string.go_to_home,
                        emptyClickListener);
            }
        }
    }

    @OnSuccess("ConfirmOrderRequest")
    public void confirmRequest(final OrderConfirm result) {
        if (result.success) {
            ToastUtils.show("确认成功，再点评一下吧！");
            removeOrder(selectedOrder.mId);

            if (TextUtils.equals(selectedOrder.mEventType,"c2c")){
                Intent intent = new Intent(getActivity(), RatingActivity.class);
                // Here mItems is cast, not copied, so it must already be an ArrayList.
                intent.putParcelableArrayListExtra("products", (ArrayList<? extends Parcelable>) selectedOrder.mItems);
                intent.putExtra("oid",selectedOrder.mId);
                intent.putExtra("event_type",selectedOrder.mEventType);
                intent.putExtra("uid",selectedOrder.mSellerProfile.mUid);
                intent.putExtra("avatar",selectedOrder.mSellerProfile.mAvatar);
                intent.putExtra("nick",selectedOrder.mSellerProfile.mNick);
                IntentUtils.startActivity(getActivity(),intent);
            }else {
                openRatingPage(selectedOrder, result);
            }
            selectedOrder = null;

        } else {
            ToastUtils.show(result.message);
        }
    }

}
