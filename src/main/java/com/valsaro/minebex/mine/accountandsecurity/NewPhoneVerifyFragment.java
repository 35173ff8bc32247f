/*
 * Collects a new phone number and an SMS code and submits them to change the account's number.
 * Tapping send-code validates the number and queues a GetAuthCodeRequest with key "change_phone".
 * A successful reply starts a 60-second countdown that keeps the send-code view disabled. Tapping
 * commit dispatches a SecurityNewPhoneRequest. If that succeeds, the number is written into the
 * locally saved user info and the host activity finishes. Each request field doubles as a guard: a
 * new request is built only when none exists or the last one is finished, so taps while one is in
 * flight do nothing.
 */
package com.valsaro.minebex.mine.accountandsecurity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valsaro.minebex.utils.AppUtils2;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.GetAuthCodeRequest;
import com.valsaro.minebex.net.ApiBlockFilter;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.AutoCompleteEditText;
import com.umeng.analytics.MobclickAgent;

public class NewPhoneVerifyFragment extends BaseFragment {

    private AutoCompleteEditText phoneEdit;
    private EditText codeEdit;
    private TextView sendCodeView;
    private Button commitButton;
    /**
     * Last code request sent. While it is non-null and not finished, requestAuthCode ignores
     * further taps.
     */
    private GetAuthCodeRequest authCodeRequest;
    /**
     * Same in-flight guard as authCodeRequest, used for the change-number submission.
     */
    private SecurityNewPhoneRequest changePhoneRequest;
    /**
     * The number captured when the change is submitted. The success callback saves this value
     * rather than rereading the edit text, which the user may have changed while the request was
     * running.
     */
    private String newPhone;
    /**
     * Only one countdown is kept. It is replaced on each successful code request and cancelled in
     * onDetach.
     */
    private NewPhoneCodeTimer codeTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(AppResources.LayoutRes.fragment_new_phone_verify, container, false);
        phoneEdit = (AutoCompleteEditText) mFragmentView.findViewById(AppResources.IdRes.edt_new_phone);
        codeEdit = (EditText) mFragmentView.findViewById(AppResources.IdRes.et_verify_code);
        commitButton = (Button) mFragmentView.findViewById(AppResources.IdRes.btn_commit);
        sendCodeView = (TextView) mFragmentView.findViewById(AppResources.IdRes.btn_send_auth_code);
        sendCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "kModifyPhoneNum", "验证旧手机的获取验证码");
                requestAuthCode();
            }
        });
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "kModifyPhoneNum", "验证旧手机的下一步");
                submitNewPhone();
            }
        });
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(AppResources.StringRes.title_activity_change_telephone);
    }

    /**
     * Does nothing while an earlier code request is still running. Otherwise it validates the
     * number, sends it, and shows a loading dialog that authCodeListener dismisses in onComplete.
     */
    private void requestAuthCode() {
        if (authCodeRequest == null || authCodeRequest.isFinished) {
            String phone = phoneEdit.getText().toString();
            // An invalid number only shows a toast; no request is created, so the guard field
            // keeps its previous value.
            if (!AppUtils2.isPhoneNumber(phone)) {
                ToastUtils.showToast(getString(AppResources.StringRes.error_phone_num));
                return;
            }
            authCodeRequest = new GetAuthCodeRequest().setKey("change_phone").setTel(phone);
            authCodeRequest.setRequestListener(authCodeListener);
            addRequestToQueue(authCodeRequest);
            showLoadingDialog(AppResources.StringRes.message_auth_code_sending);
        }
    }

    /**
     * Checks the code before the number, so if both are empty only the code field shakes and only
     * its toast shows.
     */
    private void submitNewPhone() {
        if (changePhoneRequest == null || changePhoneRequest.isFinished) {
            String phone = phoneEdit.getText().toString();
            String code = codeEdit.getText().toString();
            if (code.length() == 0) {
                Animation shake = AnimationUtils.loadAnimation(mApp, AppResources.AppAnimations.shake);
                codeEdit.startAnimation(shake);
                ToastUtils.showToast(AppResources.StringRes.error_empty_code);
                return;
            }
            // Only an empty number is rejected here; the isPhoneNumber check from requestAuthCode
            // is not applied at this step.
            if (phone.length() == 0) {
                Animation shake = AnimationUtils.loadAnimation(mApp, AppResources.AppAnimations.shake);
                phoneEdit.startAnimation(shake);
                ToastUtils.showToast(AppResources.StringRes.error_empty_phone);
                return;
            }
            changePhoneRequest = new SecurityNewPhoneRequest();
            changePhoneRequest.setNewPhoneParams(phone, code);
            changePhoneRequest.setRequestListener(changePhoneListener);
            // Stored before dispatch so that the success callback writes exactly the number that
            // was sent.
            newPhone = phone;
            // Sent through ApiBlockFilter.dispatch, unlike the code request, which goes through
            // addRequestToQueue.
            ApiBlockFilter.dispatch(changePhoneRequest);
            showLoadingDialog(AppResources.StringRes.processing);
        }
    }

    /**
     * Handles the code request. The loading dialog is closed in onComplete whatever the outcome.
     */
    private ApiCallback<CommonData> authCodeListener = new ApiCallback<CommonData>(){
        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(CommonData result) {
            // The server message is shown for both success and failure. Only a success starts the
            // countdown.
            ToastUtils.showToast(result.message);
            if (result.success) {
                // Cancelling the old timer keeps two countdowns from updating the same view.
                if (codeTimer != null)
                    codeTimer.cancel();
                // 60 000 ms in total with a tick every 1 000 ms gives roughly sixty onTick calls
                // before onFinish re-enables the view.
                codeTimer = new NewPhoneCodeTimer(60 * 1000, 1000);
                codeTimer.start();
            }
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
        }
    };

    /**
     * Handles the change-number request. Success saves the new number locally and closes the
     * screen; failure only shows the server message.
     */
    private ApiCallback changePhoneListener = new ApiCallback<CommonData>() {
        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(CommonData result) {
            if (result.success) {
                // The reply can arrive after the fragment is detached. When there is no activity,
                // the local save and finish are skipped.
                if (getActivity() != null) {
                    ToastUtils.showToast("恭喜您，手机号码修改成功");
                    // 修改本地手机号
                    MinebexUserInfo minebexUserInfo = AccountManager.getUserInfo();
                    minebexUserInfo.mTelephone = newPhone;
                    AccountManager.saveUserInfo(minebexUserInfo);
                    getActivity().finish();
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
     * Drives the disabled, counting-down state of the send-code view for the duration given at
     * construction.
     */
    class NewPhoneCodeTimer extends CountDownTimer {

        public NewPhoneCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The null check protects the view field. The view stays enabled again after the
            // countdown ends.
            if (sendCodeView != null) {
                sendCodeView.setEnabled(true);
                sendCodeView.setText(getString(AppResources.StringRes.pay_apply_bind_phone_get_code));
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (sendCodeView != null) {
                sendCodeView.setEnabled(false);
                // Integer division truncates. For example, 59 400 ms left gives 59, shown as
                // "(59)..." before the send-code label.
                sendCodeView.setText("(" + millisUntilFinished / 1000 + ")..."
                        + getString(AppResources.StringRes.pay_apply_bind_phone_get_code));
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops ticks after detach, since onTick and onFinish call getString, which needs an
        // attached fragment.
        if (codeTimer != null)
            codeTimer.cancel();
    }
}
