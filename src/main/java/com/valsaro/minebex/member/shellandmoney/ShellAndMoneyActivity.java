/*
 * Wallet screen that places one ShellAndMoneyFragment in contentFrame and connects it to a
 * ShellAndMoneyPresenter backed by a ShellAndMoneyRepository.
 */
package com.valsaro.minebex.member.shellandmoney;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.activity.SecureActivity;
import com.valsaro.minebex.member.R;

/**
 * 我的钱包
 */
@PageTrack(value = "我的钱包")
@Router(bundleName = "Member", value = {"bb/user/shell", "shell", "bb/user/balance", "balance"}, login = true)
public class ShellAndMoneyActivity extends SecureActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.member_activity_shellandmoney);
        // After the activity is recreated, the fragment manager restores the fragment it already
        // had, so a new one is created and added only when none is found.
        ShellAndMoneyFragment shellAndMoneyFragment = (ShellAndMoneyFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (shellAndMoneyFragment == null) {
            shellAndMoneyFragment = ShellAndMoneyFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.contentFrame, shellAndMoneyFragment);
            transaction.commitAllowingStateLoss();
        }
        // The presenter's constructor passes itself to the fragment through setPresenter. The
        // fragment calls the presenter from onCreateView and onResume, so this link must be made
        // in onCreate on every creation, including for a restored fragment.
        new ShellAndMoneyPresenter(new ShellAndMoneyRepository(), shellAndMoneyFragment);
    }
}
