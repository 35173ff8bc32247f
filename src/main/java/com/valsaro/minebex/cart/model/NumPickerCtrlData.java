/*
 * Backs a quantity picker. The current value and its limit come from JSON. The minus and plus
 * actions are kept as raw JSON objects and are turned into ClickEvent objects only when their
 * getters are called.
 */
package com.valsaro.minebex.cart.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventParser;
import com.valsaro.minebex.model.MineBexBaseModel;

public class NumPickerCtrlData extends MineBexBaseModel {
    @SerializedName("value")
    @Expose
    public int mValue;

    @SerializedName("max_value")
    @Expose
    public int mMaxValue;

    @SerializedName("minus_action")
    @Expose
    public JsonObject mMinusActionJsonObject;

    @SerializedName("plus_action")
    @Expose
    public JsonObject mPlusActionJsonObject;

    /**
     * Each call hands the stored object to ClickEventParser again, so no parsed event is cached
     * here.
     */
    public ClickEvent getMinusClickAction(){
        return ClickEventParser.parse(mMinusActionJsonObject);
    }

    public ClickEvent getPlusClickAction(){
        return ClickEventParser.parse(mPlusActionJsonObject);
    }
}
