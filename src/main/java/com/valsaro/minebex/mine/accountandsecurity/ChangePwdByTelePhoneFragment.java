/*
 * Lets a logged-in user set a new password after a verification code is sent to the phone number
 * that onCreate reads from AccountManager. onCreateView shows that number masked and wires the
 * send-code and save buttons. A successful code request starts a 60-second AuthCodeCountDownTimer
 * that keeps the send button disabled. Saving checks the code and password, then dispatches a
 * SecurityUpdatePasswordRequest that closes the activity on success. pwdInputWatcher strips
 * forbidden characters while typing, and onDetach finishes the pending update request and cancels
 * the timer.
 */
package com.valsaro.minebex.mine.accountandsecurity;

import android.content.Intent;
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

import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.LoginActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.GetAuthCodeRequest;
import com.valsaro.minebex.net.ApiBlockFilter;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

/**
 * 验证手机修改密码。
 */
@PageTrack
public class ChangePwdByTelePhoneFragment extends BaseFragment {

    private TextView currentPhoneText;
    private Button sendAuthCodeButton, saveButton;
    private EditText authCodeEdit, pwdEdit;

    /**
     * Bound phone number; stays null when the user info has no telephone, so the send button then
     * shows a toast instead of requesting a code.
     */
    private String phone;

    /**
     * Kept so sendAuthCode can refuse a second request while this one still has isFinished false.
     */
    private GetAuthCodeRequest authCodeRequest;
    /**
     * The running countdown; replaced on each successful code request and cancelled in onDetach.
     */
    private AuthCodeCountDownTimer authCodeTimer;

    /**
     * Last password-change request, used to block resubmission while it is unfinished and finished
     * in onDetach.
     */
    private SecurityUpdatePasswordRequest updatePwdRequest;

    // 获取验证码
    private ApiCallback<CommonData> authCodeListener = new ApiCallback<CommonData>() {
        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(CommonData result) {
            ToastUtils.show(result.message);
            // Only a successful send restarts the countdown; the toast above shows the server
            // message either way.
            if (result.success) {
                // An earlier countdown is cancelled first, so two timers never write to the button
                // at once.
                if (authCodeTimer != null) {
                    authCodeTimer.cancel();
                }

                // 60000 ms in total with a tick every 1000 ms, so the label counts down from about
                // 60 seconds.
                authCodeTimer = new AuthCodeCountDownTimer(60000, 1000);
                authCodeTimer.start();
            }
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
        }
    };

    // 限制密码输入，禁止输入特殊字符
    private TextWatcher pwdInputWatcher = new TextWatcher() {
        String previousText = "";
        // Characters removed from the password: slash, backslash, colon, asterisk, question mark,
        // angle brackets, pipe, double quote, newline, tab and space.
        String forbiddenChars = "/\\:*?<>|\"\n\t ";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Records the text before each edit; afterTextChanged compares against it to tell a
            // real edit from the echo of its own setText.
            previousText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // setText in afterTextChanged moves the cursor, so it is forced back to the end on
            // every change.
            pwdEdit.setSelection(s.length());
        }

