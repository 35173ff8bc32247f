/*
 * Lists the user's trades page by page with GetTradeListRequest and carries out what the user
 * picks for a trade: cancel while waiting for payment, return with a chosen reason once done,
 * delete otherwise. onTradeAction records selectedTrade and asks for confirmation, or first loads
 * the return reasons. dispatchTradeAction then queues a request chosen by status, and the
 * @OnSuccess handlers update the shared adapter data, the trade's status and the cached badges.
 * tradeType, read from the arguments, chooses the request filter and the empty text;
 * OrderListFragment extends this class and reuses its adapter, selectedTrade and handlers.
 */
package com.valsaro.minebex.mine.order.fragement;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.activity.HomeActivity;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.analyse.annotation.PageTrack2;
import com.valsaro.minebex.events.EmptyConfig;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.callback.OnSuccess;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.frame.viewstrategy.BasePageStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.mine.order.action.TradeActionCallback;
import com.valsaro.minebex.mine.order.adapter.OrderListAdapter;
import com.valsaro.minebex.mine.order.adapter.RadioListAdapter;
import com.valsaro.minebex.mine.order.request.CancelTradeRequest;
import com.valsaro.minebex.mine.order.request.GetTradeListRequest;
import com.valsaro.minebex.mine.order.request.GetTurnBackReasonRequest;
import com.valsaro.minebex.model.CertificateNotify;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.MessageBadge;
import com.valsaro.minebex.model.Order;
import com.valsaro.minebex.model.OrderBadge;
import com.valsaro.minebex.model.Trade;
import com.valsaro.minebex.model.TradeList;
import com.valsaro.minebex.order.model.TurnBackReason;
import com.valsaro.minebex.model.TurnBackReasonList;
import com.valsaro.minebex.model.net.request.DelTradeRequest;
import com.valsaro.minebex.model.net.request.GetMessageBadgeRequest;
import com.valsaro.minebex.model.net.request.TurnBackTradeRequest;
import com.valsaro.minebex.utils.BadgeHolder;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 交易流程相关（交易流程是粗粒度，订单是细粒度）
 */
@PageTrack2
public class OrderTradeFragment extends FrameFragment implements TradeActionCallback {
	
