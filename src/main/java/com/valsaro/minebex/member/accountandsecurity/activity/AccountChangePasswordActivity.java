/*
 * Hosts the password-change flow: onCreate uses a FragmentSwitcher to show
 * ChangeWayChoiceFragment, passing the router path "bb/user/secure_verify" as its analyse_target.
 * The switcher is a public field, so the hosted fragments can reach it. Back presses hide the soft
 * keyboard before the default back handling runs.
 */
package com.valsaro.minebex.member.accountandsecurity.activity;

import android.os.Bundle;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.SecureActivity;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.accountandsecurity.fragment.ChangeWayChoiceFragment;
import com.valsaro.minebex.member.common.MemberUtils;
import com.valsaro.minebex.utils.FragmentSwitcher;

@Router(value={"bb/user/secure_verify", "bb/user/modify_password"}, bundleName = "Member", isPublic = false)
public class AccountChangePasswordActivity extends SecureActivity{
    public FragmentSwitcher fragmentSwitcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_activity_account_change_password);
        fragmentSwitcher = new FragmentSwitcher(this);
        Bundle args = new Bundle();
        args.putString("analyse_target", "bb/user/secure_verify");
        fragmentSwitcher.showFragment(ChangeWayChoiceFragment.class.getName(), args);
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard first, so it is not left open when the fragment or activity goes
        // away.
        MemberUtils.hideKeyboard(this);
        super.onBackPressed();
    }
}
