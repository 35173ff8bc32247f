/*
 * Shows a verification prompt described by the JSON in the launching intent's "data" extra and
 * reports the outcome through BaseApiRequest.handler. An "img" type gets a captcha layout whose OK
 * button sends a VerifyRequest. Any other type gets the message layout: "voice" and "sms" let the
 * user request a code and then submit it, and "upstream_sms" fetches a number and text from the
 * server, opens the messaging app, and polls the server once the user comes back. Each request has
 * its own listener field, and the success paths close the dialog through finishWithResult, while
 * 60-second countdowns lock the get-code controls after a code is sent.
 */
package com.valsaro.minebex.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.log.Logger;
import com.valsaro.minebex.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CancleDialog;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.UpstreamSMS;
import com.valsaro.minebex.model.VoiceCodeData;
import com.valsaro.minebex.model.net.request.MinebexUpSMSVerifyRequest;
import com.valsaro.minebex.model.net.request.GetAuthCodeRequest;
import com.valsaro.minebex.model.net.request.GetUpstreamSmsRequest;
import com.valsaro.minebex.model.net.request.GetVoiceCodeRequest;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.ErrorData;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.net.VerifyRequest;
import com.valsaro.minebex.utils.AppUtils2;
import com.valsaro.minebex.tuan.support.CountDownTimer2;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.ToastUtils;

import de.greenrobot.event.EventBus;

public class VerifyDialog extends BaseActivity {

    /**
     * Copied from the error data only in the message layout. The click handlers, the timers and
     * the polling handler branch on it, and it stays null in image mode.
     */
    private String verifyType;
    private String exceptionType;
    private EditText imgCodeInput;
    private Button getCodeButton;
    private ImageView codeImage;
    private ErrorData errorData;
    private GetAuthCodeRequest authCodeRequest;
    private VerifyRequest verifyRequest;
    /**
     * Countdown for the image layout's getCodeButton; codeTimer plays the same role for getSmsText
     * in the message layout.
     */
    private ResendCountDownTimer countDownTimer;

    private GetVoiceCodeRequest voiceCodeRequest;
    /**
     * Holds the latest upstream-SMS status poll built by the handler; each poll replaces it with a
     * new request.
     */
    private MinebexUpSMSVerifyRequest imgVerifyRequest;
    private MinebexUpSMSVerifyRequest voiceVerifyRequest;
    private MinebexUpSMSVerifyRequest smsVerifyRequest;
    private GetAuthCodeRequest smsCodeRequest;
    private GetUpstreamSmsRequest upstreamSmsRequest;

    private LinearLayout messageDialogLayout;
    private TextView remindText;
    private EditText messageInput;
    private TextView getSmsText;
    private RelativeLayout remindPhoneLayout;
    private TextView messageTipsText;
    private RelativeLayout sendMessageLayout;
    private Button submitButton;
    private String telNumber;

    private int screenWidth;//屏幕宽度
    private CodeCountDownTimer codeTimer;

    /**
     * Receives each poll result of the upstream-SMS flow. Success stops polling and closes the
     * dialog as a success. Status -4 keeps polling, and any other failure stops polling and shows
     * the server message.
     */
    private RequestListener imgVerifyListener = new RequestListener<UpstreamSMS>() {
        @Override
        public void onSuccess(UpstreamSMS result) {
            if (result.success) {
                smsRetryCount = 0;
                waitForSMS = false;
                handler.removeMessages(HTTP_RETRY_MESSAGE);
                finishWithResult(true);
                ToastUtils.showShortToast(result.message);
            } else {
                //请求挂起
                if(result.mSms.status==-4){
                    // smsRetryCount is raised before each poll, so polls 1 to 5 that come back as
                    // -4 schedule another one and poll 6 gives up. That makes at most six polls
                    // after one send, spaced 5 seconds apart.
                    if (smsRetryCount > 5) {
                        smsRetryCount = 0;
                        waitForSMS = false;
                        handler.removeMessages(HTTP_RETRY_MESSAGE);
                        ToastUtils.showShortToast("验证失败，请重试！");
                    } else {
                        // Removing first leaves a single pending poll, even if onResume has
                        // already queued one.
                        handler.removeMessages(HTTP_RETRY_MESSAGE);
                        handler.sendEmptyMessageDelayed(HTTP_RETRY_MESSAGE, 5000);
                    }
                }else {
                    smsRetryCount = 0;
                    waitForSMS = false;
                    handler.removeMessages(HTTP_RETRY_MESSAGE);
                    ToastUtils.showShortToast(result.message);
                }
            }
        }

        @Override
        public void onError(Exception e) {
        }

        @Override
        public void onComplete() {
            // Dismisses the loading dialog that the handler shows before every poll.
            dismissLoadingDialog();
        }
    };

