/* Stand-in for the vivo push SDK (com.vivo.push), which no registry serves. Push is not rebuilt: this device does not support it. Each action reports a non-zero (failed) state; there is no registration id. */
package com.vivo.push;

import android.content.Context;

public class PushClient {
    /** The state an action reports: push is not supported here. */
    public static final int STATE_NOT_SUPPORTED = 101;

    private PushClient() {
    }

    public static PushClient getInstance(Context context) {
        return new PushClient();
    }

    public boolean isSupport() {
        return false;
    }

    public void initialize() {
    }

    public String getRegId() {
        return null;
    }

    public void turnOnPush(IPushActionListener listener) {
        notSupported(listener);
    }

    public void turnOffPush(IPushActionListener listener) {
        notSupported(listener);
    }

    public void setTopic(String topic, IPushActionListener listener) {
        notSupported(listener);
    }

    public void bindAlias(String alias, IPushActionListener listener) {
        notSupported(listener);
    }

    public void unBindAlias(String alias, IPushActionListener listener) {
        notSupported(listener);
    }

    private static void notSupported(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(STATE_NOT_SUPPORTED);
        }
    }
}
