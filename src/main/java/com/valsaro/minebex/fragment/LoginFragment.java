/*
 * Shows the sign-in screen inside LoginActivity. It checks the account (email or digits) and
 * password, then sends a LoginRequest through ApiBlockFilter. On success, loginListener stores the
 * session and account, notifies AccountManager, and runs any Invoker passed in the launching
 * intent. It then finishes the activity with RESULT_OK. Third-party sign-in either calls login on
 * a ShareHandlerFactory handler or starts OAuthActivity for a result. AuthEvent and CancleDialog
 * events arrive over EventBus, which the fragment joins in onAttach and leaves in onDetach. The
 * other links and the menu item ask LoginActivity to swap in the register, forgot-password or
 * code-login fragments.
 */
package com.valsaro.minebex.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.minebex.android.hbrouter.interceptor.Invoker;
import com.minebex.common.analyse.AnalyseManager;
import com.minebex.common.share.channel.ShareHandlerFactory;
import com.minebex.common.share.model.AuthEvent;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.LoginActivity;
import com.valsaro.minebex.activity.OAuthActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.mine.realnameauth.VerifiedStatusCache;
import com.valsaro.minebex.model.CancleDialog;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.LoginRequest;
import com.valsaro.minebex.net.ApiBlockFilter;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.utils.AppUtils2;
import com.valsaro.minebex.utils.AppUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.AutoCompleteEditText;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

@PageTrack("登录贝贝")
public class LoginFragment extends BaseFragment {

    private AutoCompleteEditText accountInput;
    private EditText passwordInput;
    private Button loginButton;
    private TextView forgetPwdText;
    private TextView fastLoginText;
    private TextView fastRegisterText;
    private View taobaoLoginView;
    private View qqLoginView;
    private View weixinLoginView;
    private View sinaLoginView;

    /**
     * Starts empty and is replaced by result.data on a successful login before being persisted.
     */
    private String session = "";
    /**
     * account and password are captured in attemptLogin. loginListener reads account when saving
     * preferences and analytics, so it reflects the submitted text rather than the current field.
     */
    private String account;
    private String password;
    /**
     * Only one login request is tracked. attemptLogin finishes an unfinished one before replacing
     * it.
     */
    private LoginRequest loginRequest;

    public LoginFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(AppResources.StringRes.login_title);

        mFragmentView = inflater.inflate(AppResources.LayoutRes.fragment_login, container, false);

        accountInput = (AutoCompleteEditText) mFragmentView.findViewById(AppResources.IdRes.login_edt_email);
        passwordInput = (EditText) mFragmentView.findViewById(AppResources.IdRes.login_edt_pwd);
        loginButton = (Button) mFragmentView.findViewById(AppResources.IdRes.login_btn_login);
        forgetPwdText = (TextView) mFragmentView.findViewById(AppResources.IdRes.login_forget_pwd);
        taobaoLoginView = mFragmentView.findViewById(AppResources.IdRes.login_login_with_taobao);
        qqLoginView = mFragmentView.findViewById(AppResources.IdRes.login_login_with_qq);
        weixinLoginView = mFragmentView.findViewById(AppResources.IdRes.login_login_with_weixin);
        sinaLoginView = mFragmentView.findViewById(AppResources.IdRes.login_login_with_sina);
        fastRegisterText = (TextView) mFragmentView.findViewById(AppResources.IdRes.tv_fast_register);
        fastLoginText = (TextView) mFragmentView.findViewById(AppResources.IdRes.tv_fast_login);
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title is set in onCreateView, but views are wired here. setupViews casts
        // getActivity() to LoginActivity, which requires the host to be that class.
        setHasOptionsMenu(true);

        setupViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after setupViews, so a "user_name" intent extra overrides the stored
        // account prefill. It is reapplied on every resume.
        String userName = getActivity().getIntent().getStringExtra("user_name");
        if (!TextUtils.isEmpty(userName)) {
            accountInput.setText(userName);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The isRegistered guard stops a repeated attach from registering twice, which greenrobot
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    private void setupViews() {
        ((LoginActivity) getActivity()).bindEmailAutoComplete(accountInput);

        // "user_name" is the preference loginListener writes after a successful login, so the last
        // successful account is prefilled.
        if (!TextUtils.isEmpty(PrefUtils.getString(mApp, "user_name"))) {
            accountInput.setText(PrefUtils.getString(mApp, "user_name"));
        }
        // For one distribution channel name, the whole third-party sign-in block is hidden, so
        // none of the four buttons below can be reached.
        if (TextUtils.equals("letv", DeviceInfo2.getChannelName(getContext()))) {
            findViewById(AppResources.IdRes.ll_auth_login).setVisibility(View.GONE);
        }
        // Validation and the request both happen in attemptLogin. The analytics event is logged on
        // every tap, even when validation fails.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
                analyse("登录贝贝_立即登录_点击");
            }
        });
        // This button goes through startThirdPartyLogin and OAuthActivity. The next three call
        // login on a handler from ShareHandlerFactory, each with its own code.
        taobaoLoginView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "kThirdPartyLogin", "淘宝");
                analyse("登录贝贝_淘宝_点击");
                startThirdPartyLogin("taobao");
            }
        });
        qqLoginView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "kThirdPartyLogin", "QQ");
                analyse("登录贝贝_QQ_点击");

                ShareHandlerFactory.create(5).login(getActivity());
            }
        });
        weixinLoginView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "kThirdPartyLogin", "微信");
                analyse("登录贝贝_微信_点击");

                ShareHandlerFactory.create(2).login(getActivity());
            }
        });
        sinaLoginView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                MobclickAgent.onEvent(getActivity(), "kThirdPartyLogin", "新浪微博");
                analyse("登录贝贝_新浪微博_点击");
                ShareHandlerFactory.create(4).login(getActivity());
            }
        });
        fastRegisterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyse("登录贝贝_新用户注册_点击");
                ((LoginActivity) getActivity()).showRegisterFragment();
            }
        });
        accountInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                analyse("登录贝贝_请输入手机号或邮箱_点击");
            }
        });
        // Enter in the password field submits, but only when that field is focused and non-empty.
        // Otherwise the key is left unconsumed.
        passwordInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && passwordInput.isFocused()
                        && passwordInput.getText().toString().length() > 0) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });
        passwordInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyse("登录贝贝_请输入6-16位密码_点击");
            }
        });
        forgetPwdText.setOnClickListener(new View.OnClickListener() {  //忘记密码

            @Override
            public void onClick(View v) {
                analyse("登录贝贝_忘记密码_点击");
                ((LoginActivity) getActivity()).showForgetFragment();
            }
        });
        fastLoginText.setOnClickListener(new View.OnClickListener() {//快速登录

            @Override
            public void onClick(View v) {
                analyse("登录贝贝_手机验证码登录_点击");
                ((LoginActivity) getActivity()).showFastLoginFragment();
            }
        });
    }

    /**
     * Called on the main thread for each posted AuthEvent while the fragment is registered. The
     * getActivity() checks cover events arriving with no attached activity.
     */
    public void onEventMainThread(AuthEvent event) {
        switch (event.type) {
            // Type 0 goes to requestAuthCode with the "weibo" type and an empty last argument. Type 1
            // goes to loginWithQq. Any other type is ignored.
            case 0: {
                // 微博登录
                if (getActivity() != null) {
                    ((LoginActivity) getActivity()).requestAuthCode(event.openId, event.accessToken, "weibo", "");
                }
            }
            break;
            case 1: {
                if (getActivity() != null) {
                    ((LoginActivity) getActivity()).loginWithQq(event.openId, event.accessToken);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Closes the loading dialog when a CancleDialog event is posted. No request is finished here.
     */
    public void onEventMainThread(CancleDialog event) {
        dismissLoadingDialog();
    }

    /**
     * Both the success and failure paths end the screen's busy state. Success finishes the whole
     * activity, and failure closes the dialog and shows the server message.
     */
    private ApiCallback<CommonData> loginListener = new ApiCallback<CommonData>() {

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(CommonData result) {
            // The session is stored under "minebex_pref_session". The account is stored under
            // "user_name", which setupViews reads on the next visit.
            if (result.success) {
                session = result.data;
                PrefUtils.putString(mApp, "minebex_pref_session", session);

                // The submitted account is saved through AppUtils2 as well as under the
                // "user_name" preference below.
                AppUtils2.saveUserEmail(mApp, account);

                MobclickAgent.onEvent(getActivity(), "kLogined");
                // AccountManager is told about the new logged-in state before analytics are sent
                // and before the activity finishes.
                AccountManager.onLoginChanged(true);
                Map<String, Object> args = new HashMap<>();
                args.put("sesson", session);
                args.put("user", account);
                AnalyseManager.getInstance().trackEvent("login", args);
                PrefUtils.putString(mApp, "user_name", account);
                VerifiedStatusCache.refreshVerifiedIfStale();

                // The result is set before finish() so the activity that launched login receives
                // RESULT_OK.
                getActivity().setResult(Activity.RESULT_OK);

                if (getActivity() != null && getActivity().getIntent() != null) {
                    // 打开需要登录才可以嗒开的页面
                    Bundle bundle = getActivity().getIntent().getExtras();
                    if (bundle != null) {
                        // An Invoker parcelled into the launching intent under "invoker" is run
                        // before finishing. This continues to the page that required login.
                        // Without one, the activity just closes.
                        Invoker invoker = bundle.getParcelable("invoker");
                        if (invoker != null) {
                            invoker.invoke(getActivity());
                        }
                    }
                }
                getActivity().finish();
            } else {
                // This path closes the dialog immediately. onComplete also closes it, so calling
                // it twice must be harmless.
                dismissLoadingDialog();
                ToastUtils.showToast(result.message);
            }
        }

        @Override
        public void onError(Exception e) {
            // The error can arrive after the fragment has left its activity, so the cast is
            // skipped when getActivity() is null.
            if (getActivity() != null)
                ((BaseActivity) getActivity()).handleException(e);
        }
    };

    /**
     * Validation runs in this order: empty account, empty password, then an account that is
     * neither a valid email nor digits only. Each failure shakes the offending field and shows a
     * matching toast, and no request is sent.
     */
    private void attemptLogin() {
        account = accountInput.getText().toString();
        password = passwordInput.getText().toString();

        if (accountInput.length() == 0) {
            Animation shake = AnimationUtils.loadAnimation(mApp, AppResources.AppAnimations.shake);
            accountInput.startAnimation(shake);
            ToastUtils.showToast(AppResources.StringRes.error_empty_username);
        } else if (password.length() == 0) {
            Animation shake = AnimationUtils.loadAnimation(mApp, AppResources.AppAnimations.shake);
            passwordInput.startAnimation(shake);
            ToastUtils.showToast(AppResources.StringRes.error_empty_pwd);
        } else if (!AppUtils.isValidEmail(account)
                && !AppUtils.isDigits(account)) {
            Animation shake = AnimationUtils.loadAnimation(mApp, AppResources.AppAnimations.shake);
            accountInput.startAnimation(shake);
            ToastUtils.showToast(AppResources.StringRes.error_username);
        } else {
            // The loading dialog is shown before dispatch. It is closed by loginListener or by a
            // CancleDialog event.
            showLoadingDialog(AppResources.StringRes.loginning, false);
            // Unlike the password-reset screen, a new submission does not wait. An unfinished
            // request is finished and replaced, so the latest account and password win. Both
            // branches build the request the same way.
            if (loginRequest == null || loginRequest.isFinished) {
                loginRequest = new LoginRequest();
                loginRequest.setRequestListener(loginListener);
                loginRequest.setEmailAndPwd(account, password);
                ApiBlockFilter.dispatch(loginRequest);
            } else {
                loginRequest.finish();
                loginRequest = new LoginRequest();
                loginRequest.setRequestListener(loginListener);
                loginRequest.setEmailAndPwd(account, password);
                ApiBlockFilter.dispatch(loginRequest);
            }
        }
    }

    /**
     * taobao/qq/sina
     */
    private void startThirdPartyLogin(String type) {
        // Sends the OAuth URL to OAuthActivity in the "url" extra, built as the base path plus "/"
        // plus type. For "taobao" the path ends in "/taobao".
        MobclickAgent.onEvent(getActivity(), "kThirdLogin", type);

        Intent intent = new Intent(getActivity(), OAuthActivity.class);
        intent.putExtra("url", String.format("%s/%s", "https://api.mall.example/oauth", type));

        // Only "taobao" and "qq" have their own titles. Any other type falls through to the sina
        // title.
        if (TextUtils.equals(type, "taobao")) {
            intent.putExtra("title", getString(AppResources.StringRes.login_with_taobao));
        } else if (TextUtils.equals(type, "qq")) {
            intent.putExtra("title", getString(AppResources.StringRes.login_with_qq));
        } else {
            intent.putExtra("title", getString(AppResources.StringRes.login_with_sina));
        }
        // Request code 1000 lets the host activity recognise this result in onActivityResult.
        PageNavigator.startActivitySafely(getActivity(), intent, 1000);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Id 1 here is the register item. onOptionsItemSelected matches that id.
        menu.clear();
        menu.add(Menu.NONE, 1, 0, AppResources.StringRes.register_normal).setShowAsAction(
                MenuItem.SHOW_AS_ACTION_ALWAYS
                        | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // After switching to the register screen, the method still returns super's result rather
        // than true.
        if (item.getItemId() == 1) {
            analyse("登录贝贝_注册_点击");
            ((LoginActivity) getActivity()).showRegisterFragment();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDetach() {
        // Unregisters after super.onDetach, pairing with the registration in onAttach, so later
        // events no longer reach this fragment.
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }
}
