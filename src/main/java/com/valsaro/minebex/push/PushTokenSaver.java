/*
 * A Runnable that uploads a push token, marked enabled unless push is closed in preferences. It
 * stores the token as a secure preference under prefKey only when the server reports success. Any
 * exception, including a failed request, is printed and leaves the stored token unchanged.
 */
package com.valsaro.minebex.push;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.utils.PreferenceUtils;

public final class PushTokenSaver implements Runnable {
    private String pushSrc;
    private String prefKey;
    private String token;

    public PushTokenSaver(String pushSrc, String token, String prefKey) {
        this.pushSrc = pushSrc;
        this.token = token;
        this.prefKey = prefKey;
    }

    @Override
    public void run() {
        try {
            CommonData data = new PushTokenRequest(pushSrc, token, !PreferenceUtils.isPushClosed(AppGlobals.getApplication())).execute();
            if (data.success) {
                PreferenceUtils.putSecureString(AppGlobals.getApplication(), prefKey, token);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