    /**
     * On success, restarts the 60-second countdown on getSmsText. When the response has voice
     * details, it shows their description in grey followed by the number in red, rendered with
     * Html.fromHtml.
     */
    private RequestListener voiceCodeListener = new RequestListener<VoiceCodeData>() {
        @Override
        public void onSuccess(VoiceCodeData result) {
            if (result.success) {
                if (codeTimer != null) {
                    codeTimer.cancel();
                }
                // 60 000 ms in total with 1 000 ms ticks, so the label changes about once a
                // second. The old timer is cancelled first so that two timers never write to the
                // same view.
                codeTimer = new CodeCountDownTimer(60 * 1000, 1000, getSmsText);
                codeTimer.start();
                if (result.voice != null) {
                    remindPhoneLayout.setVisibility(View.VISIBLE);
                    messageTipsText.setVisibility(View.VISIBLE);
                    String tips = "<font color=\"#666666\">" + result.voice.desc + "</font> <font color=\"#ff4965\">" + result.voice.tel + "</font>";
                    messageTipsText.setText(Html.fromHtml(tips));
                }
            } else {
                ToastUtils.showShortToast(result.message);
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

        // No loading dialog is shown before a voice-code request, so there is nothing to dismiss
        // here.
        @Override
        public void onComplete() {

        }
    };

    private RequestListener voiceVerifyListener = new RequestListener<UpstreamSMS>() {
        @Override
        public void onSuccess(UpstreamSMS result) {
            if (result.success) {
                ToastUtils.showShortToast(result.message);
                finishWithResult(true);
            } else {
                ToastUtils.showShortToast(result.message);
            }

        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }
    };

    /**
     * Success restarts the countdown and failure only cancels a running one. The server message is
     * toasted in both cases.
     */
    private RequestListener<CommonData> smsCodeListener = new RequestListener<CommonData>() {
        @Override
        public void onSuccess(CommonData commonData) {
            if (commonData.success) {
                if (codeTimer != null) {
                    codeTimer.cancel();
                }
                codeTimer = new CodeCountDownTimer(60 * 1000, 1000, getSmsText);
                codeTimer.start();
            } else {
                if (codeTimer != null) {
                    codeTimer.cancel();
                }
            }
            ToastUtils.showShortToast(commonData.message);
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }
    };

    private RequestListener smsVerifyListener = new RequestListener<UpstreamSMS>() {
        @Override
        public void onSuccess(UpstreamSMS result) {
            if (result.success) {
                ToastUtils.showShortToast(result.message);
                finishWithResult(true);
            } else {
                ToastUtils.showShortToast(result.message);
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }
    };

    /**
     * On success with SMS details, opens the messaging app with the server's text addressed to its
     * number, then arms polling. waitForSMS makes the next onResume schedule the first status
     * check. A success without details does nothing.
     */
    private RequestListener upstreamSmsListener = new RequestListener<UpstreamSMS>() {
        @Override
        public void onSuccess(UpstreamSMS result) {
            if (result.success) {
                if (result.mSms != null) {
                    Intent mIntent = new Intent(Intent.ACTION_SENDTO);
                    mIntent.putExtra("sms_body", result.mSms.mContent);
                    mIntent.setType("vnd.android-dir/mms-sms");
                    mIntent.setData(Uri.parse("smsto:" + result.mSms.mNumber));
                    startActivity(mIntent);
                    smsRetryCount = 0;
                    waitForSMS = true;
                }
            } else {
                ToastUtils.showShortToast(result.message);
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }
    };

    /**
     * Handles the image-code VerifyRequest. A failure is toasted and logged and keeps the dialog
     * open, unless silentError is true; in that case the dialog still closes reporting success. A
     * success always closes with success.
     */
    private RequestListener verifyListener = new RequestListener<CommonData>() {
        @Override
        public void onSuccess(CommonData commonData) {
            if (!commonData.success && !silentError) {
                ToastUtils.showShortToast(commonData.message);
                Logger.get("VerifyDialog").error("验证码请求失败");
                return;
            }
            if (commonData.success){
                Logger.get("VerifyDialog").info("验证码请求成功");
            }
            finishWithResult(true);
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            Logger.get("VerifyDialog").error("验证码请求失败");
        }

        @Override
        public void onComplete() {
        }
    };


    private boolean silentError;
    /**
     * Toasts the server message for a get-code request from the image layout. On success it
     * restarts the 60-second ResendCountDownTimer on getCodeButton.
     */
    private RequestListener<CommonData> authCodeListener = new RequestListener<CommonData>() {
        @Override
        public void onSuccess(CommonData commonData) {
            ToastUtils.showShortToast(commonData.message);
            if (commonData.success) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new ResendCountDownTimer(60 * 1000, 1000);
                countDownTimer.start();
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

        @Override
        public void onComplete() {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);

        screenWidth = AppUtils2.getScreenWidth4(this);
        // Every later branch reads fields of errorData directly.
        errorData = GsonUtils.fromJsonSafely(getIntent().getStringExtra("data"), ErrorData.class);

        if ("img".equals(errorData.type)) {
            Logger.get("VerifyDialog").info("图片验证--对话框显示");
            setContentView(R.layout.dialog_send_imgcode);
            // Touches outside the dialog-styled window are ignored, so it is closed with the
            // cancel button, the back key or a listener.
            setFinishOnTouchOutside(false);
            if (!TextUtils.isEmpty(errorData.message)) {
                TextView tips = (TextView) findViewById(R.id.tv_tips);
                tips.setVisibility(View.VISIBLE);
                tips.setText(errorData.message);
            }
            imgCodeInput = (EditText) findViewById(R.id.edt_code);
            getCodeButton = (Button) findViewById(R.id.btn_get_code);
            codeImage = (ImageView) findViewById(R.id.iv_code);
            if ("img".equals(errorData.type)) {
                // The image type hides the get-code button and shows the captcha image, loading
                // its first picture at once.
                getCodeButton.setVisibility(View.GONE);
                codeImage.setVisibility(View.VISIBLE);
                loadImageCode();
            }
            getCodeButton.setOnClickListener(clickListener);
            codeImage.setOnClickListener(clickListener);
            findViewById(R.id.btn_ok).setOnClickListener(clickListener);
            findViewById(R.id.btn_cancel).setOnClickListener(clickListener);
        } else {
            Logger.get("VerifyDialog").info("短信验证--对话框显示");
            setContentView(R.layout.dialog_send_message);
            setFinishOnTouchOutside(false);

            messageDialogLayout = (LinearLayout) findViewById(R.id.ll_msm_dialog);

            // Both sides are in pixels. Example: on a 540 px screen at density 2, 300 dp is 600
            // px; 540 < 600, so the panel becomes 540 − 60 = 480 px wide. Wider screens get a
            // fixed 600 px.
            if (screenWidth < AppUtils2.dpToPx(this,300.0F)) {
                messageDialogLayout.getLayoutParams().width = screenWidth - AppUtils2.dpToPx(this,30.0F);
            } else {
                messageDialogLayout.getLayoutParams().width = AppUtils2.dpToPx(this,300.0F);
            }
            remindText = (TextView) findViewById(R.id.tv_remind);
            messageInput = (EditText) findViewById(R.id.et_message);
            getSmsText = (TextView) findViewById(R.id.tv_get_short_message);
            remindPhoneLayout = (RelativeLayout) findViewById(R.id.rv_remind_phone);
            messageTipsText = (TextView) findViewById(R.id.tv_message_tips);
            sendMessageLayout = (RelativeLayout) findViewById(R.id.rv_send_message);
            submitButton = (Button) findViewById(R.id.btn_submit);

            findViewById(R.id.btn_cancel).setOnClickListener(clickListener);

            // Stored in fields because the click listeners, the timers and the polling handler
            // read them after onCreate returns.
            verifyType = errorData.type;
            exceptionType = errorData.exception_type;
            String type = errorData.type;
            String message = errorData.message;
            // A type that matches none of the three branches keeps the layout's default texts and
            // visibility.
            if (TextUtils.equals(type, "voice")) {
                remindText.setText(message);
                submitButton.setText("确定");
                sendMessageLayout.setVisibility(View.VISIBLE);
                messageInput.setHint("请输入语音验证码");
                getSmsText.setText("获取语音验证码");
            } else if (TextUtils.equals(type, "upstream_sms")) {
                remindText.setText(message);
                submitButton.setText("发送短信验证");
                // Upstream SMS has no code to type, so the input row is hidden and the submit
                // button starts the send-SMS step instead.
                sendMessageLayout.setVisibility(View.GONE);
            } else if (TextUtils.equals(type, "sms")) {
                remindText.setText(message);
                submitButton.setText("确定");
                sendMessageLayout.setVisibility(View.VISIBLE);
                messageInput.setHint("请输入短信验证码");
                getSmsText.setText("获取验证码");
            }

            telNumber = errorData.tel;
            getSmsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.equals(verifyType, "voice")) {
                        // Taps are ignored while the previous request of this kind is still
                        // running, so repeated taps send one request.
                        if (voiceCodeRequest != null && !voiceCodeRequest.isFinished)
                            return;
                        voiceCodeRequest = new GetVoiceCodeRequest().setKey("request_check").setExceptionType(exceptionType);
                        voiceCodeRequest.setRequestListener(voiceCodeListener);
                        addRequestToQueue(voiceCodeRequest);
                    } else if (TextUtils.equals(verifyType, "sms")) {
                        if (smsCodeRequest != null && !smsCodeRequest.isFinished) {
                            return;
                        }
                        smsCodeRequest = new GetAuthCodeRequest().setKey("request_check").setTel(telNumber);
                        smsCodeRequest.setRequestListener(smsCodeListener);
                        addRequestToQueue(smsCodeRequest);
                    }
                }
            });

            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.equals(verifyType, "voice")) {
                        String code = messageInput.getText().toString();
                        if (TextUtils.isEmpty(code)) {
                            ToastUtils.showShortToast("验证码不能为空");
                            return;
                        }

                        // Stops the countdown and puts back the get-code label before submitting,
                        // so the user can ask for a new code at once if this one is rejected.
                        if (codeTimer != null) {
                            codeTimer.cancel();
                            codeTimer = null;
                        }
                        if (getSmsText != null) {
                            getSmsText.setEnabled(true);
                            if (TextUtils.equals(verifyType, "voice")) {
                                getSmsText.setTextColor(getResources().getColor(R.color.bg_red_ff4965));
                                getSmsText.setText("获取语音验证码");
                            } else if (TextUtils.equals(verifyType, "upstream_sms")) {
                                getSmsText.setText("获取验证码");
                            } else if (TextUtils.equals(verifyType, "sms")) {
                                getSmsText.setTextColor(getResources().getColor(R.color.bg_red_ff4965));
                                getSmsText.setText("获取验证码");
                            }
                        }


                        // Sends the trimmed input with the type and exception type. The sign from
                        // the error data is added only when it is non-empty.
                        voiceVerifyRequest = new MinebexUpSMSVerifyRequest().setType(verifyType).setExceptionType(exceptionType).setValue(messageInput.getText().toString().trim());
                        if (!TextUtils.isEmpty(errorData.mSign)) {
                            voiceVerifyRequest.setSign(errorData.mSign);
                        }
                        voiceVerifyRequest.setRequestListener(voiceVerifyListener);
                        addRequestToQueue(voiceVerifyRequest);
                        showLoadingDialog("正在验证...", false);
                    } else if (TextUtils.equals(verifyType, "upstream_sms")) {
                        // Only one upstream-SMS request may be in flight; the loading dialog is
                        // dismissed in upstreamSmsListener.onComplete.
                        if (upstreamSmsRequest != null && !upstreamSmsRequest.isFinished)
                            return;
                        upstreamSmsRequest = new GetUpstreamSmsRequest().setKey("request_check").setTel(telNumber);
                        upstreamSmsRequest.setRequestListener(upstreamSmsListener);
                        addRequestToQueue(upstreamSmsRequest);
                        showLoadingDialog("正在验证...", false);
                    } else if (TextUtils.equals(verifyType, "sms")) {
                        String code = messageInput.getText().toString();
                        if (TextUtils.isEmpty(code)) {
                            ToastUtils.showShortToast("验证码不能为空");
                            return;
                        }

                        if (codeTimer != null) {
                            codeTimer.cancel();
                            codeTimer = null;
                        }
                        if (getSmsText != null) {
                            getSmsText.setEnabled(true);
                            if (TextUtils.equals(verifyType, "voice")) {
                                getSmsText.setTextColor(getResources().getColor(R.color.bg_red_ff4965));
                                getSmsText.setText("获取语音验证码");
                            } else if (TextUtils.equals(verifyType, "upstream_sms")) {
                                getSmsText.setText("获取验证码");
                            } else if (TextUtils.equals(verifyType, "sms")) {
                                getSmsText.setTextColor(getResources().getColor(R.color.bg_red_ff4965));
                                getSmsText.setText("获取验证码");
                            }
                        }


                        smsVerifyRequest = new MinebexUpSMSVerifyRequest().setType(verifyType).setExceptionType(exceptionType).setValue(messageInput.getText().toString().trim());
                        if (!TextUtils.isEmpty(errorData.mSign)) {
                            smsVerifyRequest.setSign(errorData.mSign);
                        }
                        smsVerifyRequest.setRequestListener(smsVerifyListener);
                        addRequestToQueue(smsVerifyRequest);
                        showLoadingDialog("正在验证...", false);
                    }
                }
            });

        }
    }

    /**
     * Does nothing when the error data has no image URL. The "&ts=" timestamp makes every load a
     * distinct URL, so a tap on the image fetches a new picture rather than reusing the loader's
     * previous result.
     */
    private void loadImageCode() {
        if (!TextUtils.isEmpty(errorData.img_url))
            ImageLoader.with(this).load(errorData.img_url + "&ts=" + System.currentTimeMillis()).into(codeImage);
    }

    /**
     * Serves the image layout's buttons and image, plus the cancel button that both layouts share.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_get_code) {
                // A new code request is built only when none is pending. Unlike the message
                // layout, image-layout requests go straight through RequestSender.
                if (authCodeRequest == null || authCodeRequest.isFinished) {
                    authCodeRequest = new GetAuthCodeRequest().setKey("request_check");
                    authCodeRequest.setRequestListener(authCodeListener);
                    RequestSender.send(authCodeRequest);
                }
            } else if (id == R.id.iv_code) {
                loadImageCode();
            } else if (id == R.id.btn_ok) {
                String code = imgCodeInput.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showShortToast("验证码不能为空");
                    return;
                }
                // A code submitted while the last verification is still pending is dropped without
                // a message.
                if (verifyRequest == null || verifyRequest.isFinished) {
                    verifyRequest = new VerifyRequest(code, errorData);
                    RequestListener listener = verifyListener;
                    verifyRequest.setRequestListener(listener);
                    RequestSender.send(verifyRequest);
                }
            } else if (id == R.id.btn_cancel) {
                finishWithResult(false);
            }
        }
    };

    /**
     * Back reports a failure and consumes the key, so it never falls through to the default
     * finish, which would report nothing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every exit that reports an outcome goes through here. That covers success from the
     * listeners, and failure from cancel and back.
     */
    private void finishWithResult(boolean success) {

        Message msg = Message.obtain();
        msg.what = 1;
        msg.arg1 = success ? 1 : 0;// 1: success 0: fail
        // The message goes to the shared static handler with what 1 and arg1 set to 1 for success
        // or 0 for failure.
        BaseApiRequest.handler.sendMessage(msg);

        // onDestroy posts this event as well, so a close through this method sends it twice.
        EventBus.getDefault().post(new CancleDialog());
        finish();
    }


    /**
     * Set after the messaging app is opened. onResume reads it to start polling, and the poll
     * listener clears it when polling ends.
     */
    private boolean waitForSMS;
    private int smsRetryCount = 0;
    private static final int HTTP_RETRY_MESSAGE = 2;
    /**
     * Built on the thread that creates the activity, so polls and UI updates run there. Each
     * HTTP_RETRY_MESSAGE sends one status request carrying the same tel, type, exception type and
     * sign.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HTTP_RETRY_MESSAGE:
                    // The count is raised before sending, so the first poll is number 1.
                    smsRetryCount++;
                    imgVerifyRequest = new MinebexUpSMSVerifyRequest().setKey("request_check").setTel(telNumber).setType(verifyType).setExceptionType(exceptionType);
                    if (!TextUtils.isEmpty(errorData.mSign)) {
                        imgVerifyRequest.setSign(errorData.mSign);
                    }
                    imgVerifyRequest.setRequestListener(imgVerifyListener);
                    addRequestToQueue(imgVerifyRequest);
                    showLoadingDialog("正在验证...", false);
                    return true;
            }
            return false;
        }
    });

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume while waitForSMS is set, including the return from the messaging
        // app. Any queued poll is replaced by one due 2 seconds later, and smsRetryCount is left
        // unchanged.
        if (waitForSMS) {
            handler.removeMessages(HTTP_RETRY_MESSAGE);
            handler.sendEmptyMessageDelayed(HTTP_RETRY_MESSAGE, 2000);// 监听到发短信界面后，先给2秒的时间短信发送
        }
    }

    @Override

    public void onDestroy() {
        // The pending poll is removed so that the handler does not send requests after the
        // activity is gone.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        handler.removeMessages(HTTP_RETRY_MESSAGE);
        EventBus.getDefault().post(new CancleDialog());
    }

    /**
     * Drives getCodeButton in the image layout. Each tick disables the button and prefixes the
     * remaining whole seconds; the finish re-enables it with the plain label.
     */
    final class ResendCountDownTimer extends CountDownTimer {
        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (getCodeButton != null) {
                getCodeButton.setEnabled(true);
                getCodeButton.setText(getString(R.string.pay_apply_bind_phone_get_code));
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (getCodeButton != null) {
                getCodeButton.setEnabled(false);
                // Integer division drops the fraction: 45 500 ms left shows "(45)...".
                getCodeButton.setText("(" + millisUntilFinished / 1000 + ")..." + getString(R.string.pay_apply_bind_phone_get_code));
            }
        }
    }

    /**
     * 实现计数器
     *
     */
    public final class CodeCountDownTimer extends CountDownTimer2 {
        /**
         * The view whose text and enabled state each tick updates.
         */
        private TextView countView;
        private String hintText;

        /**
         * Reads the hint string from the view's context, so view must not be null.
         */
        public CodeCountDownTimer(long millisInFuture, long countDownInterval, TextView view) {
            super(millisInFuture, countDownInterval);
            countView = view;
            hintText = view.getContext().getString(R.string.pay_apply_bind_phone_get_code);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, clears codeTimer and re-enables getSmsText with the label
            // and colour for verifyType.
            if (countView != null) {
                if (codeTimer != null) {
                    codeTimer.cancel();
                    codeTimer = null;
                }
                if (getSmsText != null) {
                    getSmsText.setEnabled(true);
                    if (TextUtils.equals(verifyType, "voice")) {
                        getSmsText.setTextColor(getResources().getColor(R.color.bg_red_ff4965));
                        getSmsText.setText("获取语音验证码");
                    } else if (TextUtils.equals(verifyType, "upstream_sms")) {
                        getSmsText.setText("获取验证码");
                    } else if (TextUtils.equals(verifyType, "sms")) {
                        getSmsText.setTextColor(getResources().getColor(R.color.bg_red_ff4965));
                        getSmsText.setText("获取验证码");
                    }
                }
            } else {
                countDownTimer = null;
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disables the view and greys it on every tick. Example: 12 300 ms left shows
            // "回拨中(12s)..." for voice and "获取中(12s)..." otherwise.
            if (countView != null) {
                countView.setEnabled(false);
                countView.setTextColor(getResources().getColor(R.color.text_main_99));
                if (TextUtils.equals(verifyType, "voice")) {
                    countView.setText("回拨中(" + millisUntilFinished / 1000 + "s)...");
                } else {
                    countView.setText("获取中(" + millisUntilFinished / 1000 + "s)...");
                }
            }
        }
    }
}
