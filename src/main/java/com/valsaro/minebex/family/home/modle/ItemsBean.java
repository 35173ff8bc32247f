/*
 * Maps one choice inside a selection entry: a numeric sid, a value string and a display name;
 * SelectionItem.DataBean holds these in its items list.
 */
package com.valsaro.minebex.family.home.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ItemsBean extends MineBexBaseModel {

    @Expose
    @SerializedName("sid")
    public int mSid;

    @Expose
    @SerializedName("val")
    public String mVal;

    @Expose
    @SerializedName("name")
    public String mName;
}
