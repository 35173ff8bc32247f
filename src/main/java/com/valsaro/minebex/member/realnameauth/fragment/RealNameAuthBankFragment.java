/*
 * Runs the bank-card confirmation step: it shows the card from the bankInfo argument with all but
 * its last three digits masked, sends a verification code to a phone the user types, then submits
 * the code and polls for the result. A successful send-code reply stores the payment data and
 * starts a 60 s countdown on the get-code link. A successful submit starts a polling timer. A
 * successful poll saves the verified status and moves the activity to its success step, while a
 * timer that runs out posts RealNameAuthEvent so the activity shows its failure step.
 */
package com.valsaro.minebex.member.realnameauth.fragment;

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

import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.common.MemberUtils;
import com.valsaro.minebex.member.realnameauth.activity.RealNameAuthenticationActivity;
import com.valsaro.minebex.member.realnameauth.event.RealNameAuthEvent;
import com.valsaro.minebex.member.realnameauth.model.BankNumberResult;
import com.valsaro.minebex.member.realnameauth.request.AuthPayRequest;
import com.valsaro.minebex.member.realnameauth.request.AuthPostBankInfoRequest;
import com.valsaro.minebex.member.realnameauth.request.AuthStatusPollRequest;
import com.valsaro.minebex.model.BankGoPayData;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.module.member.AuthResult;
import com.valsaro.minebex.module.member.VerifiedStatusHelper;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.tuan.support.CountDownTimer2;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * 确认绑卡界面(银行卡的四要素)。
 */
public class RealNameAuthBankFragment extends BaseFragment {

    private TextView bankNameView;
    private TextView idCardView;
    private TextView holderNameView;
    private TextView getCodeView;
    private EditText phoneInput;
    private TextView thirdLabelView;
    private TextView bankPayLabelView;
    private Button submitButton;
    private EditText validCodeInput;
    /**
     * Created in onActivityCreated and started by sendCodeListener.
     */
    private SendCodeTimer sendCodeTimer;
    private PaymentWaitTimer paymentTimer;
    private BankNumberResult bankNumberResult;
    private String bindPhone;
    /**
     * Set only by a successful send-code reply. Submit and polling need its token and external
     * reference number.
     */
    private BankGoPayData payData;
    /**
     * These request fields are kept so a tap is ignored while the previous request of the same
     * kind is unfinished.
     */
    private AuthPostBankInfoRequest postBankInfoRequest;
    private AuthPayRequest payRequest;
    private AuthStatusPollRequest statusPollRequest;
    /**
     * The server message is shown whether or not the send succeeded. Only a success keeps payData,
     * fills the two notice labels and starts the resend countdown.
     */
    private RequestListener<BankGoPayData> sendCodeListener = new RequestListener<BankGoPayData>() {
        @Override
        public void onSuccess(BankGoPayData payData) {
            ToastUtils.showShortToast(payData.message);
            if (payData.success) {
                RealNameAuthBankFragment.this.payData = payData;
                thirdLabelView.setText(payData.mThirdNotice);
                bankPayLabelView.setText(payData.mNotice);
                sendCodeTimer.start();
            }
        }

        @Override
        public void onComplete() {
            // The loading dialog opened by the get-code tap is closed here, not in onSuccess.
            dismissLoadingDialog();
        }

        @Override
        public void onError(Exception e) {
            ((RealNameAuthenticationActivity) getActivity()).handleException(e);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set; without a BankNumberResult under bankInfo, the card fields stay
        // unfilled.
        bankNumberResult = (BankNumberResult) getArguments().get("bankInfo");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.member_fragment_realname_pay, container, false);
        bankNameView = (TextView) view.findViewById(R.id.tv_bank_name_type);
        idCardView = (TextView) view.findViewById(R.id.tv_id_card);
        holderNameView = (TextView) view.findViewById(R.id.tv_holder_name);
        getCodeView = (TextView) view.findViewById(R.id.tv_getauth_code);
        phoneInput = (EditText) view.findViewById(R.id.ed_real_bank_phone);
        thirdLabelView = (TextView) view.findViewById(R.id.tv_third_label);
        bankPayLabelView = (TextView) view.findViewById(R.id.tv_bankpay_label);
        validCodeInput = (EditText) view.findViewById(R.id.et_id_code);
        submitButton = (Button) view.findViewById(R.id.submit_auth);
        try {
            if (bankNumberResult != null) {
                bankNameView.setText(bankNumberResult.bankCardInfo);
                holderNameView.setText(bankNumberResult.holderName);
                String cardNumber = bankNumberResult.bankCardNum;
                // For example, card number 6222020012345678 (16 digits) keeps 678 and masks the
                // first 13 digits as thirteen asterisks. A null number, or one shorter than three
                // characters, throws, and the catch below only prints it, leaving the card field
                // unset.
                String temp = cardNumber.substring(0, cardNumber.length() - 3);
                String endStr = cardNumber.substring(cardNumber.length() - 3, cardNumber.length());
                String maskedNumber = maskNumber(temp) + endStr;
                idCardView.setText(maskedNumber);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit needs a phone and a successful send-code reply first.
                if (bindPhone == null || payData == null) {
                    ToastUtils.showShortToast("请先获取验证码");
                    return;
                }
                // 检查验证码
                String validCode = validCodeInput.getText().toString().trim();
                if (TextUtils.isEmpty(validCode)) {
                    Animation shakeAnimation = AnimationUtils.loadAnimation(mApp, R.anim.member_anim_shake);
                    validCodeInput.startAnimation(shakeAnimation);
                    ToastUtils.showShortToastRes(R.string.member_error_empty_code);
                    return;
                }
                // A tap while an earlier submit is still running is ignored, so the same code is
                // not sent twice.
                if (null != payRequest && !payRequest.isFinished) {
                    return;
                }
                payRequest = new AuthPayRequest();
                payRequest.mEntityParams.put("valid_code", validCode);
                // The phone goes through SecurityUtils.desEncrypt and is sent with the token and
                // reference number from the send-code reply.
                payRequest.mEntityParams.put("card_bound_calls", SecurityUtils.desEncrypt(bindPhone));
                payRequest.mEntityParams.put("token", payData.mToken);
                payRequest.mEntityParams.put("external_ref_number", payData.mExternalRefNumber);
                payRequest.setRequestListener(new AuthPayListener());
                addRequestToQueue(payRequest);
                showLoadingDialog("正在确认认证结果...");
            }
        });

        getCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bindPhone is replaced on every tap, before the number is checked.
                bindPhone = phoneInput.getText().toString();
                if (!MemberUtils.isValidPhone(bindPhone)) {
                    ToastUtils.showShortToast(getString(R.string.member_error_phone_num));
                    return;
                }

                if (postBankInfoRequest != null && !postBankInfoRequest.isFinished) {
                    return;
                }

                postBankInfoRequest = new AuthPostBankInfoRequest();
                postBankInfoRequest.mEntityParams.put("bank_bound_calls", SecurityUtils.desEncrypt(bindPhone));
                postBankInfoRequest.mEntityParams.put("bank_name", SecurityUtils.desEncrypt(bankNumberResult.bankCardInfo));
                postBankInfoRequest.setRequestListener(sendCodeListener);
                addRequestToQueue(postBankInfoRequest);
                showLoadingDialog(R.string.member_message_auth_code_sending, false);
            }
        });
        return  view;
    }

    /**
     * Returns one asterisk per character, or an empty string for null or empty input; for example,
     * abcd becomes four asterisks.
     */
    private static String maskNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < number.length(); i++) {
            builder.append("*");
        }
        return builder.toString();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 60 000 ms in total, with a tick every 1000 ms.
        sendCodeTimer = new SendCodeTimer(60 * 1000, 1000);
    }

    /**
     * While it runs, the get-code link is disabled, pressed and in its other text colour. At the
     * end the link is enabled again with the red label.
     */
    final class SendCodeTimer extends CountDownTimer {

        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (getCodeView != null) {
                getCodeView.setEnabled(true);
                getCodeView.setText(getString(R.string.pay_apply_bind_phone_get_code));
                getCodeView.setTextColor(getResources().getColor(R.color.bg_red_ff4965));
                getCodeView.setPressed(false);
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onTick(long millisUntilFinished) {
            if (getCodeView != null) {
                getCodeView.setEnabled(false);
                // Integer division drops the remainder, so 45 999 ms left shows (45)... before the
                // label.
                getCodeView.setText("(" + millisUntilFinished / 1000 + ")..."
                        + getString(R.string.pay_apply_bind_phone_get_code));
                getCodeView.setTextColor(getResources().getColor(R.color.text_main_99));
                getCodeView.setPressed(true);
            }
        }
    }

    /**
     * 支付结果请求
     */
    final class AuthPayListener implements RequestListener<CommonData> {

        @Override
        public void onSuccess(CommonData data) {
            dismissLoadingDialog();
            // If the server accepts the code, polling starts with a 60 000 ms total and a 10 000
            // ms interval, keyed by the reference number. A rejection only shows the message, and
            // a null reply does nothing.
            if (null != data) {
                if (data.success) {
                    // 如果成功，轮询，失败，告诉用户
                    startPaymentWait(60 * 1000, 10 * 1000, payData.mExternalRefNumber);
                } else {
                    ToastUtils.showShortToast(data.message);
                }
            }
        }

        @Override
        public void onError(Exception e) {
            dismissLoadingDialog();
            ((RealNameAuthenticationActivity) getActivity()).handleException(e);
        }

        @Override
        public void onComplete() {

        }
    }

    public final void startPaymentWait(long totalTime, long interval, String outerTid) {
        // The waiting dialog is closed by the timer's onFinish.
        showLoadingDialog("正在等待支付结果...", false);
        paymentTimer = new PaymentWaitTimer(totalTime, interval, outerTid);
        paymentTimer.start();
    }

    final class PaymentWaitTimer extends CountDownTimer2 {

        private String outerTid;

        public PaymentWaitTimer(long millisInFuture, long countDownInterval, String outerTid) {
            super(millisInFuture, countDownInterval);
            this.outerTid = outerTid;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick finishes an unfinished earlier poll before sending a new one with the
            // reference as outer_tid.
            if (statusPollRequest != null && !statusPollRequest.isFinished) {
                statusPollRequest.finish();
            }
            statusPollRequest = new AuthStatusPollRequest();
            statusPollRequest.mUrlParams.put("outer_tid", outerTid);
            statusPollRequest.setRequestListener(new StatusPollListener());
            addRequestToQueue(statusPollRequest);
        }

        @Override
        public void onFinish() {
            // When time runs out, the outstanding poll is finished and cleared, the dialog closes,
            // and the event tells the activity to show its failure step.
            if (statusPollRequest != null && !statusPollRequest.isFinished) {
                statusPollRequest.finish();
                statusPollRequest = null;
            }
            dismissLoadingDialog();
            // 轮询超时，发出一个 Event，跳转到失败界面
            EventBus.getDefault().post(new RealNameAuthEvent());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the resend countdown is stopped here, since it writes to getCodeView.
        if (sendCodeTimer != null) {
            sendCodeTimer.cancel();
        }
    }

    /**
     * 轮询认证结果请求
     */
    final class StatusPollListener implements RequestListener {
        @Override
        public void onSuccess(Object data) {
            CommonData commonData = (CommonData) data;
            // A reply without success leaves the timer running, so later ticks poll again.
            if (null != commonData && commonData.success) {
                // Cancelling first keeps onFinish from posting the failure event. The AuthResult
                // is built from the holder's name and number with verified set to true, and it
                // goes to the success step under auth_result.
                paymentTimer.cancel();
                Bundle bundle = new Bundle();
                AuthResult authResult = new AuthResult(bankNumberResult.holderName, bankNumberResult.holderNumber, true, "已认证");
                VerifiedStatusHelper.saveVerifiedStatus(true);
                bundle.putParcelable("auth_result", authResult);
                ((RealNameAuthenticationActivity) getActivity()).goToStep(RealNameAuthenticationActivity.STEP_SUCCESS, bundle);
                // 回到Activity的成功界面
            }
        }

        @Override
        public void onError(Exception e) {
            ((RealNameAuthenticationActivity) getActivity()).handleException(e);
        }

        @Override
        public void onComplete() {

        }
    }
}
