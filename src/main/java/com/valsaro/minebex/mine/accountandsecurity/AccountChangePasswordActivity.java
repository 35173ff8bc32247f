/*
 * Hosts the password-change flow in one activity by swapping fragments through a FragmentNavigator
 * made in onCreate. It starts on ChangeWayChoiceFragment, and the two protected show methods
 * replace it with the old-password form or the phone form, each using slide animations and the
 * flag true. Each fragment receives an analyse_target string equal to one of the two route paths
 * in the Router annotation.
 */
package com.valsaro.minebex.mine.accountandsecurity;

import android.os.Bundle;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.utils.FragmentNavigator;

@Router(bundleName = "Base", isPublic = false, value = {"bb/user/secure_verify","bb/user/modify_password",})
public class AccountChangePasswordActivity extends BaseSwipeBackActivity {
    private FragmentNavigator fragmentSwitcher;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_change_password);
        // Every show method uses fragmentSwitcher, so it is created right after setContentView and
        // before the first fragment is shown.
        fragmentSwitcher = new FragmentNavigator(this);
        showChangeWayFragment();
    }


    protected void showChangeWayFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("analyse_target", "bb/user/secure_verify");
        fragmentSwitcher.showFragment(ChangeWayChoiceFragment.class.getName(), bundle);
    }

    protected void showModifyByOlderFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("analyse_target", "bb/user/modify_password");
        fragmentSwitcher.showFragmentWithAnimAndBack(true, ChangePwdByOlderFragment.class.getName(), bundle,
                R.anim.right_in, R.anim.left_out,
                R.anim.left_in, R.anim.right_out);
    }

    protected void showModifyByTelephoneFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("analyse_target", "bb/user/modify_password");
        fragmentSwitcher.showFragmentWithAnimAndBack(true, ChangePwdByTelePhoneFragment.class.getName(), bundle,
                R.anim.right_in, R.anim.left_out,
                R.anim.left_in, R.anim.right_out);
    }
}
