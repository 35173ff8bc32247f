/*
 * Collects a new phone number and the auth code sent to it, then submits both to change the
 * account's phone. The send button checks the number and queues a GetAuthCodeRequest keyed
 * "change_phone". A successful reply starts a CodeCountDownTimer bound to this fragment. The
 * commit button queues a SecurityNewPhoneRequest, and on success the submitted number is written
 * into the application's cached user info and the host finishes. Each request shows a
 * non-cancelable LoadingDialog that its listener's onComplete dismisses. A tap is ignored while
 * that action's previous request is unfinished, and onDestroy finishes the pending submit and
 * cancels the timer.
 */
package com.valsaro.minebex.module.accountandsecurity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.fragment.BaseMinebexFragment;
import com.valsaro.minebex.model.MinebexUserInfo;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.GetAuthCodeRequest;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.AutoCompleteEditText;
import com.valsaro.minebex.views.LoadingDialog;
import com.umeng.analytics.MobclickAgent;
import com.valsaro.minebex.utils.AppUtils2;

/**
 * 验证新手机页面（既获取新手机验证码...）
 */
public class NewPhoneVerifyFragment extends BaseMinebexFragment{

    /**
     * Last auth-code request sent, kept so a second tap can be ignored while it is still in
     * flight; null means none has been sent yet.
     */
    private GetAuthCodeRequest authCodeRequest;
    /**
     * Last submit request, used the same way to block duplicate submits and finished in onDestroy.
     */
    private SecurityNewPhoneRequest newPhoneRequest;

    /**
     * Countdown started after a successful code send; only one exists at a time because a new one
     * cancels the old.
     */
    CodeCountDownTimer codeTimer;

    private AutoCompleteEditText newPhoneEdit;
    private EditText verifyCodeEdit;
    private Button commitButton;
    Button sendCodeButton;
    
    LoadingDialog loadingDialog;

