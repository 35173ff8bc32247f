/*
 * Lets a user who signed in through a third-party account bind a phone number. One button sends a
 * 4-digit code by SMS, and the other checks the input and sends the phone, the typed code and the
 * token to the server. After a send succeeds, a CountdownRecord saved in preferences lets onResume
 * restore the phone, the code and the remaining wait when the screen comes back. SmsCountDownTimer
 * runs the resend delay with 1000 ms ticks. Each request field is replaced only once its earlier
 * request has finished, and onDetach cancels the timer and finishes both requests.
 */
package com.valsaro.minebex.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BindActivity;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.model.MinebexUserInfo;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.BindPhoneRequest;
import com.valsaro.minebex.model.net.request.SendSmsRequest;
import com.valsaro.minebex.utils.CountdownRecord;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.LoadingDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.valsaro.minebex.utils.AppUtils2;

public class BindPhoneForThirdLoginFragment extends BaseMinebexFragment {
    MinebexUserInfo userInfo;
    private Button okButton;
    EditText phoneEdit;
    Button getCodeButton;
    EditText codeEdit;
    SmsCountDownTimer countDownTimer;

    /**
     * phone and code persist between the two button clicks; the send reply saves them in the
     * countdown record, and bindPhone sends phone together with inputCode.
     */
    String phone;
    String inputCode;
    String code;

    LoadingDialog loadingDialog3;

    private SendSmsRequest sendSmsRequest;
    private BindPhoneRequest bindPhoneRequest;

