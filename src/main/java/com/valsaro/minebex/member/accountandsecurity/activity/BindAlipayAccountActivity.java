/*
 * Shows one of two fragments in a single container, chosen by whether the user info's mAliPay
 * field is empty. An empty field shows the verification fragment, otherwise the success fragment.
 * showVerifyFragment switches to verification later, and activity results are passed on to the
 * success fragment when it is present.
 */
package com.valsaro.minebex.member.accountandsecurity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.SecureActivity;
import com.valsaro.minebex.analyse.annotation.PageTag;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.accountandsecurity.fragment.AlipayAccountAuthSuccessFragment;
import com.valsaro.minebex.member.accountandsecurity.fragment.VerifyBindAlipayAccountFragment;
import com.valsaro.minebex.utils.FragmentSwitcher;

@PageTag
@Router(bundleName = "Member", login = true, value = {"bb/user/bind_alipay"})
public class BindAlipayAccountActivity extends SecureActivity {
    // Created in onCreate; showVerifyFragment and onActivityResult both use it, so neither may run
    // before onCreate.
    public FragmentSwitcher fragmentHelper;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        useToolBarHelper(false);
        setContentView(R.layout.activity_fragment_attach);
        this.fragmentHelper = new FragmentSwitcher(this);
        // Without a bound Alipay account the verification step is shown first
        String str = TextUtils.isEmpty(UserSessionManager.getUserInfo().mAliPay) ? VerifyBindAlipayAccountFragment.class.getName() : AlipayAccountAuthSuccessFragment.class.getName();
        this.fragmentHelper.showFragment(str, null);
    }

    public final void showVerifyFragment() {
        this.fragmentHelper.showFragment(VerifyBindAlipayAccountFragment.class.getName(), null);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Results are forwarded only to the success fragment, looked up by its class name; if that
        // fragment isn't present, nothing is forwarded.
        Fragment findFragment = this.fragmentHelper.findFragment(AlipayAccountAuthSuccessFragment.class.getName());
        if (findFragment != null) {
            findFragment.onActivityResult(i, i2, intent);
        }
    }
}
