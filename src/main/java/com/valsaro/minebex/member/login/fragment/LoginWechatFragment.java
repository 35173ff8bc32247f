/*
 * Runs a login screen where the user signs in with a phone number and a texted verification code,
 * or hands off to a password screen or to social login. onCreateView inflates the layout and wires
 * the clicks, and onActivityCreated pre-fills the account, builds the keyboard animators once
 * layout is done, creates the LoginManager and registers for EventBus events. onClick checks the
 * input and starts requests on the LoginManager, which reports back through the LoginView methods
 * at the bottom (countdown, results, loading). The keyboard listener is attached in onResume and
 * detached in onPause, and the manager's state is parcelled on save and copied back into the new
 * manager on restore.
 */
package com.valsaro.minebex.member.login.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.share.model.AuthEvent;
import com.minebex.common.share.channel.ShareHandlerFactory;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.common.KeyboardVisibilityHelper;
import com.valsaro.minebex.member.common.MemberUtils;
import com.valsaro.minebex.member.login.activity.LoginNewActivity;
import com.valsaro.minebex.member.login.support.LoadingDismissEvent;
import com.valsaro.minebex.member.login.manager.LoginManager;
import com.valsaro.minebex.member.login.manager.LoginView;
import com.valsaro.minebex.member.login.model.AuthCodeData;
import com.valsaro.minebex.member.login.model.QuickAccessModel;
import com.valsaro.minebex.member.login.model.UpstreamSMS;
import com.valsaro.minebex.member.login.views.AccountHistoryEditText;
import com.valsaro.minebex.member.login.views.ProtocolLayout;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.utils.CallDialog;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.toastbugfix.ToastCompat;
import com.valsaro.minebex.views.AutoCompleteEditText;

import de.greenrobot.event.EventBus;

@PageTrack("登录")
public class LoginWechatFragment extends BaseFragment implements View.OnClickListener, LoginView {
    /**
     * Length in milliseconds shared by all six animators, so the header, panel and title move in
     * step.
     */
    private final int animDuration = 300;
    /**
     * Fallback help number passed to the call dialog; onActivityCreated replaces it whenever
     * config returns a non-empty number.
     */
    private String serviceTel = "10107788";
    private TextView phoneCodeView;
    private TextView noVerifyCodeView;

    private ProtocolLayout protocolLayout;
    private KeyboardVisibilityHelper keyboardWatcher;

    TextView titleView;
    AutoCompleteEditText verifyCodeEdit;
    AccountHistoryEditText phoneEdit;
    Button loginButton;
    ScrollView scrollView;
    LinearLayout headerLayout;
    View phoneCodePanel;
    /**
     * The six animators stay null until the header has been laid out, and the keyboard callbacks
     * skip all animation while they are null.
     */
    ObjectAnimator panelShowAnim;
    ObjectAnimator panelHideAnim;
    ObjectAnimator headerShowAnim;
    ObjectAnimator headerHideAnim;
    ObjectAnimator titleShowAnim;
    ObjectAnimator titleHideAnim;
    /**
     * Measured height of the header, used as the distance the code panel slides up when the
     * keyboard opens.
     */
    int headerHeight;

    private LoginManager loginManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mFragmentView = inflater.inflate(R.layout.member_login_wechat_layout, container, false);

        protocolLayout = (ProtocolLayout) findViewById(R.id.ll_protocol);

        titleView = (TextView) findViewById(R.id.tv_nav_title);
        headerLayout = (LinearLayout) findViewById(R.id.ll_content_header);
        phoneCodePanel = findViewById(R.id.ll_phonecode_panel);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        phoneCodeView = (TextView) findViewById(R.id.tv_phone_code);
        phoneCodeView.setOnClickListener(this);
        phoneEdit = (AccountHistoryEditText) findViewById(R.id.et_phone);
        noVerifyCodeView = (TextView) findViewById(R.id.tv_verify_no);
        noVerifyCodeView.setOnClickListener(this);
        verifyCodeEdit = (AutoCompleteEditText) findViewById(R.id.et_verify);

        loginButton = (Button) findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
        findViewById(R.id.tv_login_with_pwd).setOnClickListener(this);

        findViewById(R.id.wechat_login).setOnClickListener(this);

        TextView tvQQ = (TextView) findViewById(R.id.login_qq);
        // The second social login view is shown and made clickable only when config enables it;
        // otherwise it is GONE and has no listener.
        if (ConfigManager.getInstance().otherLoginShowQQ()) {
            tvQQ.setVisibility(View.VISIBLE);
            tvQQ.setOnClickListener(this);
        } else {
            tvQQ.setVisibility(View.GONE);
        }

        findViewById(R.id.tv_help).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

