/*
 * Shows one status tab of the user's orders as a single list that mixes Trade and Order rows,
 * loaded page by page with GetOrderListRequest filtered by tradeType. From OrderTradeFragment it
 * inherits the trade actions, the shared adapter and selectedTrade. It adds confirming receipt of
 * a single order: onOrderAction asks the user, requestConfirmOrder queues the request, and
 * confirmRequest removes the row and opens a rating or success page. Load results also refresh the
 * cached order badge counts, a ValueHolder event removes an order by id, and tab 5 gets a
 * reward-rule menu item.
 */
package com.valsaro.minebex.mine.order.fragement;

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

import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.activity.HomeActivity;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.analyse.annotation.PageTrack2;
import com.valsaro.minebex.events.ValueHolder;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.callback.OnSuccess;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.frame.viewstrategy.BasePageStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.mine.order.TradeSuccessActivity;
import com.valsaro.minebex.mine.order.adapter.OrderListAdapter;
import com.valsaro.minebex.mine.order.request.ConfirmOrderRequest;
import com.valsaro.minebex.mine.order.request.GetOrderListRequest;
import com.valsaro.minebex.mine.rating.RatingActivity;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.Order;
import com.valsaro.minebex.model.OrderBadge;
import com.valsaro.minebex.model.OrderConfirm;
import com.valsaro.minebex.model.OrderList;
import com.valsaro.minebex.model.Trade;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.BadgeHolder;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 交易流程相关（交易列表）
 */
@PageTrack2
public class OrderListFragment extends OrderTradeFragment {

	//第一页所有交易包含的订单数
	private int tradeOrderCount;

	//被选中的order
	private Order selectedOrder;
		
