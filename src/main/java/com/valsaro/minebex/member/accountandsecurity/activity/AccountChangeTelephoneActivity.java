/*
 * Entry point for changing the bound phone number: it reads the "phone" extra sent by the launcher
 * and forwards it in a Bundle to OlderPhoneVerifyFragment, which is shown through a
 * FragmentSwitcher with slide animations. The router annotation requires login, and the switcher
 * is a public field the hosted fragments can reach.
 */
package com.valsaro.minebex.member.accountandsecurity.activity;

import android.os.Bundle;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.SecureActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.accountandsecurity.fragment.OlderPhoneVerifyFragment;
import com.valsaro.minebex.utils.FragmentSwitcher;

@PageTrack
@Router(value = "bb/user/new_modify_phone_num", bundleName = "Member", login = true)
public class AccountChangeTelephoneActivity extends SecureActivity {
    public FragmentSwitcher fragmentSwitcher;
    private String phone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_activity_change_telephone);
        fragmentSwitcher = new FragmentSwitcher(this);
        // A missing extra leaves phone null, and the fragment then receives a null "phone"
        // argument.
        phone = getIntent().getStringExtra("phone");
        Bundle args = new Bundle();
        args.putString("phone", phone);
        fragmentSwitcher.replaceFragmentWithAnimation(false, OlderPhoneVerifyFragment.class.getName(), args,
                R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out);
    }
}
