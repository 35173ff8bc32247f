/*
 * Phone sign-up screen. The user enters a phone number, an SMS verification code and a password;
 * then one RegisterRequest at a time is sent, and a successful result is passed to
 * LoginManager.handleRegisterData. The fragment implements LoginView for a LoginManager built in
 * onActivityCreated. Those view methods show the results of code requests, drive the resend
 * button's countdown, open the SMS composer and fill in a received code. The legal text carries
 * three link spans that open web pages through HBRouter. When a reply reports the number as
 * already registered, a dialog offers to go to login with the number filled in.
 */
package com.valsaro.minebex.member.login.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.config.MinebexConfig;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.common.KeyboardVisibilityHelper;
import com.valsaro.minebex.member.common.SellerConfig;
import com.valsaro.minebex.member.login.manager.LoginManager;
import com.valsaro.minebex.member.login.manager.LoginView;
import com.valsaro.minebex.member.login.model.AuthCodeData;
import com.valsaro.minebex.member.login.model.QuickAccessModel;
import com.valsaro.minebex.member.login.model.RegisterData;
import com.valsaro.minebex.member.login.model.UpstreamSMS;
import com.valsaro.minebex.member.login.request.RegisterRequest;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.AutoCompleteEditText;
import com.valsaro.minebex.views.SpanTouchMovement;

/**
 * 密码注册
 */
public class RegisterPasswordFragment extends BaseFragment implements View.OnClickListener, LoginView {
    private AutoCompleteEditText phoneInput;
    private AutoCompleteEditText verifyInput;
    private AutoCompleteEditText passwordInput;
    private TextView phoneCodeButton;
    private TextView verifyNoText;
    private TextView lawText;

    private RegisterRequest registerRequest;
    private RequestListener<RegisterData> registerListener;
    private ClickableSpan agreementSpan;
    private ClickableSpan communitySpan;
    private ClickableSpan privacySpan;
    private LoginManager loginManager;

