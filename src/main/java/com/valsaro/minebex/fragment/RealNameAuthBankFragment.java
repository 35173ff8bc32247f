/*
 * Runs the bank-card step of real-name authentication: it shows the card holder data from the
 * "bankInfo" argument, with all but the last three card characters masked, requests an SMS code
 * and submits the typed code. Tapping the get-code view validates the bank fields and sends them
 * DES-encrypted through AuthPostBankInfoRequest. While that request runs, a non-cancelable loading
 * dialog shows; the listener dismisses it on completion, and a successful reply starts
 * countDownTimer again. The submit button sends the code in an AuthPayRequest. For each request
 * type, an unfinished earlier request is finished before a new one is queued, and the timer
 * created in onActivityCreated is cancelled in u().
 */
package com.valsaro.minebex.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.RealNameAuthenticationActivity;
import com.valsaro.minebex.model.BankGoPayData;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.c2c.bean.BankNumberResult;
import com.valsaro.minebex.module.c2c.request.AuthPayRequest;
import com.valsaro.minebex.module.c2c.request.AuthPostBankInfoRequest;
import com.valsaro.minebex.module.c2c.request.AuthStatusPollRequest;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.LoadingDialog;
import com.valsaro.minebex.utils.AppUtils2;

public class RealNameAuthBankFragment extends BaseMinebexFragment {
    private Button submitButton;
    private TextView bankNameTypeView;
    private TextView idCardView;
    private TextView holderNameView;
    private TextView holderPhoneView;
    TextView getAuthCodeView;

    private TextView thirdLabelView;
    private TextView bankPayLabelView;

    private AuthPostBankInfoRequest postBankInfoRequest;

    /**
     * Created and started in onActivityCreated, started again after a code is sent successfully,
     * and cancelled in u().
     */
    AuthCountDownTimer countDownTimer;


    BankNumberResult bankInfo;
    private EditText authCodeInput;

    private AuthPayRequest payRequest;

    AuthStatusPollRequest statusPollRequest;

    /**
     * Created in onActivityCreated; it is told about request errors and about each pay request
     * sent.
     */
    AuthFailureHandler failureHandler;

    LoadingDialog loadingDialog7;

