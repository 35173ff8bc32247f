/*
 * Hosts the phone-change flow: onCreate reads the phone extra and at once shows
 * OlderPhoneVerifyFragment with it, and showNewPhoneVerify swaps in NewPhoneVerifyFragment with no
 * arguments. Both use slide animations through a FragmentNavigator with the flag false.
 */
package com.valsaro.minebex.mine.accountandsecurity;

import android.os.Bundle;

import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.utils.FragmentNavigator;

public class AccountChangeTelephoneActivity extends BaseSwipeBackActivity {
    private FragmentNavigator fragmentSwitcher;
    private String phone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_telephone);
        fragmentSwitcher = new FragmentNavigator(this);
        // Null if the caller passed no phone extra; it is forwarded to the fragment unchanged.
        phone = this.getIntent().getStringExtra("phone");
        showOlderPhoneVerify();
    }

    protected void showOlderPhoneVerify(){
        Bundle bundle = new Bundle();
        bundle.putString("phone",phone);
        fragmentSwitcher.showFragmentWithAnimAndBack(false,OlderPhoneVerifyFragment.class.getName(), bundle,
                R.anim.right_in, R.anim.left_out,
                R.anim.left_in, R.anim.right_out);
    }

    protected void showNewPhoneVerify(){
        fragmentSwitcher.showFragmentWithAnimAndBack(false,NewPhoneVerifyFragment.class.getName(),null,
                R.anim.right_in, R.anim.left_out,
                R.anim.left_in, R.anim.right_out);
    }
}
