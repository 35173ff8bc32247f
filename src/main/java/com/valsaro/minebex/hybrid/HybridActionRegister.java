/*
 * Gives the page the user's signed session data, starting a login first when there is no session.
 * A logged-in user gets generateResult at once. Otherwise the callback is kept and the login
 * screen is opened for result with request code 1001. This object then registers with the
 * HybridHost so that onActivityResult can answer once login returns.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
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

/***
 * 功能：h5需要判断，用户是否登陆，未登录需要登录，结果需要跟app同步。
 参数：
 result [key:value]键值对为
 session登陆状态密钥
 uid用户id
 ts时间戳
 udid设备id
 sign：前四个参数组成的签名
 */
public class HybridActionRegister implements HybridAction, HybridCallback2.ActivityResultCallback {
    /**
     * Held only while a login started by doAction is pending; a later doAction that opens login
     * again replaces it.
     */
    private HybridCallback mCallback;

    @Override
    public void doAction(JSONObject args, WebView webView, Context context, HybridCallback callback) {
        // 如果已经登陆，返回朕的信息
        if(UserSessionManager.hasSession()) {
            callback.actionDidFinish(null, generateResult());
        } else {
            // 用户未登陆，则拉起登陆界面
            mCallback = callback;
            Intent intent = PageNavigator.createLoginIntent(context);
            intent.putExtra("user_event", 1);
            UserNavigator.startActivityForResultSafely((Activity) context, intent, 1001);
            // 监听activity result
            if (context instanceof HybridHost) {
                HybridHost list = (HybridHost) context;
                list.addListener(this);
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // A cancelled or failed login returns here without replying to the page.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1001:
                if (mCallback != null) {
                    mCallback.actionDidFinish(null, generateResult());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the body of a JSON object without the enclosing braces, in the order session, ts,
     * udid, uid, sign, for example "session":"s1","ts":1700,"udid":"d1","uid":"42","sign":"ab12".
     * The same four values go into RequestParams, and sign is the md5 of its parameter string. uid
     * is quoted as a string and is 0 when no user info exists.
     */
    private String generateResult() {
        StringBuilder builder = new StringBuilder();
        RequestParams params = new RequestParams();
        //session
        String session = PreferenceUtils.getSecureString(AppGlobals.getApplication(), "minebex_pref_session");
        builder.append("\"session\":\"").append(session).append("\"");
        params.addParam("session", session);
        // time stamp
        long timeStamp = TimeUtils.elapsedSince(0L);
        builder.append(",\"ts\":").append(timeStamp);
        params.addParam("ts", String.valueOf(timeStamp));
        //udid
        String udid = DeviceInfo2.getUdid(AppGlobals.getApplication());
        builder.append(",\"udid\":\"").append(udid).append("\"");
        params.addParam("udid", udid);
        //user id
        int uid = UserSessionManager.getUserInfo() == null ? 0 : UserSessionManager.getUserInfo().mUId;
        builder.append(",\"uid\":\"").append(uid).append("\"");
        params.addParam("uid", String.valueOf(uid));
        //sign
        String sign = SecurityUtils.md5(params.toParamString(true), true);
        builder.append(",\"sign\":\"").append(sign).append("\"");
        return builder.toString();
    }
}
