/*
 * Runs the phone-number registration screen: the user types a phone number, asks for an SMS code,
 * then submits both to a LoginManager created with the "quick_access" tag. The manager reports
 * back through the LoginView methods: showResult for the code request, showQuickAccess for the
 * registration itself, showUpstreamSms for the fallback where the user sends an SMS, and
 * setCountdown for each resend-timer tick. Between onAttach and onDetach the fragment is
 * subscribed to EventBus, so a LoadingDismissEvent can close the loading dialog. loginManager only
 * exists after onActivityCreated, and onResume and onDestroy use it without a null check.
 */
package com.valsaro.minebex.member.login.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.config.MinebexConfig;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.common.KeyboardVisibilityHelper;
import com.valsaro.minebex.member.common.SellerConfig;
import com.valsaro.minebex.member.login.support.LoadingDismissEvent;
import com.valsaro.minebex.member.login.manager.LoginManager;
import com.valsaro.minebex.member.login.manager.LoginView;
import com.valsaro.minebex.member.login.model.AuthCodeData;
import com.valsaro.minebex.member.login.model.QuickAccessModel;
import com.valsaro.minebex.member.login.model.UpstreamSMS;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.AutoCompleteEditText;
import com.valsaro.minebex.views.SpanTouchMovement;

import de.greenrobot.event.EventBus;

/**
 * 手机号注册页面
 */
@PageTrack(name = "注册页面")
public class RegisterPhoneFragment extends BaseFragment implements View.OnClickListener, LoginView {

    private View scrollView;
    private TextView phoneCodeView;
    private TextView noVerifyView;
    private TextView lawView;
    private AutoCompleteEditText phoneInput;
    private AutoCompleteEditText verifyInput;
    private View couponLayout;
    private TextView couponText;
    /**
     * Created in onActivityCreated, so any lifecycle or click path that reaches it must run after
     * that point.
     */
    private LoginManager loginManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is stored in the inherited mFragmentView and returned at the end,
        // and every view lookup below comes after this assignment.
        mFragmentView = inflater.inflate(R.layout.member_fragment_register, container, false);
        scrollView = findViewById(R.id.scrollview);

        phoneCodeView = (TextView) findViewById(R.id.tv_phone_code);
        phoneCodeView.setOnClickListener(this);

        noVerifyView = (TextView) findViewById(R.id.tv_verify_no);
        noVerifyView.setOnClickListener(this);
        lawView = (TextView) findViewById(R.id.member_register_tv_law);

        phoneInput = (AutoCompleteEditText) findViewById(R.id.et_phone);
        verifyInput = (AutoCompleteEditText) findViewById(R.id.et_verify);

