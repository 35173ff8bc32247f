/*
 * Gson model that pairs a display string, bound from "text", with a raw JSON action, bound from
 * "action"; either field stays null when its key is absent.
 */
package com.valsaro.minebex.hbhotplugui.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventParser;

public class ClickableText {
    @Expose
    @SerializedName("text")
    public String text;
    @Expose
    @SerializedName("action")
    public JsonObject action;

    public ClickableText() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Nothing is cached, so every call passes the current action object, possibly null, to
     * ClickEventParser again.
     */
    public ClickEvent getClickEvent() {
        return ClickEventParser.parse(action);
    }

}
