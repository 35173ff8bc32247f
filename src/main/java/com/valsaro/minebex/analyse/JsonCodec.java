package com.valsaro.minebex.analyse;

import com.minebex.common.analyse.plugin.JsonEncoder;

import java.util.Map;

/**
 * 统计事件的 JSON 编码，另可把 JSON 对象解析为 Map
 */
public interface JsonCodec extends JsonEncoder {

    Map<String, Object> fromJson(String string);
}
