/*
 * Entry activity for WeChat-based login and registration. It shows the authorize, WeChat login or
 * WeChat registration fragment, chosen from the saved "fragment_tag" after recreation or from the
 * router_target extra on a fresh start. It registers with the default EventBus in onCreate and
 * unregisters in onDestroy, and it closes with RESULT_OK when a LoginEvent arrives on the main
 * thread. When OneClickLoginConfig enables one-click login, the geyan SDK is initialised in
 * onCreate, and onDestroy unregisters its receiver under the same geyanEnabled flag.
 */
package com.valsaro.minebex.member.login.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.account.LoginEvent;
import com.valsaro.minebex.activity.SecureActivity;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.login.fragment.LoginWeChatAuthorizeFragment;
import com.valsaro.minebex.member.login.fragment.LoginWechatFragment;
import com.valsaro.minebex.member.login.fragment.RegisterWechatFragment;
import com.valsaro.minebex.member.login.geyan.OneClickLoginConfig;
import com.valsaro.minebex.member.login.geyan.OneKeyLoginManager;
import com.valsaro.minebex.utils.FragmentSwitcher;

import de.greenrobot.event.EventBus;

/**
 * 登录、注册（微信登录统一入口）
 */
@Router(bundleName = "Member", value = {"bb/user/login", "login",
        "bb/user/register", "register"})
public class LoginNewActivity extends SecureActivity {

    /**
     * Fragment管理类
     */
    private FragmentSwitcher fragmentHelper;
    // Written to the saved state in onSaveInstanceState and read back in onCreate. A value of 1
    // restores WeChat registration, 2 restores authorization, and any other value, including the
    // default 0, restores the WeChat login screen.
    public int fragmentTag;
    public String routerTarget;

    // 是否开启个验一键登录
    public boolean geyanEnabled = false;

    // 一键绑定时要绑定的手机号
    public String phone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.member_activity_login_new);
        fragmentHelper = new FragmentSwitcher(this);
        if (savedInstanceState != null) {
            if (savedInstanceState.get("fragment_tag") != null) {
                // The cast unboxes the int that onSaveInstanceState stored with putInt.
                int fragmentTag = (Integer) savedInstanceState.get("fragment_tag");
                // 按保存的标记恢复对应的Fragment
                if (fragmentTag == 1) {
                    this.showRegisterWechat();
                } else if (fragmentTag == 2) {
                    this.showWeChatAuthorize();
                } else {
                    this.showWechatLogin();
                }
            } else {
                this.routeByTarget();
            }
        } else {
            this.routeByTarget();
        }
        EventBus.getDefault().register(this);

        // Read once at creation. onDestroy uses the same field to decide whether to unregister the
        // receiver, so the SDK init and the unregister always go together.
        geyanEnabled = OneClickLoginConfig.isOneClickLoginEnabled();
        if (geyanEnabled) {
            OneKeyLoginManager.INSTANCE.initSdk(this);
        }
    }

    // Only the two register routes open WeChat registration. Login routes, unknown targets and
    // missing extras all fall back to the authorize screen.
    private void routeByTarget() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String routerTarget = bundle.getString("router_target", "");

            if (TextUtils.equals(routerTarget, "bb/user/login") || TextUtils.equals(routerTarget, "login")) {
                this.showWeChatAuthorize();
                return;
            } else if (TextUtils.equals(routerTarget, "bb/user/register") || TextUtils.equals(routerTarget, "register")) {
                // 注册页面
                this.showRegisterWechat();
                return;
            } else {
                // 登录
                this.showWeChatAuthorize();
                return;
            }
        } else {
            // 登录
            this.showWeChatAuthorize();
            return;
        }
    }

    /**
     * 微信授权
     */
    private void showWeChatAuthorize() {
        // The launching intent's extras become the fragment arguments, with analyse_target added,
        // so the fragment sees what the router passed. A new empty bundle is used when there are
        // no extras.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("analyse_target", "bb/user/login");
        fragmentHelper.showFragment(LoginWeChatAuthorizeFragment.class.getName(), bundle);
    }

    /**
     * 引导用户登录绑定手机
     * 微信登录页
     */
    public void showWechatLogin() {
        // 登录
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("analyse_target", "bb/user/login");
        // Unlike the other two screens, this one is placed with replaceFragmentWithAnimation and
        // the forward animation order.
        fragmentHelper.replaceFragmentWithAnimation(false, LoginWechatFragment.class.getName(), bundle,
                R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out);
    }

    /**
     * 微信绑定手机注册
     */
    private void showRegisterWechat() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("analyse_target", "bb/user/register");
        fragmentHelper.showFragment(RegisterWechatFragment.class.getName(), bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (geyanEnabled) {
            OneKeyLoginManager.INSTANCE.unregisterGyReceiver(this);
        }
    }

    // Any LoginEvent received while the activity is registered closes it with RESULT_OK, so the
    // caller sees a completed login.
    public void onEventMainThread(LoginEvent event) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("fragment_tag", fragmentTag);
    }
}
