/*
 * Runs the password-change flow in fragments through a FragmentNavigator. onCreate shows
 * ChangeWayChoiceFragment with no arguments and no animation. showPwdByOlderFragment and
 * showPwdByTelephoneFragment swap in the old-password or phone-based fragment with the right/left
 * slide animations, both passing true as the first FragmentNavigator flag. These protected show
 * methods are not called from inside this class.
 */
package com.valsaro.minebex.module.accountandsecurity;

import android.os.Bundle;

import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.utils.FragmentNavigator;

public class AccountChangePasswordActivity extends BaseActivity {
    private FragmentNavigator fragmentHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_change_password);
        fragmentHelper = new FragmentNavigator(this);

        showChoiceFragment();
    }

    protected void showChoiceFragment() {
        fragmentHelper.showFragment(ChangeWayChoiceFragment.class.getName(), null);
    }   

    protected void showPwdByOlderFragment() {

        fragmentHelper.showFragmentWithAnimAndBack(true, ChangePwdByOlderFragment.class.getName(),
            null, R.anim.right_in, R.anim.left_out,
            R.anim.left_in, R.anim.right_out);
    }

    protected void showPwdByTelephoneFragment() {
        fragmentHelper.showFragmentWithAnimAndBack(true, ChangePwdByTelePhoneFragment.class.getName(),
            null, R.anim.right_in, R.anim.left_out,
            R.anim.left_in, R.anim.right_out);
    }
}