    SmsCodeTimer smsCodeTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an arguments bundle. If the key is absent, bankInfo stays null, which the view
        // setup and the get-code handler check for.
        bankInfo = (BankNumberResult) getArguments().get("bankInfo");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_realname_pay, container, false);
        bankNameTypeView = (TextView) view.findViewById(R.id.tv_bank_name_type);
        idCardView = (TextView) view.findViewById(R.id.tv_id_card);
        holderNameView = (TextView) view.findViewById(R.id.tv_holder_name);
        holderPhoneView = (TextView) view.findViewById(R.id.tv_holder_hphone);
        getAuthCodeView = (TextView) view.findViewById(R.id.tv_getauth_code);

        thirdLabelView = (TextView) view.findViewById(R.id.tv_third_label);
        bankPayLabelView = (TextView) view.findViewById(R.id.tv_bankpay_label);

        authCodeInput = (EditText) view.findViewById(R.id.et_id_code);
        submitButton = (Button) view.findViewById(R.id.submit_auth);
        // Any exception while filling the views, such as a null card number or one under three
        // characters, is caught and printed. The fields set before it stay in place.
        try {
            if (null != bankInfo) {
                bankNameTypeView.setText(bankInfo.bankCardInfo);
                holderNameView.setText(bankInfo.holderName);
                holderPhoneView.setText(bankInfo.bankPhone);

                thirdLabelView.setText(bankInfo.mThirdNotice);
                bankPayLabelView.setText(bankInfo.mPayNotice);

                // 只显示卡号最后三位
                String realFull = bankInfo.bankCardNum;
                // Masks everything but the last three characters: "1234567890" gives seven stars
                // plus "890", i.e. "*******890". With exactly three characters the masked part is
                // empty and all three show.
                String masked = maskString(realFull.substring(0, realFull.length() - 3))
                        + realFull.substring(realFull.length() - 3, realFull.length());
                idCardView.setText(masked);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitAuthCode();
            }
        });

        getAuthCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validates the bank data and requests an SMS code.
                clearInjectedFields();
            }
        });

        return view;
    }

    /**
     * Returns one '*' per character of content, so the length is kept. Null or empty input gives
     * an empty string.
     */
    private String maskString(String content) {
        String masked = "";

        if (TextUtils.isEmpty(content)) {
            return masked;
        }

        StringBuilder maskBuilder = new StringBuilder();
        for (int i = 0; i < content.length(); i++) {
            maskBuilder.append("*");
        }

        masked = maskBuilder.toString();

        return masked;
    }


    private void clearInjectedFields() {


        // Without bank data there is nothing to send, so the tap is ignored silently.
        if (null == bankInfo) {
            return;
        }

        // Checks run in order and stop at the first failure, each with its own toast: bank address
        // field, bank branch field, then phone format.
        if (TextUtils.isEmpty(bankInfo.mBankZoom)) {
            ToastUtils.showToast(getString(R.string.erro_empty_name));
            return;
        }
        if (TextUtils.isEmpty(bankInfo.mBankArea)) {
            ToastUtils.showToast(getString(R.string.erro_empty_certificate));
            return;
        }
        if (!AppUtils2.isPhoneNumber(bankInfo.bankPhone)) {
            ToastUtils.showToast(getString(R.string.error_phone_num));
            return;
        }

        // An unfinished earlier request is finished and dropped, so only the newest request's
        // reply drives the dialog and timer.
        if (null != postBankInfoRequest && !postBankInfoRequest.isFinished) {
            postBankInfoRequest.finish();
            postBankInfoRequest = null;
        }

        postBankInfoRequest = new AuthPostBankInfoRequest();
        postBankInfoRequest.setBankAddress(SecurityUtils.desEncrypt(bankInfo.mBankZoom))
                .setBankBranch(SecurityUtils.desEncrypt(bankInfo.mBankArea))
                .setBankBoundCalls(SecurityUtils.desEncrypt(bankInfo.bankPhone))
                .setRequestListener(requestListener);

        addRequest(postBankInfoRequest);

        // Any dialog left from an earlier tap is dismissed before a new one replaces the
        // reference, so none is left showing without a handle.
        if (null != loadingDialog7) {
            loadingDialog7.dismiss();
        }

        loadingDialog7 = new LoadingDialog(getActivity(),
                R.style.LoadingDialogTheme, R.string.message_auth_code_sending);
        // Not cancelable, so the user cannot close it; it goes away only when onComplete dismisses
        // it.
        loadingDialog7.setCancelable(false);
        loadingDialog7.show();
    }

    private ApiRequestListener<BankGoPayData> requestListener = new ApiRequestListener<BankGoPayData>() {
        @Override
        public void onSuccess(BankGoPayData bankGoPayData) {
            handleResult(bankGoPayData);
        }

        @Override
        public void onComplete() {
            if (null != loadingDialog7) {
                loadingDialog7.dismiss();
            }
        }

        public void handleResult(BankGoPayData bankGoPayData) {
            ToastUtils.showToast(bankGoPayData.message);
            // The server message is shown either way; only a success starts the countdown.
            if (bankGoPayData.success) {
                countDownTimer.start();
            }
        }

        @Override
        public void onError(Exception e) {
            ((RealNameAuthenticationActivity) getActivity()).handleException(e);
            // failureHandler is set in onActivityCreated, so this relies on the error arriving
            // after that.
            failureHandler.onRequestError();
        }
    };

    final void submitAuthCode() {

        // The code is trimmed, so input of only spaces counts as empty and gets the shake
        // animation and toast.
        String authCodeContent = authCodeInput.getText().toString().trim();
        if (authCodeContent.length() == 0) {
            Animation shake = AnimationUtils.loadAnimation(app, R.anim.shake);
            authCodeInput.startAnimation(shake);
            ToastUtils.showToastRes(R.string.error_empty_code);
            return;
        }

        // As with the bank info request, an unfinished earlier pay request is finished first.
        if (null != payRequest && !payRequest.isFinished) {
            payRequest.finish();
            payRequest = null;
        }

        payRequest = new AuthPayRequest();
        // The phone is DES-encrypted as in the code request, while the token and external
        // reference number are sent as held in bankInfo.
        payRequest.setValidCode(authCodeContent)
                .setCardBoundCalls(SecurityUtils.desEncrypt(bankInfo.bankPhone))
                .setToken(bankInfo.token)
                .setExternalRefNumber(bankInfo.exterNum)
                .setRequestListener(new AuthPayListener(this, true));

        addRequest(payRequest);

        // The null check covers a tap before onActivityCreated has created the handler.
        if (null != failureHandler) {
            failureHandler.onPayRequestSent();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        failureHandler = new AuthFailureHandler(this);
        // 60 * 1000 = 60 000 ms in total with a 1 000 ms interval; the timer starts as soon as the
        // activity is created.
        countDownTimer = new AuthCountDownTimer(this, 60 * 1000, 1000);
        countDownTimer.start();
    }

    public void startCountDown(long millisInFuture, long countDownInterval, String leftValue,
                               boolean getAuthCodeEnable) {
        // Stops any earlier SmsCodeTimer first, so at most one created here is running.
        if (null != smsCodeTimer) {
            smsCodeTimer.stopCountDown();
        }
        smsCodeTimer = new SmsCodeTimer(this, millisInFuture, countDownInterval, leftValue, getAuthCodeEnable);
        smsCodeTimer.start();
    }


    @Override
    public void u() {
        // Calls the parent's c() and then cancels the countdown, which is null if
        // onActivityCreated never ran.
        super.c();
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
    }
}
