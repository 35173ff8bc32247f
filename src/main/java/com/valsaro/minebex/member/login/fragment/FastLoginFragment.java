/*
 * Runs a login screen where a phone number and a six-character SMS code stand in for a password.
 * Tapping the send button validates the phone and requests a code. On success, a 60-second
 * SendCodeTimer locks the phone field and reveals the upstream SMS link after a configured number
 * of seconds. That link fetches a message and target number and opens the SMS composer. When the
 * fragment resumes, the handler polls the check request to fill the code field. login() sends the
 * phone and code; on success it stores the session and finishes the activity, and a "register"
 * reply opens FastRegisterFragment.
 */
package com.valsaro.minebex.member.login.fragment;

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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.common.MemberUtils;
import com.valsaro.minebex.member.login.support.LoadingDismissEvent;
import com.valsaro.minebex.member.login.activity.LoginActivity;
import com.valsaro.minebex.member.login.model.UpstreamSMS;
import com.valsaro.minebex.member.login.request.GetUpstreamSmsRequest;
import com.valsaro.minebex.member.login.request.LoginRequest;
import com.valsaro.minebex.member.login.request.UpstreamSMSCheckRequest;
import com.valsaro.minebex.member.realnameauth.request.GetAuthCodeRequest;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.AutoCompleteEditText;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 快速（手机短信验证码）登录
 */
public class FastLoginFragment extends BaseFragment {
    /**
     * Disabled and stripped of its clear button on every countdown tick, and re-enabled in
     * onFinish.
     */
    private AutoCompleteEditText phoneEdit;
    private EditText codeEdit;
    private Button sendCodeButton;
    private Button loginButton;
    private TextView upstreamSmsView;

    /**
     * Each request field keeps its last instance so a new one is only built when the old one is
     * null or isFinished, allowing at most one request of each kind in flight.
     */
    private GetAuthCodeRequest authCodeRequest;
    private LoginRequest loginRequest;
    private GetUpstreamSmsRequest upstreamSmsRequest;
    private UpstreamSMSCheckRequest upstreamSmsCheckRequest;
    /**
     * Last phone the user submitted; the text watcher compares against it to spot a different
     * number, and the login listener saves and tracks it.
     */
    private String phone;
    /**
     * Code sent with the last login attempt, forwarded to FastRegisterFragment when the server
     * asks for registration.
     */
    private String authCode;
    private String session;

    /**
     * Replaced by a new 60-second timer on every successful code request, after cancelling the old
     * one.
     */
    private SendCodeTimer sendCodeTimer;

    private AlertDialog dialog;

    /**
     * 检查是否需要上行短信
     */
    private boolean waitingUpstreamSms = false;
    /**
     * Counts check requests sent while polling; reset to zero when an upstream SMS is opened, when
     * a code arrives, or when a polling limit stops the loop.
     */
    private int retryCount;
    private static final int TIMER_CHECK_MESSAGE = 1;
    /**
     * Scene key sent with the code, upstream SMS and check requests.
     */
    private static final String KEY = "quick_login";

    /**
     * Created without a Looper argument, so it posts to the Looper of the thread that constructs
     * the fragment; every TIMER_CHECK_MESSAGE it receives triggers one check request.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TIMER_CHECK_MESSAGE) {
                checkUpstreamSms();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Returning from the SMS composer lands here; the old message is removed first so at most
        // one check is pending, then the first check runs 2 seconds later.
        if (waitingUpstreamSms) {
            handler.removeMessages(TIMER_CHECK_MESSAGE);
            handler.sendEmptyMessageDelayed(TIMER_CHECK_MESSAGE, 2000);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inner class, so it reaches the fragment's private views through the captured outer instance.
     */
    final class SendCodeTimer extends CountDownTimer {

