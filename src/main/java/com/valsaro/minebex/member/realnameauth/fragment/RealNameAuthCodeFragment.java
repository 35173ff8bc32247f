/*
 * Lets the user request an SMS code for the phone number in the session and submit that code,
 * moving the real-name flow to step 2 once the server accepts it. A send-code request shows a
 * loading dialog and, on success, starts a 60-second countdown that disables the resend link. The
 * verify request is sent separately through RequestSender. A tap on either control is ignored
 * while that control's previous request is unfinished, and the countdown is cancelled when the
 * fragment is destroyed.
 */
package com.valsaro.minebex.member.realnameauth.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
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

import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.accountandsecurity.request.SecurityVerifyPhoneRequest;
import com.valsaro.minebex.member.realnameauth.activity.RealNameAuthenticationActivity;
import com.valsaro.minebex.member.realnameauth.request.GetAuthCodeRequest;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.ToastUtils;

public class RealNameAuthCodeFragment extends BaseFragment {

    private EditText codeInput;
    private Button submitButton;
    private TextView getCodeView;
    private TextView codeLabel;
    /**
     * At most one timer runs: the old one is cancelled before a new one is assigned, and again in
     * onDestroy.
     */
    private ResendCountDownTimer countDownTimer;
    private GetAuthCodeRequest authCodeRequest;
    private MinebexUserInfo userInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.member_fragment_realname_code, container, false);
        getCodeView = (TextView) view.findViewById(R.id.tv_getauth_code);
        submitButton = (Button) view.findViewById(R.id.submit_auth);
        codeLabel = (TextView) view.findViewById(R.id.tv_auth_code_label);
        codeInput = (EditText) view.findViewById(R.id.et_id_code);

        // Starts disabled; the text watcher below enables it as soon as the code field holds any
        // text.
        submitButton.setEnabled(false);

        userInfo = UserSessionManager.getUserInfo();
        if (userInfo != null) {
            // Expects an 11-character number: "13812345678" is shown as "138****5678".
            String phone = userInfo.mTelephone.substring(0, 3) + "****" + userInfo.mTelephone.substring(7, 11);
            codeLabel.setText(String.format(getResources().getString(R.string.member_bank_code_alert), phone));
        }

        getCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (userInfo == null) {
                    return;
                }
                // Ignores taps while an earlier send-code request is still in flight.
                if (authCodeRequest != null && !authCodeRequest.isFinished) {
                    return;
                }
                // The full, unmasked number is sent; the masked form is only used for display.
                authCodeRequest = new GetAuthCodeRequest().withKey("change_phone_verify").withTel(userInfo.mTelephone);
                authCodeRequest.setRequestListener(sendCodeListener);
                addRequestToQueue(authCodeRequest);
                // Closed by sendCodeListener in onComplete or onError.
                showLoadingDialog(R.string.member_message_auth_code_sending, false);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while a verify request is still pending.
                if (verifyPhoneRequest != null && !verifyPhoneRequest.isFinished) {
                    return;
                }
                String code = codeInput.getText().toString();

                // The button is disabled for empty input, so this is a second check before the
                // shake animation and toast.
                if ("".equals(code)) {
                    Animation shakeAnim = AnimationUtils.loadAnimation(mApp, R.anim.member_anim_shake);
                    codeInput.startAnimation(shakeAnim);
                    ToastUtils.showShortToastRes(R.string.member_error_empty_code);
                    return;
                }

                // Sent directly with RequestSender, not through addRequestToQueue; the outcome is
                // reported to verifyListener.
                verifyPhoneRequest = new SecurityVerifyPhoneRequest();
                verifyPhoneRequest.setCode(code);
                verifyPhoneRequest.setRequestListener(verifyListener);
                RequestSender.send(verifyPhoneRequest);
            }
        });

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (!TextUtils.isEmpty(charSequence)) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        return view;
    }

    private SecurityVerifyPhoneRequest verifyPhoneRequest;
    /**
     * Handles the outcome of the code submitted from the button.
     */
    private RequestListener verifyListener = new RequestListener<CommonData>() {
        @Override
        public void onSuccess(CommonData commonData) {
            // A response with success false shows the server message and keeps the user on this
            // step.
            if (commonData.success) {
                // Navigation is skipped if the fragment has been detached while the request was in
                // flight.
                if (getActivity() != null) {
                    ((RealNameAuthenticationActivity)getActivity()).goToStep(2, null);
                }
            } else {
                ToastUtils.showShortToast(commonData.message);
            }
        }

        @Override
        public void onError(Exception e) {
            ((RealNameAuthenticationActivity)getActivity()).handleException(e);
        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * Handles the send-code response; the loading dialog is closed in onComplete and again in
     * onError.
     */
    private RequestListener<CommonData> sendCodeListener = new RequestListener<CommonData>() {
        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(CommonData obj) {
            // The server message is shown whether or not the send succeeded.
            ToastUtils.showShortToast(obj.message);
            if (obj.success) {
                // Cancelling first keeps two timers from writing to the same view.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // 60 seconds in total, one tick per second.
                countDownTimer = new ResendCountDownTimer(60000l, 1000l);
                countDownTimer.start();
            }
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
            dismissLoadingDialog();
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the ticks from updating views after the fragment is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Drives the resend link's look: disabled and grey with a seconds counter while running, then
     * enabled and red with its plain label when done.
     */
    final class ResendCountDownTimer extends CountDownTimer {
        private RealNameAuthCodeFragment outerFragment;

        /**
         * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
         *                          until the countdown is done and {@link #onFinish()} is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // The same object as the implicit outer reference, held in an explicit field.
            outerFragment = RealNameAuthCodeFragment.this;
        }

        @Override
        public void onFinish() {
            if (outerFragment.getCodeView != null) {
                outerFragment.getCodeView.setEnabled(true);
                outerFragment.getCodeView.setText(getString(R.string.pay_apply_bind_phone_get_code));
                outerFragment.getCodeView.setTextColor(outerFragment.getResources().getColor(R.color.bg_red_ff4965));
                outerFragment.getCodeView.setPressed(false);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (outerFragment.getCodeView != null) {
                outerFragment.getCodeView.setEnabled(false);
                // Integer division rounds the seconds down: 59999 ms remaining shows "(59)...".
                outerFragment.getCodeView.setText("(" + millisUntilFinished / 1000 + ")..." + getString(R.string.pay_apply_bind_phone_get_code));
                outerFragment.getCodeView.setTextColor(outerFragment.getResources().getColor(R.color.text_main_99));
                outerFragment.getCodeView.setPressed(true);
            }
        }
    }
}
