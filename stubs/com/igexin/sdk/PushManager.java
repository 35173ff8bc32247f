/* Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves. Push is not rebuilt: nothing registers, there is no client id, and tag/alias calls are refused. */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    /** What setTag answers: the client is not registered with any push service. */
    public static final int ERROR_NOT_REGISTERED = -1;

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }

    public void turnOnPush(Context context) {
    }

    public void turnOffPush(Context context) {
    }

    public String getClientid(Context context) {
        return null;
    }

    public int setTag(Context context, Tag[] tags) {
        return ERROR_NOT_REGISTERED;
    }

    public int setTag(Context context, Tag[] tags, String sn) {
        return ERROR_NOT_REGISTERED;
    }

    public boolean bindAlias(Context context, String alias) {
        return false;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSeft) {
        return false;
    }
}
