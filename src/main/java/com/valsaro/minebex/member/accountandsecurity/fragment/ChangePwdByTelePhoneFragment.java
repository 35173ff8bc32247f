/*
 * Lets a signed-in user set a new password after confirming a code sent to the account's phone
 * number. onCreate loads the phone from the session, and when no user info exists it sends the
 * user to login and closes the host. The send button queues a GetAuthCodeRequest and, on success,
 * starts a 60-second CodeCountDownTimer that keeps the button disabled while it ticks. The save
 * button validates code and password, encrypts phone, password and code into one passport
 * parameter and sends a SecurityUpdatePasswordRequest, whose listener logs out and returns to the
 * mine page on success. Both the update request and the timer are stopped in onDetach.
 */
package com.valsaro.minebex.member.accountandsecurity.fragment;

import android.content.Intent;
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

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.account.AccountStub;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.member.common.MemberRouterIntents;
import com.valsaro.minebex.member.common.MemberUtils;
import com.valsaro.minebex.member.accountandsecurity.request.SecurityUpdatePasswordRequest;
import com.valsaro.minebex.member.realnameauth.request.GetAuthCodeRequest;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.ToastUtils;

import de.greenrobot.event.EventBus;

@PageTrack
public class ChangePwdByTelePhoneFragment extends BaseFragment {


    private EditText codeEdit;
    private EditText pwdEdit;
    private TextView phoneText;

    private Button saveButton;
    private Button sendCodeButton;

    /**
     * Only one timer runs at a time: each successful send cancels the old timer before starting
     * the next.
     */
    private CodeCountDownTimer countDownTimer;

    /**
     * Stays null when the user has no telephone, which makes the send button refuse with a toast.
     */
    private String phone;

    /**
     * Tracks the code request so a second tap while it is unfinished is ignored.
     */
    private GetAuthCodeRequest authCodeRequest;
    private SecurityUpdatePasswordRequest updateRequest;


