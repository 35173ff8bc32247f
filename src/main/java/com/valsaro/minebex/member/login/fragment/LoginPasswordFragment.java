/*
 * Password login screen: it binds the account and password fields, pre-fills the account, and
 * moves focus and the soft keyboard to the field the user should type in next. A tap on the login
 * button or the keyboard's done action runs the same checks, then sends a LoginRequest whose
 * outcome goes to requestListener. Only one request is kept in loginRequest, and an unfinished
 * earlier one is finished before a new one is sent. onCreateView must run before
 * onActivityCreated, because the listeners are attached to views found there. Registration with
 * EventBus, from onAttach to onDetach, lets a posted LoadingDismissEvent close the loading dialog.
 */
package com.valsaro.minebex.member.login.fragment;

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
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.minebex.android.hbview.dialog.CommonDialog;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.common.KeyboardVisibilityHelper;
import com.valsaro.minebex.member.common.MemberUtils;
import com.valsaro.minebex.member.login.activity.LoginActivity;
import com.valsaro.minebex.member.login.manager.LoginManager;
import com.valsaro.minebex.member.login.request.LoginRequest;
import com.valsaro.minebex.member.login.support.LoadingDismissEvent;
import com.valsaro.minebex.member.login.views.AccountHistoryEditText;
import com.valsaro.minebex.member.login.views.ProtocolLayout;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.CallDialog;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.toastbugfix.ToastCompat;
import com.valsaro.minebex.views.AutoCompleteEditText;

import de.greenrobot.event.EventBus;

/**
 * 使用密码登陆
 */
@PageTrack("登录示例商城")
public class LoginPasswordFragment extends BaseFragment {

    /**
     * The most recent login request. Each submit replaces it, and onDestroy finishes it and clears
     * it.
     */
    LoginRequest loginRequest;
    AutoCompleteEditText passwordEdit;
    AccountHistoryEditText phoneEdit;

    ProtocolLayout protocolLayout;

    private Button loginButton;
    private TextView forgetPasswordText;