	//空页面按钮，跳转到主页
	View.OnClickListener emptyGoHomeListener = new View.OnClickListener() {
		// Opens HomeActivity on tab 0. It serves as the empty-page button, both from
		// emptyResources and when a removal empties the list.
		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			Intent i = new Intent(getActivity(), HomeActivity.class);
			i.putExtra("tab", 0);
			PageNavigator.startActivityWithAnim2(getActivity(), i);
		}
	};
	
	/**
	 * Only tab 5 turns on the options menu, which holds the reward-rule item. The super call still
	 * loads the first page.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (tradeType == 5) {
			//分享码的说明
			setHasOptionsMenu(true);
		}
	}
	
	@Override
	protected ViewStrategy createViewStrategy() {
		// Items are plain Objects so that Trade and Order rows can share one list.
		return new BasePageStrategy<Object, OrderList>() {

			@Override
			protected DataRequest<OrderList> createRequest(int pageIndex) {
				return buildRequest(pageIndex);
			}

			@Override
			protected RequestListener<OrderList> createRequestListener() {
				return new RequestListener<OrderList>() {
					@Override
					public void onSuccess(OrderList result) {
						// An empty page ends paging and leaves pageIndex unchanged. The rows
						// already shown are kept.
						if (result.mTrades.isEmpty() && result.mOrders.isEmpty()) {
							hasMore = false;
						} else {
							// Only page 1 clears the list and adds trades, so a reload replaces
							// the old rows. Later pages only append orders.
							if (pageIndex == 1) {
								tradeOrderCount = 0;
								items.clear();
								// Sums the orders of all page-1 trades, skipping trades with null
								// or empty order lists; for example, trades with 2, 0 and 3 orders
								// give 5. turnBackRequest later subtracts this total from the
								// badge.
								for (Trade trade : result.mTrades) {
									if (trade.mOrders == null || trade.mOrders.size() == 0) {
										continue;
									}
									tradeOrderCount += trade.mOrders.size();
								}
								items.addAll(result.mTrades);
							}
							items.addAll(result.mOrders);
							final OrderBadge badge = BadgeHolder.getOrderBadge();
							// Tab 5 stores result.mCount as the waiting-for-rating count and tab
							// 15 as the waiting-to-ship-and-receive count; other tabs leave the
							// badge unchanged.
							switch (tradeType) {
								case 5:
									badge.mWaitForRate = result.mCount;
									break;
								case 15:
									badge.mWaitShipAndReceive = result.mCount;
								default:
									break;
							}
							// Advanced only after a non-empty page, so the next load asks for the
							// following page.
							pageIndex ++;
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onError(Exception e) {
					}

					@Override
					public void onComplete() {
					}
				};
			}

			// Filters orders by a status equal to tradeType and asks for the given page.
			protected PageRequest<OrderList> buildRequest(int page) {
				GetOrderListRequest request = new GetOrderListRequest();
				request.setStatus(tradeType);
				request.setPage(page);
				return request;
			}

			@Override
			protected BaseListAdapter<Object> createAdapter() {
				// Also stored in the fragment's adapter field, so removeOrderById and the response
				// handlers edit the same data the list shows. The fragment itself is passed in as
				// the TradeActionCallback.
				OrderListFragment.this.adapter = new OrderListAdapter(getActivity(), tradeType, OrderListFragment.this);
				return OrderListFragment.this.adapter;
			}
		};
	}

	@Override
	public Map<String, Object> emptyResources() {
		// Keys read by the empty view. Only the text differs by tab: 5 shows the
		// waiting-for-rating text, 15 the waiting-for-receipt text, and any other tab the general
		// empty text.
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("imageResource", AppResources.DrawableIds.img_oeder_empty_bg);
		switch (tradeType) {
			case 5:
				//待评的订单
				m.put("text", getString(AppResources.StringRes.order_waiting_for_rating_empty));
				break;
			case 15:
				//待收货的订单
				m.put("text", getString(AppResources.StringRes.order_waiting_for_receiving_empty));
				break;
			default:
				m.put("text", getString(AppResources.StringRes.order_empty));
				break;
		}
		m.put("buttonText", AppResources.StringRes.go_to_home);
		m.put("onClickListener", emptyGoHomeListener);
		return m;
	}
	
	/**
	 * 收到带订单id的事件后，从列表中移除该订单
	 */
	public void onEventMainThread(ValueHolder eventTag) {
		// Null or empty ids are ignored. Events arrive through the EventBus registration made in
		// OrderTradeFragment.onCreate.
		if (!TextUtils.isEmpty(eventTag.value)) {
			removeOrderById(eventTag.value);
		}
	}

	/**
	 * 如果遍历订单后，id相匹配，就移除这项然后更新UI
	 * @param id 订单id
	 */
	private void removeOrderById(String id) {
		// Only Order rows are compared; Trade rows in the same list are skipped.
		for (Object o: adapter.getData()) {
			if (o instanceof Order) {
				Order temp = (Order) o;
				if (TextUtils.equals(temp.mId, id)) {
					adapter.getData().remove(o);
					adapter.notifyDataSetChanged();
					// Stops right after the removal, so the for-each does not keep iterating over
					// the list it just changed, and at most one matching order is removed.
					break;
				}
			}
		}
		// When the last row is gone, the empty view shows the general empty text whatever the tab,
		// plus the go-home button.
		if (adapter.getData().isEmpty()) {
			getEmptyView().reset(
					AppResources.DrawableIds.img_oeder_empty_bg,
					AppResources.StringRes.order_empty, -1, 
					AppResources.StringRes.go_to_home, emptyGoHomeListener);
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Item id 0 is the only custom item, and onOptionsItemSelected treats id 0 as the
		// reward-rule request.
		if (tradeType == 5) {
			//待评的订单有分享码的说明
			menu.add(0, 0, 0, "奖励规则").setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == 0) {
			//分享码的说明
			showShareRuleDialog();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * The dialog cannot be closed by back or by an outside touch, so only the btn_know button
	 * dismisses it.
	 */
	private void showShareRuleDialog() {
		final Dialog dialog = new Dialog(getActivity(), AppResources.StyleRes.dialog_dim);
		final View view = LayoutInflater.from(getActivity()).inflate(
				AppResources.LayoutRes.dialog_show_share_rule, null);
		view.findViewById(AppResources.IdRes.btn_know).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	@Override
	public void onOrderAction(final Order order) {
		// Kept for confirmRequest, which needs the order's items and seller. If another order is
		// chosen before the reply arrives, the reply is applied to the later one.
		selectedOrder = order;
		final String orderId = order.mId;
		// A shipment id of "0" picks the face-to-face receipt message; any other value picks the
		// third-party shipping message.
		int messageId = "0".equals(order.mShipmentId)? AppResources.StringRes.confirm_recived_face2face: AppResources.StringRes.confirm_recived_third;
		new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage(messageId).setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				requestConfirmOrder(orderId);
			}
		}).setNegativeButton("取消", null).show();
	}

	/**
	 * Only queues the request; the reply is handled in confirmRequest.
	 */
	private void requestConfirmOrder(String orderId) {
		ConfirmOrderRequest request = new ConfirmOrderRequest();
		request.setOrderId(orderId);
		addRequestToQueue(request);
	}

	@Override
	@OnSuccess("TurnBackTradeRequest")
	public void turnBackRequest(CommonData data) {
		if (!data.success) {
			ToastUtils.showToast(data.message);
		} else {
			selectedTrade.mStatus = "CLOSE";
			adapter.getData().remove(selectedTrade);
			adapter.notifyDataSetChanged();
			final OrderBadge orderBadge = BadgeHolder.getOrderBadge();
			orderBadge.mWaitShipAndReceive -= tradeOrderCount;
			if (adapter.getData().isEmpty()) {
				getEmptyView().reset(AppResources.DrawableIds.img_oeder_empty_bg,
						AppResources.StringRes.order_empty,
						-1,
						AppResources.StringRes.go_to_home, emptyGoHomeListener);
			}
		}
	}

	@OnSuccess("ConfirmOrderRequest")
	public void confirmRequest(OrderConfirm result) {
		if (result.success) {
			ToastUtils.showToast("确认成功，再点评一下吧！");
			removeOrderById(selectedOrder.mId);
			//c2c交易打分去 评价卖家页
			if (TextUtils.equals(selectedOrder.mEventType, "c2c")) {
				Intent i = new Intent(getActivity(), RatingActivity.class);
				// The cast needs mItems to be an ArrayList of Parcelable items so it can travel in
				// the Intent.
				i.putParcelableArrayListExtra("products", (ArrayList<? extends Parcelable>) selectedOrder.mItems);
				i.putExtra("oid", selectedOrder.mId);
				i.putExtra("event_type", selectedOrder.mEventType);
				i.putExtra("uid", selectedOrder.mSellerProfile.mUid);
				i.putExtra("avatar", selectedOrder.mSellerProfile.mAvatar);
				i.putExtra("nick", selectedOrder.mSellerProfile.mNick);
				PageNavigator.startActivityWithAnim2(getActivity(), i);
			} else {
				//非c2c交易去 交易成功页
				Intent intent = new Intent(getActivity(), TradeSuccessActivity.class);
				intent.putExtra("orderconfirm", result);
				intent.putParcelableArrayListExtra("products", (ArrayList<? extends Parcelable>) selectedOrder.mItems);
				intent.putExtra("oid", selectedOrder.mId);
				PageNavigator.startActivityWithAnim2(getActivity(), intent);
			}
			// Cleared only on success.
			selectedOrder = null;
		} else {
			ToastUtils.showToast(result.message);
		}
	}

}
