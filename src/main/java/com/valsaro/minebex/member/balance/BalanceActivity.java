/*
 * Login-required activity that hosts the balance screen in an MVP setup. It holds the
 * BalanceFragment view and wires it to a BalancePresenter that is backed by AccountBalanceModel.
 */
package com.valsaro.minebex.member.balance;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.SecureActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.balance.presenter.BalancePresenter;
import com.valsaro.minebex.member.balance.model.AccountBalanceModel;
import com.valsaro.minebex.member.balance.view.BalanceFragment;

/**
 * 贝贝账号余额
 */
@Router(bundleName = "Member", value = {"bb/mine/vip_balance"}, login = true)
@PageTrack
public class BalanceActivity extends SecureActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.member_activity_balance);

        // Looks up an existing fragment first, so that a recreated activity reuses the restored
        // one instead of adding a second.
        BalanceFragment balanceFragment = (BalanceFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (balanceFragment == null) {
            balanceFragment = BalanceFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.contentFrame, balanceFragment);
            transaction.commitAllowingStateLoss();
        }
        // A new presenter is built on every onCreate, including after recreation. Its constructor
        // calls setPresenter on the fragment, so the fragment always holds the newest presenter.
        new BalancePresenter(new AccountBalanceModel(), balanceFragment);
    }
}
