/*
 * Shows a paged list of the user's trades and carries out the per-trade action the list adapter
 * reports: cancelling an unpaid trade, returning a completed one with a chosen reason, or deleting
 * any other. The tradeType argument (1 for the unpaid list) decides the list query, the
 * empty-state text and whether a cancelled trade is removed or kept as closed. An action stores
 * the trade in currentTrade, asks for confirmation in a dialog and queues a request. The matching
 * @OnSuccess method then edits currentTrade and the adapter data in place rather than reloading. A
 * completed return also refetches message badges and posts them on EventBus, and a successful
 * CertificateNotify event reloads the list.
 */
package com.valsaro.minebex.order.fragement;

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
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.adapter.DataListAdapter;
import com.valsaro.minebex.analyse.annotation.TrackPage;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.event.BadgeChangedEvent;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.FrameRequest;
import com.valsaro.minebex.frame.callback.OnSuccess;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.frame.viewstrategy.ListViewTemplate;
import com.valsaro.minebex.frame.viewstrategy.ViewTemplate;
import com.valsaro.minebex.model.CertificateNotify;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.MessageBadge;
import com.valsaro.minebex.model.Order;
import com.valsaro.minebex.model.Trade;
import com.valsaro.minebex.model.net.request.GetMessageBadgeRequest;
import com.valsaro.minebex.order.adapter.TradeListAdapter;
import com.valsaro.minebex.order.adapter.TurnBackReasonAdapter;
import com.valsaro.minebex.order.listener.OnTradeActionListener;
import com.valsaro.minebex.order.model.TradeList;
import com.valsaro.minebex.order.model.TurnBackReason;
import com.valsaro.minebex.order.model.TurnBackReasonData;
import com.valsaro.minebex.order.request.CancelTradeRequest;
import com.valsaro.minebex.order.request.DelTradeRequest;
import com.valsaro.minebex.order.request.GetTradeListRequest;
import com.valsaro.minebex.order.request.GetTurnBackReasonRequest;
import com.valsaro.minebex.order.request.TurnBackTradeRequest;
import com.valsaro.minebex.utils.BadgeUtils;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@TrackPage
public class OrderTradeFragment extends FrameFragment implements OnTradeActionListener {

    /**
     * Set when the list template builds its adapter; the success callbacks remove and update
     * trades directly in its data list.
     */
    protected DataListAdapter<Trade> adapter;
    /**
     * Read from the "type" argument in onCreate, default 0; 1 selects the unpaid list, which
     * filters the query, changes the empty text and removes cancelled trades instead of keeping
     * them as closed.
     */
    protected int tradeType;
    /**
     * Trade of the latest onTradeAction; the reason dialog and every success callback act on
     * whatever trade is stored here when they run.
     */
    protected Trade currentTrade;

