/*
 * Resets a password for a phone number that it takes from the last sticky PhoneEvent on the
 * EventBus. It requests an SMS auth code as soon as its view is created and again when the send
 * button is pressed. After each successful code request it runs a 60-second countdown that
 * disables the resend button. The confirm button checks the code and the new password, then sends
 * an UpdatePasswordRequest, and on success asks the LoginActivity host to finish. Both requests
 * share the loading dialog, which their onComplete callbacks close.
 */
package com.valsaro.minebex.member.login.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.common.MemberUtils;
import com.valsaro.minebex.member.login.activity.LoginActivity;
import com.valsaro.minebex.member.login.model.PhoneEvent;
import com.valsaro.minebex.member.login.request.UpdatePasswordRequest;
import com.valsaro.minebex.member.realnameauth.request.GetAuthCodeRequest;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.AutoCompleteEditText;

import de.greenrobot.event.EventBus;

/**
 * 通过手机重设密码
 */
@PageTrack
public class ForgetByPhoneFragment extends BaseFragment {

    /**
     * Phone from the sticky PhoneEvent; it stays null if no such event was posted.
     */
    private String phone;
    private String newPassword;
    private String authCode;
    private AutoCompleteEditText authCodeEdit;
    private AutoCompleteEditText passwordEdit;
    private Button confirmButton;
    private TextView sendCodeText;
    private UpdatePasswordRequest updateRequest;
    private GetAuthCodeRequest authCodeRequest;
    /**
     * Only one countdown runs at a time; it is cancelled before a new one starts and in onDetach.
     */
    private AuthCodeCountDown countDownTimer;
    private TextView descText;

    /**
     * The server message is shown whether or not the request succeeded; only success starts a new
     * countdown.
     */
    private RequestListener<CommonData> authCodeCallback = new RequestListener<CommonData>() {
        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(CommonData commonData) {
            ToastUtils.showShortToast(commonData.message);
            if (commonData.success) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Counts 60 seconds in one-second ticks; for example, with 45,300 ms left onTick
                // shows 45 by integer division.
                countDownTimer = new AuthCodeCountDown(60 * 1000, 1 * 1000);
                countDownTimer.start();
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
     * Raw listener whose model is cast to CommonData, so the update request must deliver that
     * type.
     */
    private RequestListener updateCallback = new RequestListener() {
        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(Object model) {
            CommonData commonModel = (CommonData) model;
            if (commonModel.success) {
                if (getActivity() != null) {
                    // Uses the server's message when there is one and a built-in success string
                    // otherwise.
                    if (!TextUtils.isEmpty(commonModel.message)) {
                        ToastUtils.showShortToast(commonModel.message);
                    } else {
                        ToastUtils.showShortToastRes(R.string.member_forget_success);
                    }
                    ((LoginActivity) getActivity()).onPreFinish();
                    return;
                }
            } else {
                ToastUtils.showShortToast(commonModel.message);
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
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.member_fragment_forget_by_phone, container, false);
        passwordEdit = mFragmentView.findViewById(R.id.member_register_edt_pwd);
        sendCodeText = mFragmentView.findViewById(R.id.btn_send_auth_code);
        confirmButton = mFragmentView.findViewById(R.id.member_register_btn_register);
        authCodeEdit = mFragmentView.findViewById(R.id.et_register_code);
        descText = mFragmentView.findViewById(R.id.tv_forget_phone_desc);
        // Reads the sticky event directly because the view is built before any event could reach
        // onEvent.
        PhoneEvent event = EventBus.getDefault().getStickyEvent(PhoneEvent.class);
        if (event != null) {
            phone = event.phone;
        }
        // Stops a countdown left from an earlier view before requesting a fresh code.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        //发送验证码
        requestAuthCode(phone);

        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setCenterTitle("设置新密码");
        }

        setHasOptionsMenu(true);
        // Masks the phone for display and shows an empty number when no phone is known.
        String number = TextUtils.isEmpty(phone)?"":MemberUtils.maskPhone(phone);
        descText.setText(getString(R.string.member_forget_by_phone, number));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while the previous update request is unfinished.
                if (updateRequest != null && !updateRequest.isFinished) {
                    return;
                }
                newPassword = passwordEdit.getText().toString();
                authCode = authCodeEdit.getText().toString();
                // Checks run in order: auth code, then empty password, then format, so only the
                // first problem is reported.
                if (authCode.length() == 0) {
                    Animation shake = AnimationUtils.loadAnimation(mApp, R.anim.member_anim_shake);
                    authCodeEdit.startAnimation(shake);
                    ToastUtils.showShortToastRes(R.string.member_forget_empty_authcode);
                    return;
                }
                if (newPassword.length() == 0) {
                    Animation shake = AnimationUtils.loadAnimation(mApp, R.anim.member_anim_shake);
                    passwordEdit.startAnimation(shake);
                    ToastUtils.showShortToastRes(R.string.member_forget_empty_pwd);
                    return;
                }

                // A valid password has 6 to 16 characters and no spaces; for example "abc 123" (7
                // characters) is rejected because of its space.
                if (newPassword.length() < 6 || newPassword.length() > 16 || newPassword.contains(" ")) {
                    Animation shake = AnimationUtils.loadAnimation(mApp, R.anim.member_anim_shake);
                    passwordEdit.startAnimation(shake);
                    ToastUtils.showShortToastRes(R.string.member_forget_invalid_pwd);
                    return;
                }
                updateRequest = new UpdatePasswordRequest();
                updateRequest.setRequestListener(updateCallback);
                updateRequest.withPassport(phone, newPassword, authCode);
                RequestSender.send(updateRequest);
                showLoadingDialog(R.string.member_processing, false);
            }
        });

        sendCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAuthCode(phone);
            }
        });
        // Posting defers the focus request until the view is laid out; the keyboard is shown only
        // if focus was actually taken.
        authCodeEdit.post(new Runnable() {
            @Override
            public void run() {
                if (authCodeEdit.requestFocus()) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(authCodeEdit, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
        // The clear button shows only while the field has focus and holds text, and it hides on
        // blur.
        authCodeEdit.setOnFocusChangeListener(new TextView.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!TextUtils.isEmpty(authCodeEdit.getText().toString())) {
                        authCodeEdit.setClearButtonVisible(true);
                    }
                } else {
                    authCodeEdit.setClearButtonVisible(false);
                }
            }
        });
        passwordEdit.setOnFocusChangeListener(new TextView.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!TextUtils.isEmpty(passwordEdit.getText().toString())) {
                        passwordEdit.setClearButtonVisible(true);
                    }
                } else {
                    passwordEdit.setClearButtonVisible(false);
                }
            }
        });
    }

    /**
     * Returns early while a previous code request is pending, so repeated taps cannot start
     * parallel requests or overlapping loading dialogs.
     */
    private void requestAuthCode(String phone) {
        if (authCodeRequest != null && !authCodeRequest.isFinished) {
            return;
        }
        // The "find_password" key tells the code request which flow it belongs to; it is queued
        // through the base fragment rather than sent directly.
        authCodeRequest = new GetAuthCodeRequest().withKey("find_password").withTel(phone);
        authCodeRequest.setRequestListener(authCodeCallback);
        addRequestToQueue(authCodeRequest);
        showLoadingDialog("系统正为您获取验证码，请稍等", false);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        // Clears both fields after the system restores view state, so a recreated screen never
        // shows the old code or password.
        super.onViewStateRestored(savedInstanceState);
        //清空文本栏
        passwordEdit.setText("");
        authCodeEdit.setText("");
    }

    @Override
    public void onDetach() {
        // Finishing the update request and cancelling the timer keep callbacks and ticks from
        // reaching a detached fragment.
        if (updateRequest != null) {
            updateRequest.finish();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Sticky registration redelivers the last PhoneEvent to onEvent on each attach.
        EventBus.getDefault().registerSticky(this);
    }

    /**
     * Inner class so that its ticks can update sendCodeText of the enclosing fragment.
     */
    final class AuthCodeCountDown extends CountDownTimer {

        public AuthCodeCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-enables the resend button once the 60 seconds are up.
            if (sendCodeText != null) {
                sendCodeText.setEnabled(true);
                sendCodeText.setText("重新获取");
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (sendCodeText != null) {
                sendCodeText.setEnabled(false);
                sendCodeText.setText(millisUntilFinished / 1000 + "S后重发");
            }
        }
    }

    /**
     * Gives registerSticky in onAttach a PhoneEvent handler; the phone itself is read through
     * getStickyEvent in onCreateView, so this body stays empty.
     */
    public void onEvent(PhoneEvent event) {
    }

}
