/*
 * Fragment for paying an existing order again: it builds a hot-plug cell engine and presenter,
 * shows the loaded cells in a list and lets the user submit the trade. Pay option changes arrive
 * as EventBus events or through the third-party pay view; each one updates the activity's trade
 * info and asks the activity to reload pay info. The fragment is the presenter's callback until it
 * detaches, and it listens for events from onCreate until onDestroy.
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
import com.valsaro.minebex.hbhotplugui.event.HotPlugEvents;
import com.valsaro.minebex.hbhotplugui.adapter.HotPlugAdapter;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.order.adapter.AdapterProxy;
import com.valsaro.minebex.pay.hotplugui.service.PayCellRegistry;
import com.valsaro.minebex.pay.hotplugui.service.PayCellProcessor;
import com.valsaro.minebex.pay.hotplugui.service.PayListConverter;
import com.valsaro.minebex.pay.list.PayListPresenter;
import com.valsaro.minebex.trade.model.BankType;
import com.valsaro.minebex.trade.pay.payviews.PayThridMethodView;
import com.valsaro.minebex.trade.term.TermEvent;
import com.valsaro.minebex.utils.AccountVerifyChecker;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.List;

@PageTrack("立即支付页")
public class PayAgainNewFragment extends BaseFragment implements PayListPresenter.PayListCallback {
    /**
     * Set in onCreate by casting the host, so hosting this fragment in any other activity throws
     * ClassCastException.
     */
    public PayNewActivity activity;
    private AutoLoadMoreListView listView;
    private ListView innerListView;
    private EmptyView emptyView;
    private EmptyView headerEmptyView;

    private AutumnManager autumnLoader;
    private HotPlugEngine hotPlugEngine;
    public PayListPresenter presenter;
    private HotPlugAdapter hotPlugAdapter;
    private AdapterProxy orderAdapter;

    /**
     * Not assigned in this class; getThirdPayType and onActivityResult treat null as no
     * third-party pay view.
     */
    public PayThridMethodView thirdPayView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; registration enables the onEventMainThread handlers
        // below.
        EventBus.getDefault().register(this);

        autumnLoader = new AutumnManager.Builder().build(getActivity());
        HotPlugEngine.HotPlugEngineBuilder builder = new HotPlugEngine.HotPlugEngineBuilder();
        builder.converter = new PayListConverter();
        builder.service = new PayCellProcessor();
        builder.registry = new PayCellRegistry(autumnLoader);
        // The converter, processor and registry are combined into one engine shared by the
        // presenter and the adapter.
        hotPlugEngine = builder.build();
        presenter = new PayListPresenter(this, hotPlugEngine);
        // The adapter reads the presenter's itemCells list.
        hotPlugAdapter = new HotPlugAdapter(hotPlugEngine, presenter.itemCells);
        orderAdapter = new AdapterProxy(getActivity());
        // The list shows the proxy, which delegates to the hot-plug adapter, so notifying the
        // proxy refreshes the cells.
        orderAdapter.adapter = hotPlugAdapter;

        activity = (PayNewActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        headerEmptyView = new EmptyView(getActivity());
        mFragmentView = inflater.inflate(R.layout.fragment_pay_again_new, container, false);
        listView = (AutoLoadMoreListView) findViewById(R.id.cart_list_view);
        emptyView = (EmptyView) findViewById(R.id.cart_empty_view);
        Button payButton = (Button) findViewById(R.id.btn_pay_order);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits unless an installment authorization popup takes over, as on the pay page.
                if (activity.confirmResult == null || activity.handleAuthPopWithCredit(activity.confirmResult.mBeidaiPayDoubleAuthePop,
                        activity.confirmResult.mBeidaiPayAuthePop,
                        activity.confirmResult.mBeidaiConfirmPayPop)) {
                    activity.submitTrade();
                }
            }
        });
        // With an order number the button reads 支付订单 followed by it; otherwise it keeps the
        // layout's text.
        if (!TextUtils.isEmpty(activity.tradeController.tradeInfo.orderNumber)) {
            payButton.setText(String.format("支付订单 %s", activity.tradeController.tradeInfo.orderNumber));
        }
        return mFragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pull-to-refresh is off; the adapter goes on the inner ListView that the pull-to-refresh
        // wrapper holds.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        innerListView = listView.getRefreshableView();
        innerListView.setAdapter(orderAdapter);
    }

    public final int getThirdPayType() {
        PayThridMethodView payThridMethodView = this.thirdPayView;
        if (payThridMethodView != null) {
            return payThridMethodView.getThridPayType();
        }
        return 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2001 is the bank selector request started when tenpay_bank is picked; a result with no
        // bank changes nothing.
        if (requestCode == 2001 && resultCode == Activity.RESULT_OK && this.thirdPayView != null) {
            BankType bank = data.getParcelableExtra("bank_type");
            if (bank != null) {
                // Written to both the trade info and the view so the two show the same bank.
                activity.tradeController.tradeInfo.bankType = bank;
                thirdPayView.setBankType(bank);
            }
        }
    }

    @Override
    public final void onPrepared() {
        emptyView.setVisibility(View.GONE);
        listView.onLoadMoreCompleted();
    }

    @Override
    public final void onFinished() {
        listView.onRefreshComplete();
        // Ends the refresh state and drops the header empty view from the inner list.
        innerListView.removeHeaderView(headerEmptyView);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the presenter's reference to this fragment once it leaves the activity.
        presenter.callback = null;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The loader is closed after unregistering and before the base class is destroyed.
        if (autumnLoader != null) {
            autumnLoader.close();
        }
        super.onDestroy();
    }

    public void onEventMainThread(HotPlugEvents.ErrorEvent ev) {
        if (ev.failed) {
            activity.showErrorDialog("提示", "页面出错，请稍后再试");
        }
    }

    // 其他支付方式的选择
    public void onEventMainThread(HotPlugEvents.SelectEvent ev) {
        if (activity == null) {
            return;
        }
        // Only select events of this type are handled here; pay_type picks which flag to flip.
        if (TextUtils.equals("pey_select_other_pay_type", ev.data.type)) {
            int type = ev.data.getInt("pay_type");
            switch (type) {
                case 0:
                    // Each case toggles a flag and reloads; for example, useLater goes from false
                    // to true on the first event and back to false on the next. Cash balance (0)
                    // toggles without the account check that cases 2 and 13 need; if that check
                    // fails, nothing changes.
                    activity.tradeController.tradeInfo.useCashBalance = !activity.tradeController.tradeInfo.useCashBalance;
                    activity.reloadPayInfo();
                    break;
                case 2:
                    if (AccountVerifyChecker.checkAccountReady(activity)) {
                        activity.tradeController.tradeInfo.useLater = !activity.tradeController.tradeInfo.useLater;
                        activity.reloadPayInfo();
                    }
                    break;
                case 13:
                    if (AccountVerifyChecker.checkAccountReady(activity)) {
                        activity.tradeController.tradeInfo.useCardPay = !activity.tradeController.tradeInfo.useCardPay;
                        activity.reloadPayInfo();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // 条款选项回调
    public void onEventMainThread(TermEvent event) {
        if (activity == null) {
            return;
        }
        // Copies the checkbox state rather than toggling, so a repeated event leaves the same
        // value.
        activity.tradeController.tradeInfo.termAgreed = event.checked;
        activity.reloadPayInfo();
    }

    @Override
    public final void onItemsLoaded(List<ItemCell> list, Object cookie) {
        // Items are replaced on the hot-plug adapter, then the proxy set on the list is notified
        // so it redraws.
        dismissLoadingDialog();
        hotPlugAdapter.setItems(list);
        orderAdapter.notifyDataSetChanged();
    }
}
