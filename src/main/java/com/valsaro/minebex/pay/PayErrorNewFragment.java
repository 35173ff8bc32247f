/*
 * Shows the payment-failure list and a button that resubmits the trade. onCreate builds a hot-plug
 * engine from a pay converter, cell factory and registry, hands it to a PayListPresenter, and
 * wraps a HotPlugAdapter over the presenter's itemCells in an AdapterProxy. The presenter reports
 * back through the PayListCallback methods, and onItemsLoaded pushes the loaded cells into the
 * adapter. EventBus main-thread events toggle balance, credit or BeiDai use on the activity's
 * trade info and reload pay info, while a bank-selector result updates the bank type. The EventBus
 * registration made in onCreate is undone in onDestroy.
 */
package com.valsaro.minebex.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.minebex.android.hbautumn.AutumnManager;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.hbhotplugui.HotPlugEngine;
import com.valsaro.minebex.hbhotplugui.adapter.HotPlugAdapter;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.event.HotPlugEvents;
import com.valsaro.minebex.order.adapter.AdapterProxy;
import com.valsaro.minebex.pay.hotplugui.service.PayCellFactory;
import com.valsaro.minebex.pay.hotplugui.service.PayCellRegistry;
import com.valsaro.minebex.pay.hotplugui.service.PayListConverter;
import com.valsaro.minebex.pay.list.PayListPresenter;
import com.valsaro.minebex.trade.model.BankType;
import com.valsaro.minebex.trade.pay.payviews.PayThridMethodView;
import com.valsaro.minebex.trade.term.TermEvent;
import com.valsaro.minebex.utils.AccountVerifyChecker;
import com.valsaro.minebex.views.EmptyView;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Payment-failure page for retrying a payment. The host activity must be a PayNewActivity, because
 * onCreate casts to it and the handlers below read its tradeController.tradeInfo without null
 * checks.
 */
