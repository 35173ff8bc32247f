/*
 * First step of changing the bound phone: it verifies the current number, passed in the "phone"
 * argument, by SMS code before moving to NewPhoneVerifyFragment. The send button requests a code
 * keyed "change_phone_verify" for that number. On success it starts a 60-second
 * OlderPhoneResendTimer that disables and relabels the button. The next button sends the entered
 * code in a SecurityVerifyPhoneRequest, and verifyListener then swaps in NewPhoneVerifyFragment
 * through the AccountChangeTelephoneActivity's fragmentSwitcher. A span on the service text opens
 * a dialog that offers to dial the service number, taken from ConfigManager when it supplies a
 * non-empty one.
 */
package com.valsaro.minebex.member.accountandsecurity.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.accountandsecurity.activity.AccountChangeTelephoneActivity;
import com.valsaro.minebex.member.accountandsecurity.request.SecurityVerifyPhoneRequest;
import com.valsaro.minebex.member.common.DialogClickSpan;
import com.valsaro.minebex.member.realnameauth.request.GetAuthCodeRequest;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.ToastUtils;

public class OlderPhoneVerifyFragment extends BaseFragment {
    private EditText codeInput;
    private TextView currentPhoneText;
    /**
     * Read from the "phone" argument in onCreate, then used both for the masked display and as the
     * number the code is sent to.
     */
    private String phoneNumber;
    private TextView sendCodeButton;
    private Button nextButton;

    private GetAuthCodeRequest authCodeRequest;
    private SecurityVerifyPhoneRequest verifyPhoneRequest;
    private OlderPhoneResendTimer resendTimer;
    public OlderPhoneVerifyFragment() {}
    private final long OLDER_PHONE_RESEND_INTERVAL = 60000L;
    /**
     * Default dial number, kept unless ConfigManager returns a non-empty one in onCreate.
     */
    String serviceTel = "5550100";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, so this fragment has to be created with an
        // arguments Bundle.
        phoneNumber = getArguments().getString("phone");
        String tmpTel = ConfigManager.getInstance().getMineBexServiceTel();
        if (!TextUtils.isEmpty(tmpTel)) {
            serviceTel = tmpTel;
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.member_fragment_older_phone_verify, container, false);
        codeInput = (EditText) mFragmentView.findViewById(R.id.et_register_code);
        currentPhoneText = (TextView) mFragmentView.findViewById(R.id.tv_current_phone);
        sendCodeButton = (TextView) mFragmentView.findViewById(R.id.btn_send_auth_code);
        nextButton = (Button) mFragmentView.findViewById(R.id.btn_next);
        // With an empty phone no click listeners are attached, so send and next do nothing; the
        // service dial span is still set up below.
        if(!TextUtils.isEmpty(phoneNumber)){
            try {
                // Masks the middle four digits, e.g. "12345678901" becomes "123****8901"; this
                // needs at least 11 characters.
                currentPhoneText.setText("当前手机号码： " + phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7, 11));
            } catch (Exception e) {
                // A number shorter than 11 characters makes substring throw, so it is shown
                // unmasked instead.
                currentPhoneText.setText("当前手机号码： " + phoneNumber);
                e.printStackTrace();
            }
            sendCodeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps while a code request is still pending are ignored.
                    if (authCodeRequest == null || authCodeRequest.isFinished) {
                        authCodeRequest = new GetAuthCodeRequest().withKey("change_phone_verify").withTel(phoneNumber);
                        authCodeRequest.setRequestListener(authCodeListener);
                        addRequestToQueue(authCodeRequest);
                        showLoadingDialog(R.string.member_message_auth_code_sending);
                    }
                }
            });
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike code sending, verification shows no loading dialog, which is why
                    // verifyListener.onComplete has nothing to dismiss.
                    if (verifyPhoneRequest == null || verifyPhoneRequest.isFinished) {
                        String code = codeInput.getText().toString();
                        Animation shakeAnim;
                        // An empty code shakes the input and shows a toast without sending
                        // anything.
                        if (code.length() == 0) {
                            shakeAnim = AnimationUtils.loadAnimation(mApp, R.anim.member_anim_shake);
                            codeInput.startAnimation(shakeAnim);
                            ToastUtils.showShortToastRes(R.string.member_error_empty_code);
                            return;
                        }
                        verifyPhoneRequest = new SecurityVerifyPhoneRequest();
                        verifyPhoneRequest.setCode(code);
                        verifyPhoneRequest.setRequestListener(verifyListener);
                        RequestSender.send(verifyPhoneRequest);
                    }
                }
            });
        }
        // Captured so the dialog's button starts the dialer from this fragment rather than from
        // the anonymous listener.
        final OlderPhoneVerifyFragment parentFragment = OlderPhoneVerifyFragment.this;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle("拨打电话")
                .setMessage(serviceTel)
                .setPositiveButton("确定",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // ACTION_DIAL opens the dialer with the number filled in and leaves
                        // placing the call to the user.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+serviceTel));
                        parentFragment.startActivity(intent);
                    }
                }).setNegativeButton("取消",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
        // Built once per view creation; it is shown only when the user taps the span below.
        AlertDialog dialog = builder.create();
        TextView kefuText = (TextView) mFragmentView.findViewById(R.id.tv_kefu);

        // Characters 20..26 of the service text open the dial dialog
        SpannableString ss = new SpannableString(kefuText.getText());
        // setSpan throws if the tv_kefu text is shorter than 26 characters, so the layout string
        // must cover that range.
        ss.setSpan(new DialogClickSpan(dialog), 20, 26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        kefuText.setText(ss);
        kefuText.setMovementMethod(LinkMovementMethod.getInstance());
        return mFragmentView;
    }
    private RequestListener<CommonData> authCodeListener = new RequestListener<CommonData>() {
        @Override
        public void onSuccess(CommonData data) {
            // The server message is toasted for success and failure alike; only success starts the
            // countdown.
            ToastUtils.showShortToast(data.message);
            if (data.success) {
                if (resendTimer != null) {
                    resendTimer.cancel();
                }
                // 60000 ms total, ticking every 1000 ms; any earlier timer is cancelled just
                // above.
                resendTimer = new OlderPhoneResendTimer(OLDER_PHONE_RESEND_INTERVAL, 1000L);
                resendTimer.start();
            }
        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity)getActivity()).handleException(e);
            }
        }
    };


    private RequestListener verifyListener = new RequestListener() {
        @Override
        public void onSuccess(Object object) {
            CommonData data = (CommonData)object;
            if (data.success) {
                // The host must be an AccountChangeTelephoneActivity; the new fragment gets no
                // arguments, since the new number is entered there.
                if (getActivity() != null) {
                    ((AccountChangeTelephoneActivity)getActivity()).fragmentSwitcher.showFragmentWithAnimation(false, NewPhoneVerifyFragment.class.getName(), null, R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out);
                }
            }
            else {
                // On failure the user stays here and sees the server's message.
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
        public void onComplete() {}
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.member_title_activity_change_telephone);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancelling on detach stops ticks from updating the button after the fragment has left
        // its activity.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
    }

    /**
     * Each tick shows whole seconds left by integer division, e.g. 30500 ms shows "(30)...", and
     * finishing re-enables the button with its plain label.
     */
    final class OlderPhoneResendTimer extends CountDownTimer {
        public OlderPhoneResendTimer(long millisInFuture, long countDownInterval) {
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
                sendCodeButton.setText("(" + millisUntilFinished / 1000 + ")..." + getString(R.string.pay_apply_bind_phone_get_code));
            }
        }
    }

}
