/*
 * Hosts the real-name authentication flow and swaps one step fragment at a time into its container
 * through a FragmentNavigator. onCreate picks the first step from the intent: a passed result
 * chooses the success page or the first page, the "auth_dialog" flag chooses the mobile code step
 * or the ID card step, and otherwise the first page is shown. Fragments advance the flow by
 * calling goToStep, which records the step and shows its fragment, and an EventBus event forces
 * the failed step. The recorded step also decides whether back closes the activity.
 */
package com.valsaro.minebex.mine.realnameauth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiajixin.nuwa.Hack;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.activity.LoginActivity;
import com.valsaro.minebex.events.EmptyRecord;
import com.valsaro.minebex.utils.FragmentNavigator;
import com.valsaro.minebex.utils.PageNavigator;

import de.greenrobot.event.EventBus;

/**
 * 实名认证页面，按步骤切换显示各个认证页面
 */

@Router(bundleName = "C2C",
        isPublic = false,
        value = {"bb/c2c/real_name_auth",
                "bb/c2c/identify_code",
                "bb/c2c/id_card_info",
                "bb/c2c/entry_card_num",
                "bb/c2c/real_name_entry_code",
                "bb/c2c/real_name_auth_failed"})
public class RealNameAuthenticationActivity extends BaseSwipeBackActivity {
    // Step codes accepted by goToStep; any other value records the step but shows no fragment.
    public static final int STEP_FIRST = 0;
    public static final int STEP_MOBILE_VERIFY = 1;// 手机验证码
    public static final int STEP_ID_CARD = 2;// 填证件号
    public static final int STEP_BANK_CARD = 3;// 填银行卡
    public static final int STEP_FAILED = 4;// 认证失败
    public static final int STEP_SUCCESS = 5;// 认证成功
    public static final int STEP_BANK_SELECT = 7;// 银行卡信息

    private FragmentNavigator navigator;

    // The last step passed to goToStep, read by onBackPressed; popping the back stack does not
    // change it.
    private int step;
    private AuthResult authResult;

    public RealNameAuthenticationActivity() {
        // Nuwa 热修复的 Hack 类引用
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_fragment_attach);

        // An optional earlier authentication result; when present, it is forwarded to the chosen
        // fragment under "auth_result".
        authResult = getIntent().getParcelableExtra("auth_result");
        boolean showAuthViews = getIntent().getBooleanExtra("auth_dialog", false);
        MinebexUserInfo userInfo = AccountManager.getUserInfo();
        mActionBar.setTitle(AppResources.StringRes.title_setting_renzhen);

        navigator = new FragmentNavigator(this);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives events for
        // the activity's lifetime.
        EventBus.getDefault().register(this);
        // When no user is logged in, this opens the login screen and finishes the activity; the
        // step selection below still runs.
        ensureLoggedIn();
        Bundle extras = new Bundle();
        extras.putParcelable("auth_result", authResult);
        if (authResult != null) {
            // 已有认证结果：已认证显示成功页，否则显示首页
            if (authResult.isVerified) {
                goToStep(STEP_SUCCESS, extras);
            } else {
                goToStep(STEP_FIRST, extras);
            }
        } else if (showAuthViews) {
            // 有手机号先进入验证码步骤，否则直接填证件号
            if (userInfo != null && !TextUtils.isEmpty(userInfo.mTelephone)) {
                goToStep(STEP_MOBILE_VERIFY, null);
            } else {
                goToStep(STEP_ID_CARD, null);
            }
        } else {
            goToStep(STEP_FIRST, extras);
        }
    }

    // Returns whether a user is logged in. When none is, it redirects to login and finishes;
    // otherwise it calls AccountManager.notifyLoginChanged.
    private boolean ensureLoggedIn() {
        boolean ensured = true;
        if (!AccountManager.isLoggedIn()) {
            ensured = false;
            PageNavigator.startActivityWithAnim2(RealNameAuthenticationActivity.this, new Intent(RealNameAuthenticationActivity.this, LoginActivity.class));
            finish();
        } else {
            AccountManager.notifyLoginChanged();
        }

        return ensured;
    }


    // The entry point for the step fragments, which cast their activity to this class to move the
    // flow forward.
    public void goToStep(int step, Bundle args) {
        this.step = step;
        showStepFragment(args);
    }

    // Steps 0, 1, 4 and 5 use a plain showFragment. The ID card, bank card and bank selection
    // steps use the animated variant, with right-in/left-out animations on entry and
    // left-in/right-out on return.
    private void showStepFragment(Bundle args) {
        if (step == STEP_FIRST) {
            navigator.showFragment(RealNameAuthFirstFragment.class.getName(), args);
        } else if (step == STEP_MOBILE_VERIFY) {
            navigator.showFragment(RealNameAuthCodeFragment.class.getName(), args);
        } else if (step == STEP_ID_CARD) {
            navigator.showFragmentWithAnimAndBack(true, RealNameAuthIDCardFragment.class.getName()
                    , args
                    , AppResources.AppAnimations.right_in
                    , AppResources.AppAnimations.left_out
                    , AppResources.AppAnimations.left_in
                    , AppResources.AppAnimations.right_out);
        } else if (step == STEP_BANK_CARD) {
            navigator.showFragmentWithAnimAndBack(true,
                    RealNameBankCartVerifyFragment.class.getName(),
                    args,
                    AppResources.AppAnimations.right_in,
                    AppResources.AppAnimations.left_out,
                    AppResources.AppAnimations.left_in,
                    AppResources.AppAnimations.right_out);
        } else if (step == STEP_FAILED) {
            navigator.showFragment(RealNameAuthFailedFragment.class.getName(), args);
        } else if (step == STEP_SUCCESS) {
            navigator.showFragment(RealNameAuthSuccessFragment.class.getName(), args);
        } else if (step == STEP_BANK_SELECT) {
            navigator.showFragmentWithAnimAndBack(true,
                    RealNameAuthBankFragment.class.getName(),
                    args,
                    AppResources.AppAnimations.right_in,
                    AppResources.AppAnimations.left_out,
                    AppResources.AppAnimations.left_in,
                    AppResources.AppAnimations.right_out);
        }
    }

    /**
     * 收到总线事件后切换到认证失败页面
     *
     * @param event 事件
     */
    public void onEventMainThread(EmptyRecord event) {
        // greenrobot EventBus calls this on the main thread whenever an EmptyRecord is posted, so
        // the fragment swap happens on the UI thread.
        goToStep(STEP_FAILED, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The default handling runs first. On the failed or success step the activity is then
        // finished too, so back leaves the flow rather than revealing an earlier step.
        if (step == STEP_FAILED || step == STEP_SUCCESS) {
            finish();
        }
    }
}
