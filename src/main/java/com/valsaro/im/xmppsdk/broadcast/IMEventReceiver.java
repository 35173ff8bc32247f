/*
 * Turns IM connection broadcasts into IMEventListener calls. Each action string below maps to
 * exactly one callback, and any other action is ignored. The receiver must be registered for these
 * actions before any of them can arrive.
 */
package com.valsaro.im.xmppsdk.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 把 BXmppManager 发出的连接状态广播转给 IMEventListener。
 */
public class IMEventReceiver extends BroadcastReceiver {

    /**
     * The sender's Intent action must match these strings character for character, because
     * onReceive switches on exact string equality.
     */
    public static final String ACTION_AUTHENTICATED = "IM_authenticated";
    public static final String ACTION_CONNECT = "IM_onconnect";
    public static final String ACTION_DISCONNECT_ERROR = "IM_disconnect_error";
    public static final String ACTION_RECONNECTING = "IM_reconnectiong";
    public static final String ACTION_BAD_TOKEN = "IM_badToken";
    public static final String ACTION_DISCONNECT = "IM_disconnect";
    public static final String ACTION_LOGINING = "IM_logining";

    private final IMEventListener listener;

    public IMEventReceiver(IMEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The null action check matters because a switch on a null String throws
        // NullPointerException.
        if (listener == null || intent == null || intent.getAction() == null) {
            return;
        }
        switch (intent.getAction()) {
            case ACTION_AUTHENTICATED:
                listener.onAuthenticated();
                break;
            case ACTION_CONNECT:
                listener.onConnect();
                break;
            case ACTION_DISCONNECT_ERROR:
                listener.onExceptionDisconnect();
                break;
            // This goes through tokenIsDisable, so a listener that keeps the default
            // implementation receives onExceptionDisconnect instead.
            case ACTION_BAD_TOKEN:
                listener.tokenIsDisable();
                break;
            case ACTION_RECONNECTING:
                listener.onReconnecting();
                break;
            case ACTION_DISCONNECT:
                listener.onDisconnect();
                break;
            case ACTION_LOGINING:
                listener.onLogining();
                break;
            default:
                break;
        }
    }
}
