/*
 * Hosts one account-binding fragment chosen by bindType, which onCreate takes from the route
 * target or from an int "type" extra, and which setBindType can change later. showCurrentFragment
 * builds the arguments, sets the title and shows the fragment through FragmentSwitcher. The
 * arguments are the "user" extra as "user_info", plus a token or an analytics target for some
 * types. While bindType is 1, finishing is redirected: if the session user has no phone number,
 * onPreFinish logs out and opens login instead.
 */
package com.valsaro.minebex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.R;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.fragment.BindAccountFromThirdFragment;
import com.valsaro.minebex.fragment.BindAliPayFragment;
import com.valsaro.minebex.fragment.BindAndCheckEmailFragment;
import com.valsaro.minebex.fragment.BindEmailFragment;
import com.valsaro.minebex.fragment.BindNoAccountFromThirdFragment;
import com.valsaro.minebex.fragment.BindPhoneFragment;
import com.valsaro.minebex.fragment.CheckEmailSuccessFragment;
import com.valsaro.minebex.fragment.VerifyPhoneFragment;
import com.valsaro.minebex.utils.AppUtils2;
import com.valsaro.minebex.utils.FragmentSwitcher;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.UserNavigator;

@Router(bundleName = "Base", value = {"bb/user/bind_email", "bind_email", "bb/user/modify_phone", "bb/base/bind_phone"}, login = true)
public class BindActivity extends BaseSwipeBackActivity {

    // Values 1 through 8 each select one fragment in showCurrentFragment. Any other value shows
    // nothing, but the title color is still applied.
    private int bindType;// 1为手机类型，2为邮箱类型
    private MinebexUserInfo userInfo;
    private String token;

    private FragmentSwitcher fragmentHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_attach);
        userInfo = getIntent().getParcelableExtra("user");
        String targetUri = getIntent().getStringExtra("router_target");
        // The route target takes priority over the "type" extra. For example, "bind_email" gives
        // 2, and an intent with neither a known target nor the extra gives 1.
        if ("bb/user/bind_alipay".equals(targetUri)) {
            bindType = 3;
        } else if ("bb/user/bind_email".equals(targetUri) || "bind_email".equals(targetUri)) {
            bindType = 2;
        } else if ("bb/user/modify_phone".equals(targetUri) || "bb/base/bind_phone".equals(targetUri)) {
            bindType = 1;
        } else {
            bindType = getIntent().getIntExtra("type", 1);
        }
        token = getIntent().getStringExtra("token");

        fragmentHelper = new FragmentSwitcher(this);
        showCurrentFragment();
    }

    private void showCurrentFragment() {
        Bundle args = new Bundle();
        args.putParcelable("user_info", userInfo);
        if (bindType == 1) {
            // Only phone binding turns off the swipe-to-finish gesture and switches to the
            // translucent theme; the other types leave both as they are.
            setCenterTitle(R.string.pay_apply_bind_phone_title);
            setSwipeBackEnable(false);
            setTheme(R.style.Theme_Minebex_Translucent_BindActivity);
            args.putString("analyse_target", "bb/user/modify_phone");
            fragmentHelper.showFragment(BindPhoneFragment.class.getName(), args);
        } else if (bindType == 2) {
            args.putString("token", token);
            mActionBar.setTitle(R.string.pay_apply_bind_email_title);
            args.putString("analyse_target", "bb/user/bind_email");
            fragmentHelper.showFragment(BindEmailFragment.class.getName(), args);
        } else if (bindType == 3) {
            mActionBar.setTitle(R.string.bind_ali_pay);
            args.putString("analyse_target", "bb/user/bind_alipay");
            fragmentHelper.showFragment(BindAliPayFragment.class.getName(), args);
        } else if (bindType == 4) {
            mActionBar.setTitle(R.string.bind_check_email);
            fragmentHelper.showFragment(BindAndCheckEmailFragment.class.getName(), args);
        } else if (bindType == 5) {
            mActionBar.setTitle("绑定手机");
            args.putString("token", token);
            fragmentHelper.showFragment(BindNoAccountFromThirdFragment.class.getName(), args);
        } else if (bindType == 6) {
            mActionBar.setTitle("快速绑定");
            args.putString("token", token);
            fragmentHelper.showFragment(BindAccountFromThirdFragment.class.getName(), args);
        } else if (bindType == 7) {
            mActionBar.setTitle(R.string.bind_check_email);
            fragmentHelper.showFragment(CheckEmailSuccessFragment.class.getName(), args);
        } else if (bindType == 8) {
            mActionBar.setTitle("验证手机");
            fragmentHelper.showFragment(VerifyPhoneFragment.class.getName(), args);
        }
        if (mTitleView != null) {
            mTitleView.setTextColor(Color.BLACK);
        }
    }

    // Re-runs showCurrentFragment with the new type, so a hosted fragment can move to another
    // step; for example, setBindType(7) shows CheckEmailSuccessFragment.
    public final void setBindType(int type) {
        bindType = type;
        showCurrentFragment();
    }

    @Override
    protected boolean onPreFinish() {
        // For phone binding, an empty session phone number logs the user out, opens login with
        // FLAG_ACTIVITY_CLEAR_TOP, finishes and returns true. With a number present, it returns
        // false without the base check. Other types defer to the base class.
        if (bindType == 1) {
            // 必须要先绑定手机才能结束
            if (TextUtils.isEmpty(UserSessionManager.getUserInfo().mTelephone)) {
                AppUtils2.logout();
                Intent intent = PageNavigator.createLoginIntent((Context) this);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                UserNavigator.startActivityWithoutAnim(this, intent);
                finish();
                return true;
            }
            return false;
        } else {
            return super.onPreFinish();
        }
    }

    @Override
    public void onDestroy() {
        // The user info is released before the base teardown runs.
        userInfo = null;
        super.onDestroy();
    }
}
