/*
 * Lets the user enter a new phone number, request an SMS code for it, and submit both to change
 * the account's bound phone. The send button issues a GetAuthCodeRequest keyed "change_phone". On
 * success authCodeListener starts a 60-second NewPhoneResendTimer that disables and relabels that
 * button each second. The commit button checks both fields are non-empty, sends a
 * SecurityNewPhoneRequest and keeps the number in newPhone, which commitListener writes into the
 * saved user info before finishing the activity. Each request field also serves as an in-flight
 * guard: a new request is built only when the previous one is null or finished.
 */
package com.valsaro.minebex.member.accountandsecurity.fragment;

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

import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.accountandsecurity.request.SecurityNewPhoneRequest;
import com.valsaro.minebex.member.common.MemberUtils;
import com.valsaro.minebex.member.realnameauth.request.GetAuthCodeRequest;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.AutoCompleteEditText;

public class NewPhoneVerifyFragment extends BaseFragment {
    private AutoCompleteEditText newPhoneInput;
    private EditText verifyCodeInput;
    private TextView sendCodeButton;
    private Button commitButton;

    private GetAuthCodeRequest authCodeRequest;
    private SecurityNewPhoneRequest newPhoneRequest;
    /**
     * At most one timer drives the send button: the old one is cancelled before a new one is
     * stored, and the current one is cancelled on detach.
     */
    private NewPhoneResendTimer resendTimer;
    /**
     * Captured at submit time, so the success handler saves the number that was actually sent, not
     * whatever the field holds when the response arrives.
     */
    private String newPhone;

    public NewPhoneVerifyFragment() {}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.member_fragment_new_phone_verify, container, false);
        newPhoneInput = (AutoCompleteEditText) mFragmentView.findViewById(R.id.edt_new_phone);
        verifyCodeInput = (EditText) mFragmentView.findViewById(R.id.et_verify_code);
        commitButton = (Button) mFragmentView.findViewById(R.id.btn_commit);
        sendCodeButton = (TextView) mFragmentView.findViewById(R.id.btn_send_auth_code);
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps while a code request is still pending are ignored.
                if (authCodeRequest == null || authCodeRequest.isFinished) {
                    String phone = newPhoneInput.getText().toString();
                    // Only numbers that MemberUtils.isValidPhone accepts are sent; anything else
                    // just shows the phone-number error toast.
                    if (MemberUtils.isValidPhone(phone)) {
                        authCodeRequest = new GetAuthCodeRequest().withKey("change_phone").withTel(phone);
                        authCodeRequest.setRequestListener(authCodeListener);
                        addRequestToQueue(authCodeRequest);
                        // Dismissed in authCodeListener.onComplete.
                        showLoadingDialog(R.string.member_message_auth_code_sending);
                    } else {
                        ToastUtils.showShortToast(getString(R.string.member_error_phone_num));
                    }
                }
            }
        });
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (newPhoneRequest == null || newPhoneRequest.isFinished) {
                   String phone = newPhoneInput.getText().toString();
                   String code = verifyCodeInput.getText().toString();
                   Animation shakeAnim;
                   // The code is checked before the phone, so when both are empty only the code
                   // field shakes and only the empty-code toast appears.
                   if (code.length() == 0) {
                       shakeAnim = AnimationUtils.loadAnimation(mApp, R.anim.member_anim_shake);
                       verifyCodeInput.startAnimation(shakeAnim);
                       ToastUtils.showShortToastRes(R.string.member_error_empty_code);
                       return;
                   }
                   // Here the phone is only checked for being non-empty, not run through
                   // isValidPhone as on the send button.
                   if(phone.length() == 0){
                       shakeAnim = AnimationUtils.loadAnimation(mApp, R.anim.member_anim_shake);
                       newPhoneInput.startAnimation(shakeAnim);
                       ToastUtils.showShortToastRes(R.string.member_error_empty_phone);
                       return;
                   }
                   newPhoneRequest = new SecurityNewPhoneRequest();
                   // If a put throws, the trace is printed and the request is still sent with
                   // whatever parameters were set.
                   try {
                       newPhoneRequest.mEntityParams.put("new_tel", phone);
                       newPhoneRequest.mEntityParams.put("code", code);
                   } catch (Exception e) {
                       e.printStackTrace();
                   }
                   newPhoneRequest.setRequestListener(commitListener);
                   newPhone = phone;
                   RequestSender.send(newPhoneRequest);
                   // Dismissed in commitListener.onComplete.
                   showLoadingDialog(R.string.member_processing);
               }
            }
        });
        return mFragmentView;
    }

    private RequestListener<CommonData> authCodeListener = new RequestListener<CommonData>() {
        @Override
        public void onSuccess(CommonData data) {
            // The server message is toasted for success and failure alike; only success starts the
            // countdown.
            ToastUtils.showShortToast(data.message);
            if (data.success) {
                // Cancelling first keeps two timers from both rewriting the button.
                if (resendTimer != null) {
                    resendTimer.cancel();
                }
                // 60000 ms total with a tick every 1000 ms, so about sixty ticks.
                resendTimer = new NewPhoneVerifyFragment.NewPhoneResendTimer(NewPhoneVerifyFragment.this.NEW_PHONE_RESEND_INTERVAL, 1000L);
                resendTimer.start();
            }
        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onError(Exception e) {
            // Errors go to the host BaseActivity's handleException only while the fragment is
            // still attached.
            if (getActivity() != null) {
                ((BaseActivity)getActivity()).handleException(e);
            }
        }
    };

    private RequestListener commitListener = new RequestListener() {
        @Override
        public void onSuccess(Object object) {
            // The listener is raw, so the payload is cast and assumed to be CommonData.
            CommonData data = (CommonData)object;
            if (data.success) {
                // If the fragment has detached before the response, the new number is neither
                // saved nor is the activity finished.
                if (getActivity() != null) {
                    ToastUtils.showShortToast("恭喜您，手机号码修改成功");
                    MinebexUserInfo info = UserSessionManager.getUserInfo();
                    // Writes the new number into the cached user info and persists it, so later
                    // reads of mTelephone see the changed phone.
                    info.mTelephone = newPhone;
                    UserSessionManager.saveUserInfo(info);
                    getActivity().finish();
                }
            }
            else {
                ToastUtils.showShortToast(data.message);
            }
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity)getActivity()).handleException(e);
            }
        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }
    };

    private final long NEW_PHONE_RESEND_INTERVAL = 60000L;

    /**
     * Each tick shows whole seconds left by integer division: 59999 ms gives 59999 / 1000 = 59,
     * displayed as "(59)..." followed by the get-code label.
     */
    final class NewPhoneResendTimer extends CountDownTimer {
        public NewPhoneResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The null check keeps ticks and finish safe if the view was never created.
            if (sendCodeButton != null) {
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText(getString(R.string.pay_apply_bind_phone_get_code));
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (sendCodeButton != null) {
                sendCodeButton.setEnabled(false);
                sendCodeButton.setText("(" + millisUntilFinished / 1000 + ")..." + getString(R.string.pay_apply_bind_phone_get_code));
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.member_title_activity_change_telephone);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancelling on detach stops ticks from touching the button and calling getString after
        // the fragment has left its activity.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
    }
}
