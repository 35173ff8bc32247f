/*
 * Presenter of the balance screen. loadData asks the model for balance info. On success, it keeps
 * the link targets for later clicks and pushes the formatted amount and messages to the view; on
 * failure, it reports the error and shows the error state. The target getters return empty strings
 * until a load succeeds, so the view can read them at any time without null checks.
 */
package com.valsaro.minebex.member.balance.presenter;

import com.valsaro.minebex.member.balance.BalanceContract;
import com.valsaro.minebex.member.balance.model.been.AccountBalanceInfo;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.ErrorHandler;

import java.text.DecimalFormat;

public final class BalancePresenter implements BalanceContract.Presenter {

    /**
     * 购买跳转的 target
     */
    String buyTarget;

    /**
     * VIP 返现提醒文案跳转的 target
     */
    String vipBackCashTarget;

    /**
     * 顶部提示
     * 跳转地址
     */
    String tipTarget;

    /**
     * 提现跳转
     */
    String availableWithdrawBalanceTarget;

    private BalanceContract.Model model;

    BalanceContract.View2 view;

    public BalancePresenter(BalanceContract.Model model, BalanceContract.View2 baseView) {
        this.model = model;
        this.view = baseView;

        // Registers itself with the view, so the view can call loadData and the target getters.
        baseView.setPresenter(this);
    }

    @Override
    public void loadData() {
        // 加载余额
        RequestListener<AccountBalanceInfo> listener = new RequestListener<AccountBalanceInfo>() {

            @Override
            public void onComplete() {

            }

            // mTotalBalance is divided by 100 and formatted with two decimals, so 12345 becomes
            // "123.45" and 5 becomes "0.05".
            @Override
            public void onSuccess(AccountBalanceInfo balance) {
                view.hideLoading();

                // 存储跳转地址
                buyTarget = balance.mBuyTarget;
                vipBackCashTarget = balance.mVipBackCashTarget;
                tipTarget = balance.mTipTarget;
                availableWithdrawBalanceTarget = balance.mAvailableWithdrawBalanceTarget;
                view.setBackImage(balance.mBackImg);
                // 设置余额
                view.showBalance(new DecimalFormat("0.00").format((float) balance.mTotalBalance / 100), balance.mAvailableWithdrawBalanceMessage,
                        balance.mVipBackCashMessage, balance.mPrompt,balance.mTopTip);
            }

            @Override
            public void onError(Exception e) {
                // The shared handler deals with the error first, then the view switches to its
                // error state; stored targets keep the values from any earlier success.
                ErrorHandler.handleException(e);
                view.showError();
            }
        };

        model.loadBalance(listener);
    }

    @Override
    public String getVipBackCashTarget() {
        return vipBackCashTarget != null ? vipBackCashTarget : "";
    }

    @Override
    public String getTipTarget() {
        return tipTarget != null ? tipTarget : "";
    }

    @Override
    public String getAvailableWithdrawBalanceTarget() {
        return availableWithdrawBalanceTarget != null ? availableWithdrawBalanceTarget : "";
    }
}
