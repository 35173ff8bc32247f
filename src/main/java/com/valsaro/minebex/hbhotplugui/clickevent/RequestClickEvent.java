/*
 * Request action whose "method" parameter names the API call. requestType, set by the parser,
 * picks GET (0) or POST (1), and getSuccessEvent parses success_action anew on each call for
 * EventCenter to dispatch after a successful response.
 */
package com.valsaro.minebex.hbhotplugui.clickevent;

import android.text.TextUtils;

import com.google.gson.JsonObject;

/**
 * 调用请求
 */
public class RequestClickEvent extends ClickEvent {
    public RequestClickEvent(JsonObject json, int requestType) {
        super(json);
        // 0：get，1：post
        this.requestType = requestType;
    }

    public int requestType;

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(getString("method"));
    }

    public String getMethod() {
        return getString("method");
    }

    public String getParam(String name) {
        return getString(name);
    }

    public ClickEvent getSuccessEvent() {
        return ClickEventParser.parse(successAction);
    }
}