    private View couponLayout;
    private TextView couponText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.member_fragment_register_password, container, false);
        phoneInput = (AutoCompleteEditText) findViewById(R.id.et_phone);
        verifyInput = (AutoCompleteEditText) findViewById(R.id.et_verify);
        passwordInput = (AutoCompleteEditText) findViewById(R.id.et_pwd);
        phoneCodeButton = (TextView) findViewById(R.id.tv_phone_code);
        // The fragment itself handles clicks on the code button, the no-code link and the register
        // button; onClick tells them apart by view id.
        phoneCodeButton.setOnClickListener(this);
        verifyNoText = (TextView) findViewById(R.id.tv_verify_no);
        verifyNoText.setOnClickListener(this);
        lawText = (TextView) findViewById(R.id.member_register_tv_law);
        findViewById(R.id.btn_login).setOnClickListener(RegisterPasswordFragment.this);

        // 优惠券提示
        couponLayout = findViewById(R.id.ll_coupon_message);
        couponText = (TextView) findViewById(R.id.tv_coupon_message);
        // The coupon banner appears only when SellerConfig has a non-empty tip, which is rendered
        // as HTML on a fixed background colour.
        if (TextUtils.isEmpty(SellerConfig.getCouponTip())) {
            couponLayout.setVisibility(View.GONE);
        } else {
            couponLayout.setVisibility(View.VISIBLE);
            couponText.setText(Html.fromHtml(SellerConfig.getCouponTip()));
            couponLayout.setBackgroundColor(getResources().getColor(R.color.member_register_coupon_text_bg_color));
        }

        return mFragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setCenterTitle("密码注册");
        }

        // LoginManager receives this fragment as its view together with the label "register". It
        // must exist before onClick or onDestroy runs, because both use it.
        loginManager = new LoginManager(RegisterPasswordFragment.this, "register");

        // Each link hides the keyboard first, then routes to the shared webview page with the page
        // URL and a localized title passed as query parameters.
        agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (widget instanceof TextView) {
                    KeyboardVisibilityHelper.hideKeyboard(getActivity());
                    HBRouter.open(getActivity(), String.format("minebex://bb/base/webview?url=%s&title=%s", "http://m.shop.example/login/agreement.html?display_share=false", RegisterPasswordFragment.this.getString(R.string.member_deal_with_user)));
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getActivity().getResources().getColor(R.color.member_text_bule));
                ds.setUnderlineText(false);
            }
        };

        communitySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (widget instanceof TextView) {
                    KeyboardVisibilityHelper.hideKeyboard(getActivity());
                    HBRouter.open(getActivity(), String.format("minebex://bb/base/webview?url=%s&title=%s", "http://m.shop.example/login/community.html?display_share=false", RegisterPasswordFragment.this.getString(R.string.member_deal_about_community)));
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getActivity().getResources().getColor(R.color.member_text_bule));
                ds.setUnderlineText(false);
            }
        };

        privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (widget instanceof TextView) {
                    KeyboardVisibilityHelper.hideKeyboard(getActivity());
                    String url = "http://mp.shop.example/hms2_page_n/privacypolicy/privacypolicy.html?display_share=false";
                    // A non-empty mPrivacyUrl from MinebexConfig replaces the built-in URL. Each
                    // link in the chain is null-checked, so missing config falls back to the
                    // default.
                    if (ConfigManager.getInstance() != null
                            && ConfigManager.getInstance().getConfig(MinebexConfig.class) != null
                            && !TextUtils.isEmpty(ConfigManager.getInstance().getConfig(MinebexConfig.class).mPrivacyUrl)) {
                        url = ConfigManager.getInstance().getConfig(MinebexConfig.class).mPrivacyUrl;
                    }
                    HBRouter.open(getActivity(), String.format("minebex://bb/base/webview?url=%s&title=%s", url, RegisterPasswordFragment.this.getString(R.string.member_policy_of_privacy)));
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getActivity().getResources().getColor(R.color.member_text_bule));
                ds.setUnderlineText(false);
            }
        };

        String agreement = getActivity().getResources().getString(R.string.member_register_law);
        SpannableString spannableString = new SpannableString(agreement);
        // Offsets index into member_register_law with exclusive ends: 10 to 17 is the agreement,
        // 19 to 26 the community rules and 28 to 34 the privacy policy. Edits to that string need
        // matching offsets, and any end beyond its length makes setSpan throw
        // IndexOutOfBoundsException.
        spannableString.setSpan(agreementSpan, 10, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(communitySpan, 19, 27, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacySpan, 28, 35, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        lawText.setText(spannableString);
        // A transparent highlight keeps a tapped link from flashing a coloured background.
        lawText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        lawText.setMovementMethod(SpanTouchMovement.getInstance());

        //自动获取焦点
        phoneInput.post(new Runnable() {
            @Override
            public void run() {
                if (phoneInput.requestFocus()) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
            }
        });

        phoneInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyse("密码注册_输手机号_点击");
            }
        });

        // Each input logs an analytics event when clicked or when it gains focus. It shows its
        // clear button only while it has focus and holds text.
        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    analyse("密码注册_输手机号_点击");
                    if (!TextUtils.isEmpty(phoneInput.getText().toString())) {
                        phoneInput.setClearButtonVisible(true);
                    }

                } else {
                    phoneInput.setClearButtonVisible(false);
                }
            }
        });

        verifyInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyse("密码注册_输验证码_点击");
            }
        });

        // Same focus handling as the phone field, applied to the code field.
        verifyInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    analyse("密码注册_输验证码_点击");
                    if (!TextUtils.isEmpty(verifyInput.getText().toString())) {
                        verifyInput.setClearButtonVisible(true);
                    }

                } else {
                    verifyInput.setClearButtonVisible(false);
                }
            }
        });

        passwordInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyse("密码注册_设置密码_点击");
            }
        });

        // Same focus handling again, applied to the password field.
        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    analyse("密码注册_设置密码_点击");
                    if (!TextUtils.isEmpty(passwordInput.getText().toString())) {
                        passwordInput.setClearButtonVisible(true);
                    }

                } else {
                    passwordInput.setClearButtonVisible(false);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_login) {
            analyse("密码注册_立即注册_点击");

            // Guards against a second submission while the previous RegisterRequest is still
            // running.
            if (registerRequest == null || registerRequest.isFinished) {
                String phone = getAccount();
                // getPassword returns the verification code field's text, not the password
                // field's.
                String code = getPassword();
                String password = passwordInput.getText().toString();

                // Because && short-circuits, validation stops at the first invalid field, in the
                // order phone, code, password.
                if (LoginManager.validatePhone(phone, phoneInput) && LoginManager.validateAuthCode(code, verifyInput)
                        && LoginManager.validatePassword(password, passwordInput)) {

                    KeyboardVisibilityHelper.hideKeyboard(getActivity());

                    // A new listener is built for each submission. On success the register data
                    // and the typed phone number go to LoginManager.handleRegisterData, and
                    // onComplete hides the loading dialog shown after sending.
                    registerListener = new RequestListener<RegisterData>() {
                        @Override
                        public void onComplete() {
                            RegisterPasswordFragment.this.dismissLoadingDialog();
                        }

                        @Override
                        public void onError(Exception e) {
                            RegisterPasswordFragment.this.handleException(e);
                        }

                        @Override
                        public void onSuccess(RegisterData requestResult) {
                            if (requestResult.success) {
                                ToastUtils.showShortToast("注册成功");
                                LoginManager.handleRegisterData(getActivity(), requestResult, phoneInput.getText().toString());
                            } else {
                                ToastUtils.showShortToast(requestResult.message);
                            }
                        }
                    };
                    registerRequest = new RegisterRequest();
                    registerRequest.setRequestListener(registerListener);
                    registerRequest.withPassportAndPic(phone, password, code, false);
                    RequestSender.send(registerRequest);
                    showLoadingDialog(R.string.member_registering);
                }
            }
        } else if (v.getId() == R.id.tv_phone_code) {
            analyse("密码注册_获验证码_点击");

            // For the code button, focus moves to the code field before the code is requested, so
            // the user can type it straight away.
            String phone = getAccount();
            if (LoginManager.validatePhone(phone, phoneInput)) {
                verifyInput.requestFocus();
                loginManager.requestAuthCode(phone);
                showLoadingDialog(R.string.member_message_auth_code_sending, false);
            }

        } else if (v.getId() == R.id.tv_verify_no) {
            analyse("密码注册_没收验证码_点击");

            // For the no-code link, LoginManager is asked for an upstream SMS once the phone
            // number validates.
            String phone = getAccount();
            if (LoginManager.validatePhone(phone, phoneInput)) {
                loginManager.requestUpstreamSms(phone);
                showLoadingDialog(R.string.member_message_get_upstream_sms, false);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels LoginManager's pending work. loginManager is assigned in onActivityCreated, so
        // this depends on that having run.
        loginManager.cancelAll();
    }

    @Override
    public void showResult(CommonData result) {
        // On success the server message is shown and the resend countdown starts.
        if (result.success) {
            ToastUtils.showShortToast(result.message);
            loginManager.startCountDown();
        } else {
            // A failure whose data is "auth" opens a non-cancelable dialog saying the number is
            // already registered. Its buttons either dismiss it or go to login with the number
            // prefilled. Any other failure only shows its message.
            if (TextUtils.equals(result.data, "auth")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCancelable(false)
                        .setMessage("该手机号已注册，可直接登录")
                        .setNegativeButton("取消", new DismissDialogListener(RegisterPasswordFragment.this))
                        .setPositiveButton("去登录", new GoToLoginListener(RegisterPasswordFragment.this));
                AlertDialog dialog = builder.create();
                dialog.show();

            } else {
                ToastUtils.showShortToast(result.message);
            }
        }
    }

    /**
     * Left empty; the method exists only to satisfy LoginView.
     */
    @Override
    @Deprecated
    public void showQuickAccess(QuickAccessModel model) {

    }

    @Override
    public void showUpstreamSms(UpstreamSMS sms) {
        // A failed reply only shows its message; nothing else happens.
        if (!sms.success) {
            ToastUtils.showShortToast(sms.message);
            return;
        }

        // When SMS details are present, the system SMS composer opens with the given number and
        // body, and LoginManager starts polling. When mSms is null, nothing further happens.
        if (sms.mSms != null) {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.putExtra("sms_body", sms.mSms.mContent);
            intent.setType("vnd.android-dir/mms-sms");
            intent.setData(Uri.parse("smsto:" + sms.mSms.mNumber));
            startActivity(intent);

            loginManager.startSmsPolling();
        }
    }

    //填入短信验证码
    @Override
    public void handleUpstreamSms(UpstreamSMS sms) {
        // Expects sms.mSms to be non-null. The received code replaces the field's text, and the
        // no-code link is hidden.
        verifyInput.setText(sms.mSms.code);
        verifyNoText.setVisibility(View.GONE);
    }

    @Override
    @Deprecated
    public void showAuthCode(AuthCodeData data) {

    }

    @Override
    public String getAccount() {
        // Returns null before onCreateView has bound the field; otherwise returns the phone text,
        // which may be empty.
        if (phoneInput == null) {
            return null;
        } else {
            return phoneInput.getText().toString();
        }
    }

    @Override
    public String getPassword() {
        // Returns null before the code field is bound; otherwise returns its text, which may be
        // empty.
        if (verifyInput == null) {
            return null;
        } else {
            return verifyInput.getText().toString();
        }
    }

    @Override
    public void showLoading() {
        // Restores the code button: enabled again and labelled for re-requesting.
        if (phoneCodeButton != null) {
            phoneCodeButton.setEnabled(true);
            phoneCodeButton.setText("重新获取");
        }
    }

    @Override
    public void setCountdown(long millisUntilFinished) {
        // Each tick disables the button and shows the whole seconds left; for example, 42500 ms
        // shows 42.
        if (phoneCodeButton != null) {
            phoneCodeButton.setEnabled(false);
            phoneCodeButton.setText((millisUntilFinished / 1000) + "S后重发");

            //倒计时到配置的秒数时显示"没收到验证码"入口
            if (((60 * 1000 - millisUntilFinished) / 1000 == ConfigManager.getInstance().getmUpstreamSmsTime()) && !verifyNoText.isShown()) {
                verifyNoText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setAccount(String account) {
        // Shows a loading dialog that uses the given string as its text.
        showLoadingDialog(account);
    }

    @Override
    public void hideLoading() {
        // Hides whichever loading dialog the fragment is currently showing.
        dismissLoadingDialog();
    }
}
