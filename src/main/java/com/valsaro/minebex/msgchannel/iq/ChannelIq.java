package com.valsaro.minebex.msgchannel.iq;

/**
 * Iq 通道请求：一次接口调用经 XMPP 通道发出，payload 为该调用的数据
 */
public class ChannelIq extends IqBase {

    public ChannelIqPayload payload;
}
