/* Stand-in for the OPPO (HeyTap) push SDK (com.heytap.msp.push), which no registry serves. Push is not rebuilt: this device does not support it, and nothing registers. */
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

public class HeytapPushManager {
    public static void init(Context context, boolean needLog) {
    }

    public static boolean isSupportPush() {
        return false;
    }

    /** Not supported here, so nothing registers and the callback hears nothing. */
    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
    }

    public static void unRegister() {
    }

    public static void pausePush() {
    }
}
