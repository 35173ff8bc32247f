/*
 * Checks the user with a code sent to their phone before a payment password change.
 * SendCodePresent requests the code, the activity's handler runs a resend countdown, and
 * VerifyCodePresent checks the entered code. A successful check yields a token. With goBack set to
 * 1, the token is returned to the caller. Otherwise ModifyPwdActivity is opened with it under
 * request 1000, and its RESULT_OK closes this page with RESULT_OK too. The update link leads to
 * changing or binding the phone number, depending on whether the phone is verified.
 */
package com.valsaro.minebex.paypwd;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.paypwd.dialog.PayPwdSafeTipDialog;
import com.valsaro.minebex.paypwd.model.VerifyModel;
import com.valsaro.minebex.paypwd.present.SendCodePresent;
import com.valsaro.minebex.paypwd.present.VerifyCodePresent;
import com.valsaro.minebex.paypwd.view.PinEntryEditText;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;

/**
 * 支付密码页面
 */
@PageTrack
@Router(value = {"bb/trade/authentication"}, bundleName = "Core", login = true, transfer = "desc=>auto_send_code")
public class VerifyActivity extends BaseSwipeBackActivity implements View.OnClickListener {
    private VerifyCodePresent verifyCodePresent;
    private SendCodePresent sendCodePresent;
    // Decides whether a code is requested as soon as the page is created; it is kept across
    // recreation as an int.
    private boolean autoSendCode = false;
    // Seconds left before resend is offered. It is reset to 59 on each successful send and counted
    // down by handleMessage.
    private int countdownSeconds = 59;

    @BindView
    HBTopbar mHBTopbar;
    @BindView
    PinEntryEditText mPinEntryEditText;
    @BindView
    TextView mTvPhoneNo;
    @BindView
    TextView mTvUpdate;
    @BindView
    TextView mTvCountTime;
    @BindView
    TextView mTvSendAgain;

    private int backTarget = 0;//0：回到新修改支付密码，1：回到重置密码确认

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing intent or missing extras leave backTarget at 0.
        if (getIntent() != null && getIntent().getExtras() != null) {
            backTarget = HBRouter.getInt(getIntent().getExtras(), "goBack", 0);
        }
        useToolBarHelper(false);
        setContentView(R.layout.trade_paypwd_verify_act);
        ButterKnife.bind(this);
        // Restored state is checked first. Because a code is requested whenever autoSendCode is
        // true, a recreated page that was opened with auto_send_code 1 requests another code.
        if (savedInstanceState != null) {
            autoSendCode = savedInstanceState.getInt("auto_send_code") == 1;
        } else {
            autoSendCode = (HBRouter.getInt(getIntent().getExtras(), "auto_send_code", 0) == 1);
        }
        // Both presenters are built before requestCode below, since their callbacks are passed in
        // through the constructors.
        verifyCodePresent = new VerifyCodePresent(verifyCallback);
        sendCodePresent = new SendCodePresent(sendCodeCallback);
        if (autoSendCode) {
            //直接发送验证码
            sendCodePresent.requestCode();
        }
        mHBTopbar.setTitleText("身份验证");
        mPinEntryEditText.setOnPinEnteredListener(pinEnteredCallback);
        mTvUpdate.setOnClickListener(this);
        mTvSendAgain.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume, so the number shown reflects the session after returning from the
        // phone change or bind pages.
        MinebexUserInfo userInfo = UserSessionManager.getUserInfo();
        String phoneNo = userInfo.mTelephone;
        mTvPhoneNo.setText(phoneNo);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("auto_send_code", autoSendCode ? 1 : 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The send presenter is cancelled; for the verify presenter, the callback is cleared and
        // an unfinished request is finished.
        if(sendCodePresent !=null){
            sendCodePresent.cancel();
        }
        if (verifyCodePresent != null) {
            verifyCodePresent.callback = null;
            if (verifyCodePresent.verifyRequest != null) {
                if (!verifyCodePresent.verifyRequest.isFinish()) {
                    verifyCodePresent.verifyRequest.finish();
                }
            }
        }
    }

