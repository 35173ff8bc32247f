/*
 * Fetches the IM server addresses and login token through C2CGetIMIpTokenRequest, then logs in on
 * a background thread through SmackImpl; it also holds the shield user list. connectIfReady is the
 * entry point. With a session but no usable token it requests one, and the success callback calls
 * connectWithToken. connectWithToken picks a random IP, sets the port and calls startLoginThread,
 * which resolves host names and calls SmackImpl.login. Failed requests and connection errors
 * trigger another token request, up to the retry limit in requestIpToken.
 */
package com.valsaro.minebex.im;

import android.content.Context;
import android.text.TextUtils;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.c2c.bean.IMIpToken;
import com.valsaro.minebex.message.im.immodel.IMShieldUser;
import com.valsaro.minebex.message.im.immodel.IMShieldUserList;
import com.valsaro.minebex.c2c.request.C2CGetIMIpTokenRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.SecurePreferences;
import com.valsaro.im.xmppsdk.BXmppManager;
import com.valsaro.im.xmppsdk.exception.IMException;
import com.valsaro.im.xmppsdk.util.IMUtils;

import java.util.List;
import java.util.Random;

/**
 * MsgService辅助类
 */
public final class ServiceHelper {

    private RequestListener shieldListCallback = new RequestListener() {
        @Override
        public void onSuccess(Object o) {
            // A null result is ignored. Otherwise the loaded flag is set, and a non-null user list
            // replaces the in-memory list and is saved as JSON in secure preferences.
            IMShieldUserList shieldList = (IMShieldUserList) o;
            if (shieldList == null) return;
            shieldListLoaded = true;
            if (shieldList.mShieldUsers != null) {
                shieldUsers = shieldList.mShieldUsers;
                SecurePreferences.putSecureString(context, "IMSetPreferences", "IMSheildlist", IMUtils.getGson().toJson(shieldList.mShieldUsers));
            }
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onError(Exception e) {

        }
    };

    private RequestListener tokenCallback = new RequestListener() {
        @Override
        public void onSuccess(Object o) {
            IMIpToken ipToken = (IMIpToken) o;
            // Cleared before connecting, because startLoginThread refuses to start while a token
            // request is marked running.
            tokenRequesting = false;
            ServiceHelper.this.ipToken = ipToken;
            try {
                // connectWithToken throws IMException when login data is missing, after clearing
                // ipToken; a fresh token is then requested.
                connectWithToken();
            } catch (Exception e) {
                //连接失败时重新请求IP和token
                requestIpToken();
                e.printStackTrace();
            }
        }

        @Override
        public void onComplete() {
            tokenRequesting = false;
        }

        @Override
        public void onError(Exception e) {
            // A failed request is retried through requestIpToken, which enforces the retry limit.
            tokenRequesting = false;
            //请求失败时重新请求IP和token
            requestIpToken();
            e.printStackTrace();
        }
    };

    private C2CGetIMIpTokenRequest tokenRequest;
    List<IMShieldUser> shieldUsers;
    IMIpToken ipToken;
    boolean tokenRequesting;
    /**
     * With retryCount starting at 0, requests go out for counts 0 through 10, eleven in all,
     * before requestIpToken stops sending.
     */
    int retryCount;
    boolean shieldListLoaded;
    SmackImpl smackManager;
    Context context;
    Thread loginThread;

    public ServiceHelper(Context context, SmackImpl manager) {
        this.context = context;
        this.smackManager = manager;
        // Starts from the stored shield list, so filtering works before any network reply.
        shieldUsers = IMShieldStore.loadShieldList(this.context);
    }

    public void connectIfReady() throws IMException {
        // Without a logged-in session nothing happens.
        if (!UserSessionManager.hasSession()) {
            return;
        }
        // A missing token object or an empty token string leads to a fresh request instead of a
        // connection attempt.
        if (ipToken == null || ipToken.mToken == null) {
            requestIpToken();
            return;
        }

        if (TextUtils.isEmpty(ipToken.mToken.mToken)) {
            requestIpToken();
            return;
        }
        connectWithToken();
    }

    void requestIpToken() {
        // Only one token request is in flight at a time; a call made while one is unfinished is
        // ignored.
        if (tokenRequest != null && !tokenRequest.isFinished) {
            return;
        }
        if (retryCount > 10) {
            return;
        }
        ++retryCount;
        tokenRequest = new C2CGetIMIpTokenRequest();
        tokenRequest.setRequestListener(tokenCallback);
        RequestSender.send(tokenRequest);
        tokenRequesting = true;
    }

    /**
     * 登录连接
     */
    void connectWithToken() throws IMException {
        if (ipToken == null || ipToken.mToken == null) {
            return;
        }
        String userId = UserSessionManager.getUserInfo().mUId + "";
        String guid = PreferenceUtils.getSecureString(AppGlobals.getApplication(), "gt_token");
        String udid = DeviceInfo2.getUdid(AppGlobals.getApplication());
        String imip = "";
        // A random index spreads logins over the offered servers; with 3 IPs, nextInt(3) yields 0,
        // 1 or 2.
        if (ipToken.mImIps != null && ipToken.mImIps.size() > 0) {
            //随机选取一个IP
            int arrLen = ipToken.mImIps.size();
            int seed = new Random().nextInt(arrLen);
            imip = ipToken.mImIps.get(seed);
        }

        String token = ipToken.mToken.mToken;
        // Clearing ipToken makes the next connectIfReady fetch new data instead of retrying the
        // same values.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(udid) || TextUtils.isEmpty(imip)) {
            ipToken = null;
            throw new IMException("登录信息有误");
        }
        // 连接服务器（连服务器ip)
        BXmppManager.getInstance(context).setPort(ipToken.mPort);
        startLoginThread(userId, token, guid, udid, imip);
    }

    public void stopLoginThread() {
        // The reference is dropped after interrupting; the thread's own finally also clears it
        // when it ends.
        if (loginThread != null && loginThread.isAlive()) {
            loginThread.interrupt();
            loginThread = null;
        }
    }

    private synchronized void startLoginThread(final String userId, final String token, final String guid, final String udid, final String imip) {
        boolean connecting = false;
        // Refuses while a login thread exists or a token request is running. The network check
        // below shows a toast when offline.
        if ((loginThread == null) && !tokenRequesting) {
            connecting = false;
        } else {
            Logger.debug("ServiceHelper", "a connection is still goign on!");
            connecting = true;
        }
        if (connecting) {
            return;
        }
        if (!MsgUtils.isNetworkAvailable(AppGlobals.getApplication())) {
            return;
        }
        loginThread = new Thread(new Runnable() {
            // 新建、并启用连接
            @Override
            public void run() {
                try {
                    //尝试dns解析
                    String finalIp = imip;
                    // Only hosts ending in "com" are resolved through DnsCache; if no address
                    // comes back, the name is passed on unchanged.
                    if (imip.endsWith("com")) {
                        final String res = MsgUtils.resolveIp(imip);
                        if (!TextUtils.isEmpty(res)) {
                            finalIp = res;
                        }
                    }
                    if (smackManager != null) {
                        smackManager.login(userId, token, guid, udid, finalIp);
                    }

                } catch (Exception e) {
                    Logger.debug("ServiceHelper", "登录失败");
                    e.printStackTrace();
                } finally {

                    // Clearing the field lets the next startLoginThread call create a new thread.
                    if (loginThread != null) {
                        synchronized (loginThread) {
                            loginThread = null;
                        }
                    }
                }
            }
        });
        loginThread.start();
    }
}