        private FastLoginFragment fragment;

        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            fragment = FastLoginFragment.this;
        }
        @Override
        public void onFinish() {
            // Views are only touched while the button reference is non-null.
            if (fragment.sendCodeButton != null) {
                fragment.sendCodeButton.setEnabled(true);
                fragment.phoneEdit.setClearButtonVisible(true);
                fragment.phoneEdit.setEnabled(true);
                fragment.sendCodeButton.setBackgroundResource(R.drawable.member_shape_corner_login_red);
                fragment.sendCodeButton
                        .setTextColor(fragment.getActivity().getResources().getColor(R.color.member_login_red));
                fragment.sendCodeButton.setText(fragment.getString(R.string.member_fastlogin_resend_authcode));
            }
        }
        @Override
        public void onTick(long millisUntilFinished) {
            if (fragment.sendCodeButton != null) {
                fragment.sendCodeButton.setEnabled(false);
                fragment.phoneEdit.setClearButtonVisible(false);
                fragment.phoneEdit.setEnabled(false);
                fragment.sendCodeButton.setBackgroundResource(R.drawable.member_shape_corner_login_gray);
                fragment.sendCodeButton
                        .setTextColor(fragment.getActivity().getResources().getColor(R.color.text_main_99));
                // Integer division drops the remainder, so 42999 ms left shows "42S后重发".
                fragment.sendCodeButton.setText(millisUntilFinished / 1000 + "S后重发");

                //显示短信入口
                if ((60000L - millisUntilFinished) / 1000 == ConfigManager.getInstance().getmUpstreamSmsTime() &&
                            !fragment.upstreamSmsView.isShown()) {
                    fragment.upstreamSmsView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.member_fragment_fast_login, container, false);
        phoneEdit = (AutoCompleteEditText) mFragmentView.findViewById(R.id.login_edt_phone);
        sendCodeButton = (Button) mFragmentView.findViewById(R.id.btn_send_auth_code);
        loginButton = (Button) mFragmentView.findViewById(R.id.login_btn_fast_login);
        codeEdit = (EditText) mFragmentView.findViewById(R.id.et_fast_login_code);
        upstreamSmsView = (TextView) mFragmentView.findViewById(R.id.tv_upstream_sms);
        // Stays hidden until the countdown reaches the configured upstream SMS time.
        upstreamSmsView.setVisibility(View.GONE);
        upstreamSmsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same empty and format checks as login(), each shaking the field and showing its
                // own toast before returning.
                phone = phoneEdit.getText().toString();
                if (phone.length() == 0) {
                    Animation shake = AnimationUtils.loadAnimation(mApp, R.anim.member_anim_shake);
                    phoneEdit.startAnimation(shake);
                    ToastUtils.showShortToastRes(R.string.member_fastlogin_empty_phone);
                    return;
                } else if (!MemberUtils.isValidPhone(phone)) {
                    Animation shake = AnimationUtils.loadAnimation(mApp, R.anim.member_anim_shake);
                    phoneEdit.startAnimation(shake);
                    ToastUtils.showShortToastRes(R.string.member_fastlogin_error_phone);
                    return;
                }
                requestUpstreamSms(phoneEdit.getText().toString());
            }
        });

        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Title is set only when the host is a BaseActivity; other hosts keep their own title.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity)getActivity()).setCenterTitle("手机验证码登录");
        }
        setHasOptionsMenu(true);

        phoneEdit.requestFocus();
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 另一个手机号，将计数器停止
                if (s.length() == 11 && !TextUtils.equals(phoneEdit.getText().toString(), phone)
                        && MemberUtils.isValidPhone(phoneEdit.getText().toString())) {
                    if (sendCodeTimer != null) {
                        sendCodeTimer.cancel();
                    }
                    // 为其他手机号应该重新请求验证码，此时状态应该为倒计时结束
                    if (sendCodeButton != null) {
                        sendCodeButton.setEnabled(true);
                        sendCodeButton.setText(getString(R.string.member_fastlogin_send_authcode));
                    }
                }
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        // 获取验证码
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = phoneEdit.getText().toString();
                // Empty and invalid input share one error toast here, unlike the upstream SMS link
                // and login().
                if (phone.length() == 0 || !MemberUtils.isValidPhone(phone)) {
                    Animation shake = AnimationUtils.loadAnimation(mApp, R.anim.member_anim_shake);
                    phoneEdit.startAnimation(shake);
                    ToastUtils.showShortToastRes(R.string.member_fastlogin_error_phone);
                    return;
                }
                requestAuthCode(phoneEdit.getText().toString());
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops any scheduled check so no poll fires after the views are gone.
        handler.removeMessages(TIMER_CHECK_MESSAGE);
    }

    @Override
    public void onDetach() {
        // Finishing the login request and cancelling the countdown keeps their callbacks from
        // running against a detached fragment.
        if (loginRequest != null)
            loginRequest.finish();
        if (sendCodeTimer != null) {
            sendCodeTimer.cancel();
        }

        // Pairs with the registration in onAttach.
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // 注册事件监听
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * EventBus delivers onEventMainThread handlers on the main thread, so dismissing the dialog
     * here touches the UI from the right thread.
     */
    public void onEventMainThread(LoadingDismissEvent event) {
        dismissLoadingDialog();
    }

    /**
     * 检查是否收到上行短信
     */
    private void checkUpstreamSms() {
        String tel = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();

        // With a non-empty phone the outer test passes even while a previous check is still
        // running.
        if ((upstreamSmsCheckRequest == null || upstreamSmsCheckRequest.isFinished) ||
                    !TextUtils.isEmpty(tel)) {

            // A check is only sent while the code field does not hold exactly six characters. For
            // example, "12345" still polls, while "123456" stops further requests. Each request
            // sent adds one to retryCount.
            if (TextUtils.isEmpty(tel) || TextUtils.isEmpty(code) ||
                        tel.length() == 0 || code.length() != 6) {
                retryCount++;
                upstreamSmsCheckRequest = new UpstreamSMSCheckRequest()
                        .withKey(KEY)
                        .withTel(tel);
                upstreamSmsCheckRequest.setRequestListener(upstreamSmsCheckListener);
                addRequestToQueue(upstreamSmsCheckRequest);

            }
        }
    }

    /**
     * A successful reply starts the countdown, and a failed one either offers registration or
     * shows the server message.
     */
    private RequestListener<CommonData> authCodeListener = new RequestListener<CommonData>() {
        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(CommonData result) {
            if (result.success) {
                ToastUtils.showShortToast(result.message);
                // Cancelling before replacing keeps two timers from both driving the button.
                if (sendCodeTimer != null) {
                    sendCodeTimer.cancel();
                }
                // 60 seconds with one tick per second; the 60000 in onTick must change together
                // with this value.
                sendCodeTimer = new SendCodeTimer(60 * 1000, 1000);
                sendCodeTimer.start();

            } else {
                // 当手机号未注册时，弹出注册弹框
                if (TextUtils.equals(result.message, "该手机号未注册，请先注册")) {
                    showUnregisteredDialog();
                } else {
                    ToastUtils.showShortToast(result.message);
                }
            }
        }

        @Override
        public void onError(Exception e) {
            // Skipped when detached, since the cast would fail on a null activity.
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
        }
    };

    /**
     * Handles the three login outcomes: success, a "register" reply, or an error message.
     */
    private RequestListener<CommonData> loginListener = new RequestListener<CommonData>() {
        @Override
        public void onSuccess(CommonData data) {
            if (data.success) {
                ToastUtils.showShortToastRes(R.string.member_login_success_login);
                // On success, data carries the session, stored with putSecureString under
                // "minebex_pref_session", while the phone is saved through saveUserEmail.
                session = data.data;
                PreferenceUtils.putSecureString(mApp, "minebex_pref_session", session);
                MemberUtils.saveUserEmail(mApp, phone);
                UserSessionManager.loginAndRecord(true);
                Map<String, Object> eventParams = new HashMap<>();
                eventParams.put("user", phone);
                AnalyseManager.getAnalyser().trackEvent("login", eventParams);
                // RESULT_OK tells the caller that started the login activity that the user is now
                // signed in.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else if (TextUtils.equals("register", data.data)) {
                Bundle b = new Bundle();
                b.putString("authCode", authCode);
                b.putString("phone", phone);
                ((LoginActivity)getActivity()).fragmentHelper.showFragmentWithAnimationAndStack(FastRegisterFragment.class.getName(), b, R.anim.right_in,
                        R.anim.left_out, R.anim.left_in, R.anim.right_out);
            } else {
                ToastUtils.showShortToast(data.message);
            }

        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }
    };

    /**
     * On success with an SMS payload, opens the system SMS composer prefilled with the server's
     * content and number. Setting waitingUpstreamSms lets onResume start polling when the user
     * comes back.
     */
    private RequestListener<UpstreamSMS> upstreamSmsListener = new RequestListener<UpstreamSMS>() {
        @Override
        public void onSuccess(UpstreamSMS result) {
            if (result.success) {
                if (result.mSms != null) {
                    // An ACTION_SENDTO intent with a smsto: URI and an "sms_body" extra is the
                    // standard way to open a prefilled SMS draft.
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.putExtra("sms_body", result.mSms.mContent);
                    intent.setType("vnd.android-dir/mms-sms");
                    intent.setData(Uri.parse("smsto:" + result.mSms.mNumber));
                    startActivity(intent);

                    // Each new upstream SMS starts its polling budget from zero.
                    retryCount = 0;
                    waitingUpstreamSms = true;
                }
            } else {
                ToastUtils.showShortToast(result.message);
            }
        }

        @Override
        public void onError(Exception e) {
            // The dialog is also dismissed in onComplete; both calls dismiss the same loading
            // dialog.
            dismissLoadingDialog();
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }
    };

    /**
     * Non-cancelable, so only its two buttons close it; "去注册" opens RegisterPhoneFragment on
     * LoginActivity's stack with an analytics target.
     */
    private void showUnregisteredDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false)
                .setMessage("该手机号未注册，请先注册")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("去注册", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cast assumes the host activity is LoginActivity.
                        LoginActivity activity = (LoginActivity)getActivity();
                        Bundle params = new Bundle();
                        params.putString("analyse_target", "bb/user/register");
                        activity.fragmentHelper.showFragmentWithAnimationAndStack(RegisterPhoneFragment.class.getName(), params, R.anim.right_in,
                                R.anim.left_out, R.anim.left_in, R.anim.right_out);
                    }
                });
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Drives the polling loop started by onResume.
     */
    private RequestListener<UpstreamSMS> upstreamSmsCheckListener = new RequestListener<UpstreamSMS>() {
        @Override
        public void onSuccess(UpstreamSMS result) {
            // A status of -4 reschedules a check in 5 seconds until retryCount exceeds 5. Because
            // retryCount rises by one per request, the reply to the sixth request stops polling
            // and resets the count. This branch returns before the success flag is looked at.
            if (result.mSms != null && result.mSms.status == -4) {
                if (retryCount > 5) {
                    retryCount = 0;
                    handler.removeMessages(TIMER_CHECK_MESSAGE);
                } else {
                    handler.removeMessages(TIMER_CHECK_MESSAGE);
                    handler.sendEmptyMessageDelayed(TIMER_CHECK_MESSAGE, 5000);
                }
                return;
            }

            if (result.success && result.mSms != null) {
                // Status 0 carries the code: it is copied into the field, the upstream link is
                // hidden, and polling stops.
                if (result.mSms.status == 0) {
                    codeEdit.setText(result.mSms.code);

                    upstreamSmsView.setVisibility(View.GONE);
                    retryCount = 0;
                    waitingUpstreamSms = false;
                    handler.removeMessages(TIMER_CHECK_MESSAGE);
                    return;
                } else if (result.mSms.status != -4) {
                    waitingUpstreamSms = false;
                    retryCount = 0;
                    return;
                }

                handler.removeMessages(TIMER_CHECK_MESSAGE);
                handler.sendEmptyMessageDelayed(TIMER_CHECK_MESSAGE, 5000);

                if (retryCount > 10) {
                    retryCount = 0;
                    handler.removeMessages(TIMER_CHECK_MESSAGE);
                }
            } else {
                // A failed reply or a missing payload clears the waiting flag, so the next
                // onResume will not restart polling.
                waitingUpstreamSms = false;
            }
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
        }

        // The check runs silently without a loading dialog, so there is nothing to dismiss.
        @Override
        public void onComplete() {

        }
    };

    private void requestUpstreamSms(String tel) {
        // Repeated taps while a request is in flight are ignored, and no second loading dialog
        // appears.
        if (upstreamSmsRequest == null || upstreamSmsRequest.isFinished) {
            upstreamSmsRequest = new GetUpstreamSmsRequest()
                    .withKey(KEY)
                    .withTel(tel);
            upstreamSmsRequest.setRequestListener(upstreamSmsListener);
            addRequestToQueue(upstreamSmsRequest);
            showLoadingDialog(R.string.member_message_get_upstream_sms, false);
        }
    }

    /**
     * 登录
     */
    private void login() {
        // Taps while a login request is still in flight are ignored entirely, including the field
        // validation.
        if (loginRequest == null || loginRequest.isFinished) {
            phone = phoneEdit.getText().toString();
            authCode = codeEdit.getText().toString();

            if (phone.length() == 0) {
                Animation shake = AnimationUtils.loadAnimation(mApp, R.anim.member_anim_shake);
                phoneEdit.startAnimation(shake);
                ToastUtils.showShortToastRes(R.string.member_fastlogin_empty_phone);
                return;
            } else if (authCode.length() == 0) {
                Animation shake = AnimationUtils.loadAnimation(mApp, R.anim.member_anim_shake);
                codeEdit.startAnimation(shake);
                ToastUtils.showShortToastRes(R.string.member_fastlogin_empty_authcode);
                return;
            }

            if (loginRequest != null && !loginRequest.isFinished) {
                loginRequest.finish();
            }
            loginRequest = new LoginRequest();
            loginRequest.setRequestListener(loginListener);
            loginRequest.withPassportAndTel(phone, authCode);
            // Sent through RequestSender directly rather than addRequestToQueue, unlike the other
            // three requests in this fragment.
            RequestSender.send(loginRequest);
            showLoadingDialog(R.string.member_loginning, false);
        }
    }

    /**
     * 请求验证码
     */
    private void requestAuthCode(String phone) {
            // Only one code request at a time; the loading dialog is dismissed by
            // authCodeListener's onComplete.
            if (authCodeRequest == null || authCodeRequest.isFinished) {
                authCodeRequest = new GetAuthCodeRequest()
                    .withKey(KEY)
                    .withTel(phone);
            authCodeRequest.setRequestListener(authCodeListener);
            addRequestToQueue(authCodeRequest);
            showLoadingDialog(R.string.member_message_auth_code_sending, false);
        }
    }
}
