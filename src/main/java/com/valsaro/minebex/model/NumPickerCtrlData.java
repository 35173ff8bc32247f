/*
 * Holds a number picker's current value and maximum from JSON, plus the raw JSON objects for its
 * minus and plus actions, which become ClickEvent instances only when asked for.
 */
package com.valsaro.minebex.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventParser;

public class NumPickerCtrlData extends MineBexBaseModel {

    @Expose
    @SerializedName("value")
    public int mValue;

    @Expose
    @SerializedName("max_value")
    public int mMaxValue;

    @Expose
    @SerializedName("minus_action")
    public JsonObject mMinusActionJsonObject;

    @Expose
    @SerializedName("plus_action")
    public JsonObject mPlusActionJsonObject;

    /**
     * Parses the stored JSON again on every call without caching the result; when minus_action was
     * absent, the null field goes to the parser as it is.
     */
    public ClickEvent getMinusClickAction(){
        return  ClickEventParser.parse(mMinusActionJsonObject);
    }

    /**
     * Mirrors getMinusClickAction for plus_action, again parsing afresh on each call.
     */
    public ClickEvent getPlusClickAction(){
        return  ClickEventParser.parse(mPlusActionJsonObject);
    }

}
