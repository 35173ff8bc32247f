/*
 * Binds an email address and password to an account identified by a "token" argument, and
 * completes the login when the server accepts them. submitBind validates the fields, shows a
 * loading dialog, finishes any earlier request and sends a new BindEmailRequest through
 * RequestSender. On success, bindListener stores the returned data as the secure session string
 * and saves the email. It then records the login, returns RESULT_OK to the caller and closes the
 * activity. A rejection is only reported in a toast, so the user can correct the fields and submit
 * again.
 */
package com.valsaro.minebex.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;

import com.valsaro.minebex.R;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.BindEmailRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.AppUtils2;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ToastUtils;

@PageTrack
public class BindEmailFragment extends BaseFragment {

    /**
     * Read once from the arguments and attached to every bind request.
     */
    private String token;
    private EditText emailInput;
    private EditText pwdInput;
    private Button submitButton;
    private BindEmailRequest bindRequest;

    private final String tag = "BindEmailFragment";

    @Override
    public void onCreate(Bundle saveInstanceState){
        super.onCreate(saveInstanceState);
        // getArguments() must be non-null. If the "token" key is absent, token is null.
        token = getArguments().getString("token");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        mFragmentView = inflater.inflate(R.layout.fragment_bind_email, container, false);
        emailInput = (EditText)mFragmentView.findViewById(R.id.pay_apply_edt_email);
        pwdInput = (EditText) mFragmentView.findViewById(R.id.pay_apply_edt_mizhe_pwd);
        submitButton = (Button) mFragmentView.findViewById(R.id.pay_apply_btn_ok);
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.pay_apply_bind_email_title);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitBind();
            }
        });
    }

    @Override
    public void onDetach() {
        // Finishing on detach stops a late response from reaching bindListener after the fragment
        // is gone.
        if(bindRequest != null){
            bindRequest.finish();
        }
        super.onDetach();
    }

    /**
     * Kept as fields because bindListener reads email after the asynchronous response arrives.
     */
    private String email, password;
    private void submitBind() {
        email = emailInput.getText().toString();
        password = pwdInput.getText().toString();
        // Order of checks: empty email, empty password, then email format. Each failure shakes the
        // field concerned and returns before anything is sent.
        if (email.length() == 0) {
            Animation shakeAnimation = AnimationUtils.loadAnimation(mApp, R.anim.shake);
            emailInput.startAnimation(shakeAnimation);
            ToastUtils.showShortToastRes(R.string.error_empty_email);
            return;
        }
        if (password.length() == 0) {
            Animation shakeAnimation = AnimationUtils.loadAnimation(mApp, R.anim.shake);
            pwdInput.startAnimation(shakeAnimation);
            ToastUtils.showShortToastRes(R.string.error_empty_pwd);
            return;
        }

        if(!AppUtils2.isValidEmail(email)){
            Animation shakeAnimation = AnimationUtils.loadAnimation(mApp, R.anim.shake);
            emailInput.startAnimation(shakeAnimation);
            ToastUtils.showShortToastRes(R.string.error_email);
            return;
        }

        // The dialog stays up until bindListener's onComplete dismisses it.
        showLoadingDialog(R.string.processing, false);
        // Finishing the previous request leaves only the newest one able to report to the shared
        // listener.
        if(bindRequest != null){
            bindRequest.finish();
        }

        bindRequest = new BindEmailRequest();
        bindRequest.setRequestListener(bindListener);
        // setToken returns the request, so setEmailAndPwd is chained on the same object.
        bindRequest.setToken(token).setEmailAndPwd(email, password);
        RequestSender.send(bindRequest);
    }

    private RequestListener bindListener = new RequestListener() {
        @Override
        public void onSuccess(Object data) {
            CommonData result = (CommonData) data;
            if(result.success) {
                // Steps on success: store result.data under "minebex_pref_session", save the
                // email, record the login, then report RESULT_OK and close.
                PreferenceUtils.putSecureString(mApp, "minebex_pref_session", result.data);
                AppUtils2.saveUserEmail(mApp, email);
                UserSessionManager.loginAndRecord(true);
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }else{
                ToastUtils.showShortToast(result.message);
            }
        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onError(Exception e) {
            // The response can arrive after the activity is gone, so the exception is passed on
            // only while one is attached.
            if(getActivity() != null) {
                ((BaseActivity)getActivity()).handleException(e);
            }
        }
    };

}
