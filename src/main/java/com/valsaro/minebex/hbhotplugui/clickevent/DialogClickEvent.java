/*
 * Describes a dialog action: the title and message are plain parameters, and "confirm" and
 * "cancel" are parameter objects. Each holds a button "title" and an optional nested "action",
 * which is parsed into its own ClickEvent when asked for. EventCenter.showDialog reads these to
 * build the dialog and dispatch the tapped button's event.
 */
package com.valsaro.minebex.hbhotplugui.clickevent;

import android.text.TextUtils;

import com.google.gson.JsonObject;

/**
 * 弹出对话框
 */
public class DialogClickEvent extends ClickEvent {

    public DialogClickEvent(JsonObject json) {
        super(json);
    }

    @Override
    public boolean isValid() {
        // A dialog without a title is invalid even if it has a message or buttons.
        return !TextUtils.isEmpty(getString("title"));
    }

    public String getTitle() {
        return getString("title");
    }

    public String getMessage() {
        return getString("message");
    }

    public String getConfirmText() {
        return readButtonText("confirm");
    }

    public String getCancelText() {
        return readButtonText("cancel");
    }

    public ClickEvent getConfirmEvent() {
        return readButtonEvent("confirm");
    }

    public ClickEvent getCancelEvent() {
        return readButtonEvent("cancel");
    }

    private String readButtonText(String type) {
        JsonObject obj = getObject(type);
        // Empty text makes EventCenter.showDialog leave that button out.
        return obj == null || obj.get("title") == null ? "" : obj.get("title").getAsString();
    }

    private ClickEvent readButtonEvent(String type) {
        JsonObject obj = getObject(type);
        // The event is parsed anew on each call, so each tap gets a fresh event object. "action"
        // must be an object, or getAsJsonObject throws.
        return obj == null || obj.get("action") == null ? null : ClickEventParser.parse(obj.get("action").getAsJsonObject());
    }
}
