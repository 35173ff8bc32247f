/*
 * Drives the phone-number sign-up screen: the user enters a number, password and verification
 * code, accepts the terms, and a register request stores the returned session and then shows a
 * server-provided popup or closes the activity. Tapping send-code queues an auth-code request
 * whose callback either starts a 60-second countdown or, when the server asks for an image
 * captcha, switches the code field to image mode. During the countdown an upstream-SMS link
 * appears after a configured number of seconds; it asks the server for a message to send, opens
 * the SMS app, and onResume then polls a check request through uiHandler until a code arrives or a
 * retry limit is reached. Third-party login results and loading-dialog cancellations arrive as
 * EventBus events, delivered only between onAttach and onDetach.
 */
package com.valsaro.minebex.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.minebex.common.share.channel.ShareHandlerFactory;
import com.minebex.common.share.model.AuthEvent;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.LoginActivity;
import com.valsaro.minebex.activity.OAuthActivity;
import com.valsaro.minebex.activity.WebViewActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.mine.realnameauth.VerifiedStatusCache;
import com.valsaro.minebex.model.CancleDialog;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.RegisterData;
import com.valsaro.minebex.model.RegisterPopup;
import com.valsaro.minebex.model.RegisterPopupMenu;
import com.valsaro.minebex.model.UpstreamSMS;
import com.valsaro.minebex.model.net.request.GetAuthCodeRequest;
import com.valsaro.minebex.model.net.request.GetUpstreamSmsRequest;
import com.valsaro.minebex.model.net.request.RegisterRequest;
import com.valsaro.minebex.model.net.request.UpstreamSMSCheckRequest;
import com.valsaro.minebex.net.ApiBlockFilter;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.push.MineBexPushManager;
import com.valsaro.minebex.tracking.TrackingReporter;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.AppUtils2;
import com.valsaro.minebex.utils.AppUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ads.AdsDispatcher;
import com.valsaro.minebex.views.AutoCompleteEditText;
import com.valsaro.minebex.views.ClickableSpanMovement;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Meant to be hosted by LoginActivity: several handlers cast getActivity() to LoginActivity or
 * BaseActivity, so attaching this fragment to another activity type throws ClassCastException on
 * those paths.
 */
@PageTrack(name = "")
public class RegisterFragment extends BaseFragment implements OnClickListener {
    private ConfigManager configManager;
    /**
     * The register, auth-code and upstream-SMS request fields also act as in-flight guards: a new
     * request is built only when the field is null or its isFinished flag is set, so repeated taps
     * while one is pending are ignored.
     */
    private RegisterRequest registerRequest;
    private GetAuthCodeRequest authCodeRequest;
    private GetUpstreamSmsRequest upstreamSmsRequest;
    private UpstreamSMSCheckRequest upstreamSmsCheckRequest;
    private EditText pwdEdit;
    private TextView emailRegisterView;
    private Button registerButton;
    private TextView lawTextView;
    private ImageView codeImageView;
    private EditText codeEdit;
    private AutoCompleteEditText phoneEdit;
    private Button sendCodeButton;
    /**
     * Number captured from phoneEdit on the send-code, upstream-SMS and register taps; the text
     * watcher compares the field against it to detect a different number, and checkUpstreamSms
     * sends this value rather than the live field text.
     */
    private String phoneNumber;
    private String password;
    private String smsCode;
    private String sessionId;
    /**
     * Set once an auth-code response demands an image captcha and never reset here; while true,
     * doRegister accepts an empty code field and passes the flag on to setPhoneAndPwdCode.
     */
    private boolean imageCodeRequired;
    /**
     * Holds the terms-accepted state in its drawable: a null drawable means not accepted, and both
     * the toggle listener and doRegister read it that way.
     */
    private ImageView agreementCheckView;
    private ImageView hidePwdView;
    private TextView upstreamSmsView;
    /**
     * Created anew on each successful SMS code request; cancelled before replacement, on a changed
     * 11-digit number, and in onDetach.
     */
    private CodeCountDownTimer codeCountDownTimer;

    private View weixinLoginView;
    private View qqLoginView;
    private View taobaoLoginView;
    private View sinaLoginView;