    /**
     * Empty-state button handler: opens the home screen with the "tab" extra set to 0.
     */
    private View.OnClickListener goToHomeListener = new View.OnClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            Intent intent = IntentUtils.getHomeIntent(getActivity());
            intent.putExtra("tab", 0);
            IntentUtils.startActivity(getActivity(), intent);
            NBSEventTraceEngine.onClickEventExit();
        }
    };

    public OrderTradeFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here; a missing "type" key falls back to 0, which sends
        // no type filter.
        tradeType = getArguments().getInt("type", 0);
        // EventBus throws if the same subscriber registers twice, so the check keeps a second
        // register call from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the initial list load; the same call reloads the list after a successful
        // CertificateNotify.
        pageRequest();
    }

    @Override
    protected ViewTemplate generateViewTemple() {
        return new ListViewTemplate<Trade, TradeList>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            protected DataListAdapter<Trade> generateAdapter() {
                // Also kept in the field so the action callbacks can reach the data list; the
                // fragment itself is passed in as the OnTradeActionListener.
                adapter = new TradeListAdapter(getActivity(), tradeType, OrderTradeFragment.this);
                return adapter;
            }

            protected PageRequest<TradeList> createPageRequest(int page) {
                GetTradeListRequest request = new GetTradeListRequest();
                // Only the unpaid list (type 1) sends a type filter and tags its callback
                // "firstPage"; every other type requests trades with no type parameter.
                if (tradeType == 1) {
                    request.withType(1).setCallBackAnnotation("firstPage");
                }
                request.setPage(page);
                return request;
            }

            @Override
            protected FrameRequest generateRequest(int page) {
                // Each page load builds a fresh request; for example, page 2 of the unpaid list
                // becomes minebex.trade.get with type=1 and page=2.
                return createPageRequest(page);
            }

        };
    }

    @Override
    public Map<String, Object> emptyResources() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("imageResource", R.drawable.img_order_empty_bg);
        // Type 1 gets the unpaid-specific empty message; every other type gets the general one.
        if (tradeType == 1) {
            map.put("text", getString(R.string.order_unpaid_empty));
        } else {
            map.put("text", getString(R.string.order_empty));
        }
        map.put("buttonText", R.string.go_to_home);
        map.put("onClickListener", goToHomeListener);

        return map;
    }

    private void loadTurnBackReasons() {
        GetTurnBackReasonRequest request = new GetTurnBackReasonRequest();
        request.setLoadingType(1);
        addRequestToQueue(request);
    }

    /**
     * 获得退货理由
     */
    @OnSuccess("GetTurnBackReasonRequest")
    public void reasonRequest(TurnBackReasonData data) {
        // Reached only when the reason request succeeds, so the return dialog opens after the
        // reasons arrive.
        showTurnBackReasons(data);
    }

    /**
     * Reason chosen in the return dialog; turnBackTrade reads it when building its request, and it
     * keeps its last value between dialogs.
     */
    private int reasonId = 0;

    private void showTurnBackReasons(final TurnBackReasonData data) {
        // A null result opens no dialog, so the return goes no further.
        if (data == null) {
            return;
        }

        // Descriptions are added in the same order as data.reasons, so a position in the adapter
        // maps straight back to a reason id.
        final List<String> reasons = new ArrayList<String>();
        for (TurnBackReason each : data.reasons) {
            reasons.add(each.desc);
        }

        LinearLayout contentView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.trade_cancel_layout, null);
        final Dialog dialog = new Dialog(getActivity(), R.style.AftersaleNoContentDialogTheme);
        dialog.getWindow().setContentView(contentView);

        ((TextView) contentView.findViewById(R.id.tips)).setText(data.tips);
        //取消按钮，
        contentView.findViewById(R.id.moment_btn_cancle).setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View arg0) {
                NBSEventTraceEngine.onClickEventEnter(arg0, this);
                // Cancelling only closes the dialog; no request is sent.
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        final ListView listView = (ListView) contentView.findViewById(R.id.trade_select_list);
        final TurnBackReasonAdapter adapter = new TurnBackReasonAdapter(getActivity(), reasons);
        listView.setAdapter(adapter);

        //确定按钮，
        contentView.findViewById(R.id.moment_btn_ok).setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View arg0) {
                NBSEventTraceEngine.onClickEventEnter(arg0, this);
                // With no selection, or a position outside the reasons, nothing is sent; either
                // way the dialog closes.
                int i = adapter.getSelectedPosition();
                if (i >= 0 && i < data.reasons.size()) {
                    reasonId = data.reasons.get(i).id;
                    // reasonId is stored first so turnBackTrade sends it; currentTrade still has
                    // status DONE, so this routes to the return request.
                    handleTradeAction(currentTrade);
                }
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        dialog.show();
    }

    @Override
    public void onTradeAction(Trade trade) {
        // Stored before anything else because the dialogs and success callbacks read the field,
        // not this parameter.
        currentTrade = trade;

        // Completed trades skip the confirm dialog; the reason dialog fetched next serves as the
        // confirmation.
        if (TextUtils.equals(trade.getStatus(), "DONE")) {
            //显示退货理由
            loadTurnBackReasons();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Unpaid trades are asked about closing; other statuses are asked about removal.
            if (TextUtils.equals(trade.getStatus(), "WAIT_FOR_PAY")) {
                builder.setTitle("提示");
                builder.setMessage(R.string.message_close_trade);
            } else if (TextUtils.equals(trade.getStatus(), "DONE")) {
                builder.setTitle("提示");
                builder.setMessage(R.string.message_turn_back_trade);
            } else {
                builder.setTitle(R.string.title_remove_trade);
                builder.setMessage(R.string.message_remove_trade);
            }
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming dispatches on the trade's current status; the negative button has
                    // no listener and only closes the dialog.
                    handleTradeAction(currentTrade);
                }
            });

            builder.setNegativeButton("取消", null);
            builder.show();
        }
    }


    private void handleTradeAction(Trade trade) {

        // WAIT_FOR_PAY cancels, DONE returns, any other status deletes; for example, a trade
        // marked CLOSE by an earlier cancel is deleted.
        if (TextUtils.equals(trade.getStatus(), "WAIT_FOR_PAY")) {
            cancelTrade(trade);
        } else if (TextUtils.equals(trade.getStatus(), "DONE")) {
            turnBackTrade(trade);
        } else {
            deleteTrade(trade);
        }
    }

    private void cancelTrade(Trade trade) {
        CancelTradeRequest request = new CancelTradeRequest();
        request.setTradeId(trade.mId);
        addRequestToQueue(request);
    }

    @OnSuccess("CancelTradeRequest")
    public void cancelRequest(CommonData data) {
        // A failed response shows the server message and leaves the list untouched.
        if (!data.success) {
            ToastUtils.showToast(data.message);
        } else {
            // In the unpaid list a cancelled trade no longer belongs, so it is removed and the
            // empty view shown if none remain; the status change below still runs on the removed
            // object.
            if (tradeType == 1) {
                adapter.getData().remove(currentTrade);
                adapter.notifyDataSetChanged();
                if (adapter.getData().isEmpty()) {
                    getEmptyView().reset(R.drawable.img_order_empty_bg, R.string.order_empty, -1, R.string.go_to_home, goToHomeListener);
                }
            }
            // In other lists the trade stays and is marked CLOSE, so a later action on it routes
            // to delete.
            currentTrade.mStatus = "CLOSE";

            for (Order order : currentTrade.mOrders) {
                order.mStatusText = "交易关闭";
            }
            adapter.notifyDataSetChanged();
            // The shared unpaid-count badge is decremented locally without refetching.
            BadgeUtils.getBadge().mWaitForPay--;
        }
    }

    private void turnBackTrade(Trade trade) {
        TurnBackTradeRequest request = new TurnBackTradeRequest();
        request.setTradeId(trade.mId);
        request.setReasonId(reasonId);
        addRequestToQueue(request);
    }

    @OnSuccess("TurnBackTradeRequest")
    public void turnBackRequest(CommonData data) {
        if (!data.success) {
            ToastUtils.showToast(data.message);
        } else {
            // DELETE falls under handleTradeAction's catch-all branch, so a further action on this
            // trade deletes it.
            currentTrade.mStatus = "DELETE";

            for (Order order : currentTrade.mOrders) {
                order.mStatusText = "交易关闭";
                order.mCardSuggestion = null;
            }
            adapter.notifyDataSetChanged();
            // Badge counts are refetched from the server here, unlike cancel, which decrements
            // locally.
            addRequestToQueue(new GetMessageBadgeRequest());
        }
    }

    @OnSuccess("GetMessageBadgeRequest")
    public void getBadgeRequest(MessageBadge data) {
        // Stores the new counts, then posts both the badge data and a BadgeChangedEvent so
        // subscribers of either type update.
        BadgeUtils.setBadge(data);
        EventBus.getDefault().post(data);
        EventBus.getDefault().post(new BadgeChangedEvent());
    }

    private void deleteTrade(Trade trade) {
        DelTradeRequest request = new DelTradeRequest();
        request.setTradeId(trade.mId);
        addRequestToQueue(request);
    }

    @OnSuccess("DelTradeRequest")
    public void delTradeRequest(CommonData data) {
        if (!data.success) {
            ToastUtils.showToast(data.message);
        } else {
            // On success the trade leaves the list; an emptied list switches to the empty view
            // with the general empty text.
            adapter.getData().remove(currentTrade);
            adapter.notifyDataSetChanged();
            if (adapter.getData().isEmpty()) {
                getEmptyView().reset(R.drawable.img_order_empty_bg, R.string.order_empty, -1, R.string.go_to_home, goToHomeListener);
            }
        }
    }

    @Override
    public void onOrderAction(Order order) {

    }

    /**
     * EventBus calls this on the main thread for each posted CertificateNotify; only a successful
     * one reloads the list.
     */
    public void onEventMainThread(CertificateNotify certificateNotify) {
        if (certificateNotify.success) {
            pageRequest();
        }
    }
}
