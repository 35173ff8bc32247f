/*
 * Shows the retry screen of the payment flow inside PayActivity. It reads all trade data from that
 * activity and its payManager and writes payment choices back into the shared tradeInfo.
 * onCreateView finds the views, sets up the third-party and balance method views, then fills the
 * screen through refreshPayViews, which can be called again later. Without presale info it shows
 * the promotion text, activity descriptions, total and expense rows; with presale info it hides
 * those panels. In both cases refreshPresell fills the presale steps, and bank choice goes out to
 * BankTypeSelectorActivity and comes back through onActivityResult.
 */
package com.valsaro.minebex.trade.pay.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.model.ExpensesInfo;
import com.valsaro.minebex.model.TradeActivityInfo;
import com.valsaro.minebex.model.TradePresell;
import com.valsaro.minebex.trade.model.BankType;
import com.valsaro.minebex.trade.pay.BankTypeSelectorActivity;
import com.valsaro.minebex.trade.pay.activity.PayActivity;
import com.valsaro.minebex.trade.pay.payviews.PayMinebexMethodView;
import com.valsaro.minebex.trade.pay.payviews.PayThridMethodView;
import com.valsaro.minebex.utils.IntentUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PayAgainFragment extends Fragment {


    /**
     * The total payment text, refilled on each refreshPayViews when there is no presale info.
     */
    private TextView totalMoneyView;

    /**
     * 返回的运费和减免描述模块
     */
    private LinearLayout castPanel;
    /**
     * 满返描述模块
     */
    private LinearLayout manfanInfoPanel;
    /**
     * 满返描述
     */
    private LinearLayout manfanDescContainer;
    /**
     * 包邮等信息
     */
    private TextView shippingInfoView;

    /**
     * The presale panel and its two step texts; refreshPresell fills them only when the activity
     * returns presale info.
     */
    private LinearLayout presellPanel;
    private TextView presellStep1View;
    private TextView presellStep2View;
    /**
     * The host activity, cast in onCreate; every read, reload and submit goes through it, so this
     * fragment works only when hosted by PayActivity, since the cast fails otherwise.
     */
    private PayActivity payActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast happens in onCreate, which runs before onCreateView, so the view setup can
        // already use payActivity.
        payActivity = (PayActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_again, container, false);
        totalMoneyView = (TextView) view.findViewById(R.id.tv_total_money);
        castPanel = (LinearLayout) view.findViewById(R.id.ll_cast_panel);

        manfanInfoPanel = (LinearLayout) view.findViewById(R.id.ll_manfan_info);
        manfanDescContainer = (LinearLayout) view.findViewById(R.id.tv_manfan_desc);
        shippingInfoView = (TextView) view.findViewById(R.id.tv_shipping_info);
        ((Button) view.findViewById(R.id.btn_pay_order)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records an analytics event under this screen's own key before the activity
                // submits the payment.
                MobclickAgent.onEvent(payActivity, "kPayOrderAgain");
                payActivity.submitPay(false);
            }
        });
        presellPanel = (LinearLayout) view.findViewById(R.id.ll_presell);
        presellStep1View = (TextView) view.findViewById(R.id.tv_presell_step1);
        presellStep2View = (TextView) view.findViewById(R.id.tv_presell_step2);

        // Must run before refreshPayViews, which reads minebexPayMethodView. The panel views above
        // must also be found first.
        initPayMethodViews(view);
        refreshPayViews();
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
    /**
     * Binds both payment-method views to the shared payManager state and routes their callbacks
     * back into this fragment and the activity.
     */
    private void initPayMethodViews(View v) {
        thirdPayMethodView = (PayThridMethodView) v.findViewById(R.id.pay_thrid_method_container);
        // Starts from the bank type already stored in the shared tradeInfo.
        thirdPayMethodView.init(payActivity.payManager.tradeInfo.bankType, false);
        // A tap on the bank entry opens the bank selector, whose answer arrives in
        // onActivityResult.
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
     * Refills every panel from the activity's current data. It must run after onCreateView because
     * the panel views are used without null checks. Lists are cleared before refilling, so
     * repeated calls do not pile up rows.
     */
    public void refreshPayViews() {
        if (minebexPayMethodView != null) {
            // The last argument is true only when getBalance() is above 0; a balance of 0 passes
            // false.
            minebexPayMethodView.setBalanceInfo(payActivity.payManager.tradeInfo.cashBalanceText, payActivity.payManager.tradeInfo.useCashBalance, true, payActivity.getBalance() > 0);
            minebexPayMethodView.updateVisibility();
        }

        // Null presale info selects the normal layout; any presale info hides the promotion and
        // expense panels instead.
        if (payActivity.getPresellInfo() == null) {
            shippingInfoView.setText(payActivity.getPaybarPromotionText());
            final List<TradeActivityInfo> activityInfos = payActivity.getActivityInfos();
            // A null or empty activity list hides the panel; otherwise old rows are removed before
            // new ones are added.
            if (activityInfos != null && activityInfos.size() > 0) {
                manfanInfoPanel.setVisibility(View.VISIBLE);
                manfanDescContainer.removeAllViews();
                for (TradeActivityInfo item : activityInfos) {
                    // Null items and items with an empty description are skipped, so a list made
                    // only of such items leaves the panel shown with no rows.
                    if (item != null && !TextUtils.isEmpty(item.mDesc)) {
                        final TextView textView = (TextView) payActivity.getLayoutInflater().inflate(R.layout.textview_activity_info, null);
                        textView.setText(item.mDesc);
                        manfanDescContainer.addView(textView);
                    }
                }
            } else {
                manfanInfoPanel.setVisibility(View.GONE);
            }
            totalMoneyView.setText(payActivity.getTotalPaymentText());

            final ArrayList<ExpensesInfo> expenses = payActivity.getExpenses();
            // With a null or empty expense list showExpenses is not called, so the cast panel
            // keeps whatever rows it already had.
            if (expenses != null && !expenses.isEmpty()) {
                showExpenses(expenses);
            }
        } else {
            manfanInfoPanel.setVisibility(View.GONE);
            ((ViewGroup) castPanel.getParent()).setVisibility(View.GONE);
        }

        // Runs in both branches, so presale steps are refreshed whether or not the other panels
        // were shown.
        refreshPresell();
    }

    /**
     * Rebuilds the cast panel with one row per expense, showing the key on the left and the value
     * on the right.
     */
    private void showExpenses(ArrayList<ExpensesInfo> expenses) {
        castPanel.removeAllViews();
        for (ExpensesInfo item : expenses) {
            View convertView = LayoutInflater.from(payActivity).inflate(R.layout.layout_promotion_item, null);
            TextView title = (TextView) convertView.findViewById(R.id.tv_promotion_key);
            TextView desc = (TextView) convertView.findViewById(R.id.tv_promotion_value);
            title.setText(item.mKey);
            desc.setText(item.mValue);
            // Only highlighted items get the red value color; the others keep the layout's
            // default.
            if (item.mHighlighted) {
                desc.setTextColor(getResources().getColor(R.color.bg_red_ff4965));
            }
            castPanel.addView(convertView);
        }
    }

    /**
     * With null presale info nothing here changes, so the panel keeps its current visibility.
     */
    public void refreshPresell() {
        TradePresell presellInfo = payActivity.getTradePresell();
        if (presellInfo!= null) {
            presellPanel.setVisibility(View.VISIBLE);
            presellStep1View.setText(presellInfo.mDepositText);
            presellStep2View.setText(presellInfo.mDeductionText);

            // mShowProtocol 1 greys out step 2; any other value, such as 0, greys out step 1.
            if (presellInfo.mShowProtocol == 1) {
                tintTextViews(presellStep2View);
            } else {
                tintTextViews(presellStep1View);
            }
        }
    }

    /**
     * Applies the same grey text color to every view passed in.
     */
    private void tintTextViews(TextView... tvs) {
        for (TextView tv : tvs) {
            tv.setTextColor(getResources().getColor(R.color.text_main_99));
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
                        // bank. The chosen bank is written to the shared tradeInfo so later submits
                        // use it.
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