@PageTrack(pageName = "支付失败页")
public class PayErrorNewFragment extends BaseFragment implements
        PayListPresenter.PayListCallback {
    private EmptyView emptyView;
    private EmptyView cartEmptyView;
    private AutoLoadMoreListView loadMoreListView;
    private ListView listView;

    public PayListPresenter presenter;
    private HotPlugAdapter adapter;
    private AutumnManager hotPluginEngine;
    private AdapterProxy orderAdapter;

    /**
     * Assigned outside this class; getPayType and onActivityResult check it for null before use.
     */
    public PayThridMethodView payThridMethodView;

    /**
     * Set in onCreate. The BeiDai and pay-select listeners reach the trade state through this
     * field.
     */
    public PayNewActivity payActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole lifetime, so the handlers keep receiving events
        // while the view is recreated.
        EventBus.getDefault().register(this);
        // Closed in onDestroy; the cell registry below is built on top of it.
        hotPluginEngine = new AutumnManager.Builder().build(this.getActivity());
        HotPlugEngine.HotPlugEngineBuilder builder = new HotPlugEngine.HotPlugEngineBuilder();
        builder.converter = new PayListConverter();
        builder.cellFactory = new PayCellFactory();
        builder.registry = new PayCellRegistry(hotPluginEngine);
        HotPlugEngine engine = builder.build();
        presenter = new PayListPresenter(this, engine);
        // The adapter is built over the presenter's itemCells list; onItemsLoaded later swaps in
        // new items with setItems.
        adapter = new HotPlugAdapter(engine, presenter.itemCells);

        orderAdapter = new AdapterProxy(getActivity());
        // The list view is given this proxy, not the hot-plug adapter directly, so change
        // notifications go through the proxy.
        orderAdapter.adapter = adapter;
        payActivity = (PayNewActivity) this.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        emptyView = new EmptyView(getActivity());
        mFragmentView = inflater.inflate(R.layout.fragment_pay_error_new, container, false);
        loadMoreListView = (AutoLoadMoreListView) findViewById(R.id.cart_list_view);
        cartEmptyView = (EmptyView) findViewById(R.id.cart_empty_view);
        Button payOrder = (Button) this.findViewById(R.id.btn_pay_order);
        payOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resubmits the trade unless an installment authorization popup takes over, as on
                // the pay page.
                if (payActivity.confirmResult == null || payActivity.handleAuthPopWithCredit(payActivity.confirmResult.mBeidaiPayDoubleAuthePop, payActivity.confirmResult.mBeidaiPayAuthePop, payActivity.confirmResult.mBeidaiConfirmPayPop)) {
                    payActivity.submitTrade();
                }
            }
        });
        // If payAmountText is empty the button keeps its layout label; for example "¥12.00" gives
        // "继续支付 ¥12.00".
        if (!TextUtils.isEmpty(payActivity.tradeController.tradeInfo.payAmountText)) {
            payOrder.setText(String.format("继续支付 %s", payActivity.tradeController.tradeInfo.payAmountText));
        }

        return mFragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pull-to-refresh is turned off, so the list only shows the cells the presenter supplies.
        loadMoreListView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView = loadMoreListView.getRefreshableView();
        listView.setAdapter(orderAdapter);
    }

    /**
     * Returns 0 when no method view is attached, otherwise the view's current third-party pay
     * type.
     */
    public int getPayType() {
        if (payThridMethodView != null) {
            return payThridMethodView.getThridPayType();
        }
        return 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2001: request code of the bank selector
        if (requestCode == 2001 && resultCode == Activity.RESULT_OK) {
            if (payThridMethodView != null) {
                // The chosen bank is written to both the trade info and the method view so they
                // agree; a missing extra leaves both unchanged.
                BankType bankType = data.getParcelableExtra("bank_type");
                if (bankType != null) {
                    payActivity.tradeController.tradeInfo.bankType = bankType;
                    payThridMethodView.setBankType(bankType);
                }
            }
        }
    }

    @Override
    public final void onPrepared() {
        // Called when the presenter is ready: hides the empty view and ends the load-more
        // indicator.
        cartEmptyView.setVisibility(View.GONE);
        loadMoreListView.onLoadMoreCompleted();
    }

    @Override
    public final void onFinished() {
        loadMoreListView.onRefreshComplete();
        // Ends any refresh and drops emptyView from the list's headers.
        listView.removeHeaderView(emptyView);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the callback stops the presenter from calling back into a fragment that has
        // left its activity.
        presenter.callback = null;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // hotPluginEngine is only created in onCreate, hence the null check before closing it.
        if (hotPluginEngine != null) {
            hotPluginEngine.close();
        }
        super.onDestroy();
    }

    public void onEventMainThread(HotPlugEvents.ErrorEvent event) {
        // Only failed hot-plug events show the generic error dialog.
        if (event.failed) {
            payActivity.showErrorDialog("提示", "页面出错，请稍后再试");
        }
    }

    public void onEventMainThread(HotPlugEvents.SelectEvent event) {
        if (payActivity == null)
            return;
        // pay_type picks which flag to flip. Type 0 toggles cash balance at once, while 2 (credit)
        // and 13 (BeiDai) first require checkAccountReady and change nothing if it fails. For
        // example, pay_type 13 with useBeidai false sets it to true, then reloads pay info. Any
        // other type is ignored.
        if (TextUtils.equals("pey_select_other_pay_type", event.data.type)) {
            int payType = event.data.getInt("pay_type");
            switch (payType) {
                case 0:
                    payActivity.tradeController.tradeInfo.useCashBalance = !payActivity.tradeController.tradeInfo.useCashBalance;
                    payActivity.loadPayInfo(true);
                    break;
                case 2:
                    if (AccountVerifyChecker.checkAccountReady(payActivity)) {
                        payActivity.tradeController.tradeInfo.useCredit = !payActivity.tradeController.tradeInfo.useCredit;
                        payActivity.loadPayInfo(true);
                    }
                    break;
                case 13:
                    if (AccountVerifyChecker.checkAccountReady(payActivity)) {
                        payActivity.tradeController.tradeInfo.useBeidai = !payActivity.tradeController.tradeInfo.useBeidai;
                        payActivity.loadPayInfo(true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Copies the terms checkbox state into certificateRequired, then reloads through reloadPayInfo
     * rather than loadPayInfo(true).
     */
    public void onEventMainThread(TermEvent event) {
        if (payActivity == null)
            return;
        payActivity.tradeController.tradeInfo.certificateRequired = event.checked;
        payActivity.reloadPayInfo();
    }

    @Override
    public final void onItemsLoaded(List<ItemCell> items, Object tag) {
        // Dismisses the loading dialog and replaces the adapter's items. The notification goes to
        // the proxy because that is the adapter the list view holds.
        dismissLoadingDialog();
        adapter.setItems(items);
        orderAdapter.notifyDataSetChanged();
    }
}
