/*
 * Toast action that is always valid; EventCenter shows its "message" parameter, or "" when that is
 * missing.
 */
package com.valsaro.minebex.hbhotplugui.clickevent;

import com.google.gson.JsonObject;

/**
 * 显示toast
 */
public class ToastClickEvent extends ClickEvent {

    public ToastClickEvent(JsonObject json) {
        super(json);
    }

    @Override
    public boolean isValid() {
        return true;
    }

    public String getMessage() {
        return getString("message");
    }
}
