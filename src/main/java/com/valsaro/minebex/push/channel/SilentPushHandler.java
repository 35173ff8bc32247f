/*
 * Drops message payloads without parsing or reporting them; token callbacks still run through the
 * base class.
 */
package com.valsaro.minebex.push.channel;

/**
 * 收到的消息不做处理
 */
public final class SilentPushHandler extends BasePushHandler {
    public SilentPushHandler(int channelId) {
        super(channelId);
    }

    @Override
    public final void onMessage(String data) {}
}
