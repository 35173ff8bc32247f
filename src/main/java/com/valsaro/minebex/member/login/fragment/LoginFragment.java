/*
 * Login screen for account-and-password sign-in, with entry points to third-party login,
 * registration, SMS-code login and password recovery. Views are found in onCreateView, and
 * listeners are attached in onActivityCreated. The account field is prefilled there from
 * preferences and then from the launching intent in onResume, so the intent value wins. doLogin
 * validates the input, shows a loading dialog and sends a LoginRequest whose result reaches
 * loginCallback. On success the callback stores the session and account, runs any invoker passed
 * in the intent and finishes the activity. Third-party results arrive as EventBus events while the
 * fragment is attached and are handed to LoginActivity.
 */
package com.valsaro.minebex.member.login.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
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
import com.minebex.android.hbview.dialog.CommonDialog;
import com.minebex.common.analyse.AnalyseSender;
import com.minebex.common.share.model.AuthEvent;
import com.minebex.common.share.channel.ShareHandlerFactory;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.member.login.activity.LoginActivity;
import com.valsaro.minebex.member.login.event.LoginEvent;
import com.valsaro.minebex.member.login.request.LoginRequest;
import com.valsaro.minebex.member.util.AccountValidator;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.module.member.MemberModuleHelper;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.AutoCompleteEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

@PageTrack(value = "登录贝贝")
public class LoginFragment extends BaseFragment {
    /**
     * Captured from the fields each time doLogin runs. onSuccess reads username from here, so it
     * saves the account that was submitted even if the field changed meanwhile.
     */
    private String username, password;
    /**
     * Stays empty until a successful login copies result.data into it.
     */
    private String session = "";
    /**
     * The most recently sent request, kept so that a repeat submit can finish an unfinished one
     * before sending a new one.
     */
    private LoginRequest loginRequest;

    private AutoCompleteEditText etEmail;
    private EditText etPassword;
    private Button btnLogin;
    private TextView tvForgetPwd;
    private View qqLoginView, weixinLoginView;
    private TextView tvFastRegister ,tvFastLogin;

