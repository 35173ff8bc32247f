/*
 * Confirms the account's current phone by SMS code before the number can be changed. The number
 * comes from the "phone" argument and is shown masked. Send-code queues a GetAuthCodeRequest with
 * key "change_phone_verify" for that number. Next dispatches a SecurityVerifyPhoneRequest with the
 * typed code. On success the host AccountChangeTelephoneActivity is asked to show the new-phone
 * step. Request fields act as in-flight guards, and a 60-second timer disables the send-code view
 * after each successful code request. A dial intent is also attached to the tv_kefu text.
 */
package com.valsaro.minebex.mine.accountandsecurity;

import android.content.Intent;
import android.net.Uri;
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

import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.GetAuthCodeRequest;
import com.valsaro.minebex.net.ApiBlockFilter;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.utils.ClickSpanUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

public class OlderPhoneVerifyFragment extends BaseFragment {

    private EditText codeEdit;
    private TextView sendCodeView;
    private TextView currentPhoneView;
    private Button nextButton;


    /**
     * Replaced on every successful code request and cancelled in onDetach.
     */
    private OlderPhoneCodeTimer codeTimer;
    /**
     * Read once in onCreate. It is both the number shown and the number the code is sent to.
     */
    private String phone;
    private GetAuthCodeRequest authCodeRequest;
    private SecurityVerifyPhoneRequest verifyPhoneRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments bundle, or getArguments returns null and
        // this line throws.
        phone = getArguments().getString("phone");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(AppResources.LayoutRes.fragment_older_phone_verify, container, false);
        codeEdit = (EditText) mFragmentView.findViewById(AppResources.IdRes.et_register_code);
        currentPhoneView = (TextView) mFragmentView.findViewById(AppResources.IdRes.tv_current_phone);
        sendCodeView = (TextView) mFragmentView.findViewById(AppResources.IdRes.btn_send_auth_code);
        nextButton = (Button) mFragmentView.findViewById(AppResources.IdRes.btn_next);
        // The click listeners are attached only when a number was passed. With an empty or missing
        // number, send-code and next do nothing.
        if (!TextUtils.isEmpty(phone)) {
            try {
                // Keeps characters 0–2 and 7–10 of the number, so "12345678901" is shown as
                // "123****8901". Characters past index 10 are dropped.
                currentPhoneView.setText("当前手机号码： " + phone.substring(0, 3) + "****" + phone.substring(7, 11));
            } catch (Exception e) {
                // A number shorter than 11 characters makes substring throw, and it is then shown
                // unmasked.
                currentPhoneView.setText("当前手机号码： " + phone);
                e.printStackTrace();
            }

            sendCodeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(getActivity(), "kModifyPhoneNum", "验证新手机的获取验证码");
                    requestAuthCode(phone);
                }
            });

            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(getActivity(), "kModifyPhoneNum", "验证新手的下一步");
                    verifyCode();
                }
            });
        }

        // The dial intent is built and attached even when no number was passed.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("tel:4001234567"));
        TextView kf = (TextView) mFragmentView.findViewById(AppResources.IdRes.tv_kefu);
        // ClickSpanUtils attaches the intent to tv_kefu using the offsets 20 and 26.
        ClickSpanUtils.addIntentLink(intent, kf, 20, 26);
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(AppResources.StringRes.title_activity_change_telephone);
    }

    /**
     * Same flow as the new-phone screen: the dialog closes on completion, the server message is
     * always shown, and only success restarts the countdown.
     */
    private ApiCallback<CommonData> authCodeListener = new ApiCallback<CommonData>(){
        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(CommonData result) {
            ToastUtils.showToast(result.message);
            if (result.success) {
                if (codeTimer != null)
                    codeTimer.cancel();
                // 60 000 ms in total, ticking every 1 000 ms.
                codeTimer = new OlderPhoneCodeTimer(60 * 1000, 1 * 1000);
                codeTimer.start();
            }
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
        }
    };


    /**
     * The parameter shadows the field. No format check is done, because the number comes from the
     * arguments rather than from user input.
     */
    private void requestAuthCode(String phone) {
        if (authCodeRequest == null || authCodeRequest.isFinished) {
            authCodeRequest = new GetAuthCodeRequest().setKey("change_phone_verify").setTel(phone);
            authCodeRequest.setRequestListener(authCodeListener);
            addRequestToQueue(authCodeRequest);
            showLoadingDialog(AppResources.StringRes.message_auth_code_sending);
        }
    }

    /**
     * onComplete is empty because verifyCode shows no loading dialog, so there is nothing to
     * dismiss.
     */
    private ApiCallback verifyListener = new ApiCallback<CommonData>() {
        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(CommonData result) {
            if (result.success) {
                if (getActivity() != null) {
                    ((AccountChangeTelephoneActivity) getActivity()).showNewPhoneVerify();
                }
            } else {
                ToastUtils.showToast(result.message);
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
     * Ignores taps while a verification is running. An empty code shakes the field and sends
     * nothing.
     */
    private void verifyCode() {
        if (verifyPhoneRequest == null || verifyPhoneRequest.isFinished) {
            String code = codeEdit.getText().toString();
            if (code.length() == 0) {
                Animation shake = AnimationUtils.loadAnimation(mApp, AppResources.AppAnimations.shake);
                codeEdit.startAnimation(shake);
                ToastUtils.showToast(AppResources.StringRes.error_empty_code);
                return;
            }

            verifyPhoneRequest = new SecurityVerifyPhoneRequest();
            verifyPhoneRequest.setVerifyCode(code);
            verifyPhoneRequest.setRequestListener(verifyListener);
            // Dispatched through ApiBlockFilter, like the change-number submission.
            ApiBlockFilter.dispatch(verifyPhoneRequest);
        }
    }

    /**
     * Mirrors the new-phone timer: each tick disables the send-code view and shows the remaining
     * seconds, and onFinish restores the label.
     */
    class OlderPhoneCodeTimer extends CountDownTimer {

        public OlderPhoneCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (sendCodeView != null) {
                sendCodeView.setEnabled(true);
                sendCodeView.setText(getString(AppResources.StringRes.pay_apply_bind_phone_get_code));
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (sendCodeView != null) {
                sendCodeView.setEnabled(false);
                sendCodeView.setText("(" + millisUntilFinished / 1000 + ")..."
                        + getString(AppResources.StringRes.pay_apply_bind_phone_get_code));
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the countdown so it stops calling getString once the fragment is detached.
        if (codeTimer != null)
            codeTimer.cancel();
    }
}
