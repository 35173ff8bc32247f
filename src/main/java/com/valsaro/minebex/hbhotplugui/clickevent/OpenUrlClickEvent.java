/*
 * Open action whose "target" parameter is the destination. getTargetUrl appends every other
 * parameter as a query, so target "page/home" with tab "a" gives "page/home?tab=a".
 */
package com.valsaro.minebex.hbhotplugui.clickevent;

import android.text.TextUtils;

import com.google.gson.JsonObject;

/**
 * 跳转类事件
 */
public class OpenUrlClickEvent extends ClickEvent {

    public OpenUrlClickEvent(JsonObject json) {
        super(json);
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(getString("target"));
    }

    /**
     * 得到跳转目标
     */
    public String getTargetUrl() {
        String prefix = getString("target");
        String params = buildQuery("target");
        if (!TextUtils.isEmpty(params)) {
            prefix += "?" + params;
        }
        return prefix;
    }
}
