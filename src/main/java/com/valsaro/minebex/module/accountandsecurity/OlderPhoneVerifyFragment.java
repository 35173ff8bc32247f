/*
 * Verifies the current phone before a new number can be set. The number comes from the "phone"
 * argument, and the send and next buttons are wired only when it is non-empty, so without a number
 * both buttons do nothing. Send queues a GetAuthCodeRequest keyed "change_phone_verify" and, on
 * success, starts an OlderCodeCountDownTimer. Next submits the typed code in a
 * SecurityVerifyPhoneRequest, and a successful result asks the host AccountChangeTelephoneActivity
 * to show the new-phone step. One LoadingDialog field covers whichever request is running and is
 * cleared in the listeners' onComplete.
 */
package com.valsaro.minebex.module.accountandsecurity;

import android.app.Activity;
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
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.fragment.BaseMinebexFragment;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.GetAuthCodeRequest;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 验证当前手机页面（获取当前验证码）
 */
public class OlderPhoneVerifyFragment extends BaseMinebexFragment {

    /**
     * Kept to block a new code request while the previous one is unfinished.
     */
    private GetAuthCodeRequest authCodeRequest;
    /**
     * Kept to block duplicate verification submits and finished in onDestroy.
     */
    private SecurityVerifyPhoneRequest verifyRequest;

    OlderCodeCountDownTimer codeTimer;

    private TextView currentPhoneText;
    private EditText codeEdit;
    private Button nextButton;
    Button sendCodeButton;
    

    /**
     * Number being verified; it is displayed masked and sent as-is in the code request.
     */
    String currentPhone;

    LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment to be created with an arguments bundle; without one getArguments()
        // returns null and this line throws.
        currentPhone = getArguments().getString("phone");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_older_phone_verify, container, false);

        codeEdit = (EditText) rootView.findViewById(R.id.et_register_code);
        currentPhoneText = (TextView) rootView.findViewById(R.id.tv_current_phone);
        sendCodeButton = (Button)rootView.findViewById(R.id.btn_send_auth_code);
        nextButton = (Button)rootView.findViewById(R.id.btn_next);

        // With an empty or null number the label keeps its layout text and neither button gets a
        // listener.
        if (!TextUtils.isEmpty(currentPhone)){
            
            try {
                // Masks the middle digits of an 11-character number: "12345678901" becomes
                // "123****8901".
                currentPhoneText.setText("当前手机号码： " +
                        currentPhone.substring(0, 3) + "****" + currentPhone.substring(7, 11));
            } catch (Exception e) {
                // A number shorter than 11 characters makes substring throw, so the full number is
                // shown unmasked instead.
                currentPhoneText.setText("当前手机号码： " + currentPhone);
                e.printStackTrace();
            }

            sendCodeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	MobclickAgent.onEvent(getActivity(), "kModifyPhoneNum", "验证新手机的获取验证码");
                    // Always sends the number from the arguments; the user cannot edit which phone
                    // receives the code.
                    requestAuthCode(currentPhone);
                }
            });

            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	MobclickAgent.onEvent(getActivity(), "kModifyPhoneNum", "验证新手的下一步");
                    clearInjectedFields();
                }
            });

        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        setTitleRes(R.string.title_activity_change_telephone);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    private void requestAuthCode(final String phonenumber) {

        // Ignores the tap while an earlier code request is still unfinished.
        if (authCodeRequest != null && !authCodeRequest.isFinished){
            return;
        }

        authCodeRequest = new GetAuthCodeRequest().setKey("change_phone_verify").setTel(phonenumber);
        authCodeRequest.setRequestListener(authCodeListener);
        addRequestToQueue(authCodeRequest);
        
        // Dismisses any dialog still showing before the field is replaced, so none is left
        // orphaned.
        if(loadingDialog != null)
            loadingDialog.dismiss();
        loadingDialog = new LoadingDialog(getActivity(), R.style.LoadingDialogTheme,
                R.string.message_auth_code_sending);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    private ApiRequestListener<CommonData> authCodeListener = new ApiRequestListener<CommonData>() {

        @Override
        public void onSuccess(CommonData commonData) {
            handleAuthCodeResult(commonData);
        }

        @Override
        public void onComplete() {
            // Clearing the field lets the next request create its dialog without dismissing an
            // already-dismissed one.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }

        public void handleAuthCodeResult(CommonData result) {
            // The server message is toasted on both success and failure.
            ToastUtils.showToast(result.message);
            if (result.success) {
                // Cancels any running countdown before starting a new one, so a resend restarts
                // the timer instead of running two.
                if (codeTimer != null)
                    codeTimer.cancel();
                codeTimer = new OlderCodeCountDownTimer(OlderPhoneVerifyFragment.this, 60000L, 1000L);
                codeTimer.start();
            }
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
        }

    };


    // Submits the entered auth code to verify the current phone
    private void clearInjectedFields() {

        // Ignores the tap while a verification is still in flight.
        if (verifyRequest != null && !verifyRequest.isFinished){
            return;
        }

        final String code = codeEdit.getText().toString();

        // An empty code shakes the field and shows an error without sending anything.
        if (code.length() == 0) {
            Animation shake = AnimationUtils.loadAnimation(app, R.anim.shake);
            codeEdit.startAnimation(shake);
            ToastUtils.showToastRes(R.string.error_empty_code);
        } else {
            verifyRequest = new SecurityVerifyPhoneRequest();
            verifyRequest.setCode(code);
            verifyRequest.setRequestListener(verifyListener);
            // Queued on the application's request queue directly rather than through
            // addRequestToQueue.
            app.getRequestQueue().add(verifyRequest);
            
            if(loadingDialog != null)
                loadingDialog.dismiss();
            loadingDialog = new LoadingDialog(getActivity(), R.style.LoadingDialogTheme,
                    R.string.processing);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }

    }





    private ApiRequestListener verifyListener = new ApiRequestListener<CommonData>() {

        @Override
        public void onSuccess(CommonData commonData) {
            handleVerifyResult(commonData);
        }

        @Override
        public void onComplete() {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }

        public void handleVerifyResult(CommonData result) {

            if (result.success) {
                // Skips the step change if the reply arrives after detach, when getActivity() is
                // null.
                if (getActivity() != null) {
                    ((AccountChangeTelephoneActivity) getActivity()).showNewPhoneVerify();
                }
            } else {
                // On failure the user stays on this step and sees the server message.
                ToastUtils.showToast(result.message);
            }

        }

        @Override
        public void onError(Exception e) {
            // Error handling is skipped when detached, which keeps the cast off a null activity.
            if (getActivity() != null)
                ((BaseActivity) getActivity()).handleException(e);
        }

    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Finishes a pending verification and stops the countdown once the fragment is destroyed.
        if (verifyRequest != null)
            verifyRequest.finish();
        if (codeTimer != null)
            codeTimer.cancel();
    }
}
