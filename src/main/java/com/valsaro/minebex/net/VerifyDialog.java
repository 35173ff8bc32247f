/*
 * Runs as a dialog-styled activity that clears a server verification challenge. It picks its flow
 * from the JSON ErrorData passed in the intent extra "data": an image captcha, a voice or SMS code
 * the user types in, or an upstream SMS the user sends from the phone's messaging app. Each step
 * queues an API request on the application's request queue and handles the reply in one of several
 * ApiRequestListener fields, most of which share the single loadingDialog field. The upstream flow
 * spans the user's trip to the SMS app: the reply to requestUpstreamCheck sets waitingForSms,
 * onResume then schedules a delayed check on handler, and submitVerify polls, counting rounds in
 * retryCount. Outcomes are reported through finishWithResult, which sends 1 or 0 to
 * BaseApiRequest.handler and posts a VerifyDialogCloseEvent before finishing.
 */
package com.valsaro.minebex.net;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.UpstreamSMS;
import com.valsaro.minebex.model.VoiceCodeData;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.model.net.request.MinebexUpSMSVerifyRequest;
import com.valsaro.minebex.model.net.request.GetAuthCodeRequest;
import com.valsaro.minebex.model.net.request.GetUpstreamSmsRequest;
import com.valsaro.minebex.model.net.request.GetVoiceCodeRequest;
import com.valsaro.minebex.module.oversea.model.VerifyDialogCloseEvent;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.LoadingDialog;

import de.greenrobot.event.EventBus;

/**
 * Only one layout is inflated per instance. The captcha fields (ivCode, etCode, btnGetCode) and
 * the message-dialog fields (etMessage, tvGetShortMessage, btnSubmit and the rest) are each left
 * null in the other flow.
 */
public class VerifyDialog extends BaseActivity {
    private ImageView ivCode;
    EditText etCode;
    /**
     * Kept so requestVerify and requestAuthCode can skip sending while their previous request has
     * not finished.
     */
    private VerifyRequest verifyRequest;
    private GetAuthCodeRequest checkAuthRequest;
    /**
     * Code request of the message layout, separate from checkAuthRequest, which serves the captcha
     * layout.
     */
    GetAuthCodeRequest authCodeRequest;
    /**
     * Shared by the verify flows: each sender dismisses any existing dialog before showing a new
     * non-cancelable one, and listeners null it after dismissing so later checks find no dialog.
     */
    LoadingDialog loadingDialog;
    /**
     * Parsed in onCreate. Its type chooses the layout, and its mSign, when non-empty, is attached
     * to each MinebexUpSMSVerifyRequest.
     */
    ErrorData errorData;

    // sms verify dialog
    private Button btnSubmit;
    private TextView tvRemind;
    RelativeLayout rvRemindPhone;

    private RelativeLayout rvSendMessage;
    TextView tvMessageTips;
    TextView tvRemindPhone;
    private LinearLayout llMsmDialog;

    /**
     * Rebuilt on every polling round by submitVerify, unlike the other requests, which are reused
     * until finished.
     */
    private MinebexUpSMSVerifyRequest upSmsVerifyRequest;
    private int screenWidth;
    GetVoiceCodeRequest voiceCodeRequest;
    MinebexUpSMSVerifyRequest voiceVerifyRequest;

    /**
     * Countdown bound to tvGetShortMessage after a code is sent; replaced on each successful send
     * and cleared by resetGetCodeButton.
     */
    CodeCountDown codeCountDown;
    /**
     * Countdown for the captcha layout's code request, started by authCodeSendListener and
     * cancelled in onDestroy.
     */
    ResendCountDown resendTimer;

    EditText etMessage;
    TextView tvGetShortMessage;
    MinebexUpSMSVerifyRequest smsVerifyRequest;

