/*
 * Drives the login and registration flows for a LoginView. It sends quick-access, auth-code,
 * upstream-SMS and third-party auth requests, keeps one request of each kind in a field, and
 * passes results, errors and loading state back through the callback. Only sessionId,
 * awaitingShareResult, smsPolling and retryCount go into the Parcel; requests, listeners, the poll
 * Handler and the timer start fresh in every instance. Upstream SMS checks loop through a Handler
 * message (what 1) that is re-posted every 5 seconds until the server gives a final status or the
 * retry limit is passed. The static helpers run after a successful response: they store the
 * session, run any Invoker in the Activity's extras, log analytics, and then finish the Activity
 * or show a registration popup; the validators check input and shake a view when it fails.
 */
package com.valsaro.minebex.member.login.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;

import com.minebex.android.hbrouter.interceptor.Invoker;
import com.minebex.common.analyse.AnalyseManager;
import com.minebex.common.share.model.AuthEvent;
import com.minebex.common.share.util.ShareConfig;
import com.valsaro.android.uranus.PushRouter;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.baby.BabyProfileHelper;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.member.common.MemberRouterIntents;
import com.valsaro.minebex.member.common.MemberUtils;
import com.valsaro.minebex.member.login.activity.LoginNewActivity;
import com.valsaro.minebex.member.login.model.AuthCodeData;
import com.valsaro.minebex.member.login.model.QuickAccessModel;
import com.valsaro.minebex.member.login.model.RegisterData;
import com.valsaro.minebex.member.login.model.RegisterPopup;
import com.valsaro.minebex.member.login.model.RegisterPopupMenu;
import com.valsaro.minebex.member.login.model.UpstreamSMS;
import com.valsaro.minebex.member.login.request.GetUpstreamSmsRequest;
import com.valsaro.minebex.member.login.request.QuickAccessRequest;
import com.valsaro.minebex.member.login.request.SendAuthCodeRequest;
import com.valsaro.minebex.member.login.request.UpstreamSMSCheckRequest;
import com.valsaro.minebex.member.realnameauth.request.GetAuthCodeRequest;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.module.member.VerifiedStatusHelper;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录注册流程控制辅助类，只负责控制流程
 */
public class LoginManager implements Parcelable {

    /**
     * Sent as the key with the auth-code, upstream-SMS and SMS-check requests.
     */
    private String sessionId;

    /**
     * Must be set to true before a third-party auth starts. onEventReceived handles one event per
     * set and clears the flag.
     */
    public boolean awaitingShareResult = false;

    /**
     * Not written to the Parcel, so an instance built by CREATOR has a null callback. copyFrom
     * moves the parcelled state into an instance that was built with a callback.
     */
    private LoginView callback;

    public LoginManager(LoginView callback, String sessionId) {
        this.callback = callback;
        this.sessionId = sessionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's reads: a string, two booleans as
        // bytes, then an int.
        dest.writeString(sessionId);
        dest.writeByte((byte) (awaitingShareResult ? 1 : 0));
        dest.writeByte((byte) (smsPolling ? 1 : 0));
        dest.writeInt(retryCount);
    }

    public static final Creator<LoginManager> CREATOR = new Creator<LoginManager>() {
        @Override
        public LoginManager createFromParcel(Parcel in) {
            return new LoginManager(in);
        }

        @Override
        public LoginManager[] newArray(int size) {
            return new LoginManager[size];
        }
    };

    /**
     * Reads in the same order writeToParcel wrote. The callback stays null here.
     */
    protected LoginManager(Parcel in) {
        sessionId = in.readString();
        awaitingShareResult = in.readByte() != 0;
        smsPolling = in.readByte() != 0;
        retryCount = in.readInt();
    }

    /**
     * Copies only the four parcelled fields. This instance's callback, requests, handler and timer
     * are left as they are.
     */
    public final void copyFrom(LoginManager copy) {
        this.sessionId = copy.sessionId;
        this.awaitingShareResult = copy.awaitingShareResult;
        this.smsPolling = copy.smsPolling;
        this.retryCount = copy.retryCount;
    }

    /**
     * begin 快速登录流程
     */
    private QuickAccessRequest quickAccessRequest;//快速登录

