/*
 * Hook that turns event parameters into JSON and encrypts upload content.
 */
package com.minebex.common.analyse.plugin;

/**
 * 事件参数转 JSON 与上报内容加密
 */
public interface JsonEncoder {

    String toJson(Object obj);

    String encrypt(String s);
}
