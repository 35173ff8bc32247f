/* Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk), which no registry serves. Push is not rebuilt: nothing registers, so there is no reg id, and topic/alias calls go nowhere. */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    private MiPushClient() {
    }

    /** Nothing registers: there is no push service to register with. */
    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void unregisterPush(Context context) {
    }

    /** Null: no reg id is issued without the push service. */
    public static String getRegId(Context context) {
        return null;
    }

    public static void subscribe(Context context, String topic, String category) {
    }

    public static void setAlias(Context context, String alias, String category) {
    }

    public static void unsetAlias(Context context, String alias, String category) {
    }

    public static void pausePush(Context context, String category) {
    }
}