    /**
     * Shared by quickLogin and quickRegister. Errors go to ErrorHandler, and loading is hidden in
     * onComplete.
     */
    private RequestListener<QuickAccessModel> quickAccessListener = new RequestListener<QuickAccessModel>() {
        @Override
        public void onSuccess(QuickAccessModel quickAccessModel) {
            callback.showQuickAccess(quickAccessModel);
        }

        @Override
        public void onError(Exception e) {
            ErrorHandler.handleException(e);
        }

        @Override
        public void onComplete() {
            callback.hideLoading();
        }
    };

    /**
     * Unlike the auth-code and upstream-SMS methods, a pending quick-access request is finished
     * and replaced, so the latest call wins. The token is attached only when it is non-empty.
     */
    public final void quickLogin(String account, String password, String token) {
        if (!(quickAccessRequest == null || quickAccessRequest.isFinished)) {
            quickAccessRequest.finish();
        }
        quickAccessRequest = new QuickAccessRequest();
        quickAccessRequest.setRequestListener(quickAccessListener);
        quickAccessRequest.withPassport(account, password);
        if (!TextUtils.isEmpty(token)) {
            quickAccessRequest.withToken(token);
        }
        RequestSender.send(quickAccessRequest);
    }

    /**
     * Same replace-and-send logic as quickLogin, but the credentials go in through
     * withBackupPassport instead of withPassport.
     */
    public final void quickRegister(String account, String password, String token) {
        if (!(quickAccessRequest == null || quickAccessRequest.isFinished)) {
            quickAccessRequest.finish();
        }
        quickAccessRequest = new QuickAccessRequest();
        quickAccessRequest.setRequestListener(quickAccessListener);
        quickAccessRequest.withBackupPassport(account, password);
        if (!TextUtils.isEmpty(token)) {
            quickAccessRequest.withToken(token);
        }
        RequestSender.send(quickAccessRequest);
    }

    private GetAuthCodeRequest authCodeRequest;

    private RequestListener<CommonData> authCodeListener = new RequestListener<CommonData>() {

        @Override
        public void onSuccess(CommonData object) {
            callback.showResult(object);
        }

        @Override
        public void onComplete() {
            callback.hideLoading();
        }

        @Override
        public void onError(Exception e) {
            ErrorHandler.handleException(e);
        }
    };

    /**
     * While an earlier auth-code request is unfinished, the call is ignored, so repeated taps send
     * a single request.
     */
    public final void requestAuthCode(String phone) {
        if (authCodeRequest != null && !authCodeRequest.isFinished) {
            return;
        }
        authCodeRequest = new GetAuthCodeRequest().withKey(sessionId).withTel(phone);
        authCodeRequest.setRequestListener(authCodeListener);
        RequestSender.send(authCodeRequest);
        return;
    }

    private GetUpstreamSmsRequest upstreamSmsRequest;

    private RequestListener<UpstreamSMS> upstreamSmsListener = new RequestListener<UpstreamSMS>() {
        @Override
        public void onSuccess(UpstreamSMS upstreamSMS) {
            callback.showUpstreamSms(upstreamSMS);
        }

        @Override
        public void onError(Exception e) {
            ErrorHandler.handleException(e);
        }

        @Override
        public void onComplete() {
            callback.hideLoading();
        }
    };

    /**
     * Same single-request guard as requestAuthCode. The phone and sessionId go to the upstream-SMS
     * request, and the result is passed to showUpstreamSms.
     */
    public final void requestUpstreamSms(String phone) {
        if (upstreamSmsRequest != null && !upstreamSmsRequest.isFinished) {
            return;
        }
        upstreamSmsRequest = new GetUpstreamSmsRequest().withKey(sessionId).withTel(phone);
        upstreamSmsRequest.setRequestListener(upstreamSmsListener);
        RequestSender.send(upstreamSmsRequest);
        return;
    }