	/**
	 * Tab taken from the "type" argument, 0 when absent. Here 1 means the waiting-for-payment tab;
	 * OrderListFragment also uses 5 and 15.
	 */
	protected int tradeType;
	/**
	 * Set in createAdapter. Every handler adds and removes rows through its data list.
	 */
	protected BaseListAdapter adapter;
	/**
	 * Trade last acted on. Every trade response handler works on it, so a reply applies to
	 * whichever trade was selected most recently.
	 */
	protected Trade selectedTrade;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must be set before onCreate, or getArguments() returns null and this line
		// throws.
		tradeType = getArguments().getInt("type", 0);
		// One registration lets the onEventMainThread methods here and in OrderListFragment
		// receive events. The check avoids a second registration, which EventBus rejects.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loads the list as soon as the activity exists.
		pageRequest();
	}

	@Override
	protected ViewStrategy createViewStrategy() {
		return new BasePageStrategy<Trade, TradeList>() {

			@Override
			protected DataRequest<TradeList> createRequest(int pageIndex) {
				return buildRequest(pageIndex);
			}

			@Override
			protected BaseListAdapter<Trade> createAdapter() {
				// Stored in the adapter field so the response handlers can change the rows shown.
				OrderTradeFragment.this.adapter = new OrderListAdapter(getActivity(), tradeType, OrderTradeFragment.this);
				return OrderTradeFragment.this.adapter;
			}

			protected PageRequest<TradeList> buildRequest(int page) {
				GetTradeListRequest request = new GetTradeListRequest();
				// 待付款订单时调用
				if (tradeType == 1) {
					request.setType(1);
					request.setCallBackAnnotation("firstPage");
				}
				request.setPage(page);
				return request;
			}
		};
	}

	private View.OnClickListener goHomeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			Intent i = new Intent(getActivity(), HomeActivity.class);
			i.putExtra("tab", 0);
			PageNavigator.startActivityWithAnim2(getActivity(), i);
		}
	};

	@Override
	public Map<String, Object> emptyResources() {
		Map<String, Object> m = new HashMap<>();
		m.put("imageResource", AppResources.DrawableIds.img_oeder_empty_bg);
		// Tab 1 gets the unpaid-empty text; every other tab gets the general empty text.
		if (tradeType == 1) {// 待付款订单
			m.put("text", getString(AppResources.StringRes.order_unpaid_empty));
		} else {
			m.put("text", getString(AppResources.StringRes.order_empty));
		}
		m.put("buttonText", AppResources.StringRes.go_to_home);
		m.put("onClickListener", goHomeListener);
		return m;
	}

	/**************************** 已完成的交易，选择原因后退回 start ******************************/

	private int turnBackReasonId = 0;

	/**
	 * Passes loading type 1. The reasons arrive in reasonRequest, which opens the choice dialog.
	 */
	private void requestTurnBackReasons() {
		GetTurnBackReasonRequest request = new GetTurnBackReasonRequest();
		request.setLoadingType(1);
		addRequestToQueue(request);
	}

	@OnSuccess("GetTurnBackReasonRequest")
	public void reasonRequest(TurnBackReasonList result) {
		showTurnBackReasonDialog(result.reasonLists);
	}

	private void showTurnBackReasonDialog(final List<TurnBackReason> reasons) {
		// The texts keep the order of reasons, so a selected position indexes both lists.
		final List<String> reasonTexts = new ArrayList<>();
		for (TurnBackReason item: reasons) {
			reasonTexts.add(item.desc);
		}
		LinearLayout turnBackMsgLayout = (LinearLayout) LayoutInflater.from(
				getActivity()).inflate(AppResources.LayoutRes.trade_cancel_layout, null);
		final Dialog dialog = new Dialog(getActivity(), AppResources.StyleRes.TradeNoContentDialogTheme);
		dialog.getWindow().setContentView(turnBackMsgLayout);
		turnBackMsgLayout.findViewById(AppResources.IdRes.moment_btn_cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				dialog.dismiss();
			}
		});
		ListView selectListView = (ListView) turnBackMsgLayout.findViewById(AppResources.IdRes.trade_select_list);
		final RadioListAdapter radioListAdapter = new RadioListAdapter(getActivity(), reasonTexts);
		selectListView.setAdapter(radioListAdapter);
		turnBackMsgLayout.findViewById(AppResources.IdRes.moment_btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				int pos = radioListAdapter.getSelectedPosition();
				// A position outside the list only closes the dialog. Otherwise, for example
				// position 2 of 3 reasons, the id of reasons.get(2) is saved for
				// requestTurnBackTrade before dispatching.
				if (pos >= 0 && pos < reasons.size()) {
					turnBackReasonId = reasons.get(pos).id;
					dispatchTradeAction(selectedTrade);
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**************************************end***************************************/

	@Override
	public void onTradeAction(Trade trade) {
		selectedTrade = trade;
		// A DONE trade first goes through the reason dialog, whose OK button dispatches. Every
		// other status gets a confirm dialog whose positive button dispatches directly.
		if (TextUtils.equals(trade.getStatus(), "DONE")) {
			requestTurnBackReasons();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			// Waiting-for-payment trades get the close-trade message. Other statuses that reach
			// this point get the remove-trade title and message.
			if (TextUtils.equals(trade.getStatus(), "WAIT_FOR_PAY")) {
				builder.setTitle("提示");
				builder.setMessage(AppResources.StringRes.message_close_trade);
			} else if (TextUtils.equals(trade.getStatus(), "DONE")) {
				builder.setTitle("提示");
				builder.setMessage(AppResources.StringRes.message_turn_back_trade);
			} else {
				builder.setTitle(AppResources.StringRes.title_remove_trade);
				builder.setMessage(AppResources.StringRes.message_remove_trade);
			}
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dispatchTradeAction(selectedTrade);
				}
			});
			builder.setNegativeButton("取消", null);
			builder.show();
		}
	}

	/**
	 * Does nothing for the trade list; OrderListFragment overrides it to confirm receipt of one
	 * order.
	 */
	@Override
	public void onOrderAction(Order order) {
	}

	/**
	 * 根据交易状态取消、退回或删除交易
	 */
	private void dispatchTradeAction(Trade trade) {
		if (TextUtils.equals(trade.getStatus(), "WAIT_FOR_PAY")) {
			requestCancelTrade(trade);
		} else if (TextUtils.equals(trade.getStatus(), "DONE")) {
			requestTurnBackTrade(trade);
		} else {
			requestDeleteTrade(trade);
		}
	}

	private void requestCancelTrade(Trade trade) {
		CancelTradeRequest request = new CancelTradeRequest();
		request.setTradeId(trade.mId);
		addRequestToQueue(request);
	}

	@OnSuccess("CancelTradeRequest")
	public void cancelRequest(CommonData data) {
		// On the waiting-for-payment tab the trade leaves the list. On every tab it is then marked
		// CLOSE, each of its orders is relabelled as closed, and the waiting-for-pay badge drops
		// by one.
		if (!data.success) {
			ToastUtils.showToast(data.message);
		} else {
			if (tradeType == 1) {// 如果在待支付页面，可以删除该项
				adapter.getData().remove(selectedTrade);
				adapter.notifyDataSetChanged();
				if (adapter.getData().isEmpty()) {
					getEmptyView().reset(
							AppResources.DrawableIds.img_oeder_empty_bg,
							AppResources.StringRes.order_empty,
							-1,
							AppResources.StringRes.go_to_home, goHomeListener);
				}
			}
            //修改交易状态
			selectedTrade.mStatus = "CLOSE";
            // Relabels each order so that any row still showing this trade displays it as closed.
            for (Order order : selectedTrade.mOrders) {
                order.mStatusText = "交易关闭";
            }
			adapter.notifyDataSetChanged();
			final OrderBadge orderBadge = BadgeHolder.getOrderBadge();
			orderBadge.mWaitForPay--;
		}
	}

	private void requestTurnBackTrade(Trade trade) {
		TurnBackTradeRequest request = new TurnBackTradeRequest();
		request.setTradeId(trade.mId);
		// Sends the reason id picked in the dialog. The id stays 0 until a reason is chosen, and
		// it keeps the last choice afterwards.
		request.setReason(turnBackReasonId);
		addRequestToQueue(request);
	}

	@OnSuccess("TurnBackTradeRequest")
	public void turnBackRequest(CommonData data) {
		// On success the trade stays in the list, marked DELETE, with its orders relabelled and
		// their card suggestions cleared. The message badges are then fetched again.
		if (!data.success) {
			ToastUtils.showToast(data.message);
		} else {
			selectedTrade.mStatus = "DELETE";
            for (Order order : selectedTrade.mOrders) {
                order.mStatusText = "交易关闭";
                order.mCardSuggestion = null;
            }
			adapter.notifyDataSetChanged();

			// 重新请求消息角标
			addRequestToQueue(new GetMessageBadgeRequest());
		}
	}

	@OnSuccess("GetMessageBadgeRequest")
	public void getBadgeRequest(MessageBadge badge) {
		// Caches the new badge, then posts it and an EmptyConfig on EventBus so subscribers
		// elsewhere can refresh.
		BadgeHolder.setMessageBadge(badge);
		EventBus.getDefault().post(badge);
		EventBus.getDefault().post(new EmptyConfig());
	}

	private void requestDeleteTrade(Trade trade) {
		DelTradeRequest request = new DelTradeRequest();
		request.setTradeId(trade.mId);
		addRequestToQueue(request);
	}

	@OnSuccess("DelTradeRequest")
	public void delTradeRequest(CommonData data) {
		// On success the trade row is removed, and if no rows are left the empty view appears with
		// the go-home button.
		if (!data.success) {
			ToastUtils.showToast(data.message);
		} else {
			adapter.getData().remove(selectedTrade);
			adapter.notifyDataSetChanged();
			if (adapter.getData().isEmpty()) {
				getEmptyView().reset(
						AppResources.DrawableIds.img_oeder_empty_bg,
						AppResources.StringRes.order_empty,
						-1,
						AppResources.StringRes.go_to_home, goHomeListener);
			}
		}
	}

	/**************************** 校验身份通知 ******************************/

	/**
	 * 校验通知，如果是正确的，刷新页面
	 */
	public void onEventMainThread(CertificateNotify notify) {
		// Only a successful check reloads the list through pageRequest.
		if (notify.success) {
			pageRequest();
		}
	}


}
