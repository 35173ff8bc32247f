/*
 * Runs the phone-verification step of real-name verification for the logged-in user: it shows a
 * masked form of their phone, sends a verification code to it, and on a correct code moves the
 * activity to step 2. The submit button stays disabled until the code field has text. A 60-second
 * countdown locks the send link after each successful send. The code request and the verify
 * request are each sent only when no earlier request of the same kind is unfinished.
 */
package com.valsaro.minebex.mine.realnameauth;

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

import com.valsaro.minebex.R;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.mine.accountandsecurity.SecurityVerifyPhoneRequest;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.GetAuthCodeRequest;
import com.valsaro.minebex.net.ApiBlockFilter;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.utils.ToastUtils;

public class RealNameAuthCodeFragment extends BaseFragment {


    private Button submitButton;
    private TextView getCodeView, codeLabelView;
    private EditText codeInput;
    private CodeTimer codeTimer;

    private GetAuthCodeRequest authCodeRequest;
    private SecurityVerifyPhoneRequest verifyPhoneRequest;
    /**
     * Read once in onCreateView; its phone is both shown masked and used as the destination of the
     * code.
     */
    private MinebexUserInfo userInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_realname_code, container, false);
        getCodeView = (TextView) root.findViewById(R.id.tv_getauth_code);
        submitButton = (Button) root.findViewById(R.id.submit_auth);
        codeLabelView = (TextView) root.findViewById(R.id.tv_auth_code_label);
        codeInput = (EditText) root.findViewById(R.id.et_id_code);
        // Disabled at first; the TextWatcher below enables it whenever the field has any text and
        // disables it again when the field is cleared.
        submitButton.setEnabled(false);
        userInfo = AccountManager.getUserInfo();
        if (userInfo != null) {
            // Keeps the first three characters and those at indices 7 to 10, so "12345678901"
            // becomes "123****8901". This needs at least 11 characters, or substring throws.
            String mask = userInfo.mTelephone.substring(0, 3) + "****" + userInfo.mTelephone.substring(7, 11);
            codeLabelView.setText(String.format(getResources().getString(R.string.bank_code_alert), mask));
        }
        getCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without user info the link does nothing, since there is no phone to send to.
                if (userInfo != null) {
                    requestAuthCode(userInfo.mTelephone);
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitVerify();
            }
        });

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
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


        return root;
    }


    private void submitVerify() {
        // Ignored while a previous verify request is unfinished. An empty code shakes the field
        // and shows an error. Otherwise the code is sent through ApiBlockFilter.dispatch instead
        // of the fragment's request queue, with no loading dialog.
        if (verifyPhoneRequest == null || verifyPhoneRequest.isFinished) {
            String code = codeInput.getText().toString();
            if (code.length() == 0) {
                Animation shake = AnimationUtils.loadAnimation(mApp, R.anim.shake);
                codeInput.startAnimation(shake);
                ToastUtils.show(R.string.error_empty_code);
            } else {
                verifyPhoneRequest = new SecurityVerifyPhoneRequest();
                verifyPhoneRequest.setVerifyCode(code);
                verifyPhoneRequest.setRequestListener(verifyListener);
                ApiBlockFilter.dispatch(verifyPhoneRequest);
            }
        }
    }


    private void requestAuthCode(String phone) {
        if (authCodeRequest == null || authCodeRequest.isFinished) {
            // Requests a code under the key "change_phone_verify" for the given phone; the loading
            // dialog is closed in sendCodeListener's onComplete and onError.
            authCodeRequest = new GetAuthCodeRequest().setKey("change_phone_verify").setTel(phone);
            authCodeRequest.setRequestListener(sendCodeListener);
            addRequestToQueue(authCodeRequest);
            showLoadingDialog(R.string.message_auth_code_sending, false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (codeTimer != null) {
            codeTimer.cancel();
        }
    }

    /**
     * Same tick and finish behavior as the bank step's timer: the link is disabled and shows the
     * seconds left while counting down, then is restored to red and enabled.
     */
    class CodeTimer extends CountDownTimer {

        public CodeTimer(long millisInFuture, long countDownInterval) {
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

        @Override
        public void onTick(long millisUntilFinished) {
            if (getCodeView != null) {
                getCodeView.setEnabled(false);
                getCodeView.setText("(" + millisUntilFinished / 1000 + ")..." + getString(R.string.pay_apply_bind_phone_get_code));
                getCodeView.setTextColor(getResources().getColor(R.color.text_main_99));
                getCodeView.setPressed(true);
            }
        }
    }

    /**
     * A successful verify moves the activity to step 2 when the fragment is still attached;
     * otherwise the server message is shown.
     */
    private ApiCallback verifyListener = new ApiCallback<CommonData>() {

        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(CommonData result) {
            if (result.success) {
                if (getActivity() != null) {
                    ((RealNameAuthenticationActivity) getActivity()).goToStep(2, null);
                }
            } else {
                ToastUtils.show(result.message);
            }
        }

        @Override
        public void onError(Exception e) {
            ((RealNameAuthenticationActivity) getActivity()).handleException(e);
        }
    };

    /**
     * The server message is shown on every reply. On success any running countdown is cancelled
     * and replaced by a new 60-second one, so repeated sends restart the lock instead of running
     * timers side by side. Errors go to the activity's handler and close the loading dialog.
     */
    private ApiCallback<CommonData> sendCodeListener = new ApiCallback<CommonData>() {
        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(CommonData result) {
            ToastUtils.show(result.message);
            if (result.success) {
                if (codeTimer != null) {
                    codeTimer.cancel();
                }
                codeTimer = new CodeTimer(60000, 1000);
                codeTimer.start();
            }
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
            dismissLoadingDialog();
        }
    };

}
