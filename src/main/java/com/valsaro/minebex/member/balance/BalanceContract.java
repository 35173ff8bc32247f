/*
 * Groups the model, presenter and view interfaces of the balance screen, so each side depends only
 * on this contract. The model fetches balance info, the presenter turns it into text and link
 * targets, and the view displays them.
 */
package com.valsaro.minebex.member.balance;

import com.valsaro.minebex.member.balance.base.BaseView;
import com.valsaro.minebex.member.balance.model.been.AccountBalanceInfo;
import com.valsaro.minebex.net.RequestListener;

public interface BalanceContract {

    public interface Model {
        public void loadBalance(RequestListener<AccountBalanceInfo> listener);
    }

    public interface Presenter {
        public void loadData();

        public String getVipBackCashTarget();

        public String getTipTarget();

        public String getAvailableWithdrawBalanceTarget();
    }

    public interface View2 extends BaseView<Presenter> {

        void showBalance(String total, String withDrawMsg,String back_msg,String prompt,String mTopTip );

        void showError();

        void hideLoading();

        void setBackImage(String image);
    }
}