    /**
     * The number captured when submitting, so the value written into user info is the one sent,
     * even if the field is edited while waiting.
     */
    String newPhone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_new_phone_verify, container, false);
        newPhoneEdit = (AutoCompleteEditText) rootView.findViewById(R.id.edt_new_phone);
        verifyCodeEdit = (EditText) rootView.findViewById(R.id.et_verify_code);
        commitButton = (Button) rootView.findViewById(R.id.btn_commit);
        sendCodeButton = (Button) rootView.findViewById(R.id.btn_send_auth_code);
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	MobclickAgent.onEvent(getActivity(), "kModifyPhoneNum", "验证旧手机的获取验证码");
                clearInjectedFields();
            }
        });
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	MobclickAgent.onEvent(getActivity(), "kModifyPhoneNum", "验证旧手机的下一步");
                submitNewPhone();
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        setTitleRes(R.string.title_activity_change_telephone);
    }

    // Requests an auth code for the entered new phone number
    private void clearInjectedFields() {

        // An unfinished earlier request makes this call a no-op, so fast repeated taps send only
        // one code request.
        if (authCodeRequest != null && !authCodeRequest.isFinished){
            return;
        }

        final String phonenumber = newPhoneEdit.getText().toString();

        // Invalid numbers are rejected locally with a toast, and no request or loading dialog is
        // created.
        if (!AppUtils2.isPhoneNumber(phonenumber)) {
            ToastUtils.showToast(getString(R.string.error_phone_num));
        } else {
            // The "change_phone" key distinguishes this code request from the
            // "change_phone_verify" one sent for the current phone.
            authCodeRequest = new GetAuthCodeRequest().setKey("change_phone").setTel(phonenumber);
            authCodeRequest.setRequestListener(authCodeListener);
            addRequestToQueue(authCodeRequest);
            // Dismisses any dialog still showing before replacing the shared field, so no dialog
            // is left on screen without a reference.
            if(loadingDialog != null)
                loadingDialog.dismiss();
            loadingDialog = new LoadingDialog(getActivity(), R.style.LoadingDialogTheme,
                    R.string.message_auth_code_sending);
            loadingDialog.setCancelable(false);
            loadingDialog.show();

        }
    }

    /**
     * 提交新手机
     */
    final void submitNewPhone(){
        if (newPhoneRequest != null && !newPhoneRequest.isFinished)
            return;

        final String phonenumber = newPhoneEdit.getText().toString();
        final String code = verifyCodeEdit.getText().toString();

        // The code is checked before the phone, so when both are empty only the code field shakes
        // and its error is shown.
        if (code.length() == 0) {
            Animation shake = AnimationUtils.loadAnimation(app, R.anim.shake);
            verifyCodeEdit.startAnimation(shake);
            ToastUtils.showToastRes(R.string.error_empty_code);
        } else if (phonenumber.length() == 0) {
            Animation shake = AnimationUtils.loadAnimation(app, R.anim.shake);
            newPhoneEdit.startAnimation(shake);
            ToastUtils.showToastRes(R.string.error_empty_phone);
        } else {
            newPhoneRequest = new SecurityNewPhoneRequest();
            newPhoneRequest.setNewPhoneAndCode(phonenumber, code);
            newPhoneRequest.setRequestListener(commitListener);

            newPhone = phonenumber;
            // Queued directly on the application's request queue rather than through
            // addRequestToQueue as the code request is.
            app.getRequestQueue().add(newPhoneRequest);
            
            if(loadingDialog != null)
                loadingDialog.dismiss();
            loadingDialog = new LoadingDialog(getActivity(), R.style.LoadingDialogTheme,
                    R.string.processing);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }

    }

    private ApiRequestListener<CommonData> authCodeListener = new ApiRequestListener<CommonData>() {
        @Override
        public void onSuccess(CommonData commonData) {
            handleAuthCodeResult(commonData);
        }

        @Override
        public void onComplete() {
            // Clearing the field after dismissing lets the next request build a fresh dialog
            // without dismissing a stale one.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }

        public void handleAuthCodeResult(CommonData result) {
            // The server message is shown whether or not the send succeeded; only success starts
            // the countdown.
            ToastUtils.showToast(result.message);
            if (result.success) {
                // Cancelling before replacing stops an older timer from still ticking after a
                // resend.
                if (codeTimer != null)
                    codeTimer.cancel();
                codeTimer = new CodeCountDownTimer(NewPhoneVerifyFragment.this, 60000L, 1000L);
                codeTimer.start();
            }
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
        }
    };


    private ApiRequestListener commitListener = new ApiRequestListener<CommonData>() {

        @Override
        public void onSuccess(CommonData commonData) {
            handleChangeResult(commonData);
        }

        @Override
        public void onComplete() {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }

        public void handleChangeResult(CommonData result) {

            if (result.success) {
                // The reply can arrive after the fragment is detached, when getActivity() is null;
                // the success is then neither reported nor saved.
                if (getActivity() != null) {
                    ToastUtils.showToast("恭喜您，手机号码修改成功");
                    MinebexUserInfo info = MineBexApplication.getInstance().getUserInfo();
                    info.mTelephone = newPhone;
                    // Stores the updated object back so the application holds the new number after
                    // the host finishes.
                    MineBexApplication.getInstance().setUserInfo(info);
                    getActivity().finish();
                }
            } else {
                ToastUtils.showToast( result.message);
            }

        }

        @Override
        public void onError(Exception e) {
            // Skips error handling when detached, as the cast would otherwise run on a null
            // activity.
            if (getActivity() != null)
                ((BaseActivity) getActivity()).handleException(e);
        }

    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Finishing the pending submit on destroy; the countdown is cancelled too so it stops
        // after the fragment is gone.
        if (newPhoneRequest != null)
            newPhoneRequest.finish();
        if (codeTimer != null)
            codeTimer.cancel();
    }
}