    private PinEntryEditText.PinEnteredCallback pinEnteredCallback = new PinEntryEditText.PinEnteredCallback() {
        @Override
        public void onPinEntered(CharSequence str) {
            // Fires once the pin view reports a complete code; the check is always made with the
            // fixed pwd_modify value.
            String code = str.toString();
            verifyCodePresent.verify(code, "pwd_modify");
        }
    };
    private SendCodePresent.SendCodeCallback sendCodeCallback = new SendCodePresent.SendCodeCallback() {

        @Override
        public void onSendCodeStart() {
            showLoadingDialog();
        }

        @Override
        public void onSendCodeComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onSendCodeSuccess() {
            // Hides the resend link, restarts the count at 59 and posts the first tick
            // immediately, so the label shows 59s before any delay.
            mTvSendAgain.setVisibility(View.GONE);
            countdownSeconds = 59;
            mNLHandler.sendEmptyMessage(1);
            mTvCountTime.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSendCodeFailed(String message) {
            // A failed send skips the countdown and offers resend straight away, with the message
            // shown when present.
            mTvCountTime.setVisibility(View.GONE);
            mTvSendAgain.setText("重新发送");
            mTvSendAgain.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(message)) {
                ToastUtils.showShortToast(message);
            }
        }

        // Called when the send presenter reports that a phone must be bound. The tip dialog is
        // shown without a callback, so this page stays as it is behind it.
        @Override
        public void onBindPhoneRequired() {
            //显示绑定手机号
            PayPwdSafeTipDialog.create("bind_phone")
                    .show(getSupportFragmentManager(), "PayPwdSafeTipDialog_TYPE_BIND_PHONE");
        }
    };
    private VerifyCodePresent.VerifyCodeCallback verifyCallback = new VerifyCodePresent.VerifyCodeCallback() {

        @Override
        public void onVerifyStart() {
            showLoadingDialog();
        }

        @Override
        public void onVerifySucceeded(VerifyModel model) {
            // With goBack 1, the token is returned as result data along with verify_success true,
            // and this page ends. Otherwise the password reset starts from here, and this page
            // waits for its outcome under request 1000.
            if (backTarget == 1) {
                Intent intent = new Intent();
                intent.putExtra("verify_success", true);
                intent.putExtra("token", model.mToken);
                setResult(RESULT_OK, intent);
                VerifyActivity.this.finish();
            } else {
                Intent intent = new Intent(VerifyActivity.this, ModifyPwdActivity.class);
                intent.putExtra("token", model.mToken);
                startActivityForResult(intent, 1000);
            }
        }

        @Override
        public void onVerifyFailed(String message) {
            if (!TextUtils.isEmpty(message)) {
                ToastUtils.showShortToast(message);
            }
        }

        @Override
        public void onVerifyComplete() {
            dismissLoadingDialog();
        }
    };

    //支付密码修改成功
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 1000 with RESULT_OK matters: ModifyPwdActivity completed the reset, so this
        // page passes RESULT_OK on and closes. A cancelled reset leaves this page open.
        switch (requestCode) {
            case 1000:
                switch (resultCode) {
                    case RESULT_OK:
                        setResult(RESULT_OK);
                        finish();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Resend uses the same requestCode path as the automatic send, so a successful resend
        // restarts the countdown.
        if (v == mTvSendAgain) {//获取验证码
            sendCodePresent.requestCode();
        } else if (v == mTvUpdate) {
            MinebexUserInfo userInfo = UserSessionManager.getUserInfo();
            // A verified phone opens the change-number page with the current number. Otherwise the
            // bind page is opened with type 1 and the user object, under request code -1, which
            // onActivityResult does not handle.
            if (userInfo.mMultiSign != null && userInfo.mMultiSign.mTelephoneVerified) {
                //更新手机号
                Bundle bundle = new Bundle();
                bundle.putString("phone", userInfo.mTelephone);
                HBRouter.open(this, "minebex://bb/user/new_modify_phone_num", bundle);
            } else {
                Intent intent = new Intent();
                intent.setClass(this, HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bb/base/bind_phone"));
                intent.putExtra("type", 1);
                intent.putExtra("user", UserSessionManager.getUserInfo());

                PageNavigator.startActivityForResultSafely(this, intent, -1);
                overridePendingTransition(com.valsaro.minebex.base.R.anim.push_left_in, com.valsaro.minebex.base.R.anim.hold);
            }
        }

    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Each tick shows the current count, decrements it and schedules the next tick one second
        // later. Starting from 59, the label runs 59s, 58s and so on down to 1s. The tick that
        // finds 0 hides the countdown and shows the resend link, about 59 seconds after the send.
        // Pending message 1 is removed first, so a second send cannot run two countdowns at once.
        if (msg.what == 1) {
            mNLHandler.removeMessages(1);
            final int remainSeconds = countdownSeconds;
            if (remainSeconds == 0) {
                mTvCountTime.setVisibility(View.GONE);
                mTvSendAgain.setText("重新发送");
                mTvSendAgain.setVisibility(View.VISIBLE);
            } else {
                String text = String.format("%ss后重发", countdownSeconds);
                mTvCountTime.setText(text);
                countdownSeconds--;
                mNLHandler.sendEmptyMessageDelayed(1, 1000L);
            }
        }
    }
}
