/*
 * Hosts the real-name verification flow, either as a web-page entry or as a series of native step
 * fragments. When the remote switch is on, it shows the verified name and card number from the
 * auth_result extra, or an empty view whose button opens the web verification page, and stops
 * there. Otherwise it picks a starting step from auth_result, the auth_dialog extra and whether
 * the user has a phone number, and goToStep is the public entry that fragments such as the bank
 * fragment call to move on. A RealNameAuthEvent on the EventBus sends the flow to the failure
 * step.
 */
package com.valsaro.minebex.member.realnameauth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.SecureActivity;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.member.common.MemberRouterIntents;
import com.valsaro.minebex.member.realnameauth.event.RealNameAuthEvent;
import com.valsaro.minebex.member.realnameauth.fragment.RealNameAuthBankFragment;
import com.valsaro.minebex.member.realnameauth.fragment.RealNameAuthCodeFragment;
import com.valsaro.minebex.member.realnameauth.fragment.RealNameAuthFailedFragment;
import com.valsaro.minebex.member.realnameauth.fragment.RealNameAuthFirstFragment;
import com.valsaro.minebex.member.realnameauth.fragment.RealNameAuthIDCardFragment;
import com.valsaro.minebex.member.realnameauth.fragment.RealNameAuthSuccessFragment;
import com.valsaro.minebex.member.realnameauth.fragment.RealNameBankCartVerifyFragment;
import com.valsaro.minebex.module.member.AuthResult;
import com.valsaro.minebex.utils.FragmentSwitcher;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

/**
 * Description: 实名认证入口界面
 * <p/>
 * R.layout.activity_fragment_attach //布局文件
 */
@Router(value = {"bb/c2c/real_name_auth", "bb/c2c/identify_code", "bb/c2c/id_card_info", "bb/c2c/entry_card_num", "bb/c2c/real_name_entry_code", "bb/c2c/real_name_auth_failed"},
        bundleName = "member", isPublic = false)
public class RealNameAuthenticationActivity extends SecureActivity {
    // 未实名认证
    public static final int STEP_FIRST = 0;
    // 输入手机号进行实名认证
    public static final int STEP_PHONE_NUM = 1;
    // 输入身份证号进行实名认证
    public static final int STEP_ID_CARD = 2;
    // 银行卡四要素认证
    public static final int STEP_BANK = 3;
    // 认证失败
    public static final int STEP_FAILED = 4;
    // 认证成功
    public static final int STEP_SUCCESS = 5;