        // 设置键盘收起弹出的监听
        keyboardWatcher = new KeyboardVisibilityHelper(getActivity());
        // 设置键盘是否激活的回调，在此监听中进行动画的操作
        keyboardWatcher.callback = new KeyboardVisibilityHelper.OnKeyboardListener() {
            @Override
            public void onKeyboardShown() {
                // Checks only two animators, because all six are assigned together in the
                // headerLayout.post runnable, so one being set means all are.
                if (headerHideAnim != null && panelShowAnim != null) {
                    try {
                        headerHideAnim.start();
                        panelShowAnim.start();
                        titleShowAnim.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 设置AutoCompleteEditText中的下拉框能够被收起
                    phoneEdit.dismissPopup();
                    // Posted so the scroll reset runs after the layout pass caused by the
                    // keyboard, not before it.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.scrollTo(0, 0);
                        }
                    });
                }
            }

            @Override
            public void onKeyboardHidden() {
                // Keyboard hidden: the reverse set of animators fades the header back in and
                // returns the panel to translationY 0.
                if (headerShowAnim != null && panelHideAnim != null) {
                    try {
                        headerShowAnim.start();
                        panelHideAnim.start();
                        titleHideAnim.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    phoneEdit.dismissPopup();
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.scrollTo(0, 0);
                        }
                    });
                }
            }
        };

        return mFragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        phoneEdit.onlyValidAccounts = true;
        String tel = ConfigManager.getInstance().getMineBexServiceTel();
        if (!TextUtils.isEmpty(tel)) {
            serviceTel = tel;
        }
        String userName = PreferenceUtils.getSecureString(mApp, "user_name");
        // A saved user name is pre-filled only if it passes the email check; a user_name argument,
        // when non-empty, then overwrites it. Arguments must be set on this fragment, since
        // getArguments() is dereferenced directly.
        if (!TextUtils.isEmpty(userName) && MemberUtils.isValidEmail(userName)) {
            phoneEdit.setText(userName);
        }
        userName = getArguments().getString("user_name");
        if (!TextUtils.isEmpty(userName)) {
            phoneEdit.setText(userName);
        }
        // Posted so the cursor goes to the end of whatever text was set above, and the clear
        // button starts hidden until the field gains focus.
        phoneEdit.post(new Runnable() {
            @Override
            public void run() {
                phoneEdit.setSelection(phoneEdit.getText().length());
                phoneEdit.setClearButtonVisible(false);
            }
        });

        verifyCodeEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME Done key goes through loginButton.performClick, so it passes the same
                // agreement and input checks as a tap on the button.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    loginButton.performClick();
                    return true;
                }
                return false;
            }
        });

        phoneEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyse("登录_手机号_点击");
            }
        });

        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear button shows only while the field has focus and holds text; losing
                // focus always hides it.
                if (hasFocus) {
                    analyse("登录_手机号_点击");
                    if (!TextUtils.isEmpty(phoneEdit.getText().toString())) {
                        phoneEdit.setClearButtonVisible(true);
                    }
                } else {
                    phoneEdit.setClearButtonVisible(false);
                }
            }
        });

        verifyCodeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyse("登录_输验证码_点击");
            }
        });

        verifyCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    analyse("登录_输验证码_点击");
                    if (!TextUtils.isEmpty(verifyCodeEdit.getText().toString())) {
                        verifyCodeEdit.setClearButtonVisible(true);
                    }
                } else {
                    verifyCodeEdit.setClearButtonVisible(false);
                }
            }
        });

        // 初始化动画
        headerLayout.post(new Runnable() {
            @Override
            public void run() {
                headerHeight = headerLayout.getHeight();
                panelShowAnim = ObjectAnimator.ofFloat(phoneCodePanel, "translationY", -headerHeight);
                panelShowAnim.setDuration(animDuration);
                panelHideAnim = ObjectAnimator.ofFloat(phoneCodePanel, "translationY", 0);
                panelHideAnim.setDuration(animDuration);
                headerShowAnim = ObjectAnimator.ofFloat(headerLayout, "alpha", 0.0f, 1f);
                headerShowAnim.setDuration(animDuration);
                headerHideAnim = ObjectAnimator.ofFloat(headerLayout, "alpha", 1f, 0.0f);
                headerHideAnim.setDuration(animDuration);
                titleShowAnim = ObjectAnimator.ofFloat(titleView, "alpha", 0.0f, 1f);
                // The title is switched to VISIBLE only when its fade-in ends, and to GONE only
                // when its fade-out ends, so it takes no space while hidden.
                titleShowAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (titleView.getVisibility() == View.GONE) {
                            titleView.setVisibility(View.VISIBLE);
                        }
                    }
                });
                titleShowAnim.setDuration(animDuration);
                titleHideAnim = ObjectAnimator.ofFloat(titleView, "alpha", 1f, 0.0f);
                titleHideAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (titleView.getVisibility() != View.GONE) {
                            titleView.setVisibility(View.GONE);
                        }
                    }
                });
                titleHideAnim.setDuration(animDuration);
            }
        });

        // Created here rather than in onCreateView, and it must exist before onViewStateRestored
        // copies saved state into it and before the events below can arrive.
        loginManager = new LoginManager(this, "quick_access");
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // When polling was started after opening the SMS composer in showUpstreamSms, returning to
        // this screen triggers a check for the upstream SMS result.
        if (loginManager.smsPolling) {
            loginManager.checkUpstreamSms();
        }

        if (keyboardWatcher != null) {
            // Re-attaches the global layout listener that onPause removes through detach(), so
            // keyboard detection runs only while the fragment is resumed.
            keyboardWatcher.rootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardWatcher.layoutListener);
        }
        loginManager.handleSendAuthDone();
        if (getActivity() instanceof LoginNewActivity) {
            ((LoginNewActivity) getActivity()).fragmentTag = 0;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (keyboardWatcher != null) {
            keyboardWatcher.detach();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onActivityCreated, and pending manager work is cancelled so
        // no callback reaches a destroyed fragment.
        EventBus.getDefault().unregister(this);
        loginManager.cancelAll();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //保存登陆状态
        outState.putParcelable("login_manager", loginManager);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            LoginManager manager = savedInstanceState.getParcelable("login_manager");
            if (manager != null && loginManager != null) {
                // Merges into the manager built in onActivityCreated instead of replacing it, so
                // the manager this fragment created stays the one in use.
                loginManager.copyFrom(manager);
            }
        }
    }

    /**
     * EventBus calls methods with this name on the main thread, so the auth result can touch views
     * directly.
     */
    public void onEventMainThread(AuthEvent event) {
        loginManager.onEventReceived(event);
    }

    public void onEventMainThread(LoadingDismissEvent event) {
        dismissLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_phone_code) {
            analyse("登录_发验证码_点击");
            // Each request branch first requires the agreement checkbox; if it is unchecked, only
            // a toast asking the user to accept the agreement is shown.
            if (!protocolLayout.checkBox.isChecked()) {
                ToastCompat.show(getActivity(), "请先阅读并同意页面协议");
            } else {
                final String phone = phoneEdit.getText().toString();
                if (LoginManager.validatePhone(phone, phoneEdit)) {
                    // Focus moves to the code field before the request so the user can type the
                    // code as soon as it arrives.
                    verifyCodeEdit.requestFocus();
                    loginManager.requestAuthCode(phone);
                    showLoadingDialog(R.string.member_message_auth_code_sending, false);
                }
            }

        } else if (v.getId() == R.id.tv_verify_no) {
            analyse("登录_没收验证码_点击");
            if (!protocolLayout.checkBox.isChecked()) {
                ToastCompat.show(getActivity(), "请先阅读并同意页面协议");
            } else {
                String phone = phoneEdit.getText().toString();
                if (LoginManager.validatePhone(phone, phoneEdit)) {
                    // The upstream-SMS path asks the manager for an SMS the user sends themselves;
                    // the result arrives in showUpstreamSms.
                    loginManager.requestUpstreamSms(phone);
                    showLoadingDialog(R.string.member_message_get_upstream_sms, false);
                }
            }

        } else if (v.getId() == R.id.btn_login) {
            analyse("登录_立即登录_点击");
            if (!protocolLayout.checkBox.isChecked()) {
                ToastCompat.show(getActivity(), "请先阅读并同意页面协议");
            } else {

                String account = phoneEdit.getText().toString();
                String pwd = verifyCodeEdit.getText().toString();

                // Short-circuit order: the code is validated only if the phone passes, and each
                // validator is given its own field.
                if (LoginManager.validatePhone(account, phoneEdit) &&
                        LoginManager.validateAuthCode(pwd, verifyCodeEdit)) {
                    loginManager.quickLogin(account, pwd, null);
                    showLoadingDialog(R.string.member_loginning, false);
                }
            }

        } else if (v.getId() == R.id.tv_login_with_pwd) {
            analyse("登录_密码登录_点击");
            Bundle bundle;
            // The host activity's extras are reused when there are any, so what this screen was
            // opened with carries on to the password screen, plus the typed account under
            // user_name.
            if (getActivity() == null || getActivity().getIntent() == null || getActivity().getIntent().getExtras() == null) {
                bundle = new Bundle();
            } else {
                bundle = getActivity().getIntent().getExtras();
            }
            bundle.putString("user_name", phoneEdit.getText().toString());
            // SINGLE_TOP keeps the target screen from being stacked again if it is already on top.
            HBRouter.open(getActivity(), Uri.parse("minebex://bb/user/login_password"), bundle, Intent.FLAG_ACTIVITY_SINGLE_TOP);

        } else if (v.getId() == R.id.wechat_login) {
            analyse("登录_微信_点击");
            showLoadingDialog("加载中", true);
            if (!protocolLayout.checkBox.isChecked()) {
                ToastCompat.show(getActivity(), "请先阅读并同意页面协议");
            } else {
                ShareHandlerFactory.create(2).login(getActivity());
                // Set after launching so that the AuthEvent delivered to onEventMainThread
                // is handled as a pending login.
                loginManager.awaitingShareResult = true;
            }
        } else if (v.getId() == R.id.login_qq) {
            analyse("登录_QQ_点击");
            showLoadingDialog("加载中", true);
            ShareHandlerFactory.create(5).login(getActivity());
            loginManager.awaitingShareResult = true;
        } else if (v.getId() == R.id.tv_help) {
            analyse("登录_帮助_点击");
            CallDialog.showCallDialog(getActivity(), R.string.bbsdk_login_with_problem, serviceTel);

        } else if (v.getId() == R.id.iv_back) {
            if (getActivity() instanceof BaseActivity) {
                getActivity().onBackPressed();
            }
        }
    }

    @Override
    public void showResult(CommonData data) {
        // On success a countdown starts, and the manager then drives setCountdown.
        if (data.success) {
            ToastUtils.showShortToast(data.message);
            loginManager.startCountDown();
        } else {
            ToastUtils.showShortToast(data.message);
        }
    }

    @Override
    public void showQuickAccess(QuickAccessModel model) {
        if (model.success) {
            ToastUtils.showShortToastRes(R.string.member_login_success_login);
            // The typed account is passed along with the successful model.
            LoginManager.handleQuickAccess(getActivity(), model, phoneEdit.getText().toString());
        } else {
            ToastUtils.showShortToast(model.message);
        }
    }

    @Override
    public void showUpstreamSms(UpstreamSMS data) {
        if (data.success) {
            if (data.mSms != null) {
                // Opens the messaging app's composer, pre-filled with the server's body and target
                // number, and then starts polling so onResume can pick up the result.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.putExtra("sms_body", data.mSms.mContent);
                intent.setType("vnd.android-dir/mms-sms");
                intent.setData(Uri.parse("smsto:" + data.mSms.mNumber));
                startActivity(intent);
                loginManager.startSmsPolling();
            }
        } else {
            ToastUtils.showShortToast(data.message);
        }
    }

    @Override
    public void handleUpstreamSms(UpstreamSMS data) {
        // Fills the code from the received SMS and hides the no-code link, since it is no longer
        // needed.
        verifyCodeEdit.setText(data.mSms.code);
        noVerifyCodeView.setVisibility(View.GONE);
    }

    @Override
    public String getAccount() {
        // Both getters return null before the views exist, and the live field text after that.
        if (phoneEdit == null) {
            return null;
        }
        return phoneEdit.getText().toString();
    }

    @Override
    public String getPassword() {
        if (verifyCodeEdit == null) {
            return null;
        }
        return verifyCodeEdit.getText().toString();
    }

    @Override
    public void showLoading() {
        // Returns the send-code view to a clickable state with resend text, the opposite of what
        // setCountdown does.
        if (phoneCodeView != null) {
            phoneCodeView.setEnabled(true);
            phoneCodeView.setText("重新获取");
        }
    }

    @Override
    public void setCountdown(long countDown) {
        if (phoneCodeView != null) {
            phoneCodeView.setEnabled(false);
            // Integer division gives whole seconds. For countDown 45500, the label reads "45S后重发",
            // and (60000 - 45500) / 1000 = 14 seconds elapsed in a 60-second window.
            phoneCodeView.setText(countDown / 1000 + "S后重发");
            // The no-code link appears when the elapsed seconds exactly equal the configured
            // delay, and only if it is not already shown. With a delay of 15, it appears at
            // countDown 45000 to 45999.
            if ((60000 - countDown) / 1000 == ConfigManager.getInstance().getmUpstreamSmsTime() && !noVerifyCodeView.isShown()) {
                noVerifyCodeView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showAuthCode(AuthCodeData data) {
        if (data.success) {
            LoginManager.handleAuthCode(getActivity(), data);
        } else {
            ToastUtils.showShortToast(data.message);
        }
    }

    @Override
    public void setAccount(String phone) {
        // The phone string is shown as the loading dialog's message.
        showLoadingDialog(phone);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }
}
