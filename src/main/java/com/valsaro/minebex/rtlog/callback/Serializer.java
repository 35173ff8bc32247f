/*
 * Pluggable strategy: implementations choose the JSON library and the cipher.
 */
package com.valsaro.minebex.rtlog.callback;

/**
 * 实时日志的 JSON 编解码与上报内容加密
 */
public interface Serializer {

    String toJson(Object object);

    <T> T fromJson(String json, Class<T> classOfT);

    String encrypt(String json);
}
