/*
 * Runs the phone-change flow in fragments. onCreate reads the current number from the phone extra
 * sent by AccountAndSecurityActivity and shows OlderPhoneVerifyFragment right away with that
 * number in a Bundle. showNewPhoneVerify swaps in NewPhoneVerifyFragment with no arguments. Both
 * use the same slide animations and pass false as the first FragmentNavigator flag, where the
 * password activity passes true.
 */
package com.valsaro.minebex.module.accountandsecurity;

import android.os.Bundle;

import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.utils.FragmentNavigator;

public class AccountChangeTelephoneActivity extends BaseActivity {
    private FragmentNavigator fragmentHelper;

    private String phone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_telephone);
        fragmentHelper = new FragmentNavigator(this);

        // getStringExtra returns null when the extra is missing, and that value is passed on to
        // the fragment as it is.
        phone = getIntent().getStringExtra("phone");
        showOlderPhoneVerify();
    }

    protected void showOlderPhoneVerify() {
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        fragmentHelper.showFragmentWithAnimAndBack(false, OlderPhoneVerifyFragment.class.getName(),
                bundle, R.anim.right_in, R.anim.left_out,
                R.anim.left_in, R.anim.right_out);
    }   

    protected void showNewPhoneVerify() {
        fragmentHelper.showFragmentWithAnimAndBack(false, NewPhoneVerifyFragment.class.getName(), null, R.anim.right_in, R.anim.left_out,
                R.anim.left_in, R.anim.right_out);
    }
}