    // 4位验证码的正则表达式
    private final String codeRegex = "\\d{4}";
    /**
     * matches() needs the whole input to fit, so "12345" and "12a4" both fail.
     */
    final Pattern codePattern = Pattern.compile(codeRegex);
    private String token;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        countDownTimer = new SmsCountDownTimer(this, 60000L, 1000L);
        // The fragment must be created with arguments, or this throws a NullPointerException; the
        // token is sent with the bind request.
        token = getArguments().getString("token");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bind_phone, container, false);
        phoneEdit = (EditText) rootView.findViewById(R.id.pay_apply_edt_num);
        getCodeButton = (Button) rootView.findViewById(R.id.pay_apply_btn_get_code);
        codeEdit = (EditText) rootView.findViewById(R.id.pay_apply_edt_code);
        okButton = (Button) rootView.findViewById(R.id.pay_apply_btn_ok);
        return rootView;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.pay_apply_bind_phone_title);

        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = phoneEdit.getText().toString();
                // An invalid number only shows a toast, and no SMS request is made.
                if (!AppUtils2.isPhoneNumber(phone)) {
                    ToastUtils.showToast( getString(R.string.error_phone_num));
                } else {
                    code = ToastUtils.randomDigits(4);
                    clearInjectedFields();
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = phoneEdit.getText().toString();
                inputCode = codeEdit.getText().toString();

                if (!AppUtils2.isPhoneNumber(phone)) {
                    ToastUtils.showToast( getString(R.string.error_phone_num));
                    return;
                }
                Matcher codeMatcher = codePattern.matcher(inputCode);
                if (!codeMatcher.matches() || !TextUtils.equals(inputCode, code)) {
                    ToastUtils.showToast( getString(R.string.error_verifi_code));
                    return;
                }

                BindPhoneForThirdLoginFragment.this.bindPhone();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A saved record means a code was already sent. Its code and phone replace the fields, and
        // the button stays disabled for the remaining time. Example: an endTime 25 s away shows
        // "(25)..." and starts a 25000 ms timer.
        CountdownRecord record = PrefUtils.getCountdownRecord(getActivity());
        if (record != null) {
            code = record.code;
            phone = record.phone;
            getCodeButton.setEnabled(false);
            long timeLeft = record.endTime - System.currentTimeMillis();
            phoneEdit.setText(phone);
            getCodeButton.setText("(" + timeLeft / 1000 + ")..." + getString(R.string.pay_apply_bind_phone_get_code));
            if (countDownTimer != null) {
                // Cancelling first keeps just one timer running.
                countDownTimer.cancel();
            }
            countDownTimer = new SmsCountDownTimer(this, timeLeft, 1000L);
            countDownTimer.start();
        }
    }

    private void clearInjectedFields() {
        // Queues the SMS request only when none is pending, so repeated taps during a send are
        // ignored. The non-cancelable dialog blocks input until onComplete.
        if (sendSmsRequest == null || sendSmsRequest.isFinished) {
            sendSmsRequest = new SendSmsRequest();
            sendSmsRequest.setRequestListener(sendSmsListener);
            sendSmsRequest.setTel(phone).setText(code);
            app.getRequestManager().add(sendSmsRequest);
            if (loadingDialog3 != null) {
                loadingDialog3.dismiss();
            }
            loadingDialog3 = new LoadingDialog(getActivity(), R.style.LoadingDialogTheme, R.string.getting_code);
            loadingDialog3.setCancelable(false);
            loadingDialog3.show();
        }
    }

    private ApiRequestListener<CommonData> sendSmsListener = new ApiRequestListener<CommonData>() {
        @Override
        public void onSuccess(CommonData commonData) {
            if (commonData.success) {
                // The record is saved only on success, so onResume restores a countdown only for a
                // send the server accepted.
                PrefUtils.saveCountdownRecord(getActivity(), code, phone);

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // A fresh 60 s timer replaces any timer still running.
                countDownTimer = new SmsCountDownTimer(BindPhoneForThirdLoginFragment.this, 60000L,
                        1000L);
                countDownTimer.start();
            } else {
                ToastUtils.showToast( commonData.message);
            }
        }

        @Override
        public void onComplete() {
            if (loadingDialog3 != null) {
                loadingDialog3.dismiss();
                loadingDialog3 = null;
            }
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
        }
    };

    final void bindPhone() {
        // Uses the same guard as the SMS send, so a second tap while binding is pending does
        // nothing.
        if (bindPhoneRequest == null || bindPhoneRequest.isFinished) {
            if (loadingDialog3 != null) {
                loadingDialog3.dismiss();
            }
            loadingDialog3 = new LoadingDialog(getActivity(), R.style.LoadingDialogTheme, R.string.processing);
            loadingDialog3.setCancelable(false);
            loadingDialog3.show();
            bindPhoneRequest = new BindPhoneRequest();
            bindPhoneRequest.setTarget(CommonData.class).setSupportCache(false).setRequestListener(bindListener);
            bindPhoneRequest.setPhoneAndCode(phone, inputCode).setToken(token);
            app.getRequestManager().add(bindPhoneRequest);
        }
    }

    private ApiRequestListener bindListener = new ApiRequestListener<CommonData>() {
        @Override
        public void onSuccess(CommonData result) {
            if (result.success) {
                // Clearing the record stops onResume from restoring the countdown. The cached user
                // info then gets the phone and a verified flag, with MultiSign created if it is
                // null, and is stored back.
                PrefUtils.clearCountdownRecord(getActivity());
                userInfo = MineBexApplication.getApp().getUserInfo();
                if (userInfo != null) {
                    userInfo.mTelephone = phone;
                    if (userInfo.mMultiSign == null) {
                        userInfo.mMultiSign = new MinebexUserInfo.MultiSign();
                    }
                    userInfo.mMultiSign.mTelephoneVerified = true;
                    MineBexApplication.getApp().setUserInfo(userInfo);
                    PrefUtils.saveBoundPhone( app, phone);
                }
                // Closes only when hosted by BindActivity; in any other host the screen stays
                // open.
                if (getActivity() instanceof BindActivity) {
                    getActivity().finish();
                }
            } else {
               ToastUtils.showToast(result.message);
            }
        }

        @Override
        public void onComplete() {
            if (loadingDialog3 != null) {
                loadingDialog3.dismiss();
                loadingDialog3 = null;
            }
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
        }
    };

    @Override
    public void onDetach() {
        // Stops the timer and finishes whichever requests are held before the fragment leaves its
        // activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (sendSmsRequest != null) {
            sendSmsRequest.finish();
        }
        if (bindPhoneRequest != null) {
            bindPhoneRequest.finish();
        }
        super.onDetach();
    }
}
