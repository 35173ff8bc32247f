/*
 * Shows the payment-error screen inside PayActivity. Like the retry screen, it sets up the
 * third-party and balance method views against the shared tradeInfo and submits through the
 * activity. It differs in that it sets its own tip text and always shows expenses, total and
 * promotion text through a PayCastDetailView, with no presale or activity panels. onCreateView
 * finds the views, sets up the method views, then calls refreshViews, which can be called again
 * after a reload. Bank choice goes out to BankTypeSelectorActivity and returns in
 * onActivityResult.
 */
package com.valsaro.minebex.trade.pay.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.ExpensesInfo;
import com.valsaro.minebex.trade.model.BankType;
import com.valsaro.minebex.trade.pay.BankTypeSelectorActivity;
import com.valsaro.minebex.trade.pay.activity.PayActivity;
import com.valsaro.minebex.trade.pay.payviews.PayMinebexMethodView;
import com.valsaro.minebex.trade.pay.payviews.PayCastDetailView;
import com.valsaro.minebex.trade.pay.payviews.PayThridMethodView;
import com.valsaro.minebex.utils.IntentUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class PayErrorFragment extends BaseFragment {


    private TextView totalMoneyView;

    /**
     * 返回的运费和减免描述模块
     */
    private PayCastDetailView castDetailView;

    /**
     * 包邮等信息
     */
    private TextView shippingInfoView;
    /**
     * The host activity, cast in onCreate; all data, reloads and submits go through it, so this
     * fragment works only when hosted by PayActivity.
     */
    private PayActivity payActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast happens in onCreate, before onCreateView, so the view setup can use
        // payActivity.
        payActivity = (PayActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_error, container, false);
        totalMoneyView = (TextView) view.findViewById(R.id.tv_total_money);
        shippingInfoView = (TextView) view.findViewById(R.id.tv_shipping_info);
        ((TextView) view.findViewById(R.id.tv_pay_tips)).setText(R.string.pay_tips_error);
        ((Button) view.findViewById(R.id.btn_pay_order)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses an analytics key distinct from the retry screen's so the two submit paths
                // can be told apart.
                MobclickAgent.onEvent(payActivity, "kPayOrderError");
                payActivity.submitPay(false);
            }
        });
        // The detail view is found before refreshViews, which hands it the expenses.
        castDetailView = (PayCastDetailView) view.findViewById(R.id.ll_cast_panel);

        // Must run before refreshViews, which reads minebexPayMethodView.
        initPayMethodViews(view);
        refreshViews();
        return view;
    }

    /**
     * Set in initPayMethodViews, so it stays null until the view has been created.
     */
    PayThridMethodView thirdPayMethodView;
    /**
     * Returns the pay type currently chosen in the third-party view, or 0 before the view exists.
     */
    public int getThirdPayType() {
        if (thirdPayMethodView != null) {
            return thirdPayMethodView.getThridPayType();
        }
        return 0;
    }

    PayMinebexMethodView minebexPayMethodView;
    private void initPayMethodViews(View v) {
        thirdPayMethodView = (PayThridMethodView) v.findViewById(R.id.pay_thrid_method_container);
        // Starts from the bank type already stored in the shared tradeInfo.
        thirdPayMethodView.init(payActivity.payManager.tradeInfo.bankType, false);
        thirdPayMethodView.setOnBankSelectListener(new PayThridMethodView.OnBankSelectListener() {
            @Override
            public void onBankSelect() {
                openBankSelector();
            }
        });
        // The balance view is built from the pay options held in payManager.payInfo.
        minebexPayMethodView = (PayMinebexMethodView) v.findViewById(R.id.pay_minebex_method_container);
        minebexPayMethodView.init(false, payActivity.payManager.payInfo.minebexPayOptions);
        minebexPayMethodView.setOnPanelClickListener(new PayMinebexMethodView.OnPanelClickListener() {
            // Header, expand and collapse need no action on this screen; only the switch changes
            // any state.
            @Override
            public void onHeaderClick() {

            }

            @Override
            public void onExpand() {

            }

            @Override
            public void onCollapse() {

            }

            @Override
            public void onSwitchClick() {
                // The balance flag flips only when checkPhoneVerified returns true. The new value
                // is written to the shared tradeInfo, and the activity reloads trade info with it.
                if (payActivity.checkPhoneVerified()) {
                    payActivity.payManager.tradeInfo.useCashBalance = !payActivity.payManager.tradeInfo.useCashBalance;
                    payActivity.reloadTradeInfo();
                }
            }
        });
    }

    /**
     * Refills the screen from the activity's current data. It must run after onCreateView because
     * totalMoneyView and shippingInfoView are used without null checks.
     */
    public void refreshViews() {
        if (minebexPayMethodView != null) {
            // The last argument is true only when getBalance() is above 0; a balance of 0 passes
            // false.
            minebexPayMethodView.setBalanceInfo(payActivity.payManager.tradeInfo.cashBalanceText, payActivity.payManager.tradeInfo.useCashBalance, true, payActivity.getBalance() > 0);
            minebexPayMethodView.updateVisibility();
        }
        // Unlike the retry screen, the expense list is passed on without an empty check.
        showExpenses(payActivity.getExpenses());
        totalMoneyView.setText(payActivity.getTotalPaymentText());

        shippingInfoView.setText(payActivity.getPaybarPromotionText());
    }

    private void showExpenses(final ArrayList<ExpensesInfo> expenses) {
        // The null check lets a refresh go through even if the layout has no cast panel.
        if (castDetailView != null) {
            castDetailView.bindExpenses(expenses);
        }
    }


    private void openBankSelector() {
        final Intent intent = new Intent(getContext(), BankTypeSelectorActivity.class);
        // Request code 2001 is the one onActivityResult checks for.
        IntentUtils.startActivityForResult(this, intent, 2001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes other than 2001 are passed to super and otherwise ignored.
        switch (requestCode) {
            case 2001:
                if (resultCode == Activity.RESULT_OK) {
                    if (thirdPayMethodView != null) {
                        // Read only on RESULT_OK. A missing bank_type extra keeps the current
                        // bank. The chosen bank is written to the shared tradeInfo for later
                        // submits.
                        BankType bankType = (BankType) data.getParcelableExtra("bank_type");
                        if (bankType != null) {
                            payActivity.payManager.tradeInfo.bankType = bankType;
                            thirdPayMethodView.setBankType(bankType);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

}