    /**
     * SMS Poll Controller
     */
    public boolean smsPolling = false;
    /**
     * Message what 1 runs another checkUpstreamSms. The check listener posts this message with a
     * 5000 ms delay and removes it to stop the loop. The no-argument Handler binds to the Looper
     * of the thread that builds this instance.
     */
    private Handler pollHandler = new Handler() {//此处有内存泄露的风险
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                checkUpstreamSms();
            }
        }
    };

    /**
     * Only resets the counter and sets the flag. Nothing is posted here, so the first check has to
     * be started by calling checkUpstreamSms.
     */
    public final void startSmsPolling() {
        retryCount = 0;
        smsPolling = true;
    }


    /**
     * The account and password are read from the callback on every call, since the poll has no
     * arguments. The call returns without a request in two cases: a check is still running and the
     * account is empty, or the account is non-empty and the password is exactly 6 characters. For
     * example, with some account, password "123456" sends nothing while "12345" sends a check.
     * retryCount goes up before sending, so the listener sees the count including this attempt.
     */
    public final void checkUpstreamSms() {
        String account = callback.getAccount();
        String password = callback.getPassword();
        if (upstreamSmsCheckRequest != null && !upstreamSmsCheckRequest.isFinished && TextUtils.isEmpty(account)) {
            return;
        }

        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password) && account.length() != 0 && password.length() == 6) {
            return;
        }

        retryCount++;

        upstreamSmsCheckRequest = new UpstreamSMSCheckRequest().withKey(sessionId).withTel(account);
        upstreamSmsCheckRequest.setRequestListener(smsCheckListener);
        RequestSender.send(upstreamSmsCheckRequest);
    }

    private UpstreamSMSCheckRequest upstreamSmsCheckRequest;

    /**
     * Counts checks sent since startSmsPolling or the last reset. It goes up in checkUpstreamSms
     * and is compared with 5 and 10 in the listener.
     */
    private int retryCount;

    /**
     * Status -4 is tested before data.success, so it re-polls or stops whatever success says.
     * Example: checks 1 to 5 that return -4 each post a new message 5000 ms ahead. The 6th check
     * (retryCount 6 > 5) resets the counter and removes the message, which ends the loop without
     * touching smsPolling.
     */
    private RequestListener smsCheckListener = new RequestListener<UpstreamSMS>() {

        @Override
        public void onSuccess(UpstreamSMS data) {
            if (data.mSms != null && data.mSms.status == -4) {
                if (retryCount > 5) {
                    retryCount = 0;
                    pollHandler.removeMessages(1);
                    return;
                } else {
                    pollHandler.removeMessages(1);
                    // Removing before posting keeps at most one poll message waiting in the queue.
                    pollHandler.sendEmptyMessageDelayed(1, 5000);
                }
                return;
            }
            if (data.success && data.mSms != null) {
                // Status 0 hands the data to the callback, then clears the flag, counter and
                // queued message, so no later check runs after the result.
                if (data.mSms.status == 0) {
                    callback.handleUpstreamSms(data);
                    retryCount = 0;
                    smsPolling = false;
                    pollHandler.removeMessages(1);
                } else if (data.mSms.status == -4) {
                    pollHandler.removeMessages(1);
                    pollHandler.sendEmptyMessageDelayed(1, 5000);
                    if (retryCount > 10) {
                        retryCount = 0;
                        pollHandler.removeMessages(1);
                    }
                } else {
                    // Any other status ends polling without notifying the callback.
                    smsPolling = false;
                    retryCount = 0;
                }
            } else {
                // When there is no success or no mSms, only the flag is cleared; retryCount keeps
                // its value.
                smsPolling = false;
            }
        }

        @Override
        public void onError(Exception e) {
            ErrorHandler.handleException(e);
        }

        // Left empty, so unlike the other listeners this one never hides loading.
        @Override
        public void onComplete() {

        }
    };

    /**
     * startCountDown cancels the previous timer before creating a new one, so at most one runs
     * through this field.
     */
    private CodeCountDownTimer countDownTimer;

    /**
     * Holds an explicit reference to the enclosing manager. Each tick forwards the remaining
     * milliseconds to setCountdown, and onFinish calls showLoading on the callback.
     */
    final class CodeCountDownTimer extends CountDownTimer {

        private LoginManager owner;

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            owner = LoginManager.this;
        }

        @Override
        public void onFinish() {
            owner.callback.showLoading();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            owner.callback.setCountdown(millisUntilFinished);
        }
    }

    private SendAuthCodeRequest sendAuthCodeRequest;

    /**
     * Receives the server's reply to a WeChat code or QQ token exchange and passes it to
     * showAuthCode. super.onComplete is called first so SimpleListener's own completion logic
     * still runs before loading is hidden.
     */
    private SimpleListener<AuthCodeData> sendAuthListener = new SimpleListener<AuthCodeData>() {
        @Override
        public void onSuccess(AuthCodeData object) {
            callback.showAuthCode(object);
        }

        @Override
        public void onComplete() {
            super.onComplete();
            callback.hideLoading();
        }

        @Override
        public void onError(Exception e) {
            ErrorHandler.handleException(e);
        }
    };

    /**
     * Any event whose extras decode to errCode Integer.MIN_VALUE hides loading, even when no auth
     * is awaited. After that, only the first event after awaitingShareResult was set is handled.
     * The flag is cleared before the type check, so an event of any type uses it up.
     */
    public void onEventReceived(AuthEvent event) {
        if (event.extras != null) {
            SendAuth.Resp resp = new SendAuth.Resp(event.extras);
            if (resp.errCode == Integer.MIN_VALUE) {
                callback.hideLoading();
            }
        }

        if (!awaitingShareResult) {
            return;
        }

        awaitingShareResult = false;
        // 2: 微信
        if (event.type == 2 && event.extras != null) {
            SendAuth.Resp resp = new SendAuth.Resp(event.extras);
            // ERR_OK sends the code with source weixin. If an exchange is already running, the
            // code is dropped and loading stays shown. Unsupported and cancelled codes show a
            // toast, and every non-OK code ends at hideLoading.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                String code = resp.code;
                if (sendAuthCodeRequest == null || sendAuthCodeRequest.isFinished) {
                    sendAuthCodeRequest = new SendAuthCodeRequest();
                    sendAuthCodeRequest.withCode(code).withSource("weixin").setRequestListener(sendAuthListener);
                    RequestSender.send(sendAuthCodeRequest);
                    callback.setAccount("正在加载...");
                }
                return;
            } else if (resp.errCode == BaseResp.ErrCode.ERR_UNSUPPORT) {
                ToastUtils.showShortToastRes(R.string.member_login_not_support);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                ToastUtils.showShortToastRes(R.string.member_cancel_weixin_login);
            }
            callback.hideLoading();
        } else if (event.type == 1) {
            // 1: QQ
            if (event.openId != null && event.accessToken != null) {
                String openId = event.openId;
                String token = event.accessToken;
                if (sendAuthCodeRequest == null || sendAuthCodeRequest.isFinished) {
                    sendAuthCodeRequest = new SendAuthCodeRequest();
                    // The token and openId are joined with a pipe, e.g. token "abc" and openId
                    // "xyz" become "abc|xyz".
                    sendAuthCodeRequest.withCode(token + "|" + openId).withSource("qq").setRequestListener(sendAuthListener);
                    RequestSender.send(sendAuthCodeRequest);
                    callback.setAccount("正在加载...");
                }
            } else {
                callback.hideLoading();
            }
        }

    }

    /**
     * Hides loading when no exchange was started or it has finished. While one is running, loading
     * stays until sendAuthListener completes.
     */
    public final void handleSendAuthDone() {
        if (sendAuthCodeRequest == null || sendAuthCodeRequest.isFinish()) {
            callback.hideLoading();
        }

    }

    /**
     * Two checks must both pass: the WeChat SDK must report the app installed, and the package
     * must not be disabled by the user. The SDK instance is registered only for this query and
     * detached right after.
     */
    public static boolean isWeixinInstalled(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), ShareConfig.getInstance().getWechatAppId(), false);
        api.registerApp(ShareConfig.getInstance().getWechatAppId());
        boolean wxAppInstalled = api.isWXAppInstalled();
        api.detach();

        boolean installed = true;
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                if (pm.getApplicationEnabledSetting("com.tencent.mm")
                        == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
                    installed = false;
                }
            }
        } catch (Exception e) {
        }

        return wxAppInstalled & installed;
    }

    public final void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // A 60 s countdown ticking every 1000 ms. setCountdown receives about 60000, 59000, and so
        // on down toward 0 ms, then onFinish fires.
        countDownTimer = new CodeCountDownTimer(60000, 1000);
        countDownTimer.start();
    }

    /**
     * Finishes every unfinished request, removes queued poll messages and cancels the timer.
     * Request fields are set to null, so the next call builds new ones. smsPolling, retryCount and
     * awaitingShareResult keep their values.
     */
    public final void cancelAll() {
        if (quickAccessRequest != null) {
            if (!quickAccessRequest.isFinish()) {
                quickAccessRequest.finish();
            }
            quickAccessRequest = null;
        }

        if (authCodeRequest != null) {
            if (!authCodeRequest.isFinish()) {
                authCodeRequest.finish();
            }
            authCodeRequest = null;
        }

        if (upstreamSmsRequest != null) {
            if (!upstreamSmsRequest.isFinish()) {
                upstreamSmsRequest.finish();
            }
            upstreamSmsRequest = null;
        }

        if (upstreamSmsCheckRequest != null) {
            if (!upstreamSmsCheckRequest.isFinish()) {
                upstreamSmsCheckRequest.finish();
            }
            upstreamSmsCheckRequest = null;
        }

        if (pollHandler != null) {
            pollHandler.removeMessages(1);
        }

        if (sendAuthCodeRequest != null) {
            if (!sendAuthCodeRequest.isFinish()) {
                sendAuthCodeRequest.finish();
            }
            sendAuthCodeRequest = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 注册成功提示弹窗 Start
     */

    private static void handleRegisterPopup(final Activity activity, RegisterPopup popup, String riskScore) {
        // 风控分数>=90时不弹窗
        float riskScoreF = 0f;
        // An empty or unparsable score leaves 0, so the popup is shown. For example, "95.5"
        // finishes the Activity without a popup, while "abc" falls through to the popup.
        try {
            riskScoreF = Float.parseFloat(riskScore);
        } catch (NumberFormatException e) {
        }
        // Both early cases still set RESULT_OK and finish, just as a button press in the dialog
        // would.
        if (popup == null || riskScoreF >= 90) {
            activity.setResult(Activity.RESULT_OK);
            IntentHelper.finishActivityAnimToRight(activity);
            return;
        }

        // 通过事件交给LoginNewActivity展示
        if (activity instanceof LoginNewActivity) {
            // Unlike every other path here, this one neither sets a result nor finishes the
            // Activity.
            EventBus.getDefault().post(popup);
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(popup.title);
        // The dialog cannot be cancelled, so the only way out is a button. Every button sets
        // RESULT_OK and finishes the Activity.
        builder.setCancelable(false);
        builder.setMessage(popup.desc);

        if (popup.menus == null || popup.menus.isEmpty()) {
            builder.setPositiveButton("继续逛逛", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.setResult(Activity.RESULT_OK);
                    IntentHelper.finishActivityAnimToRight(activity);
                }
            });
        } else {
            // Only the first two menus become buttons, and further entries are ignored. Each
            // button opens its menu's target through AdRouter before finishing.
            int num = popup.menus.size();
            final RegisterPopupMenu menu1 = popup.menus.get(0);
            builder.setPositiveButton(menu1.title, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AdRouter.openAd(menu1.target, activity);
                    activity.setResult(Activity.RESULT_OK);
                    IntentHelper.finishActivityAnimToRight(activity);
                }
            });

            if (num > 1) {
                final RegisterPopupMenu menu2 = popup.menus.get(1);
                builder.setNegativeButton(menu2.title, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AdRouter.openAd(menu2.target, activity);
                        activity.setResult(Activity.RESULT_OK);
                        IntentHelper.finishActivityAnimToRight(activity);
                    }
                });
            }
        }

        builder.show();
    }

    /**
     * 普通dialog
     */
    public static void showRegisterPopup(final Activity activity, RegisterPopup popup) {
        // Same layout as the post-registration dialog, but the buttons only dismiss it and never
        // finish the Activity. popup must not be null, since its title is read straight away.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(popup.title);
        builder.setCancelable(false);
        builder.setMessage(popup.desc);

        if (popup.menus == null || popup.menus.isEmpty()) {
            builder.setPositiveButton("继续逛逛", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else {
            int num = popup.menus.size();
            final RegisterPopupMenu menu1 = popup.menus.get(0);
            builder.setPositiveButton(menu1.title, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AdRouter.openAd(menu1.target, activity);
                    dialog.dismiss();
                }
            });

            if (num > 1) {
                final RegisterPopupMenu menu2 = popup.menus.get(1);
                builder.setNegativeButton(menu2.title, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AdRouter.openAd(menu2.target, activity);
                        dialog.dismiss();
                    }
                });
            }
        }

        builder.show();
    }

    /**
     * 注册成功提示弹窗 end
     */

    //登录成功处理
    public static void handleCommonLogin(Activity activity, CommonData data, String riskScore) {
        // With a null activity or null data nothing happens: no session is stored and the Activity
        // stays open.
        if (activity == null || data == null) {
            return;
        }

        // data.data is the session string. The riskScore parameter goes to saveSession's third
        // argument and to reportLogin's user field.
        saveSession(activity, data.data, riskScore);

        reportLogin(activity, data.data, riskScore);
    }

    //注册成功处理
    public static void handleRegisterData(Activity activity, RegisterData data, String riskScore) {
        if (activity == null || data == null) {
            return;
        }

        saveSession(activity, data.data, riskScore);

        // reportRegister decides on the popup with the response's own risk_score, not with the
        // riskScore parameter.
        reportRegister(activity, data.data, riskScore, data.popup, data.risk_score);
    }

    //保存session，注册时处理注册弹窗，否则跳转后续页面
    public static void handleQuickAccess(Activity activity, QuickAccessModel data, String riskScore) {
        if (activity == null || data == null) {
            return;
        }

        saveSession(activity, data.data, riskScore);

        // op_type 2 takes the registration path (event regist, push tag, popup or finish). Every
        // other value is treated as a login.
        if ((data.op_type) == 2) {
            reportRegister(activity, data.data, riskScore, data.popup, data.risk_score);
        } else {
            reportLogin(activity, data.data, riskScore);
        }
    }

    //处理采用验证码登录
    public static void handleAuthCode(Activity activity, AuthCodeData data) {
        if (activity == null || data == null) {
            return;
        }

        // A token takes priority over a session. It opens the screen from
        // MemberRouterIntents.bindPhoneIntent and leaves this Activity open. With neither value,
        // nothing happens.
        if (!TextUtils.isEmpty(data.token)) {
            startTokenActivity(activity, data.token);
        } else if (!TextUtils.isEmpty(data.session)) {
            // Passes null as the third argument, so no email or user_name is written.
            saveSession(activity, data.session, null);
            activity.setResult(Activity.RESULT_OK);
            IntentHelper.finishActivityAnimToRight(activity);
        }
    }

    public static void startTokenActivity(Activity activity, String token) {
        Bundle bundle;
        // Starts from the current Intent's extras, so whatever they carry, including any invoker,
        // goes on to the next screen. Type 5 and the token are then added on top.
        if (activity.getIntent() != null && activity.getIntent().getExtras() != null) {
            bundle = activity.getIntent().getExtras();
        } else {
            bundle = new Bundle();
        }
        bundle.putInt("type", 5);
        bundle.putString("token", token);
        Intent intent = MemberRouterIntents.bindPhoneIntent(activity);
        intent.putExtras(bundle);
        IntentHelper.startActivity(activity, intent);
    }

    private static void saveSession(Activity activity, String session, @Nullable String data) {
        // The session is written under minebex_pref_session before the profile refresh, the login
        // record, the invoker and the action route run.
        PreferenceUtils.putSecureString(activity, "minebex_pref_session", session);
        // A non-empty third argument is saved both through saveUserEmail and under user_name. Null
        // or empty skips both.
        if (!TextUtils.isEmpty(data)) {
            MemberUtils.saveUserEmail(activity, data);
            PreferenceUtils.putSecureString(activity, "user_name", data);
        }
        BabyProfileHelper.refreshBabyProfiles();
        UserSessionManager.loginAndRecord(true);
        runInvoker(activity);
        ActionRouter.route("beibeiaction://minebex/td_info_get?scene=login");
    }

    private static void reportLogin(Activity activity, String session, String data) {
        // Logs event login with the session and the third argument, refreshes verified status,
        // then always finishes with RESULT_OK.
        Map<String, Object> analyse_info = new HashMap<>();
        analyse_info.put("sesson", session);
        analyse_info.put("user", data);
        AnalyseManager.getAnalyser().trackEvent("login", analyse_info);
        VerifiedStatusHelper.refreshVerifiedStatus();
        activity.setResult(Activity.RESULT_OK);
        IntentHelper.finishActivityAnimToRight(activity);
    }

    private static void reportRegister(Activity activity, String session, String data, RegisterPopup popup, String riskScore) {
        // Unlike reportLogin, verified status is saved as false instead of refreshed, and a push
        // tag is set. Finishing the Activity is left to handleRegisterPopup.
        Map<String, Object> analyse_info = new HashMap<>();
        analyse_info.put("sesson", session);
        analyse_info.put("user", data);
        AnalyseManager.getAnalyser().trackEvent("regist", analyse_info);
        VerifiedStatusHelper.saveVerifiedStatus(false);
        PushRouter.setTag(activity, "注册未购买");
        handleRegisterPopup(activity, popup, riskScore);
    }

    private static void runInvoker(Activity activity) {
        // If the Intent, its extras or the invoker is missing, the method returns quietly. The
        // invoker is read as a Parcelable under the key invoker.
        if (activity == null || activity.getIntent() == null) {
            return;
        }
        Bundle b = activity.getIntent().getExtras();
        if (b == null) {
            return;
        }

        Invoker invoker = b.getParcelable("invoker");
        if (invoker == null) {
            return;
        }
        invoker.invoke(activity);
    }

    /**
     * An empty phone and a number rejected by MemberUtils.isValidPhone each shake the view and
     * show their own toast. shakeView must not be null when validation fails.
     */
    public static boolean validatePhone(String phoneNumber, View shakeView) {
        if (TextUtils.isEmpty(phoneNumber)) {
            shakeView.startAnimation(AnimationUtils.loadAnimation(shakeView.getContext(), R.anim.member_anim_shake));
            ToastUtils.showShortToastRes(R.string.member_fastlogin_empty_phone);
            return false;
        } else if (!MemberUtils.isValidPhone(phoneNumber)) {
            shakeView.startAnimation(AnimationUtils.loadAnimation(shakeView.getContext(), R.anim.member_anim_shake));
            ToastUtils.showShortToastRes(R.string.member_fastlogin_error_phone);
            return false;
        }
        return true;
    }

    /**
     * Only checks that the code is non-empty; any non-empty text passes.
     */
    public static boolean validateAuthCode(String authCode, View shakeView) {
        if (TextUtils.isEmpty(authCode)) {
            shakeView.startAnimation(AnimationUtils.loadAnimation(shakeView.getContext(), R.anim.member_anim_shake));
            ToastUtils.showShortToastRes(R.string.member_fastlogin_empty_authcode);
            return false;
        }
        return true;
    }

    //登录密码校验规则
    public static boolean validatePassword(String password, View shakeView) {
        // Length is counted in chars, from 6 to 16 inclusive. For example, "abcdef" passes, while
        // "abcde" or a 17-char string fails. A password of valid length that contains a space
        // fails with the same message as the length check.
        if (TextUtils.isEmpty(password)) {
            shakeView.startAnimation(AnimationUtils.loadAnimation(shakeView.getContext(), R.anim.member_anim_shake));
            ToastUtils.showShortToast("请输入密码(6–16位字符)");
            return false;
        } else if (!(password.length() >= 6 && password.length() <= 16)) {
            shakeView.startAnimation(AnimationUtils.loadAnimation(shakeView.getContext(), R.anim.member_anim_shake));
            ToastUtils.showShortToast("请输入6–16位字符");
            return false;
        } else if (password.contains(" ")) {
            shakeView.startAnimation(AnimationUtils.loadAnimation(shakeView.getContext(), R.anim.member_anim_shake));
            ToastUtils.showShortToast("请输入6–16位字符");
            return false;
        }
        return true;
    }

}