    //Step 3 银行卡
    public static final int STEP_THREE = 7;
    // Created only on the native path; it stays null when the web switch is on.
    private FragmentSwitcher fragmentNavigator;
    String authUrl;
    private LinearLayout mainLayout;
    // Current step constant. Only goToStep changes it, and showStep and onBackPressed read it.
    private int step;
    private AuthResult authResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_attach);
        // finish() only schedules closing, so the rest of onCreate still runs after the login
        // screen is started. A session with empty user info calls UserSessionManager.login()
        // instead.
        if (!UserSessionManager.hasSession()) {
            IntentHelper.startActivityAnimFromLeft(this, MemberRouterIntents.loginIntent(this));
            finish();
        } else if (UserSessionManager.getUserInfo().isEmpty()) {
            UserSessionManager.login();
        }
        authResult = getIntent().getParcelableExtra("auth_result");
        mActionBar.setTitle("实名认证");

        // 开关打开时使用网页实名认证
        if (ConfigManager.getInstance().isAntRealNameAuthSwitchOpen()) {
            String url = ConfigManager.getInstance().getRealNameAuthUrl();
            // An empty configured URL falls back to a built-in default page.
            if (!TextUtils.isEmpty(url)) {
                authUrl = url;
            } else {
                authUrl = "http://m.shop.example/app/realname_auth/authing.html";
            }
            // Only a verified result shows the stored name and card number. A null or unverified
            // result shows the empty view with its button.
            if (authResult != null && authResult.isVerified == true) {
                mainLayout = (LinearLayout) findViewById(R.id.ll_main);
                View authInfoView = getLayoutInflater().inflate(R.layout.member_realname_auth_sucess, null);
                TextView nameText = (TextView) authInfoView.findViewById(R.id.tv_name);
                TextView identiyText = (TextView) authInfoView.findViewById(R.id.tv_id);
                nameText.setText(authResult.mFullName);
                identiyText.setText(authResult.mCardNumber);
                mainLayout.addView(authInfoView);
            } else {
                mainLayout = (LinearLayout) findViewById(R.id.ll_main);
                View gotoAuth = getLayoutInflater().inflate(R.layout.member_realname_goto_auth, null);
                EmptyView emptyView = (EmptyView) gotoAuth.findViewById(R.id.empty_view);
                emptyView.reset(-2, null, "暂无证件信息", "前往实名认证", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = MemberRouterIntents.webviewIntent(RealNameAuthenticationActivity.this);
                        intent.putExtra("url", authUrl);
                        intent.putExtra("title", "实名认证");
                        IntentHelper.startActivityAnimFromLeft(RealNameAuthenticationActivity.this, intent);
                    }
                });
                mainLayout.addView(gotoAuth);
            }
            // Returning here skips fragment setup and EventBus registration for the web mode.
            return;
        }



        boolean isShowAuthDialog = getIntent().getBooleanExtra("auth_dialog", false);
        MinebexUserInfo userInfo = UserSessionManager.getUserInfo();
        fragmentNavigator = new FragmentSwitcher(this);
        // Registration happens only on this path, so onEventMainThread receives events only in the
        // native flow.
        EventBus.getDefault().register(this);

        Bundle bundle = new Bundle();
        bundle.putParcelable("auth_result", authResult);
        // A verified auth_result opens the success step and an unverified one the first step, both
        // with auth_result as arguments. With no result and auth_dialog true, a user without a
        // phone goes to ID card entry and one with a phone goes to code entry, both with null
        // arguments. Otherwise the first step gets a bundle holding a null auth_result.
        if (authResult != null) {
            if (authResult.isVerified) {
                goToStep(STEP_SUCCESS, bundle);
            } else {
                goToStep(STEP_FIRST, bundle);
            }
        } else {
            if (isShowAuthDialog) {
                if (userInfo == null || TextUtils.isEmpty(userInfo.mTelephone)) {
                    // 没有绑定手机号
                    goToStep(STEP_ID_CARD, null);
                } else {
                    goToStep(STEP_PHONE_NUM, null);
                }
            } else {
                goToStep(STEP_FIRST, bundle);
            }
        }
    }

    // Records the step before showing it so onBackPressed sees the new value. The bundle goes to
    // FragmentSwitcher together with the fragment's class name.
    public final void goToStep(int step, Bundle data) {
        this.step = step;
        showStep(data);
    }

    private void showStep(Bundle data) {
        // The ID card, bank and STEP_THREE steps use replaceFragmentWithAnimation with slide
        // animations, and the others use showFragment. An unknown step value shows nothing.
        if (step == STEP_FIRST) {
            fragmentNavigator.showFragment(RealNameAuthFirstFragment.class.getName(), data); // STEP_FIRST
        } else if (step == STEP_PHONE_NUM) {
            fragmentNavigator.showFragment(RealNameAuthCodeFragment.class.getName(), data); // STEP_PHONE_NUM
        } else if (step == STEP_ID_CARD) {
            fragmentNavigator.replaceFragmentWithAnimation(true, RealNameAuthIDCardFragment.class.getName(), data, R.anim.right_in,
                    R.anim.left_out, R.anim.left_in,
                    R.anim.right_out); // STEP_ID_CARD
        } else if (step == STEP_BANK) {
            fragmentNavigator.replaceFragmentWithAnimation(true, RealNameBankCartVerifyFragment.class.getName(), data, R.anim.right_in,
                    R.anim.left_out, R.anim.left_in,
                    R.anim.right_out);//STEP_BANK
        } else if (step == STEP_FAILED) {
            fragmentNavigator.showFragment(RealNameAuthFailedFragment.class.getName(), data);//STEP_FAILED
        } else if (step == STEP_SUCCESS) {
            fragmentNavigator.showFragment(RealNameAuthSuccessFragment.class.getName(), data); // STEP_SUCCESS
        } else if (step == STEP_THREE) {
            fragmentNavigator.replaceFragmentWithAnimation(true, RealNameAuthBankFragment.class.getName(), data, R.anim.right_in,
                    R.anim.left_out, R.anim.left_in,
                    R.anim.right_out);//STEP_THREE
        }
    }

    /**
     * 支付结果轮询失败了，应该跳转到认证失败
     *
     * @param event
     */
    public void onEventMainThread(RealNameAuthEvent event) {
        // EventBus calls this on the main thread because of its method name. The bank fragment
        // posts the event when its payment polling runs out of time.
        goToStep(STEP_FAILED, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made on the native path of onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super handles the back press first. On the failure or success step the activity is then
        // finished as well, so back leaves the flow.
        if (step == STEP_FAILED || step == STEP_SUCCESS) {
            finish();
        }
    }
}