    public LoginFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setTitle(R.string.member_login_title);
        // The views are looked up on mFragmentView before it is returned. setupListeners depends
        // on this when onActivityCreated runs it.
        mFragmentView = inflater.inflate(R.layout.member_fragment_login, container, false);
        etEmail = (AutoCompleteEditText) mFragmentView.findViewById(R.id.member_login_edt_email);
        etPassword = (EditText) mFragmentView.findViewById(R.id.member_login_edt_pwd);
        btnLogin = (Button) mFragmentView.findViewById(R.id.member_login_btn_login);
        tvForgetPwd = (TextView) mFragmentView.findViewById(R.id.member_login_forget_pwd);
        qqLoginView = mFragmentView.findViewById(R.id.login_login_with_qq);
        weixinLoginView = mFragmentView.findViewById(R.id.login_login_with_weixin);
        tvFastRegister = (TextView) mFragmentView.findViewById(R.id.tv_fast_register);
        tvFastLogin = (TextView) mFragmentView.findViewById(R.id.tv_fast_login);
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Makes the host call onCreateOptionsMenu, which adds the register item.
        setHasOptionsMenu(true);
        setupListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after setupListeners, so a non-empty user_name extra replaces the account restored
        // from preferences. An empty or missing extra leaves that value in place.
        String defaultUserName = getActivity().getIntent().getStringExtra("user_name");
        if (!TextUtils.isEmpty(defaultUserName)) {
            etEmail.setText(defaultUserName);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The guard stops a re-attach from registering twice. onDetach unregisters, so events are
        // only received while the fragment is attached.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Wires every control. It needs the views from onCreateView and a LoginActivity host, because
     * several handlers cast getActivity() to it and would throw otherwise.
     */
    private void setupListeners() {
        ((LoginActivity) getActivity()).setAccountEditText(etEmail);
        // Restores the account that a successful login saved under user_name.
        if (!TextUtils.isEmpty(PrefUtils.get(mApp, "user_name"))) {
            etEmail.setText(PrefUtils.get(mApp, "user_name"));
        }

        // 乐视渠道隐藏第三方登录入口
        if (TextUtils.equals("letv", DeviceInfo.getChannel(getContext()))) {
            findViewById(R.id.ll_auth_login).setVisibility(View.GONE);
        }

        btnLogin.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // doLogin runs first, and the analytics event is sent whether or not validation
                // passes.
                doLogin();
                analyse("登录贝贝_立即登录_点击");
            }
        });
        qqLoginView.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "kThirdPartyLogin", "QQ");
                analyse("登录贝贝_QQ_点击");
                // No login result comes back from this call. In this fragment, third-party
                // credentials are only acted on in the AuthEvent handler below.
                ShareHandlerFactory.create(5).login(getActivity());
            }
        });

        weixinLoginView.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "kThirdPartyLogin", "微信");
                analyse("登录贝贝_微信_点击");
                // Same flow as the QQ entry, using the handler created with 2.
                ShareHandlerFactory.create(2).login(getActivity());
            }
        });

        tvFastRegister.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                analyse("登录贝贝_新用户注册_点击");
                ((LoginActivity)getActivity()).startRegister();
            }
        });

        etEmail.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                analyse("登录贝贝_请输入手机号或邮箱_点击");
            }
        });

        // Focus and click both send the same event, so tapping an unfocused field can report it
        // twice.
        etEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    analyse("登录贝贝_请输入手机号或邮箱_点击");
                }
            }
        });

        etPassword.setOnKeyListener(new View.OnKeyListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            // Enter submits only when the password field has focus and holds text. Returning true
            // consumes the key; every other key falls through to default handling.
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 密码框按回车直接登录
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && etPassword.isFocused() && etPassword.getText().toString().length() > 0) {
                    doLogin();
                    return true;
                }
                return false;
            }
        });

        etPassword.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                analyse("登录贝贝_请输入6-16位密码_点击");
            }
        });

        etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    analyse("登录贝贝_请输入6-16位密码_点击");
                }
            }
        });

        tvForgetPwd.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                analyse("登录贝贝_忘记密码_点击");
                ((LoginActivity) getActivity()).startForgetPassword(etEmail.getText().toString());
            }
        });

        tvFastLogin.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                analyse("登录贝贝_手机验证码登录_点击");
                ((LoginActivity)getActivity()).startFastLogin();
            }
        });
    }

    /**
     * Type 1 passes the open id and token to loginByToken. Type 0 goes to thirdPartyLogin with the
     * "weibo" label and an empty last argument. Other types are ignored. The null checks skip the
     * call once the fragment has lost its activity.
     */
    public void onEventMainThread(AuthEvent event) {
        switch (event.type) {
            case 1:
                if (getActivity() != null)
                    ((LoginActivity) getActivity()).loginByToken(event.openId, event.accessToken);
                break;
            case 0:
                if (getActivity() != null)
                    ((LoginActivity) getActivity()).thirdPartyLogin(event.openId, event.accessToken, "weibo", "");
                break;
            default:
                break;
        }
    }

    /**
     * Closes the loading dialog whenever a LoginEvent is posted, separately from the request
     * callback's onComplete.
     */
    public void onEventMainThread(LoginEvent event) {
        dismissLoadingDialog();
    }

    /**
     * The checks run in a fixed order, and only the first failure is reported, with a shake on the
     * field at fault and a toast. For example, account "abc" with password "a b" fails the space
     * check before the account-format check, so the password field shakes, not the account field.
     */
    private void doLogin() {
        username = etEmail.getText().toString();
        password = etPassword.getText().toString();
        // The text is not trimmed, so whitespace alone counts as input here.
        if (etEmail.getText().length() == 0) {
            Animation shake = AnimationUtils.loadAnimation(mApp,
                    R.anim.member_anim_shake);
            etEmail.startAnimation(shake);
            ToastUtils.show(R.string.member_login_error_empty_username);
        } else if (password.length() == 0) {
            Animation shake = AnimationUtils.loadAnimation(mApp,
                    R.anim.member_anim_shake);
            etPassword.startAnimation(shake);
            ToastUtils.show(R.string.member_login_error_empty_pwd);
        } else if (password.contains(" ")) {
            Animation shake = AnimationUtils.loadAnimation(mApp,
                    R.anim.member_anim_shake);
            etPassword.startAnimation(shake);
            ToastUtils.show(R.string.member_login_error_username_or_pwd);
        } else if (!AccountValidator.isPhoneNumber(username) && !AccountValidator.isEmail(username)) {
            Animation shake = AnimationUtils.loadAnimation(mApp,
                    R.anim.member_anim_shake);
            etEmail.startAnimation(shake);
            ToastUtils.show(R.string.member_login_error_username_or_pwd);
        } else {
            // The dialog stays up until onComplete, a failure branch in onSuccess, or a LoginEvent
            // dismisses it.
            showLoadingDialog(R.string.member_loginning, false);
            // An unfinished earlier request is finished before loginRequest is replaced, so
            // repeated submits don't leave the old one referenced and running.
            if (loginRequest != null && !loginRequest.isFinished) {
                loginRequest.finish();
            }
            loginRequest = new LoginRequest();
            loginRequest.setRequestListener(loginCallback);
            loginRequest.setLoginParams(username, password);
            RequestSender.send(loginRequest);
        }
    }

    /**
     * One listener shared by every LoginRequest that doLogin sends.
     */
    private RequestListener<CommonData> loginCallback = new RequestListener<CommonData>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onComplete() {
            // Dismisses the dialog shown in doLogin. The plain-failure branch of onSuccess also
            // dismisses it directly.
            dismissLoadingDialog();
        }

        // There are three outcomes. Success saves the login and closes the screen. A failure whose
        // data is "risk" offers a password reset instead of a toast. Any other failure toasts the
        // server's message.
        @Override
        public void onSuccess(CommonData result) {
            // The session is stored under "minebex_pref_session". The account is kept both through
            // AccountValidator and under "user_name", which setupListeners uses to prefill the
            // field next time.
            if (result.success) {
                ToastUtils.show(R.string.member_login_success_login);
                session = result.data;
                PrefUtils.put(mApp, "minebex_pref_session", session);
                AccountValidator.saveAccount(mApp, username);
                MobclickAgent.onEvent(getActivity(), "kLogined");
                com.valsaro.minebex.account.UserManager.setLoggedIn(true);
                Map<String, Object> args = new HashMap<>();
                args.put("sesson", session);
                args.put("user", username);
                AnalyseSender.getInstance().track("login", args);

                PrefUtils.put(mApp, "user_name", username);

                // Runs only after the session, account and logged-in flag have been saved.
                MemberModuleHelper.refresh();

                // RESULT_OK is set before finishing, so a caller that started this screen for a
                // result sees the login.
                getActivity().setResult(Activity.RESULT_OK);

                if (getActivity() != null && getActivity().getIntent() != null) {
                    Bundle bundle = getActivity().getIntent().getExtras();
                    if (bundle != null) {
                        // When the intent carries an "invoker" extra, it is invoked with the
                        // activity before the activity finishes. Without extras or without that
                        // key, nothing runs.
                        Invoker invoker = bundle.getParcelable("invoker");
                        if (invoker != null) {
                            invoker.invoke(getActivity());
                        }
                    }
                }
                getActivity().finish();
            } else if (TextUtils.equals("risk", result.data)) {//检测到当前登录行为有风险，引导用户重置密码
                showResetPasswordDialog(result.message);
            } else {
                dismissLoadingDialog();
                ToastUtils.show(result.message);
            }

        }

        @Override
        public void onError(Exception e) {
            // Errors go to the host's handleException only while attached, and the host must be a
            // BaseActivity for the cast.
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears any items added earlier, so the menu holds only the register item with id 1,
        // which onOptionsItemSelected matches.
        menu.clear();
        MenuItem register = menu.add(0, 1, 0, R.string.member_register_normal);
        register.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            analyse("登录贝贝_注册_点击");
            ((LoginActivity) getActivity()).startRegister();
        }
        // super is still called for item 1, so its result is what gets returned even after the
        // register screen starts.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in onAttach.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shown for the "risk" result with the server's message. Cancel only dismisses the dialog;
     * reset opens forgot-password with the current account text.
     */
    public void showResetPasswordDialog(String message) {
        CommonDialog.AlertDialogBuilder builder = new CommonDialog.AlertDialogBuilder(getActivity());
        builder
                .setMessage(message)
                .setNegativeButton("取消", new DialogInterface.OnClickListener(){
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("重设密码", new DialogInterface.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((LoginActivity) getActivity()).startForgetPassword(etEmail.getText().toString());
                    }
                });

        builder.create().show();
    }
}