        findViewById(R.id.btn_login).setOnClickListener(this);
        couponLayout = findViewById(R.id.ll_coupon_message);
        couponText = (TextView) findViewById(R.id.tv_coupon_message);
        // The coupon banner is shown only when SellerConfig.getCouponTip() is non-empty, and the
        // tip text is parsed as HTML rather than shown literally.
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
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setCenterTitle("手机号注册");
        }
        // The manager is built here and not in onCreateView, so views exist before any callback
        // from it can touch them.
        loginManager = new LoginManager(this, "quick_access");
        SpannableString spannableString = loginPolicyText(getActivity());
        lawView.setText(spannableString);
        // A transparent highlight color stops a tapped link from painting a colored background,
        // and SpanTouchMovement is what makes the ClickableSpans respond to touches.
        lawView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        lawView.setMovementMethod(SpanTouchMovement.getInstance());
        // Posting defers the focus request until the input is attached and laid out. The soft
        // keyboard is forced open only if requestFocus actually succeeds.
        phoneInput.post(new Runnable() {
            @Override
            public void run() {
                if (phoneInput.requestFocus()) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
            }
        });

        phoneInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyse("手机号注册_输手机号_点击");
            }
        });

        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear button is visible only while the field is focused and already holds
                // text, and it is hidden as soon as focus leaves.
                if (hasFocus) {
                    analyse("手机号注册_输手机号_点击");
                    String s = phoneInput.getText().toString();
                    if (!TextUtils.isEmpty(s))
                        phoneInput.setClearButtonVisible(true);
                } else {
                    phoneInput.setClearButtonVisible(false);
                }
            }
        });

        verifyInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyse("手机号注册_输验证码_点击");
            }
        });

        verifyInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Same clear-button rule as the phone field, applied to the code field.
                if (hasFocus) {
                    analyse("手机号注册_输验证码_点击");
                    String s = verifyInput.getText().toString();
                    if (!TextUtils.isEmpty(s))
                        verifyInput.setClearButtonVisible(true);
                } else {
                    verifyInput.setClearButtonVisible(false);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // smsPolling is set once showUpstreamSms has sent the user to the SMS app. Coming back to
        // this screen triggers one more check for the SMS the user was asked to send.
        if (loginManager.smsPolling)
            loginManager.checkUpstreamSms();
    }


    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The check keeps a repeated attach from registering the same subscriber twice with
        // EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loginManager.cancelAll();
    }

    /**
     * The greenrobot EventBus naming convention delivers this on the main thread, so the dialog
     * can be dismissed directly.
     */
    public void onEventMainThread(LoadingDismissEvent event) {
        dismissLoadingDialog();
    }

    @Override
    public void handleUpstreamSms(UpstreamSMS response) {
        // Fills the code field with the code the server matched to the user's SMS, and hides the
        // "no code received" link because it is no longer needed.
        String code = response.mSms.code;
        verifyInput.setText(code);
        noVerifyView.setVisibility(View.GONE);
    }

    @Override
    public String getAccount() {
        // Returns null before onCreateView has run, otherwise the raw text, which may be empty.
        if (phoneInput == null)
            return null;
        return phoneInput.getText().toString();
    }

    @Override
    public String getPassword() {
        if (verifyInput == null)
            return null;
        return verifyInput.getText().toString();
    }

    @Override
    @Deprecated
    public void showAuthCode(AuthCodeData codeData) {
    }

    @Override
    public void onClick(View v) {
        // Each branch reads the inputs at click time and runs validation before any request. The
        // loading dialog is opened right after the request is queued and is not cancelable.
        if (v.getId() == R.id.tv_phone_code) {
            analyse("手机号注册_获验证码_点击");
            String phone = phoneInput.getText().toString();
            if (LoginManager.validatePhone(phone, phoneInput)) {
                // Focus moves to the code field before the request, so the user can type the code
                // as soon as it arrives.
                verifyInput.requestFocus();
                loginManager.requestAuthCode(phone);
                showLoadingDialog(R.string.member_message_auth_code_sending, false);
            }
        } else if (v.getId() == R.id.tv_verify_no) {
            analyse("手机号注册_没收验证码_点击");
            String phone = phoneInput.getText().toString();
            if (LoginManager.validatePhone(phone, phoneInput)) {
                loginManager.requestUpstreamSms(phone);
                showLoadingDialog(R.string.member_message_get_upstream_sms, false);
            }
        } else if (v.getId() == R.id.btn_login) {
            analyse("手机号注册_立即注册_点击");
            String account = phoneInput.getText().toString();
            String password = verifyInput.getText().toString();
            // The && short-circuits, so the code is not validated when the phone number is already
            // rejected.
            if (LoginManager.validatePhone(account, phoneInput) && LoginManager.validateAuthCode(password, verifyInput)) {
                KeyboardVisibilityHelper.hideKeyboard(getActivity());
                // The third argument is passed as null. The outcome comes back through
                // showQuickAccess.
                loginManager.quickLogin(account, password, null);
                showLoadingDialog(R.string.member_loginning, false);
            }
        }
    }

    @Override
    public void showResult(CommonData response) {
        // A successful code request starts the resend countdown, which then calls setCountdown on
        // every tick.
        if (response.success) {
            ToastUtils.showShortToast(response.message);
            loginManager.startCountDown();
        } else {
            // A failure whose data is exactly "auth" shows a dialog that cannot be dismissed by
            // tapping outside. Any other failure just shows the server message.
            if (TextUtils.equals(response.data, "auth")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCancelable(false)
                        .setMessage("该手机号已注册，可直接登录")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("去登录", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Bundle bundle = new Bundle();
                                // Passes the current phone text to the login route as "user_name",
                                // then finishes the host activity so this screen is not left on
                                // the back stack.
                                bundle.putString("user_name", getAccount());
                                HBRouter.open(getActivity(), "minebex://bb/user/login", bundle);
                                getActivity().finish();
                            }
                        });
                builder.create().show();
            } else {
                ToastUtils.showShortToast(response.message);
            }
        }
    }

    @Override
    public void setAccount(String account) {
        // The value received is handed to showLoadingDialog as its argument.
        showLoadingDialog(account);
    }

    @Override
    public void showQuickAccess(QuickAccessModel model) {
        if (model.success) {
            ToastUtils.showShortToastRes(R.string.member_login_success_login);
            // On success the shared handler receives the activity, the result model and the phone
            // number as typed.
            LoginManager.handleQuickAccess(getActivity(), model, phoneInput.getText().toString());
        } else {
            ToastUtils.showShortToast(model.message);
        }
    }

    @Override
    public void showUpstreamSms(UpstreamSMS response) {
        // Nothing happens when the call succeeds but mSms is null: no SMS app opens and no polling
        // starts.
        if (response.success) {
            if (response.mSms != null) {
                // Opens an SMS composer addressed to mNumber with the body pre-filled with
                // mContent. Polling starts right after the intent is launched, and onResume checks
                // again when the user returns.
                Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
                smsIntent.putExtra("sms_body", response.mSms.mContent);
                smsIntent.setType("vnd.android-dir/mms-sms");
                smsIntent.setData(Uri.parse("smsto:" + response.mSms.mNumber));
                startActivity(smsIntent);
                loginManager.startSmsPolling();
            }
        } else {
            ToastUtils.showShortToast(response.message);
        }
    }

    @Override
    public void showLoading() {
        // Re-enables the code button and changes its label back to the resend prompt, reversing
        // what setCountdown does.
        if (phoneCodeView != null) {
            phoneCodeView.setEnabled(true);
            phoneCodeView.setText("重新获取");
        }
    }

    @Override
    public void setCountdown(long currentTime) {
        if (phoneCodeView != null) {
            // Example: with currentTime = 45000 ms the button is disabled and shows "45" followed
            // by the suffix, because integer division drops the milliseconds.
            phoneCodeView.setEnabled(false);
            phoneCodeView.setText(currentTime / 1000 + "S后重发");
            // Elapsed seconds are computed against a fixed 60-second total. For example,
            // currentTime = 45500 gives (60000 - 45500) / 1000 = 14. If getmUpstreamSmsTime()
            // returns 14, the "no code" link appears, and the isShown check stops repeated updates
            // once it is visible.
            if ((60 * 1000 - currentTime) / 1000 == ConfigManager.getInstance().getmUpstreamSmsTime() &&
                    !noVerifyView.isShown()) {
                noVerifyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    /**
     * Builds the agreement text from the member_register_law string and attaches three clickable
     * spans. Each span hides the keyboard and opens the app's webview route, with a page URL and a
     * localized title formatted into it.
     */
    private SpannableString loginPolicyText(Context context) {
        String str = context.getResources().getString(R.string.member_register_law);
        SpannableString spannableString = new SpannableString(str);
        ClickableSpan userSa = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The TextView check limits the action to clicks on a text widget. The URL is
                // inserted into the route as-is.
                if (widget instanceof TextView) {
                    KeyboardVisibilityHelper.hideKeyboard(getActivity());
                    //用户协议
                    String dealWithUserUrl = "http://m.shop.example/login/agreement.html?display_share=false";
                    HBRouter.open(getActivity(), String.format("minebex://bb/base/webview?url=%s&title=%s", dealWithUserUrl,
                            getString(R.string.member_deal_with_user)));
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Colors the link with member_text_bule and turns off the default underline. It
                // calls getActivity() at draw time, so it expects the fragment to be attached.
                ds.setColor(getActivity().getResources().getColor(R.color.member_text_bule));
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan communitySa = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (widget instanceof TextView) {
                    KeyboardVisibilityHelper.hideKeyboard(getActivity());
                    //问答社区
                    String dealWithCommunity = "http://m.shop.example/login/community.html?display_share=false";
                    HBRouter.open(getActivity(), String.format("minebex://bb/base/webview?url=%s&title=%s", dealWithCommunity,
                            getString(R.string.member_deal_about_community)));
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getActivity().getResources().getColor(R.color.member_text_bule));
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan privacySa = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (widget instanceof TextView) {
                    KeyboardVisibilityHelper.hideKeyboard(getActivity());
                    //隐私政策
                    String dealWithPrivacy = "http://mp.shop.example/hms2_page_n/privacypolicy/privacypolicy.html?display_share=false";
                    // Uses the privacy URL from MinebexConfig when it is set and non-empty, and
                    // falls back to the built-in page otherwise.
                    if(ConfigManager.getInstance() != null && ConfigManager.getInstance().getConfig(MinebexConfig.class) != null) {
                        if (!TextUtils.isEmpty(ConfigManager.getInstance().getConfig(MinebexConfig.class).mPrivacyUrl))
                            dealWithPrivacy = ConfigManager.getInstance().getConfig(MinebexConfig.class).mPrivacyUrl;
                    }
                    HBRouter.open(getActivity(), String.format("minebex://bb/base/webview?url=%s&title=%s", dealWithPrivacy,
                            getString(R.string.member_policy_of_privacy)));
                }
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getActivity().getResources().getColor(R.color.member_text_bule));
                ds.setUnderlineText(false);
            }
        };
        // The offsets are fixed character positions inside member_register_law. If that string's
        // text changes, these ranges must move with it, and ranges past the string's length make
        // setSpan throw IndexOutOfBoundsException.
        spannableString.setSpan(userSa, 10, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(communitySa, 19, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Each span is EXCLUSIVE_EXCLUSIVE, so text inserted at either edge would not become part
        // of the link.
        spannableString.setSpan(privacySa, 28, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