    /**
     * Number used by the help call dialog. onActivityCreated overwrites it when ConfigManager
     * returns a non-empty service telephone; otherwise this default stays.
     */
    private String serviceTelephone = "12345678";
    /**
     * Delay in milliseconds (500) before the soft keyboard is requested, used by both focus
     * branches in onActivityCreated.
     */
    private final int timeoutMs = 500;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setCenterTitle("密码登录");
        }
        // mFragmentView comes from BaseFragment. Every view below is looked up in it, so these
        // fields are null until this method has run.
        mFragmentView = inflater.inflate(R.layout.member_fragment_login, container, false);

        phoneEdit = mFragmentView.findViewById(R.id.et_phone);
        passwordEdit = mFragmentView.findViewById(R.id.et_pwd);
        loginButton = mFragmentView.findViewById(R.id.btn_login);
        forgetPasswordText = mFragmentView.findViewById(R.id.tv_forget);
        protocolLayout = mFragmentView.findViewById(R.id.ll_protocol);

        return mFragmentView;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        // Removes items already in the menu so only the help menu from this fragment shows.
        menu.clear();
        inflater.inflate(R.menu.member_login_with_help, menu);
        final MenuItem help = menu.findItem(R.id.help);
        // The help item has a custom action view, and clicks on it do not reach
        // onOptionsItemSelected by themselves. The listener forwards them through
        // performIdentifierAction so the same help handling runs.
        help.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.performIdentifierAction(help.getItemId(), 0);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.help) {
            // Shows the call dialog with serviceTelephone, which holds the configured number only
            // once onActivityCreated has finished.
            CallDialog.showCallDialog(getActivity(), R.string.bbsdk_login_with_problem, serviceTelephone);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The account is pre-filled first from secure preferences, then from the intent extra.
        // When both are non-empty, the extra wins because it is set last; when both are empty, the
        // field is left untouched.
        String userName = PreferenceUtils.getSecureString(mApp, "user_name");
        if (!TextUtils.isEmpty(userName)) {
            phoneEdit.setText(userName);
        }

        String userName2 = getActivity().getIntent().getStringExtra("user_name");
        if (!TextUtils.isEmpty(userName2)) {
            phoneEdit.setText(userName2);
        }

        // Posted so that the choice of field runs after the pre-filled text is in place and the
        // view is attached.
        phoneEdit.post(new Runnable() {

            @Override
            public void run() {
                // 如果用户名不为空，直接使光标移动到passwordEdit让用户输入密码
                if (!TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    // With an account already present, the user only needs the password, so focus
                    // goes straight there.
                    passwordEdit.requestFocus();
                    // The keyboard is requested timeoutMs later rather than at once, after focus
                    // has moved to the field.
                    passwordEdit.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            View view = passwordEdit;
                            if (view == null) {
                                return;
                            }
                            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(view, 0);
                        }
                    }, timeoutMs);
                }
                // 用户名为空，聚焦账号输入框并调出软键盘
                else {
                    // Puts the cursor after any text; with an empty field this is position 0.
                    phoneEdit.setSelection(phoneEdit.getText().length());
                    phoneEdit.requestFocus();
                    phoneEdit.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            View view = phoneEdit;
                            if (view == null) {
                                return;
                            }
                            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(view, 0);
                        }
                    }, timeoutMs);
                }
            }
        });


        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // do/while(false) lets each failed check break straight to the analytics call
                // below, so analyse runs on every tap whether or not a request was sent.
                do {
                    // The protocol checkbox must be ticked before any input is checked.
                    if (!protocolLayout.checkBox.isChecked()) {
                        ToastCompat.show(getActivity(), "请先阅读并同意页面协议");
                        break;
                    }

                    String inputEmailOrPhone = phoneEdit.getText().toString();
                    String inputPassWord = passwordEdit.getText().toString();

                    if (inputEmailOrPhone.length() == 0) {
                        Animation anim = AnimationUtils.loadAnimation(mApp, R.anim.member_anim_shake);
                        phoneEdit.startAnimation(anim);
                        ToastUtils.showShortToastRes(R.string.member_login_error_empty_username);
                        break;
                    }

                    // The account passes if either the email check or the phone check accepts it.
                    // A value rejected by both shakes the account field and shows the shared
                    // account-or-password message.
                    if (!MemberUtils.isValidEmail(inputEmailOrPhone) && !MemberUtils.isValidPhone(inputEmailOrPhone)) {
                        Animation anim = AnimationUtils.loadAnimation(mApp, R.anim.member_anim_shake);
                        phoneEdit.startAnimation(anim);
                        ToastUtils.showShortToastRes(R.string.member_login_error_username_or_pwd);
                        break;
                    }

                    if (inputPassWord.length() == 0) {
                        Animation anim = AnimationUtils.loadAnimation(mApp, R.anim.member_anim_shake);
                        passwordEdit.startAnimation(anim);
                        ToastUtils.showShortToastRes(R.string.member_login_error_empty_pwd);
                        break;
                    }

                    // A password containing any space is rejected with that same shared message.
                    if (inputPassWord.contains(" ")) {
                        Animation anim = AnimationUtils.loadAnimation(mApp, R.anim.member_anim_shake);
                        passwordEdit.startAnimation(anim);
                        ToastUtils.showShortToastRes(R.string.member_login_error_username_or_pwd);
                        break;
                    }

                    // Not cancelable. It closes in requestListener.onComplete or when a
                    // LoadingDismissEvent arrives.
                    showLoadingDialog(R.string.member_loginning, false);

                    // 隐藏软键盘
                    KeyboardVisibilityHelper.hideKeyboard(getActivity());

                    // An earlier request still running is finished so that only the new one stays
                    // in loginRequest.
                    if (loginRequest != null && !loginRequest.isFinished) {
                        loginRequest.finish();
                    }
                    loginRequest = new LoginRequest();
                    loginRequest.setRequestListener(requestListener);
                    loginRequest.withPassport(inputEmailOrPhone, inputPassWord);
                    // The result arrives in requestListener, which reads the account field again
                    // at that moment rather than the value checked here.
                    RequestSender.send(loginRequest);

                } while (false);
                analyse("密码登录_立即登录_点击");
            }
        });

        phoneEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analyse("密码登陆_输入账号_点击");
            }
        });
        // When the field gains focus with empty text, it returns early and leaves the clear button
        // as it was. With text present the button is shown, and losing focus always hides it.
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    analyse("密码登陆_输入账号_点击");
                    if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                        return;
                    }
                    phoneEdit.setClearButtonVisible(true);
                } else {
                    phoneEdit.setClearButtonVisible(false);
                }
            }
        });

        // 输入密码，点击软键盘上的“完成”按钮
        passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the done action is handled. Other actions return false, so the keyboard's
                // default behaviour still applies.
                boolean isProcess = (EditorInfo.IME_ACTION_DONE == actionId);
                if (isProcess) {
                    // Same checks and request flow as the login button, but without the
                    // login-button analytics event.
                    do {
                        if (!protocolLayout.checkBox.isChecked()) {
                            ToastCompat.show(getActivity(), "请先阅读并同意页面协议");
                            break;
                        }

                        String inputEmailOrPhone = phoneEdit.getText().toString();
                        String inputPassWord = passwordEdit.getText().toString();

                        if (inputEmailOrPhone.length() == 0) {
                            Animation anim = AnimationUtils.loadAnimation(mApp, R.anim.member_anim_shake);
                            phoneEdit.startAnimation(anim);
                            ToastUtils.showShortToastRes(R.string.member_login_error_empty_username);
                            break;
                        }

                        if (!MemberUtils.isValidEmail(inputEmailOrPhone) && !MemberUtils.isValidPhone(inputEmailOrPhone)) {
                            Animation anim = AnimationUtils.loadAnimation(mApp, R.anim.member_anim_shake);
                            phoneEdit.startAnimation(anim);
                            ToastUtils.showShortToastRes(R.string.member_login_error_username_or_pwd);
                            break;
                        }

                        if (inputPassWord.length() == 0) {
                            Animation anim = AnimationUtils.loadAnimation(mApp, R.anim.member_anim_shake);
                            passwordEdit.startAnimation(anim);
                            ToastUtils.showShortToastRes(R.string.member_login_error_empty_pwd);
                            break;
                        }

                        if (inputPassWord.contains(" ")) {
                            Animation anim = AnimationUtils.loadAnimation(mApp, R.anim.member_anim_shake);
                            passwordEdit.startAnimation(anim);
                            ToastUtils.showShortToastRes(R.string.member_login_error_username_or_pwd);
                            break;
                        }

                        showLoadingDialog(R.string.member_loginning, false);

                        // 隐藏软键盘
                        KeyboardVisibilityHelper.hideKeyboard(getActivity());

                        if (loginRequest != null && !loginRequest.isFinished) {
                            loginRequest.finish();
                        }
                        loginRequest = new LoginRequest();
                        loginRequest.setRequestListener(requestListener);
                        loginRequest.withPassport(inputEmailOrPhone, inputPassWord);
                        RequestSender.send(loginRequest);

                    } while (false);

                }
                // Returning true consumes the done action, so the keyboard does nothing more with
                // it.
                return isProcess;
            }
        });
        passwordEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analyse("密码登陆_输入密码_点击");
            }
        });
        // Same clear-button rule as the account field, applied to the password field.
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    analyse("密码登陆_输入密码_点击");
                    if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
                        return;
                    }
                    passwordEdit.setClearButtonVisible(true);
                } else {
                    passwordEdit.setClearButtonVisible(false);
                }
            }
        });


        // 忘记密码
        forgetPasswordText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hands the current account text to the forgot-password flow. The cast assumes the
                // host activity is a LoginActivity.
                analyse("密码登陆_忘记密码_点击");
                ((LoginActivity) getActivity()).showForgetByEmail(phoneEdit.getText().toString());
            }
        });

        // Runs at the end of onActivityCreated, so a help tap before this point still dials the
        // default number.
        String phone = ConfigManager.getInstance().getMineBexServiceTel();
        if (!TextUtils.isEmpty(phone)) {
            this.serviceTelephone = phone;
        }
    }

    /**
     * One listener shared by every request sent from this screen. onComplete closes the loading
     * dialog opened before sending.
     */
    RequestListener<CommonData> requestListener = new RequestListener<CommonData>() {
        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(CommonData result) {
            // Three outcomes. On success, a toast is shown and the result goes to LoginManager
            // with the account text. When data equals "risk", a dialog with cancel and
            // reset-password buttons is shown. Any other failure shows the server message as a
            // toast.
            if (result.success) {
                // 登陆成功
                ToastUtils.showShortToastRes(R.string.member_login_success_login);
                // The account text is read when the response arrives, so an edit made while the
                // request was running is what LoginManager receives.
                LoginManager.handleCommonLogin(getActivity(), result, phoneEdit.getText().toString());
            } else if (TextUtils.equals("risk", result.data)) {
                // The dialog shows result.message. Its positive button opens the same
                // forgot-password flow as the forget link.
                CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
                builder.setMessage(result.message)
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("重设密码", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((LoginActivity) getActivity()).showForgetByEmail(phoneEdit.getText().toString());
                            }
                        });
                builder.create().show();
            } else {
                ToastUtils.showShortToast(result.message);
            }
        }

        @Override
        public void onError(Exception e) {
            // getActivity returns null once the fragment is detached, so an error arriving after
            // that is dropped instead of being cast and handled.
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
        }
    };

    @Override
    public void onDetach() {
        // Pairs with the registration in onAttach, so events stop arriving once the fragment is
        // detached.
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The isRegistered check means a repeated onAttach does not try to register this
        // subscriber a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Finishes any request still held and drops the reference, so the next screen instance
        // starts with none.
        if (loginRequest != null) {
            loginRequest.finish();
            loginRequest = null;
        }
    }

    /**
     * EventBus delivers each posted LoadingDismissEvent here on the main thread, which closes the
     * loading dialog even without a request callback.
     */
    public void onEventMainThread(LoadingDismissEvent event) {
        dismissLoadingDialog();
    }
}
