/*
 * Measures XMPP channel availability by recording connection-phase timestamps and per-IQ
 * round-trip times into one XmppTrack, then logging it. Connection callbacks stamp
 * System.nanoTime() values and close reasons. sendIQStart opens an RT entry keyed by stanza ID for
 * each ChannelIq, and receiveStanzaEnd closes it when a stanza with the same ID arrives.
 * flushReport writes the formatted track to the MsgChannelInfo log, clears the RT map and resets
 * the stanza counter; it runs on every connection close and whenever five stanzas with IDs have
 * been received. Each listener made through FACTORY has its own track, but the counter is static
 * and shared by all of them.
 */
package com.valsaro.minebex.msgchannel.monitor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.minebex.log.Logger;
import com.valsaro.minebex.msgchannel.iq.ChannelIq;
import com.valsaro.minebex.msgchannel.iq.ChannelIqPayload;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.statistics.RT;
import com.valsaro.im.xmppsdk.statistics.TrackEventListener;
import com.valsaro.im.xmppsdk.statistics.XmppTrack;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Bind;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;

/**
 * XMPP 通道端到端可用率监控
 *
 */

public final class XmppTrackListener extends TrackEventListener {
    /**
     * Each create() call returns a new listener with its own XmppTrack, so timings from separate
     * connections do not mix.
     */
    public static final Factory FACTORY = new Factory() {
        @Override
        public final TrackEventListener create() {
            return new XmppTrackListener();
        }
    };

    // 计数器
    private static AtomicInteger stanzaCount = new AtomicInteger(0);

    // 连接跟踪数据
    private XmppTrack track = new XmppTrack();

    @Override
    public final void connectStart(String userName, String token, String pushToken, String deviceId) {
        super.connectStart(userName, token, pushToken, deviceId);
        new StringBuilder("connectStart() ------ userName:").append(userName).append("; token:").append(token)
                .append("; pushToken:").append(pushToken).append("; deviceId:").append(deviceId);

        track.connStartTime = System.nanoTime(); // 连接开始时间
    }

    @Override
    public final void connectFailure(Exception e) {
        super.connectFailure(e);
        new StringBuilder("connectFailure() -----  exception:").append(e.getMessage());
        if (e != null) {
            // Message and cause are joined with "; " into one string so both appear in the report.
            track.closeException = e.getMessage() + "; " + e.getCause();
        }
        // Close reason 1 marks a failed connect, against 0 for a normal close set in
        // connectionClosed.
        track.closeReason = 1;
    }

    @Override
    public final void receiveBindMsg(Bind receiveBindMsg) {
        super.receiveBindMsg(receiveBindMsg);
        new StringBuilder("receiveBindMsg() --------- bind:").append(receiveBindMsg.toString());
        // Every bind gives the track a fresh random ID, so each bound session is reported under
        // its own ID.
        track.xmppId = UUID.randomUUID().toString();
    }

    @Override
    public final void connected(XMPPConnection xmppConnection) {
        super.connected(xmppConnection);

        track.connectedTime = System.nanoTime(); // 连接成功时间
    }

    @Override
    public final void authenticated(XMPPConnection xmppConnection, boolean authenticated) {
        super.authenticated(xmppConnection, authenticated);

        track.authEndTime = System.nanoTime(); // 认证成功时间
    }

    @Override
    public final void connectionClosed() {
        super.connectionClosed();

        track.closeReason = 0; // XMPP连接主动关闭
        track.connClosedTime = System.nanoTime();

        // Flushing on close logs the timings gathered for this connection before the RT map is
        // emptied.
        flushReport();
    }

    @Override
    public final void connectionClosedOnError(Exception e) {
        super.connectionClosedOnError(e);
        if (e != null) {
            track.closeException = e.getMessage() + "; " + e.getCause();
        }

        // An error close flushes as well, carrying the exception text set just above.
        flushReport();
    }

    @Override
    public final void reconnectionSuccessful() {
        super.reconnectionSuccessful();
    }

    @Override
    public final void reconnectingIn(int seconds) {
        super.reconnectingIn(seconds);
    }

    @Override
    public final void reconnectionFailed(Exception e) {
        super.reconnectionFailed(e);
    }

