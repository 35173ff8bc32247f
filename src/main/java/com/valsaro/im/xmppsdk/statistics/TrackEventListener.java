/*
 * Base tracking hooks that log each connection stage at verbose level under one tag. Subclasses
 * override the hooks to collect timings and should call super to keep the log lines. No method
 * dereferences a null argument.
 */
package com.valsaro.im.xmppsdk.statistics;

import android.util.Log;

import com.valsaro.im.xmppsdk.bean.ChatMessage;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Bind;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Stanza;

/**
 * BXmppManager 在连接的各个阶段回调的跟踪监听；每条连接由 Factory 新建一个。
 * 这里的实现把各阶段记入日志（tag "XmppTrack"），子类在此之外统计耗时等数据。
 * XMPPConnection 参数在没有 Smack 连接对象时为 null。
 */
public class TrackEventListener {

    private static final String TAG = "XmppTrack";

    /**
     * Called once per connection, so a subclass instance can keep fields that belong to that
     * connection alone.
     */
    public interface Factory {
        TrackEventListener create();
    }

    public void connectStart(String userName, String token, String pushToken, String deviceId) {
        // Only the user name is logged here; the token, push token and device id never reach the
        // log.
        Log.v(TAG, "connectStart " + userName);
    }

    public void connectFailure(Exception e) {
        Log.v(TAG, "connectFailure " + e);
    }

    public void receiveBindMsg(Bind bind) {
        // When the argument is missing, this and the other logging methods print null instead of
        // dereferencing it, so callers may pass null.
        Log.v(TAG, "bind " + (bind == null ? null : bind.getJid()));
    }

    public void connected(XMPPConnection connection) {
        Log.v(TAG, "connected");
    }

    public void authenticated(XMPPConnection connection, boolean resumed) {
        Log.v(TAG, "authenticated");
    }

    public void connectionClosed() {
        Log.v(TAG, "connectionClosed");
    }

    public void connectionClosedOnError(Exception e) {
        Log.v(TAG, "connectionClosedOnError " + e);
    }

    public void reconnectionSuccessful() {
        Log.v(TAG, "reconnectionSuccessful");
    }

    public void reconnectingIn(int seconds) {
        Log.v(TAG, "reconnectingIn " + seconds);
    }

    public void reconnectionFailed(Exception e) {
        Log.v(TAG, "reconnectionFailed " + e);
    }

    public void sendIQStart(IQ iq) {
        Log.v(TAG, "sendIQ " + (iq == null ? null : iq.getStanzaId()));
    }

    public void sendMsgStart(ChatMessage message) {
        // Messages are identified by their unique id, while IQs and received stanzas are
        // identified by stanza id.
        Log.v(TAG, "sendMsg " + (message == null ? null : message.getmUniqueId()));
    }

    public void receiveStanzaEnd(Stanza stanza) {
        Log.v(TAG, "receive " + (stanza == null ? null : stanza.getStanzaId()));
    }
}
