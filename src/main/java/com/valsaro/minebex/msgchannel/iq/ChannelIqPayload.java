package com.valsaro.minebex.msgchannel.iq;

import com.alibaba.fastjson.JSONObject;

/**
 * ChannelIq 的数据：json 带 X-API-Method 等请求头与参数
 */
public class ChannelIqPayload {

    public JSONObject json;
}