    private RequestListener<CommonData> sendCodeListener = new RequestListener<CommonData>() {

        @Override
        public void onSuccess(CommonData data) {

            // The server message is shown whether or not the send succeeded.
            ToastUtils.showShortToast(data.message);

            if (data.success) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // 60 * 1000 ms in total, with a tick every 1000 ms.
                countDownTimer = new CodeCountDownTimer(60 * 1000, 1000);
                countDownTimer.start();
            }
        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
        }
    };

    /**
     * On success, logs out, posts an AccountStub on the event bus and opens the mine page with
     * CLEAR_TOP; otherwise toasts the server message.
     */
    private RequestListener updateListener = new RequestListener() {
        @Override
        public void onSuccess(Object data) {
            CommonData result = (CommonData) data;
            if (result.success) {
                if (getActivity() != null) {
                    ToastUtils.showShortToast("恭喜您密码修改成功");
                    MemberUtils.logout();

                    EventBus.getDefault().post(new AccountStub());

                    Intent intent = new Intent(getActivity(), HBRouter.getActivityName("minebex://bb/user/mine"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(intent);
                }
            } else {
                ToastUtils.showShortToast(result.message);
            }
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MinebexUserInfo userInfo = UserSessionManager.getUserInfo();

        // Without user info the screen cannot work: a stored session triggers a login, otherwise
        // the user gets a toast and the login page, and in both cases the host is finished.
        if (userInfo == null) {
            if (UserSessionManager.hasSession()) {
                UserSessionManager.login();
            } else {
                ToastUtils.showShortToastRes(R.string.member_toast_no_login);

                Intent intent = MemberRouterIntents.loginIntent(getActivity());
                IntentHelper.startActivityAnimFromLeft(getActivity(), intent);
            }

            getActivity().finish();

        } else if (!TextUtils.isEmpty(userInfo.mTelephone)) {
            phone = userInfo.mTelephone;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mFragmentView = inflater.inflate(R.layout.member_fragment_change_pwd_by_tele_phone, container, false);

        phoneText = (TextView) findViewById(R.id.tv_current_phone);
        sendCodeButton = (Button) findViewById(R.id.btn_send_auth_code);
        saveButton = (Button) findViewById(R.id.btn_save);
        codeEdit = (EditText) findViewById(R.id.et_register_code);
        pwdEdit = (EditText) findViewById(R.id.member_register_edt_pwd);

        if (!TextUtils.isEmpty(phone)) {
            try {
                // Masks the middle digits of an 11-digit number, so 13812345678 shows as
                // 138****5678; a number shorter than 11 characters throws in substring and the
                // catch shows it unmasked, while characters past the eleventh are not shown.
                phoneText.setText("当前手机号码： " + phone.substring(0, 3) + "****" + phone.substring(7, 11));
            } catch (Exception e) {
                phoneText.setText("当前手机号码： " + phone);
                e.printStackTrace();
            }
        }

        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShortToast("无法获取手机号码");
                    return;
                }

                // 是否正在发送请求
                if (authCodeRequest == null || authCodeRequest.isFinished) {
                    // Built with the find_password key and the session phone and put on this
                    // fragment's request queue, whereas the update request below goes through
                    // RequestSender.
                    authCodeRequest = new GetAuthCodeRequest().withKey("find_password").withTel(phone);
                    authCodeRequest.setRequestListener(sendCodeListener);
                    addRequestToQueue(authCodeRequest);

                    showLoadingDialog(R.string.member_message_auth_code_sending, false);
                }
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Ignores save taps while an update is still in flight.
                if ((updateRequest != null) && (!updateRequest.isFinished)) {
                    return;
                }

                String pwd = pwdEdit.getText().toString();
                String code = codeEdit.getText().toString();

                // Checks run in this order: empty code, empty password, length 6 to 16, contains a
                // space; the code itself is not length-checked here.
                if (code.length() == 0) {
                    Animation shake = AnimationUtils.loadAnimation(mApp, R.anim.member_anim_shake);
                    codeEdit.startAnimation(shake);
                    ToastUtils.showShortToastRes(R.string.member_error_empty_code);
                    return;
                }

                if (pwd.length() == 0) {
                    Animation shake = AnimationUtils.loadAnimation(mApp, R.anim.member_anim_shake);
                    pwdEdit.startAnimation(shake);
                    ToastUtils.showShortToastRes(R.string.member_error_empty_pwd);
                    return;
                }

                if (pwd.length() < 6 || pwd.length() > 16) {
                    Animation shake = AnimationUtils.loadAnimation(mApp, R.anim.member_anim_shake);
                    pwdEdit.startAnimation(shake);
                    ToastUtils.showShortToastRes(R.string.member_error_pwd_length);
                    return;
                }

                if (pwd.contains(" ")) {
                    Animation shake = AnimationUtils.loadAnimation(mApp, R.anim.member_anim_shake);
                    pwdEdit.startAnimation(shake);
                    ToastUtils.showShortToastRes(R.string.member_error_changepwd_contain_space);
                    return;
                }

                updateRequest = new SecurityUpdatePasswordRequest();
                updateRequest.setRequestListener(updateListener);
                // 手机号、新密码与验证码加密后作为 passport 参数
                try {
                    // Phone, password and code are joined with three spaces between each before
                    // encryption; if encryption throws, the trace is printed and the request is
                    // still sent.
                    updateRequest.mEntityParams.put("passport", SecurityUtils.desEncrypt(phone + "   " + pwd + "   " + code));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                RequestSender.send(updateRequest);

                showLoadingDialog(R.string.member_processing, false);
            }
        });

        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.setTitle("设置密码");
    }

    @Override
    public void onDetach() {

        if (updateRequest != null) {
            updateRequest.finish();
        }

        // Cancelling stops further ticks, which would otherwise call getString and touch the
        // button after the fragment has left its activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        super.onDetach();
    }

    /**
     * Drives the send button's countdown: each tick disables it, and the finish re-enables it with
     * the normal label.
     */
    final class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {

            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onFinish() {
            if (sendCodeButton != null) {
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText(getString(R.string.pay_apply_bind_phone_get_code));
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (sendCodeButton != null) {
                sendCodeButton.setEnabled(false);
                // Whole seconds come from integer division; for example, 42500 ms remaining shows
                // (42)... before the label.
                sendCodeButton.setText("(" + millisUntilFinished / 1000 + ")..." + getString(R.string.pay_apply_bind_phone_get_code));
            }
        }
    }
}
