/*
 * Wraps the JSON object a web page sent; the reference cannot be reassigned.
 */
package com.valsaro.minebex.event;

import org.json.JSONObject;

/**
 * 网页（hybrid）发出的通知，data 中的 name 说明通知的内容。
 */
public class HybridEvent {
    public final JSONObject data;

    public HybridEvent(JSONObject data) {
        this.data = data;
    }
}