        @Override
        public void afterTextChanged(Editable s) {
            String currentText = s.toString();
            // Ends the re-entry caused by setText below, which fires this watcher again. Example:
            // typing "b" after "a" filters to "ab" and calls setText; that fires again with
            // previous text "ab", and the equal texts return here.
            if (TextUtils.equals(currentText, previousText)) {
                return;
            }

            StringBuffer buffer = new StringBuffer();
            // Each forbidden occurrence raises its own toast, so pasting "a b c" shows it twice
            // and leaves "abc".
            for (int i = 0; i < currentText.length(); i++) {
                if (forbiddenChars.indexOf(currentText.charAt(i)) >= 0) {
                    ToastUtils.show("不能有特殊字符");
                } else {
                    buffer.append(currentText.charAt(i));
                }
            }

            previousText = buffer.toString();
            // Runs on every real edit, even when nothing was removed.
            pwdEdit.setText(previousText);
        }
    };

    private ApiCallback updatePwdListener = new ApiCallback<CommonData>() {

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(CommonData result) {
            // On success the hosting activity closes; on failure the server message is shown and
            // the form stays for another try.
            if (result.success) {
                // The response may arrive after the fragment has left its activity, so finish is
                // skipped when there is none.
                if (getActivity() != null) {
                    ToastUtils.show("恭喜您密码修改成功");
                    getActivity().finish();
                }
            } else {
                ToastUtils.show(result.message);
            }
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView so the number is ready to display.
        loadUserPhone();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(AppResources.LayoutRes.fragment_change_pwd_by_tele_phone, container, false);
        currentPhoneText = (TextView) findViewById(AppResources.IdRes.tv_current_phone);
        sendAuthCodeButton = (Button) findViewById(AppResources.IdRes.btn_send_auth_code);
        saveButton = (Button) findViewById(AppResources.IdRes.btn_save);
        authCodeEdit = (EditText) findViewById(AppResources.IdRes.et_register_code);
        pwdEdit = (EditText) findViewById(AppResources.IdRes.register_edt_pwd);

        if (!TextUtils.isEmpty(phone)) {
            try {
                // Masks the middle four digits of an 11-digit number, e.g. "12345678901" becomes
                // "123****8901"; characters past index 10 are dropped.
                currentPhoneText.setText("当前手机号码： " + phone.substring(0, 3) + "****"
                        + phone.substring(7, 11));
            } catch (Exception e) {
                // Reached when the number is shorter than 11 characters and substring throws; the
                // number is then shown unmasked.
                currentPhoneText.setText("当前手机号码： " + phone);
                e.printStackTrace();
            }
        }

        sendAuthCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if (!TextUtils.isEmpty(phone)) {
                    sendAuthCode(phone);
                } else {
                    ToastUtils.show("无法获取手机号码");
                }
            }
        });

        pwdEdit.addTextChangedListener(pwdInputWatcher);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                MobclickAgent.onEvent(getActivity(), "kModifyPassword", "验证手机的保存按钮");
                submitPasswordChange();
            }
        });

        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(AppResources.StringRes.title_security_change_password);
    }

    /**
     * Copies the telephone when user info exists. Without user info, a logged-in state triggers
     * notifyLoginChanged, and otherwise the user is sent to LoginActivity; both cases finish the
     * activity.
     */
    private void loadUserPhone() {
        MinebexUserInfo info = AccountManager.getUserInfo();
        if (info != null) {
            if (!TextUtils.isEmpty(info.mTelephone)) {
                phone = info.mTelephone;
            }
        } else {
            if (AccountManager.isLoggedIn()) {
                AccountManager.notifyLoginChanged();
            } else {
                ToastUtils.show(AppResources.StringRes.toast_no_login);
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                PageNavigator.startActivityWithAnim2(getActivity(), intent);
            }

            getActivity().finish();
        }
    }

    private void sendAuthCode(String phoneNum) {
        // Ignores taps while an earlier code request is still unfinished.
        if (authCodeRequest != null && !authCodeRequest.isFinished) {
            return;
        }

        authCodeRequest = new GetAuthCodeRequest().setKey("find_password").setTel(phoneNum);
        // The listener restarts the countdown only on success, so a failed send leaves the button
        // enabled.
        authCodeRequest.setRequestListener(authCodeListener);
        addRequestToQueue(authCodeRequest);
        showLoadingDialog(AppResources.StringRes.message_auth_code_sending, false);
    }

    private void submitPasswordChange() {
        // Ignores taps while a previous update request is unfinished.
        if (updatePwdRequest != null && !updatePwdRequest.isFinished) {
            return;
        }

        String newPwd = pwdEdit.getText().toString();
        String code = authCodeEdit.getText().toString();
        // Only the first failure is reported, checked in order: empty code, empty password, then a
        // length outside 6 to 16 characters inclusive. So 5 or 17 characters are rejected and 6 or
        // 16 pass.
        if (code.length() == 0) {
            // 验证码输入为空
            Animation shakeAnimation = AnimationUtils.loadAnimation(mApp, AppResources.AppAnimations.shake);
            authCodeEdit.startAnimation(shakeAnimation);
            ToastUtils.show(AppResources.StringRes.error_empty_code);
        } else if (newPwd.length() == 0) {
            // 密码输入框为空
            Animation shakeAnimation = AnimationUtils.loadAnimation(mApp, AppResources.AppAnimations.shake);
            pwdEdit.startAnimation(shakeAnimation);
            ToastUtils.show(AppResources.StringRes.error_empty_pwd);
        } else if (newPwd.length() < 6 || newPwd.length() > 16) {
            // 密码位长
            Animation shakeAnimation = AnimationUtils.loadAnimation(mApp, AppResources.AppAnimations.shake);
            pwdEdit.startAnimation(shakeAnimation);
            ToastUtils.show(AppResources.StringRes.error_pwd_length);
        } else {
            updatePwdRequest = new SecurityUpdatePasswordRequest();
            updatePwdRequest.setRequestListener(updatePwdListener);
            // Sends phone, new password and code together; the password has already been filtered
            // by pwdInputWatcher.
            updatePwdRequest.setPassportWithConfirm(phone, newPwd, code);
            // Dispatched through ApiBlockFilter, unlike the code request, which goes through
            // addRequestToQueue.
            ApiBlockFilter.dispatch(updatePwdRequest);
            showLoadingDialog(AppResources.StringRes.processing, false);
        }
    }

    @Override
    public void onDetach() {
        // The pending update request is finished here.
        if (updatePwdRequest != null) {
            updatePwdRequest.finish();
        }
        // Cancelling the countdown stops onTick from calling getString and touching the button
        // after the fragment leaves its activity.
        if (authCodeTimer != null) {
            authCodeTimer.cancel();
        }

        super.onDetach();
    }

    // 激活验证码发送的倒计时
    class AuthCodeCountDownTimer extends CountDownTimer {

        /**
         * Drives the send button's label and enabled state during the wait between code requests.
         */
        public AuthCodeCountDownTimer(long millisInFuture, long countDownInterval) {

            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (sendAuthCodeButton != null) {
                // Re-enables the button and restores its plain label once the countdown runs out.
                sendAuthCodeButton.setEnabled(true);
                sendAuthCodeButton.setText(getString(AppResources.StringRes.pay_apply_bind_phone_get_code));
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (sendAuthCodeButton != null) {
                sendAuthCodeButton.setEnabled(false);
                // Integer division of the remaining milliseconds, e.g. 42700 ms shows "(42)..."
                // before the label.
                sendAuthCodeButton.setText("(" + millisUntilFinished / 1000 + ")..." + getString(AppResources.StringRes.pay_apply_bind_phone_get_code));
            }
        }
    }

}