    @Override
    public final void sendIQStart(IQ iq) {
        new StringBuilder("sendIQStart send start time:").append(System.nanoTime()).append("")
                .append(iq.getStanzaId());
        // 记录发送开始时间
        StanzaIdUtilChat stanzaIdUtil = StanzaIdUtilChat.SingletonHolder.INSTANCE;
        String stanzaId = iq.getStanzaId();
        long nanoTime = System.nanoTime();
        // The trace map is only updated when tracing is on and the ID is non-empty; an ID not
        // already present in StanzaIdUtilChat's map is ignored, so this step never adds entries.
        if (DeviceInfo2.isTraceEnabled() && !TextUtils.isEmpty(stanzaId)) {
            StanzaIdUtilChat.StanzaTime stanzaTime = stanzaIdUtil.stanzaMap.get(stanzaId);
            if (stanzaTime != null) {
                if (nanoTime > 0L) {
                    stanzaTime.startTime = nanoTime;
                } else {
                    stanzaTime.startTime = System.nanoTime();
                }
            }
        }
        super.sendIQStart(iq);

        if (iq != null) {
            try {
                // Only ChannelIq stanzas get an RT entry; any other IQ is timed only through the
                // trace map above.
                if (iq instanceof ChannelIq) {
                    new StringBuilder("sendIQStart() ------------- iq:").append(iq.toString());
                    RT rt = new RT();
                    ChannelIqPayload payload = ((ChannelIq) iq).payload;
                    if (payload != null) {
                        JSONObject iqJson = payload.json;
                        if (iqJson != null) {
                            rt.setMethod(iqJson.getString("X-API-Method")); // 接口的相对路径，用来标识不同的接口
                        }
                    }
                    rt.setRtId(iq.getStanzaId());
                    rt.setStartTime(System.nanoTime());
                    // Keyed by stanza ID so receiveStanzaEnd can find this entry from the reply's
                    // ID; the start time is a separate nanoTime read from the one used for
                    // tracing.
                    track.putRt(iq.getStanzaId(), rt);
                }
            } catch (Exception e) {
                // Any failure while building the RT is printed and swallowed, so the callback
                // never throws back into the sender.
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void sendMsgStart(ChatMessage message) {
        super.sendMsgStart(message);
    }

    @Override
    public final void receiveStanzaEnd(Stanza receivePacket) {
        new StringBuilder("receiveStanzaEnd receive start time:").append(System.nanoTime()).append("")
                .append(receivePacket.getStanzaId());
        // 记录接收结束时间
        StanzaIdUtilChat stanzaIdUtil = StanzaIdUtilChat.SingletonHolder.INSTANCE;
        String stanzaId = receivePacket.getStanzaId();
        long nanoTime = System.nanoTime();
        // Mirrors sendIQStart: sets the end time of an existing trace entry, never creating one.
        if (DeviceInfo2.isTraceEnabled() && !TextUtils.isEmpty(stanzaId)) {
            StanzaIdUtilChat.StanzaTime stanzaTime = stanzaIdUtil.stanzaMap.get(stanzaId);
            if (stanzaTime != null) {
                if (nanoTime > 0L) {
                    stanzaTime.endTime = nanoTime;
                } else {
                    stanzaTime.endTime = System.nanoTime();
                }
            }
        }
        super.receiveStanzaEnd(receivePacket);
        if (receivePacket != null) {
            try {

                String packetId = receivePacket.getStanzaId();
                if (packetId != null && !"".equals(packetId)) {
                    // A reply whose ID matches an open RT closes it with the current time; stanzas
                    // with no RT, such as messages or non-channel IQs, still count toward the
                    // flush.
                    RT rt = track.getRt(packetId);
                    if (rt != null) {
                        rt.setEndTime(System.nanoTime());
                    }
                    // 每 5 次写入一次
                    if (stanzaCount.incrementAndGet() >= 5) {
                        // Example: the fifth received stanza with a non-empty ID brings the shared
                        // count to 5 and triggers a flush, which resets it to 0, so the next flush
                        // comes five stanzas later.
                        flushReport();
                    }
                }

                if (receivePacket instanceof Message) {
                    new StringBuilder("receive Msg:").append(receivePacket.toString());
                    return;
                }
                if (receivePacket instanceof IQ) {
                    new StringBuilder("receive IQ:").append(receivePacket.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Logs the whole track, then clears only the RT map and the counter; connection timestamps and
     * close fields stay in the track, so later reports repeat them until callbacks overwrite them.
     */
    private void flushReport() {
        Logger.tag("MsgChannelInfo").log(track.formatReportStr());
        track.clearRtMap();
        stanzaCount.set(0);
    }
}
