/*
 * Runs the bank-card step of real-name verification: it shows the card passed in the arguments
 * with its number masked, sends the bound phone and bank name to request a verification code,
 * submits that code with the token and reference number returned, then polls the auth status until
 * a poll succeeds or time runs out. The steps share state through fields: phone is set whenever a
 * code is requested, and goPayData is set only when that request succeeds. Both must be present
 * before submitAuth sends anything. A successful poll moves the activity to step 5 with an
 * AuthResult; a timed-out poll posts an EmptyRecord event.
 */
package com.valsaro.minebex.mine.realnameauth;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valsaro.minebex.utils.AppUtils2;
import com.valsaro.minebex.R;
import com.valsaro.minebex.c2c.request.AuthPayRequest;
import com.valsaro.minebex.c2c.request.AuthPostBankInfoRequest;
import com.valsaro.minebex.c2c.request.AuthStatusPollRequest;
import com.valsaro.minebex.events.EmptyRecord;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.BankGoPayData;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.ToastUtils;

import de.greenrobot.event.EventBus;

public class RealNameAuthBankFragment extends BaseFragment {

    private Button submitButton;
    private TextView getAuthCodeView;
    private EditText bankPhoneInput;
    private EditText idCodeInput;
    private TextView bankNameTypeView, idCardView, holderNameView, thirdLabelView, bankPayLabelView;
    /**
     * Card details from the "bankInfo" argument, read in onCreate, so the arguments must be set
     * before the fragment is created.
     */
    private BankNumberResult bankInfo;
    private AuthPayRequest payRequest;

    private AuthStatusPollRequest authStatusRequest;
    private AuthPostBankInfoRequest postBankInfoRequest;
    private String phone;
    /**
     * Reply from a successful code request; its token and external reference number are reused by
     * submitAuth and by the status poll. Null until that request succeeds.
     */
    private BankGoPayData goPayData;
    /**
     * Countdown that drives status polling; each startPayPolling call builds a new one.
     */
    private PayPollTimer pollTimer;