    /**
     * Counts check requests in the current polling round; incremented in checkUpstreamSms and
     * reset when a new upstream SMS is requested, a code arrives, a round hits its limit or an
     * unexpected status is returned.
     */
    private int upstreamSmsRetryCount;
    /**
     * Cleared when a check reports a code, a failure or another status, but not when a round hits
     * its retry limit, so a later onResume starts a fresh round.
     */
    private boolean waitingUpstreamSms = false; // 跳转到短信app后置为true，返回时继续轮询
    /**
     * Message what 1 is the only one used and always means run one upstream check; every scheduler
     * removes pending 1 messages first, so at most one poll is queued at a time.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    checkUpstreamSms();
            }
        }
    };

    private AlertDialog phoneRegisteredDialog;

    /**
     * With no popup the activity finishes with RESULT_OK. Otherwise a dialog shows the popup title
     * and text; the first menu entry becomes the positive button and the second the negative, and
     * any further entries are ignored. Menu buttons dispatch their target through AdsDispatcher
     * and finish without setting a result.
     */
    private void showRegisterPopup(RegisterPopup popup) {
        if (popup == null) {
            getActivity().setResult(Activity.RESULT_OK);
            PageNavigator.finishActivity(getActivity());
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(popup.title);
        // Back cannot dismiss this dialog, so leaving goes through one of its buttons, and each of
        // them finishes the activity.
        builder.setCancelable(false);
        builder.setMessage(popup.desc);
        if (popup.menus != null && !popup.menus.isEmpty()) {
            int size = popup.menus.size();
            final RegisterPopupMenu firstMenu = popup.menus.get(0);
            builder.setPositiveButton(firstMenu.title, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MobclickAgent.onEvent(getActivity(), "kNewUserCoupon", "");
                    AdsDispatcher.handleClick(firstMenu.target, getActivity());
                    PageNavigator.finishActivity(getActivity());
                }
            });
            // A single-entry menu yields a dialog with only the positive button.
            if (size > 1) {
                final RegisterPopupMenu menu1 = popup.menus.get(1);
                builder.setNegativeButton(menu1.title, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MobclickAgent.onEvent(getActivity(), "kNewUserCoupon", "");
                        AdsDispatcher.handleClick(menu1.target, getActivity());
                        PageNavigator.finishActivity(getActivity());
                    }
                });
            }
        } else {
            // In this branch the analytics event is sent when the dialog is built, whereas the
            // menu buttons send it only when tapped.
            MobclickAgent.onEvent(getActivity(), "kNewUserCoupon", "");
            builder.setPositiveButton("", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getActivity().setResult(Activity.RESULT_OK);
                    PageNavigator.finishActivity(getActivity());
                }
            });
        }
        builder.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 返回当前app后继续轮询
        if (waitingUpstreamSms) { // 当前是等待检查上行短信界面才检查
            // Delaying 2000 ms gives the server time after the user returns from the SMS app;
            // removing first keeps repeated resumes from stacking polls.
            uiHandler.removeMessages(1);
            uiHandler.sendEmptyMessageDelayed(1, 2000);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only looks up views and sets view-local listeners; listeners that need the activity or
        // configuration are bound later in onActivityCreated.
        mFragmentView = inflater.inflate(AppResources.LayoutRes.fragment_register, container, false);

        phoneEdit = (AutoCompleteEditText) mFragmentView.findViewById(AppResources.IdRes.register_edt_email);
        pwdEdit = (EditText) mFragmentView.findViewById(AppResources.IdRes.register_edt_pwd);
        sendCodeButton = (Button) mFragmentView.findViewById(AppResources.IdRes.btn_send_auth_code);
        codeImageView = (ImageView) mFragmentView.findViewById(AppResources.IdRes.iv_code);
        registerButton = (Button) mFragmentView.findViewById(AppResources.IdRes.register_btn_register);
        lawTextView = (TextView) mFragmentView.findViewById(AppResources.IdRes.register_tv_law);
        codeEdit = (EditText) mFragmentView.findViewById(AppResources.IdRes.et_register_code);
        emailRegisterView = (TextView) mFragmentView.findViewById(AppResources.IdRes.register_mail);
        agreementCheckView = (ImageView) mFragmentView.findViewById(AppResources.IdRes.select_register);

        configManager = ConfigManager.getInstance();

        // Starts hidden; CodeCountDownTimer.onTick reveals it once the configured number of
        // seconds have passed since the code was sent.
        upstreamSmsView = (TextView) findViewById(AppResources.IdRes.tv_upstream_sms);
        upstreamSmsView.setVisibility(View.GONE); // 默认隐藏这个接收短信按钮
        upstreamSmsView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                phoneNumber = phoneEdit.getText().toString();
                // Rejects an empty entry or one that AppUtils.isDigits refuses, with a shake and a
                // toast; no length check happens here, unlike the 11-character rule in the text
                // watcher.
                if (phoneNumber.length() == 0 || !AppUtils.isDigits(phoneNumber)) {
                    // Load animation
                    Animation shake = AnimationUtils.loadAnimation(mApp, AppResources.AppAnimations.shake);
                    phoneEdit.startAnimation(shake);

                    ToastUtils.show(AppResources.StringRes.error_num_phone);
                } else {
                    analyse("注册贝贝_没收到_点击");
                    requestUpstreamSms(phoneEdit.getText().toString());
                }
            }
        });

        agreementCheckView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping flips the checkbox by setting or clearing the image, since the drawable
                // itself is the stored state.
                if (agreementCheckView.getDrawable() == null) {
                    agreementCheckView.setImageDrawable(getResources().getDrawable(AppResources.DrawableIds.ico_login_select));
                } else {
                    agreementCheckView.setImageDrawable(null);
                }
            }
        });

        hidePwdView = (ImageView) mFragmentView.findViewById(AppResources.IdRes.iv_hide_psw);
        hidePwdView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the bare visible-password variation counts as shown; anything else is
                // treated as hidden, so the first tap reveals the text unless the layout starts
                // visible. The hidden state is rebuilt as TYPE_CLASS_TEXT plus
                // TYPE_TEXT_VARIATION_PASSWORD, 1 + 128 = 129, where the two flags do not overlap
                // so plus equals bitwise or.
                if (pwdEdit.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    pwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD + InputType.TYPE_CLASS_TEXT);
                    hidePwdView.setImageResource(AppResources.DrawableIds.ico_login_eye_h);
                } else {
                    pwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    hidePwdView.setImageResource(AppResources.DrawableIds.ico_login_eye);
                }
            }

        });

        // These three fields route to this fragment's onClick, which only records analytics per
        // field.
        phoneEdit.setOnClickListener(this);
        codeEdit.setOnClickListener(this);
        pwdEdit.setOnClickListener(this);

        weixinLoginView = (View) mFragmentView.findViewById(AppResources.IdRes.register_login_with_weixin);
        qqLoginView = (View) mFragmentView.findViewById(AppResources.IdRes.register_login_with_qq);
        taobaoLoginView = (View) mFragmentView.findViewById(AppResources.IdRes.register_login_with_taobao);
        sinaLoginView = (View) mFragmentView.findViewById(AppResources.IdRes.register_login_with_sina);

        // For one distribution channel reported by DeviceInfo2 the whole third-party login row is
        // hidden, though its listeners are still bound later.
        if (TextUtils.equals("letv", DeviceInfo2.getChannelName(getContext()))) {
            mFragmentView.findViewById(AppResources.IdRes.ll_auth_login).setVisibility(View.GONE);
        }

        return mFragmentView;
    }

    /**
     * Called at the end of onActivityCreated. Three buttons start a login through
     * ShareHandlerFactory handlers, whose outcome comes back as an AuthEvent handled by
     * onEventMainThread; the fourth goes through startThirdPartyLogin instead.
     */
    private void bindThirdPartyButtons() {
        weixinLoginView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "kThirdPartyRegister", "");
                analyse("");
                ShareHandlerFactory.create(2).login(getActivity());
            }
        });

        qqLoginView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "kThirdPartyRegister", "QQ");
                analyse("");
                ShareHandlerFactory.create(5).login(getActivity());
            }
        });

        taobaoLoginView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "kThirdPartyRegister", "");
                analyse("");
                startThirdPartyLogin("");
            }
        });

        sinaLoginView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "kThirdPartyRegister", "");
                analyse("");
                ShareHandlerFactory.create(4).login(getActivity());
            }
        });
    }

    /**
     * Delivered on the main thread by EventBus while registered. Type 0 asks the host activity for
     * an auth code with the weibo driver, type 1 logs in with QQ credentials, and any other type
     * is ignored. The null checks skip events that arrive after the fragment has left its
     * activity.
     */
    public void onEventMainThread(AuthEvent event) {
        switch (event.type) {
            case 0:
                if (getActivity() != null) {
                    ((LoginActivity) getActivity()).requestAuthCode(event.openId, event.accessToken, "weibo", "");
                }
                break;
            case 1:
                if (getActivity() != null) {
                    ((LoginActivity) getActivity()).loginWithQq(event.openId, event.accessToken);
                }
                break;
        }
    }

    /**
     * Opens OAuthActivity with a url extra and a title chosen by driver name; a name matching
     * neither of the first two tests gets the sina title. Request code 1000 is handed to
     * PageNavigator.startActivitySafely.
     */
    private void startThirdPartyLogin(String driver) {
        MobclickAgent.onEvent(getActivity(), "kThirdLogin", driver);
        Intent intent = new Intent(getActivity(), OAuthActivity.class);
        intent.putExtra("url", String.format("", "", driver));
        if (TextUtils.equals(driver, "")) {
            intent.putExtra("title", getString(AppResources.StringRes.login_with_taobao));
        } else if (TextUtils.equals(driver, "qq")) {
            intent.putExtra("title", getString(AppResources.StringRes.login_with_qq));
        } else {
            intent.putExtra("title", getString(AppResources.StringRes.login_with_sina));
        }
        PageNavigator.startActivitySafely(getActivity(), intent, 1000);
    }

    /**
     * Shown when the auth-code response reports the number as already registered. The positive
     * button stores the trimmed number in the host intent's user_name extra and switches to the
     * login fragment; the other button only dismisses.
     */
    private void showPhoneRegisteredDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false).setMessage("该手机号已注册，可直接登录").setNegativeButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getActivity().getIntent().putExtra("user_name", phoneEdit.getText().toString().trim());

                ((LoginActivity) getActivity()).showLoginFragment();
            }
        });
        phoneRegisteredDialog = builder.create();
        phoneRegisteredDialog.show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Listeners that call getActivity(), getString or the configuration are wired here, after
        // the fragment is attached and its view exists.
        super.onActivityCreated(savedInstanceState);
        setTitle(AppResources.StringRes.register);
        setHasOptionsMenu(true);
        // The email sign-up link is shown for any non-zero value of the remote config flag and
        // hidden only for 0.
        if (configManager.getEmailRegster() == 0) {
            emailRegisterView.setVisibility(View.GONE);
        } else {
            emailRegisterView.setVisibility(View.VISIBLE);
        }

        phoneEdit.requestFocus();
        phoneEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires once the field holds 11 characters that AppUtils.isDigits accepts and that
                // differ from the last captured phoneNumber; for example, changing the last digit
                // of a number that already got a code cancels the countdown and re-enables
                // send-code, so the new number need not wait out the 60 seconds.
                if (s.length() == 11 && !TextUtils.equals(phoneEdit.getText().toString(), phoneNumber)
                    && AppUtils.isDigits(phoneEdit.getText().toString())) {
                    if (codeCountDownTimer != null) {
                        codeCountDownTimer.cancel();
                    }
                    if (sendCodeButton != null) {
                        sendCodeButton.setEnabled(true);
                        sendCodeButton.setText(getString(AppResources.StringRes.pay_apply_bind_phone_get_code));
                    }
                }
            }
        });

        registerButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                analyse("");
                doRegister();
            }
        });

        // set clickable spans in TextView
        String law = getActivity().getResources().getString(AppResources.StringRes.register_law);
        SpannableString spanString = new SpannableString(law);
        // Half-open character ranges into the register_law text: [2, 10) and [11, 19) cover eight
        // characters each. They are tied to that string's wording, and setSpan throws
        // IndexOutOfBoundsException if the text is shorter than 19 characters.
        int start = 2;
        int end = 10;
        spanString.setSpan(this.agreementSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = 11;
        end = 19;
        spanString.setSpan(this.communitySpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        lawTextView.setText(spanString);
        // A transparent highlight stops the TextView from painting a colored block over a span
        // while it is pressed.
        lawTextView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // ClickableSpans receive taps only when the TextView has a movement method that dispatches
        // touch events to them.
        lawTextView.setMovementMethod(ClickableSpanMovement.getInstance());

        emailRegisterView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ((LoginActivity) getActivity()).showRegisterEmailFragment();
            }
        });

        // Uses the same validation as the upstream-SMS link; the analytics call runs whether or
        // not the number was accepted.
        sendCodeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                phoneNumber = phoneEdit.getText().toString();
                if (phoneNumber.length() == 0 || !AppUtils.isDigits(phoneNumber)) {
                    // Load animation
                    Animation shake = AnimationUtils.loadAnimation(mApp, AppResources.AppAnimations.shake);
                    phoneEdit.startAnimation(shake);

                    ToastUtils.show(AppResources.StringRes.error_num_phone);
                } else {
                    requestAuthCode(phoneEdit.getText().toString());
                }

                analyse("");
            }
        });
        bindThirdPartyButtons();
    }

    /**
     * 申请上行短信验证
     */
    private void requestUpstreamSms(String number) {
        // Skipped while an earlier request is still pending. On success upstreamSmsListener opens
        // the SMS composer; the loading dialog is closed by the listener's onComplete or a
        // CancleDialog event.
        if (upstreamSmsRequest == null || upstreamSmsRequest.isFinished) {
            upstreamSmsRequest = new GetUpstreamSmsRequest().setKey("register").setTel(number);
            upstreamSmsRequest.setRequestListener(upstreamSmsListener);
            addRequestToQueue(upstreamSmsRequest);
            showLoadingDialog(AppResources.StringRes.message_get_upstream_sms, false);
        }
    }

    /**
     * 检查上行短信验证
     */
    private void checkUpstreamSms() {

        // Runs from uiHandler message 1; reads the live fields to decide whether polling is still
        // worth doing.
        String num = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();

        // Skips sending in two cases: a previous check is still pending while phoneNumber is
        // empty, or both fields are non-empty with a 6-character code, such as a code the user
        // typed or a check filled in. Skipping schedules nothing, so the current round ends there.
        if ((upstreamSmsCheckRequest != null && !upstreamSmsCheckRequest.isFinished && TextUtils.isEmpty(phoneNumber))
            || (!TextUtils.isEmpty(num) && !TextUtils.isEmpty(code) && num.length() != 0 && code.length() == 6)) {
            return;
        }

        // Incremented before sending so the response handler sees the number of checks made; after
        // a new upstream request the first check makes it 1.
        upstreamSmsRetryCount++;
        upstreamSmsCheckRequest = new UpstreamSMSCheckRequest().setKey("register").setTel(phoneNumber);
        upstreamSmsCheckRequest.setRequestListener(upstreamSmsCheckListener);
        addRequestToQueue(upstreamSmsCheckRequest);
    }

    private void requestAuthCode(String num) {
        // Same in-flight guard as the other requests; authCodeListener starts the countdown or
        // switches to captcha mode.
        if (authCodeRequest == null || authCodeRequest.isFinished) {
            authCodeRequest = new GetAuthCodeRequest().setKey("register").setTel(num);
            authCodeRequest.setRequestListener(authCodeListener);
            addRequestToQueue(authCodeRequest);
            showLoadingDialog(AppResources.StringRes.message_auth_code_sending, false);
        }
    }

    private void doRegister() {
        // Checks in order: terms accepted, phone non-empty, password non-empty, password length 6
        // to 16 inclusive, then a code unless captcha mode is on. For example, a 5- or
        // 17-character password gets the length error and no request is made. The phone is not
        // checked for digits here.
        if (registerRequest == null || registerRequest.isFinished) {
            if (agreementCheckView.getDrawable() == null) {
                ToastUtils.show(AppResources.StringRes.register_deal_notice);
            } else {
                phoneNumber = phoneEdit.getText().toString();
                password = pwdEdit.getText().toString();
                smsCode = codeEdit.getText().toString();

                if (phoneNumber.length() == 0) {
                    // Load animation
                    Animation shake = AnimationUtils.loadAnimation(mApp, AppResources.AppAnimations.shake);
                    phoneEdit.startAnimation(shake);

                    ToastUtils.show(AppResources.StringRes.error_empty_phone);
                } else if (password.length() == 0) {
                    Animation shake = AnimationUtils.loadAnimation(mApp, AppResources.AppAnimations.shake);
                    pwdEdit.startAnimation(shake);

                    ToastUtils.show(AppResources.StringRes.error_empty_pwd);
                } else if (password.length() < 6 || password.length() > 16) {
                    Animation shake = AnimationUtils.loadAnimation(mApp, AppResources.AppAnimations.shake);
                    pwdEdit.startAnimation(shake);

                    ToastUtils.show(AppResources.StringRes.error_pwd_length);
                }
                else if (imageCodeRequired || smsCode.length() != 0) {
                    registerRequest = new RegisterRequest();
                    registerRequest.setRequestListener(registerListener);
                    registerRequest.setPhoneAndPwdCode(phoneNumber, password, smsCode, imageCodeRequired);

                    // Sent through ApiBlockFilter.dispatch, not addRequestToQueue like the other
                    // requests.
                    ApiBlockFilter.dispatch(registerRequest);
                    showLoadingDialog(AppResources.StringRes.registering, false);
                } else {
                    Animation shake = AnimationUtils.loadAnimation(mApp, AppResources.AppAnimations.shake);
                    codeEdit.startAnimation(shake);

                    ToastUtils.show(AppResources.StringRes.error_code);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.IdRes.register_edt_email) {
            analyse("");

        } else if (id == AppResources.IdRes.et_register_code) {
            analyse("");
        } else if (id == AppResources.IdRes.register_edt_pwd) {
            analyse("");

        }

    }

    private ApiCallback<CommonData> authCodeListener = new ApiCallback<CommonData>() {

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(final CommonData data) {
            // On success any running countdown is cancelled first, so a repeat request replaces
            // the timer instead of running two.
            if (data.success) {
                // 倒计时
                if (codeCountDownTimer != null) {
                    codeCountDownTimer.cancel();
                }
                // A value carrying the img_checkcode marker is split on a literal pipe; only
                // exactly two parts with a non-empty second part enable captcha mode. For
                // marker|prefix the prefix becomes the image address, while a value splitting into
                // three parts changes nothing and also starts no countdown, leaving only the
                // toast.
                if (!TextUtils.isEmpty(data.data) && data.data.contains("img_checkcode")) {
                    final String[] list = data.data.split("\\|");
                    if (list.length == 2 && !TextUtils.isEmpty(list[1])) {
                        // Captcha mode hides send-code, lets the code field take any text and
                        // shows the image, which the user can tap to reload.
                        imageCodeRequired = true;
                        codeImageView.setVisibility(View.VISIBLE);
                        codeImageView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Appending System.currentTimeMillis() gives each load a distinct
                                // address, so a fresh captcha is fetched instead of a cached one.
                                ImageLoader.with(RegisterFragment.this).load(list[1] + "" + System.currentTimeMillis()).into(codeImageView);
                            }
                        });
                        sendCodeButton.setVisibility(View.GONE);
                        codeEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                        ImageLoader.with(RegisterFragment.this).load(list[1] + "" + System.currentTimeMillis()).into(codeImageView);
                    }
                } else {
                    // 60 seconds with one-second ticks; onTick computes elapsed seconds from the
                    // same 60 * 1000 total, so the two must change together.
                    codeCountDownTimer = new CodeCountDownTimer(60 * 1000, 1000);
                    codeCountDownTimer.start();
                }
                ToastUtils.show(data.message);
            } else {
                // A failure whose data is auth means the number is already registered and opens
                // the login prompt; any other failure only shows the server message.
                if (TextUtils.equals(data.data, "auth")) {
                    showPhoneRegisteredDialog();
                } else {
                    ToastUtils.show(data.message);
                }
            }
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
        }
    };

    private ApiCallback registerListener = new ApiCallback<RegisterData>() {

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(RegisterData returnData) {

            if (returnData.success) {

                // The returned session is persisted before anything else so the account counts as
                // logged in even if later steps fail.
                sessionId = returnData.data;

                // Save session id
                PrefUtils.putString(mApp, "minebex_pref_session", sessionId);

                // Save user account
                AppUtils2.saveUserEmail(mApp, phoneNumber);

                TrackingReporter.flush(getActivity());
                // 用户注册后埋ID
                Map<String, Object> params = new HashMap<>();
                params.put("sesson", sessionId);
                params.put("user", phoneNumber);
                AnalyseManager.getInstance().trackEvent("regist", params);

                // 友盟统计，手机用户注册
                try {
                    MobclickAgent.onEvent(mApp, "kNewRegister", MineBexApplication.getInstance().getPageName());
                    if (TimeUtils.isSameDay(PrefUtils.getLong(mApp, "first_active_time", 0L),
                        TimeUtils.elapsedSince(0L))) {
                        MobclickAgent.onEvent(mApp, "kActivateRegister", DeviceInfo2.getChannel());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Logged-in state is announced before the popup, so listeners see the new session
                // while the dialog is still open.
                AccountManager.onLoginChanged(true);

                // The response can arrive after the fragment has left its activity; then the popup
                // and push tag are skipped, but the session and verification cache are still
                // updated.
                if (getActivity() != null) {
                    RegisterPopup registerPopup = returnData.popup;

                    showRegisterPopup(registerPopup);
                    MineBexPushManager.addTag(getActivity(), "");
                }
                // 清除实名认证缓存
                VerifiedStatusCache.saveVerified(false);
            } else {
                ToastUtils.show(returnData.message);
            }

        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                BaseActivity activity = (BaseActivity) getActivity();
                activity.handleException(e);
            }
        }
    };

    /**
     * 获取上行短信验证口令后的回调
     */
    private ApiCallback upstreamSmsListener = new ApiCallback<UpstreamSMS>() {

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(UpstreamSMS returnData) {

            // Success with a message to send opens the composer; success without one does nothing,
            // and no polling starts.
            if (returnData.success) {

                if (returnData.mSms != null) {
                    // 启动短信界面
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    // ACTION_SENDTO with an smsto URI addresses the given number, and the sms_body
                    // extra prefills the text the user must send.
                    intent.putExtra("sms_body", returnData.mSms.mContent);
                    intent.setType("vnd.android-dir/mms-sms");
                    intent.setData(Uri.parse("smsto:" + returnData.mSms.mNumber));

                    startActivity(intent);

                    // 开始轮询检查短信
                    upstreamSmsRetryCount = 0;
                    // Polling is not started here; onResume schedules the first check once the
                    // user comes back from the SMS app.
                    waitingUpstreamSms = true;
                }
            } else {
                ToastUtils.show(returnData.message);
            }
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
        }
    };

    /**
     * 检查上行短信验证的回调
     */
    private ApiCallback upstreamSmsCheckListener = new ApiCallback<UpstreamSMS>() {

        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(UpstreamSMS returnData) {

            // 尚未接收到短信
            if (returnData.mSms != null && returnData.mSms.status == -4) {
                // Status -4 keeps the round going every 5 seconds until the counter passes 5.
                // Traced from a reset: checks 1 to 5 reschedule, and check 6 stops the round, so
                // one round is six checks, roughly 2 s plus five 5-second waits plus network time.
                if (upstreamSmsRetryCount > 5) {
                    upstreamSmsRetryCount = 0;
                    uiHandler.removeMessages(1);
                } else {
                    uiHandler.removeMessages(1);
                    uiHandler.sendEmptyMessageDelayed(1, 5000);
                }
                return;
            }

            // A failed response or one without a message ends waiting without rescheduling.
            if (!returnData.success || returnData.mSms == null) {
                waitingUpstreamSms = false;
                return;
            }

            // Status 0 carries the code; filling the field also makes checkUpstreamSms skip
            // further checks, since a 6-character code is now present.
            if (returnData.mSms.status == 0) {
                // 收到短信，自动将验证码填入输入框
                codeEdit.setText(returnData.mSms.code);
                upstreamSmsRetryCount = 0;
                upstreamSmsView.setVisibility(View.GONE);

                waitingUpstreamSms = false;
                uiHandler.removeMessages(1);
            } else if (returnData.mSms.status == -4) {
                uiHandler.removeMessages(1);
                uiHandler.sendEmptyMessageDelayed(1, 5000);
                if (upstreamSmsRetryCount > 10) {
                    upstreamSmsRetryCount = 0;
                    uiHandler.removeMessages(1);
                }
            } else {
                // Any other status ends waiting without rescheduling.
                waitingUpstreamSms = false;
                upstreamSmsRetryCount = 0;
            }
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
        }
    };

    /**
     * Covers the first range of the terms text and opens the agreement page in WebViewActivity;
     * the tv check ignores taps from other view types.
     */
    ClickableSpan agreementSpan = new ClickableSpan() {

        @Override
        public void onClick(final View tv) {

            if (tv instanceof TextView) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", "http://m.mall.example/login/agreement.html");
                intent.putExtra("title", getString(AppResources.StringRes.deal_with_user));
                PageNavigator.startActivityWithAnim2(getActivity(), intent);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Draws the span in the link color without the default underline.
            ds.setColor(getActivity().getResources().getColor(AppResources.ColorRes.text_bule));
            ds.setUnderlineText(false);
        }
    };

    /**
     * Same pattern as agreementSpan for the second range, opening the community rules page.
     */
    ClickableSpan communitySpan = new ClickableSpan() {

        @Override
        public void onClick(final View tv) {

            if (tv instanceof TextView) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", "http://m.mall.example/login/community.html");
                intent.putExtra("title", getString(AppResources.StringRes.deal_about_community));
                PageNavigator.startActivityWithAnim2(getActivity(), intent);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getActivity().getResources().getColor(AppResources.ColorRes.text_bule));
            ds.setUnderlineText(false);
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items added by the host activity, leaving only the login action
        // with item id 1.
        menu.clear();
        MenuItem item = menu.add(Menu.NONE, 1, 0, AppResources.StringRes.login);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        super.onCreateOptionsMenu(menu, inflater);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Item id 1 is the login action added above; it swaps the host back to the login fragment.
        if (id == 1) {
            analyse("");
            ((LoginActivity) getActivity()).showLoginFragment();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending poll so no check runs after the view is destroyed; waitingUpstreamSms is
        // kept, so a recreated view resumes polling in onResume.
        uiHandler.removeMessages(1);
    }

    @Override
    public void onDetach() {
        // Cancelling stops further ticks, which call getActivity().getResources() and would fail
        // once getActivity() returns null.
        if (codeCountDownTimer != null) {
            codeCountDownTimer.cancel();
        }
        // Pairs with the registration in onAttach, so events stop once the fragment leaves its
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // greenrobot EventBus throws if the same subscriber registers twice, so a repeated attach
        // is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Lets other components close this fragment's loading dialog, for example when a request is
     * cancelled elsewhere.
     */
    public void onEventMainThread(CancleDialog cance) {
        dismissLoadingDialog();
    }

    /**
     * While ticking, the phone field and send-code button stay locked and the button shows the
     * remaining seconds; onFinish unlocks both and restores the send-code label.
     */
    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(final long millisInFuture, final long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The null checks skip UI work if the timer fires before the views were bound.
            if (sendCodeButton != null) {
                sendCodeButton.setEnabled(true);
                phoneEdit.setClearButtonVisible(true);
                phoneEdit.setEnabled(true);
                sendCodeButton.setBackgroundResource(AppResources.DrawableIds.shape_corner_login_red);
                sendCodeButton.setTextColor(getActivity().getResources().getColor(AppResources.ColorRes.login_red));
                sendCodeButton.setText(getString(AppResources.StringRes.pay_apply_bind_phone_get_code));
            }

        }

        @Override
        public void onTick(final long millisUntilFinished) {
            if (sendCodeButton != null) {
                sendCodeButton.setEnabled(false);
                phoneEdit.setClearButtonVisible(false);
                phoneEdit.setEnabled(false);
                sendCodeButton.setBackgroundResource(AppResources.DrawableIds.shape_corner_login_gray);
                sendCodeButton.setTextColor(getActivity().getResources().getColor(AppResources.ColorRes.text_main_99));
                // Integer division truncates, so 59,400 ms remaining shows 59.
                sendCodeButton.setText(millisUntilFinished / 1000 + "");
                // Elapsed whole seconds are (60,000 - remaining) / 1000; with a configured value
                // of 30, a tick at 29,800 ms remaining gives 30,200 / 1000 = 30 and reveals the
                // upstream link, and isShown keeps later ticks from setting it again.
                if ((60 * 1000 - millisUntilFinished) / 1000 == ConfigManager.getInstance().getmUpstreamSmsTime()
                    && !upstreamSmsView.isShown()) {
                    upstreamSmsView.setVisibility(View.VISIBLE);
                }
            }

        }
    }
}