    /**
     * Receives each polling round of the upstream SMS check. onComplete is left empty so the
     * loading dialog stays up across delayed retries; it is dismissed only when polling stops or a
     * request fails.
     */
    private ApiRequestListener upSmsVerifyListener = new ApiRequestListener() {
        @Override
        public void onSuccess(Object result) {
            handleUpstreamResult((UpstreamSMS) result);
        }

        @Override
        public void onError(Exception e) {
            // A failed request only closes the spinner: waitingForSms keeps its value, so the next
            // onResume schedules another check.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }

        @Override
        public void onComplete() {

        }

        // Three outcomes. Success stops polling and closes with a positive result. Status -4
        // schedules another submitVerify after SEND_CHECK_DELAY while retryCount is at most
        // MAX_RETRY_COUNT. Any other status stops polling and shows the server message.
        // submitVerify raises retryCount before each send, so from a fresh count the sixth -4
        // reply (retryCount 6, above 5) ends polling after six checks in all.
        public void handleUpstreamResult(UpstreamSMS data) {
            if (data.success) {
                // Clearing the flag and any pending message keeps onResume and the handler from
                // starting another check once the result is known.
                retryCount = 0;
                waitingForSms = false;
                handler.removeMessages(MSG_ID_AUTO_SMS_CHECK);

                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                finishWithResult(true);
                ToastUtils.showToast(data.message);
                return;
            } else if (data.mSms.status == (-4)){
                // check again after a delay until the retry limit is reached
                if (retryCount <= MAX_RETRY_COUNT) {
                    // Removing first leaves at most one pending check, even if onResume has
                    // already queued one.
                    handler.removeMessages(MSG_ID_AUTO_SMS_CHECK);
                    handler.sendEmptyMessageDelayed(MSG_ID_AUTO_SMS_CHECK, SEND_CHECK_DELAY);
                } else {
                    // Limit reached: the state is reset so a later return to the activity does not
                    // restart polling, the spinner closes and the user is asked to try again.
                    retryCount = 0;
                    waitingForSms = false;
                    handler.removeMessages(MSG_ID_AUTO_SMS_CHECK);

                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    ToastUtils.showToast("验证失败，请重试！");
                    return;
                }
            } else {
                retryCount = 0;
                waitingForSms = false;
                handler.removeMessages(MSG_ID_AUTO_SMS_CHECK);
                ToastUtils.showToast(data.message);

                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        }
    };

    /**
     * First step of the upstream flow: asks the server for the number and text of the SMS to send
     * for tel. The null/isFinished guard drops taps while a request is in flight;
     * upstreamSmsListener then opens the messaging app.
     */
    private void requestUpstreamCheck(String tel) {
        if (upstreamSmsRequest == null || upstreamSmsRequest.isFinished) {
            upstreamSmsRequest = new GetUpstreamSmsRequest().setKey("request_check")
                    .setTel(tel);
            upstreamSmsRequest.setRequestListener(upstreamSmsListener);
            MineBexApplication.getApp().getRequestQueue().add(upstreamSmsRequest);
            // The old dialog is only dismissed, not nulled, because the field is replaced right
            // after.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            loadingDialog = new LoadingDialog(this, R.style.LoadingDialogTheme,
                    "正在验证...");
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
    }

    /**
     * One polling round, run from handler's MSG_ID_AUTO_SMS_CHECK. It sends no typed value, only
     * tel, type, exceptionType and the sign, so the server reports whether the upstream SMS has
     * arrived. The count is raised before sending so handleUpstreamResult sees how many checks
     * have been made.
     */
    final void submitVerify() {
        retryCount++;

        upSmsVerifyRequest = new MinebexUpSMSVerifyRequest().setKey("request_check")
                .setTel(tel)
                .setType(type)
                .setExceptionType(exceptionType);

        if (!TextUtils.isEmpty(errorData.mSign)) {
            upSmsVerifyRequest.setSign(errorData.mSign);
        }
        upSmsVerifyRequest.setRequestListener(upSmsVerifyListener);
        MineBexApplication.getApp().getRequestQueue().add(upSmsVerifyRequest);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = new LoadingDialog(this, R.style.LoadingDialogTheme,
                "正在验证...");
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * Reply to a voice-code request. On success the code button's countdown restarts with 60,000
     * ms and 1,000 ms ticks, and if the server sent voice details, the phone row and its
     * description are shown; failure only shows a toast. No loading dialog is involved here.
     */
    ApiRequestListener voiceCodeListener = new ApiRequestListener() {
        @Override
        public void onSuccess(Object result) {
            handleVoiceCodeResult((VoiceCodeData) result);
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

        @Override
        public void onComplete() {

        }

        public void handleVoiceCodeResult(VoiceCodeData data) {
            if (data.success) {
                // The old countdown is cancelled before it is replaced so two timers never drive
                // tvGetShortMessage at once.
                if (codeCountDown != null)
                    codeCountDown.cancel();
                codeCountDown = new CodeCountDown(VerifyDialog.this, 60 * 1000, 1 * 1000, tvGetShortMessage);
                codeCountDown.start();
                if (data.voice != null) {
                    rvRemindPhone.setVisibility(View.VISIBLE);
                    tvMessageTips.setVisibility(View.VISIBLE);
                    tvMessageTips.setText(data.voice.desc);
                    tvRemindPhone.setText(data.voice.tel);
                }
            } else {
                ToastUtils.showToast(data.message);
            }
        }
    };

    /**
     * Reply to the typed voice code. onComplete closes the loading dialog on any outcome, so a
     * rejected code leaves this activity open for another try.
     */
    ApiRequestListener voiceVerifyListener = new ApiRequestListener() {
        @Override
        public void onSuccess(Object result) {
            handleUpstreamSms((UpstreamSMS) result);
        }

        @Override
        public void onError(Exception e) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            handleException(e);
        }

        @Override
        public void onComplete() {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }

        public void handleUpstreamSms(UpstreamSMS data) {
            if (data.success) {
                ToastUtils.showToast(data.message);
                finishWithResult(true);
            } else {
                ToastUtils.showToast(data.message);
            }
        }
    };

    /**
     * Reply to the message layout's SMS-code request. Success restarts the countdown and failure
     * cancels it; both show the server message.
     */
    ApiRequestListener<CommonData> authCodeListener = new ApiRequestListener() {
        @Override
        public void onSuccess(Object result) {
            handleAuthCodeResult((CommonData) result);
        }

        @Override
        public void onError(Exception e) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            handleException(e);
        }

        @Override
        public void onComplete() {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }

        public void handleAuthCodeResult(CommonData data) {
            if (data.success) {
                if (codeCountDown != null)
                    codeCountDown.cancel();
                codeCountDown = new CodeCountDown(VerifyDialog.this, 60 * 1000, 1 * 1000, tvGetShortMessage);
                codeCountDown.start();
                ToastUtils.showToast(data.message);
            } else {
                if (codeCountDown != null)
                    codeCountDown.cancel();
                ToastUtils.showToast(data.message);
            }
        }
    };

    /**
     * Reply to the typed SMS code, handled as voiceVerifyListener handles the voice code.
     */
    ApiRequestListener smsVerifyListener = new ApiRequestListener() {
        @Override
        public void onSuccess(Object result) {
            handleSmsResult((UpstreamSMS) result);
        }

        @Override
        public void onError(Exception e) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            handleException(e);
        }

        @Override
        public void onComplete() {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }

        public void handleSmsResult(UpstreamSMS data) {
            if (data.success) {
                ToastUtils.showToast(data.message);
                finishWithResult(true);
            } else {
                ToastUtils.showToast(data.message);
            }
        }
    };

    private ApiRequestListener upstreamSmsListener = new ApiRequestListener() {
        @Override
        public void onSuccess(Object result) {
            openSmsApp((UpstreamSMS) result);
        }

        @Override
        public void onError(Exception e) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            handleException(e);
        }

        @Override
        public void onComplete() {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }

        // With SMS details from the server, this opens the system compose screen through an
        // ACTION_SENDTO smsto: URI, addressed to mNumber with mContent as the body. It then resets
        // retryCount and sets waitingForSms, so the onResume that runs when the user comes back
        // starts polling. A success without mSms arms nothing.
        public void openSmsApp(UpstreamSMS data) {
            if (data.success) {
                if (data.mSms != null) {
                     /* 调用启动短信发送界面 */
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.putExtra("sms_body", data.mSms.mContent);
                    intent.setType("vnd.android-dir/mms-sms");
                    intent.setData(Uri.parse("smsto:" + data.mSms.mNumber));
                    startActivity(intent);

                    retryCount = 0;
                    waitingForSms = true;
                }
            } else {
                ToastUtils.showToast(data.message);
            }
        }
    };

