/*
 * Gives a web page the signed session fields of a logged-in user, opening the login screen first
 * when there is no session. Without a session, a static flag blocks a second launch while one is
 * open, the callback is kept, and the action listens for activity results. onActivityResult clears
 * the flag and answers with the fields on RESULT_OK for request 1001, or with an error otherwise.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.android.hbhybrid.HybridCallback2;
import com.valsaro.android.hbhybrid.HybridHost;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.net.RequestParams;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.UserNavigator;

import org.json.JSONObject;

public class HybridActionLogin implements HybridAction, HybridCallback2.ActivityResultCallback {

    /**
     * Callback waiting for the login result; set only when the login screen is launched.
     */
    private HybridCallback mCallback;
    /**
     * Static, so every instance shares it: while a login launched by any instance is pending, new
     * calls return without answering.
     */
    private static boolean sInvokeLogin;

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {
        if (UserSessionManager.hasSession()) {
            // With a session the answer comes at once and no screen opens.
            callback.actionDidFinish(null, generateResult());
            return;
        }
        if (sInvokeLogin) {
            return;
        }
        sInvokeLogin = true;
        mCallback = callback;
        Intent intent = PageNavigator.createLoginIntent(context);
        // The context must be an Activity for this cast to succeed.
        UserNavigator.startActivityForResultSafely((Activity) context, intent, 1001);
        if (context instanceof HybridHost) {
            ((HybridHost) context).addListener(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cleared on any activity result, even one with another request code, so a later call can
        // launch login again.
        sInvokeLogin = false;
        if (mCallback == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            mCallback.actionDidFinish(null, generateResult());
        } else {
            //未登录成功或取消
            mCallback.actionDidFinish(HybridActionError.getFailedError(), null);
        }
    }

    /**
     * Builds comma-separated JSON key-value pairs with no enclosing braces, for example
     * "session":"s","ts":5,"udid":"d","uid":"7","sign":"h". The same four values go into
     * RequestParams, and the MD5 of its param string becomes sign.
     */
    private String generateResult() {
        StringBuilder result = new StringBuilder();
        RequestParams requestParams = new RequestParams();

        String udid;
        long ts;
        int uid;
        String session;
        session = PreferenceUtils.getSecureString(AppGlobals.getApplication(), "minebex_pref_session");
        result.append("\"session\":\"" + session + "\"");
        requestParams.addParam("session", session);

        ts = TimeUtils.elapsedSince(0L);
        result.append(",\"ts\":" + ts);
        requestParams.addParam("ts", ts + "");

        udid = DeviceInfo2.getUdid(AppGlobals.getApplication());
        result.append(",\"udid\":\"" + udid + "\"");
        requestParams.addParam("udid", udid);

        // uid falls back to 0 when no user info is stored.
        uid = UserSessionManager.getUserInfo() == null ? 0 : UserSessionManager.getUserInfo()
                .mUId;
        // uid is written quoted while ts above is written as a bare number.
        result.append(",\"uid\":\"" + uid + "\"");
        requestParams.addParam("uid", uid + "");

        String sign = SecurityUtils.md5(requestParams.toParamString(true), true);
        result.append(",\"sign\":\"" + sign + "\"");
        return result.toString();
    }
}
