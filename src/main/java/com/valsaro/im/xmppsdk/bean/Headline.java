/*
 * Holds one pushed headline: sender, text, business type, and a free-form string attribute map
 * filled from the message extension. A second value set under the same name replaces the first.
 */
package com.valsaro.im.xmppsdk.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务端推送的 headline 消息：业务类型（如 "notice"、"redirect"）、发送方、文字和附加属性。
 */
public class Headline {

    private String from;
    private String text;
    private String mBusiness;
    /**
     * The map is final and created up front, so setAttributeValue never meets a null map. As a
     * HashMap, it keeps no insertion order.
     */
    private final Map<String, String> attributes = new HashMap<String, String>();

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getmBusiness() {
        return mBusiness;
    }

    public void setmBusiness(String mBusiness) {
        this.mBusiness = mBusiness;
    }

    /**
     * 没有该属性时返回 null
     */
    public String getAttributeValue(String name) {
        return attributes.get(name);
    }

    public void setAttributeValue(String name, String value) {
        attributes.put(name, value);
    }
}