    private GetUpstreamSmsRequest upstreamSmsRequest;

    /**
     * Copied from errorData only in the message layout. In the captcha layout they stay null.
     */
    String type;
    String exceptionType;
    String tel;

    /**
     * Message id the handler acts on; the value only has to differ from other messages sent to
     * this handler.
     */
    private static final int MSG_ID_AUTO_SMS_CHECK = 2;
    /**
     * Bounds polling rounds, as traced in handleUpstreamResult.
     */
    private static final int MAX_RETRY_COUNT = 5;
    /**
     * Gap in ms between polling rounds; the first round after returning to the activity waits 2000
     * ms instead.
     */
    private static final int SEND_CHECK_DELAY = 5000;

    /**
     * Built when the activity is constructed on the main thread, so submitVerify and its dialog
     * work run there. Only MSG_ID_AUTO_SMS_CHECK is handled; other messages return false.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_ID_AUTO_SMS_CHECK:
                submitVerify();
                return true;

            default:
            }
            return false;
        }
    });

    /**
     * Polling state shared by openSmsApp, onResume, submitVerify and handleUpstreamResult.
     * waitingForSms is true from opening the SMS app until a result stops polling.
     */
    int retryCount = 0;
    boolean waitingForSms = false;

    /**
     * Reply to the captcha check: success closes with a positive result, and failure shows the
     * server message and keeps the dialog open.
     */
    private ApiRequestListener<CommonData> verifyListener = new ApiRequestListener() {
        @Override
        public void onSuccess(Object result) {
            handleVerifyResult((CommonData) result);
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

        @Override
        public void onComplete() {

        }

        public void handleVerifyResult(CommonData data) {
            if (data.success) {
                finishWithResult(true);
            } else {
                ToastUtils.showToast(data.message);
            }

        }
    };

    /**
     * Returning from the SMS app lands here. While waiting, a check is scheduled 2000 ms later,
     * replacing any pending one, so repeated resumes never stack checks.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (waitingForSms) {
            handler.removeMessages(MSG_ID_AUTO_SMS_CHECK);
            handler.sendEmptyMessageDelayed(MSG_ID_AUTO_SMS_CHECK, 2000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        screenWidth = DisplayUtils.getScreenWidth(this);
        // errorData is read below without a null check, so the extra must be present and parse
        // into ErrorData.
        errorData = JsonUtils.fromJsonClass(getIntent().getStringExtra("data"), ErrorData.class);
        if ("img".equals(errorData.type)) {
            setContentView(R.layout.dialog_verify);
            // Keeps touches outside the dialog window from closing it. setFinishOnTouchOutside
            // needs API 11, so older releases clear the outside-touch flag instead.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                // api >= 11
                setFinishOnTouchOutside(false);
            } else {
                // api < 11
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
            }
            if (!TextUtils.isEmpty(errorData.message)) {
                TextView tvTips = (TextView) findViewById(R.id.tv_tips);
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setText(errorData.message);
            }
            etCode = (EditText) findViewById(R.id.edt_code);
            btnGetCode = (Button) findViewById(R.id.btn_get_code);
            ivCode = (ImageView) findViewById(R.id.iv_code);
            if ("img".equals(errorData.type)) {
                // In this layout the code button is hidden and the captcha image shown; tapping
                // the image reloads it through clickListener.
                btnGetCode.setVisibility(View.GONE);
                ivCode.setVisibility(View.VISIBLE);
                loadCaptcha();
            }
            btnGetCode.setOnClickListener(clickListener);
            ivCode.setOnClickListener(clickListener);
            findViewById(R.id.btn_ok).setOnClickListener(clickListener);
            findViewById(R.id.btn_cancel).setOnClickListener(clickListener);
        } else {
            setContentView(R.layout.dialog_send_message);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                // api >= 11
                setFinishOnTouchOutside(false);
            } else {
                // api < 11
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
            }

            llMsmDialog = (LinearLayout) findViewById(R.id.ll_msm_dialog);
            // Caps the dialog at 300 dip and leaves a 30-dip margin on narrower screens. At
            // density 3, 300 dip is 900 px: a 1080 px screen gets 900 px, and a 720 px screen gets
            // 720 - 90 = 630 px.
            if (screenWidth < DisplayUtils.dip2px(this, 300.0F)) {
                llMsmDialog.getLayoutParams().width = screenWidth - DisplayUtils.dip2px(this, 30.0F);
            } else {
                llMsmDialog.getLayoutParams().width = DisplayUtils.dip2px(this, 300.0F);
            }

            tvRemind = (TextView) findViewById(R.id.tv_remind);
            etMessage = (EditText) findViewById(R.id.et_message);
            tvGetShortMessage = (TextView) findViewById(R.id.tv_get_short_message);
            rvRemindPhone = (RelativeLayout) findViewById(R.id.rv_remind_phone);
            tvMessageTips = (TextView) findViewById(R.id.tv_message_tips);
            tvRemindPhone = (TextView) findViewById(R.id.tv_message_remind_phone);
            rvSendMessage = (RelativeLayout) findViewById(R.id.rv_send_message);
            btnSubmit = (Button) findViewById(R.id.btn_submit);
            findViewById(R.id.btn_cancel).setOnClickListener(clickListener);
            // Set before the click listeners below run, since they read these fields rather than
            // errorData.
            type = errorData.type;
            exceptionType = errorData.exception_type;
            setupTipsForType(errorData.type, errorData.message);
            tel = errorData.tel;

            // voice asks for a voice code by exceptionType, and sms asks for a code sent to tel.
            // upstream_sms does nothing here; setupTipsForType hides that row. A new request is
            // sent only after the previous one has finished.
            tvGetShortMessage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (TextUtils.equals(type, "voice")) {
                        if (voiceCodeRequest == null || voiceCodeRequest.isFinished) {
                            voiceCodeRequest = new GetVoiceCodeRequest().setKey("request_check").setExceptionType(exceptionType);
                            voiceCodeRequest.setRequestListener(voiceCodeListener);
                            MineBexApplication.getApp().getRequestQueue().add(voiceCodeRequest);
                        }
                    } else if (TextUtils.equals(type, "sms")) {
                        if (authCodeRequest == null || authCodeRequest.isFinished) {
                            authCodeRequest = new GetAuthCodeRequest().setKey("request_check").setTel(tel);
                            authCodeRequest.setRequestListener(authCodeListener);
                            MineBexApplication.getApp().getRequestQueue().add(authCodeRequest);
                        }
                    }
                }
            });

            // For voice and sms, the trimmed typed code is sent with the sign if present; an empty
            // field only shows a toast. upstream_sms instead starts the send-then-poll flow
            // through requestUpstreamCheck.
            btnSubmit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (TextUtils.equals(type, "voice")) {
                        if (TextUtils.isEmpty(etMessage.getText().toString())) {
                            ToastUtils.showToast("验证码不能为空");
                        } else {
                            // 获取验证码按钮取消倒计时显示
                            resetGetCodeButton();
                            voiceVerifyRequest = new MinebexUpSMSVerifyRequest()
                                    .setType(type).setExceptionType(exceptionType).setValue(etMessage.getText().toString().trim());
                            if (!TextUtils.isEmpty(errorData.mSign)) {
                                voiceVerifyRequest.setSign(errorData.mSign);
                            }
                            voiceVerifyRequest.setRequestListener(voiceVerifyListener);
                            MineBexApplication.getApp().getRequestQueue().add(voiceVerifyRequest);
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            loadingDialog = new LoadingDialog(VerifyDialog.this, R.style.LoadingDialogTheme,
                                    "正在验证...");
                            loadingDialog.setCancelable(false);
                            loadingDialog.show();
                        }
                    } else if (TextUtils.equals(type, "upstream_sms")) {
                        requestUpstreamCheck(tel);
                    } else if (TextUtils.equals(type, "sms")) {
                        if (TextUtils.isEmpty(etMessage.getText().toString())) {
                            ToastUtils.showToast("验证码不能为空");
                        } else {
                            // 获取验证码按钮取消倒计时显示
                            resetGetCodeButton();
                            smsVerifyRequest = new MinebexUpSMSVerifyRequest()
                                    .setType(type).setExceptionType(exceptionType).setValue(etMessage.getText().toString().trim());
                            if (!TextUtils.isEmpty(errorData.mSign)) {
                                smsVerifyRequest.setSign(errorData.mSign);
                            }
                            smsVerifyRequest.setRequestListener(smsVerifyListener);
                            MineBexApplication.getApp().getRequestQueue().add(smsVerifyRequest);
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            loadingDialog = new LoadingDialog(VerifyDialog.this, R.style.LoadingDialogTheme,
                                    "正在验证...");
                            loadingDialog.setCancelable(false);
                            loadingDialog.show();
                        }
                    }

                }
            });
        }

    }

    /**
     * 根据请求参数显示相应的提示语
     * @param requestType 请求类型
     * @param message 服务器返回错误信息
     */
    public void setupTipsForType(String requestType, String message) {
        if (TextUtils.equals(requestType, "voice")) {
            tvRemind.setText(message);
            btnSubmit.setText("确定");
            rvSendMessage.setVisibility(View.VISIBLE);
            etMessage.setHint("请输入语音验证码");
            tvGetShortMessage.setText("获取语音验证码");
        } else if (TextUtils.equals(requestType, "upstream_sms")) {
            tvRemind.setText(message);
            btnSubmit.setText("发送短信验证");
            // upstream_sms hides the input row because the user answers by sending an SMS rather
            // than typing a code. A type matching none of the three leaves the layout's texts
            // unchanged.
            rvSendMessage.setVisibility(View.GONE);
        } else if (TextUtils.equals(requestType, "sms")) {
            tvRemind.setText(message);
            btnSubmit.setText("确定");
            rvSendMessage.setVisibility(View.VISIBLE);
            etMessage.setHint("请输入短信验证码");
            tvGetShortMessage.setText("获取验证码");
        }
    }

    /**
     * Appending the current time as ts gives each load a distinct URL, so each tap on the image
     * requests a new captcha. The "&" expects img_url to already hold a query string; an empty URL
     * loads nothing.
     */
    final void loadCaptcha() {
        if (!TextUtils.isEmpty(errorData.img_url)) {
            ImageLoader.with(this).load(errorData.img_url + "&ts=" + System.currentTimeMillis()).into(ivCode);
        }
    }

    /**
     * Serves the captcha layout's buttons and also btn_cancel in the message layout. Cancel closes
     * with a negative result.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.btn_get_code:
                requestAuthCode();
                break;
            case R.id.iv_code:
                loadCaptcha();
                break;
            case R.id.btn_ok:
                String code = etCode.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showToast("验证码不能为空");
                } else {
                    requestVerify(code);
                }
                break;
            case R.id.btn_cancel:
                finishWithResult(false);
                break;
            default:
                break;
            }
        }
    };

    /**
     * VerifyRequest receives the whole errorData along with the typed code. A tap while a check is
     * in flight is ignored.
     */
    private void requestVerify(String code) {
        if (verifyRequest == null || verifyRequest.isFinished) {
            verifyRequest = new VerifyRequest(code, errorData);
            verifyRequest.setRequestListener(verifyListener);
            MineBexApplication.getApp().getRequestQueue().add(verifyRequest);
        }
    }

    Button btnGetCode;

    /**
     * Asks for a code without a phone number, unlike the message layout's request, which sets tel.
     * The reply goes to authCodeSendListener.
     */
    final void requestAuthCode() {
        if (checkAuthRequest == null || checkAuthRequest.isFinished) {
            checkAuthRequest = new GetAuthCodeRequest().setKey("request_check");
            checkAuthRequest.setRequestListener(authCodeSendListener);
            MineBexApplication.getApp().getRequestQueue().add(checkAuthRequest);
        }
    }

    /**
     * Shows the server message in every case and, on success, restarts resendTimer with 60,000 ms
     * and 1,000 ms ticks.
     */
    private ApiRequestListener<CommonData> authCodeSendListener = new ApiRequestListener() {
        @Override
        public void onSuccess(Object result) {
            handleCodeSent((CommonData) result);
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

        @Override
        public void onComplete() {

        }

        public void handleCodeSent(CommonData data) {
            ToastUtils.showToast(data.message);
            if (data.success) {
                if (resendTimer != null) {
                    resendTimer.cancel();
                }
                resendTimer = new ResendCountDown(VerifyDialog.this, 60 * 1000, 1 * 1000);
                resendTimer.start();
            }
        }
    };

    /**
     * Back is consumed and handled as cancel, so the caller receives a negative result instead of
     * a plain finish.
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
     * Reports the outcome to BaseApiRequest.handler as what 1, with arg1 1 for success and 0 for
     * cancel or back. It then posts VerifyDialogCloseEvent and finishes. Message.obtain takes a
     * message from the platform pool.
     */
    private void finishWithResult(boolean success) {
        Message msg = Message.obtain();
        msg.what = 1;
        msg.arg1 = (success ? 1 : 0);
        BaseApiRequest.handler.sendMessage(msg);
        EventBus.getDefault().post(new VerifyDialogCloseEvent());
        finish();
    }

    /**
     * Removing the pending check keeps the handler from calling submitVerify after the activity is
     * gone. The close event is posted here as well so closings that bypass finishWithResult still
     * notify subscribers; a close through finishWithResult posts it twice.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        handler.removeMessages(MSG_ID_AUTO_SMS_CHECK);
        EventBus.getDefault().post(new VerifyDialogCloseEvent());
    }

    /*** 重置获取验证码按钮 */
    final void resetGetCodeButton() {
        // Called before a typed code is sent: stops the countdown and re-enables the button with
        // the label setupTipsForType gave it. tvGetShortMessage is null in the captcha layout,
        // hence the check below.
        if (codeCountDown != null) {
            codeCountDown.cancel();
            codeCountDown = null;
        }
        if (tvGetShortMessage != null) {
            tvGetShortMessage.setEnabled(true);

            if (TextUtils.equals(type, "voice")) {
                tvGetShortMessage.setTextColor(getResources().getColor(R.color.bg_red_ff4965));
                tvGetShortMessage.setText("获取语音验证码");
            } else if (TextUtils.equals(type, "upstream_sms")) {
                tvGetShortMessage.setText("获取验证码");
            } else if (TextUtils.equals(type, "sms")) {
                tvGetShortMessage.setTextColor(getResources().getColor(R.color.bg_red_ff4965));
                tvGetShortMessage.setText("获取验证码");
            }
        }
    }
}