    /**
     * 60-second resend countdown with 1-second ticks; built in onActivityCreated and started only
     * by a successful code reply.
     */
    private CodeTimer codeTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bankInfo = (BankNumberResult) getArguments().get("bankInfo");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_realname_pay, container, false);
        bankNameTypeView = (TextView) root.findViewById(R.id.tv_bank_name_type);
        idCardView = (TextView) root.findViewById(R.id.tv_id_card);
        holderNameView = (TextView) root.findViewById(R.id.tv_holder_name);
        getAuthCodeView = (TextView) root.findViewById(R.id.tv_getauth_code);
        bankPhoneInput = (EditText) root.findViewById(R.id.ed_real_bank_phone);
        thirdLabelView = (TextView) root.findViewById(R.id.tv_third_label);

        bankPayLabelView = (TextView) root.findViewById(R.id.tv_bankpay_label);
        idCodeInput = (EditText) root.findViewById(R.id.et_id_code);
        submitButton = (Button) root.findViewById(R.id.submit_auth);

        // The masking keeps the last three characters and stars the rest; for example, a 16-digit
        // number becomes 13 asterisks followed by its final 3 digits. A number shorter than three
        // characters makes substring throw, and the catch logs it and leaves idCardView unchanged.
        try {
            if (bankInfo != null) {
                bankNameTypeView.setText(bankInfo.bankCardInfo);
                holderNameView.setText(bankInfo.holderName);
                String bankCardNum = bankInfo.bankCardNum;
                String last4Chard = bankCardNum.substring(bankCardNum.length() - 3, bankCardNum.length());
                String mask = maskDigits(bankCardNum.substring(0, bankCardNum.length() - 3));
                String lastShow = mask + last4Chard;
                idCardView.setText(lastShow);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitAuth();
            }
        });

        getAuthCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAuthCode();
            }
        });


        return root;
    }

    /**
     * Returns one '*' per character of str, so the masked part keeps the card number's length;
     * null or empty input gives an empty string.
     */
    private String maskDigits(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            stringBuilder.append("*");
        }
        return stringBuilder.toString();
    }


    private void requestAuthCode() {
        // Stored before validation; submitAuth later reads this field for the phone it sends.
        phone = bankPhoneInput.getText().toString();
        if (!AppUtils2.isDigitsOnly(phone)) {
            ToastUtils.show(getString(R.string.error_phone_num));
            return;
        }

        // A request is built only when none exists or the last one has finished, so taps while one
        // is in flight send nothing. Phone and bank name both pass through
        // SecurityUtils.desEncrypt before being set. The dialog shown below is closed in
        // payDataListener.onComplete.
        if (postBankInfoRequest == null || postBankInfoRequest.isFinished) {
            postBankInfoRequest = new AuthPostBankInfoRequest();
            postBankInfoRequest.setBankBoundCalls(SecurityUtils.desEncrypt(phone))
                    .setBankName(SecurityUtils.desEncrypt(bankInfo.bankCardInfo))
                    .setRequestListener(payDataListener);
            addRequestToQueue(postBankInfoRequest);
            showLoadingDialog(R.string.message_auth_code_sending, false);
        }
    }

    private void submitAuth() {
        // Without goPayData there is no token or reference number to send, so the user is asked to
        // request a code first.
        if (phone == null || goPayData == null) {
            ToastUtils.show("请先获取验证码");
            return;
        }

        String authCode = idCodeInput.getText().toString().trim();
        if (TextUtils.isEmpty(authCode)) {
            Animation shake = AnimationUtils.loadAnimation(mApp, R.anim.shake);
            idCodeInput.startAnimation(shake);
            ToastUtils.show(R.string.error_empty_code);
        } else if (payRequest == null || payRequest.isFinished) {
            payRequest = new AuthPayRequest();
            payRequest.setValidCode(authCode).
                    setCardBoundCalls(SecurityUtils.desEncrypt(phone))
                    .setToken(goPayData.mToken)
                    .setExternalRefNumber(goPayData.mExternalRefNumber)
                    .setRequestListener(new PayStatusListener());
            addRequestToQueue(payRequest);
            showLoadingDialog("正在确认认证结果...");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // payDataListener starts this timer, so it has to exist before the first code reply
        // arrives.
        codeTimer = new CodeTimer(60000, 1000);
    }

    /**
     * Shows a loading dialog and starts a fresh poll countdown for the given reference; the dialog
     * is closed by the timer's onFinish.
     */
    public void startPayPolling(long millisInFuture, long countDownInterval, String externalRefNumber) {
        showLoadingDialog("正在等待支付结果...", false);
        pollTimer = new PayPollTimer(millisInFuture, countDownInterval, externalRefNumber);
        pollTimer.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the resend countdown so it no longer updates the code link once the view is gone.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
    }

    /**
     * Drives the resend link: each tick disables it and shows the whole seconds left (59800 ms
     * left shows "(59)"), and on finish the link is re-enabled with its normal label and red
     * color.
     */
    class CodeTimer extends CountDownTimer {

        public CodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (getAuthCodeView != null) {
                getAuthCodeView.setEnabled(true);
                getAuthCodeView.setText(getString(R.string.pay_apply_bind_phone_get_code));
                getAuthCodeView.setTextColor(getResources().getColor(R.color.bg_red_ff4965));
                getAuthCodeView.setPressed(false);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (getAuthCodeView != null) {
                getAuthCodeView.setEnabled(false);
                getAuthCodeView.setText("(" + millisUntilFinished / 1000 + ")..." + getString(R.string.pay_apply_bind_phone_get_code));
                getAuthCodeView.setTextColor(getResources().getColor(R.color.text_main_99));
                getAuthCodeView.setPressed(true);
            }
        }
    }


    /***
     * 轮询
     */
    private class PayPollTimer extends CountDownTimer {
        private String refNumber;

        public PayPollTimer(long millisInFuture, long countDownInterval, String refNumber) {
            super(millisInFuture, countDownInterval);
            this.refNumber = refNumber;
        }


        /**
         * Each tick finishes any status request still pending and replaces authStatusRequest with
         * a new one for refNumber. Android's CountDownTimer fires a tick right after start(), so
         * with the 60000/10000 values used by PayStatusListener the status is checked about every
         * 10 seconds, roughly six times.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            if (authStatusRequest != null && !authStatusRequest.isFinished) {
                authStatusRequest.finish();
            }

            authStatusRequest = new AuthStatusPollRequest();
            authStatusRequest.setOuterTid(refNumber);
            authStatusRequest.setRequestListener(new AuthResultListener());
            addRequestToQueue(authStatusRequest);
        }

        @Override
        public void onFinish() {
            // Reached only when no poll reported success, because a successful poll cancels the
            // timer. It closes the loading dialog and posts an EmptyRecord on the default
            // EventBus.
            if (authStatusRequest != null && !authStatusRequest.isFinished) {
                authStatusRequest.finish();
                authStatusRequest = null;
            }
            dismissLoadingDialog();
            EventBus.getDefault().post(new EmptyRecord());
        }
    }

    /**
     * Handles each status poll reply; a null or unsuccessful reply is ignored, so the next tick
     * polls again.
     */
    class AuthResultListener implements ApiCallback<CommonData> {

        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(CommonData commonData) {
            if (commonData == null) {
                return;
            }
            // Success stops polling and records the verified state in VerifiedStatusCache. It then
            // moves the activity to step 5, passing an AuthResult built from bankInfo's holder
            // name and number under the key "auth_result".
            if (commonData.success) {
                pollTimer.cancel();
                Bundle bundle = new Bundle();
                AuthResult authResult = new AuthResult(bankInfo.holderName, bankInfo.holderNumber, true, "已认证");
                VerifiedStatusCache.saveVerified(true);
                bundle.putParcelable("auth_result", authResult);
                ((RealNameAuthenticationActivity) getActivity()).goToStep(5, bundle);
            }
        }

        @Override
        public void onError(Exception e) {
            ((RealNameAuthenticationActivity) getActivity()).handleException(e);
        }
    }

    /**
     * Handles the reply to submitAuth. Success starts 60 seconds of polling at 10-second
     * intervals, using the reference from goPayData; failure shows the server message.
     */
    class PayStatusListener implements ApiCallback<CommonData> {
        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(CommonData commonData) {
            dismissLoadingDialog();
            if (commonData == null) {
                return;
            }
            if (commonData.success) {
                startPayPolling(60000, 10000, goPayData.mExternalRefNumber);
            } else {
                ToastUtils.show(commonData.message);
            }
        }

        @Override
        public void onError(Exception e) {
            dismissLoadingDialog();
            ((RealNameAuthenticationActivity) getActivity()).handleException(e);
        }
    }

    /**
     * Handles the code request reply. onComplete closes the loading dialog, and the server message
     * is shown in every reply. On success the reply is kept in goPayData, its two notices fill the
     * labels, and the resend countdown starts.
     */
    private ApiCallback<BankGoPayData> payDataListener = new ApiCallback<BankGoPayData>() {
        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(BankGoPayData data) {
            ToastUtils.show(data.message);
            if (data.success) {
                goPayData = data;
                thirdLabelView.setText(data.mThirdNotice);
                bankPayLabelView.setText(data.mNotice);
                codeTimer.start();
            }
        }

        @Override
        public void onError(Exception e) {
            ((RealNameAuthenticationActivity) getActivity()).handleException(e);
        }
    };


}
