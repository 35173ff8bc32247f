/*
 * Holds one record keyed by circle_id, filled by Gson from JSON using the key named in each
 * field's @SerializedName.
 */
package com.valsaro.minebex.module.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class CircleItem extends MineBexBaseModel {

    /**
     * \u5708\u5b50id.
     */
    @Expose
    @SerializedName("circle_id")
    public String mCircleId;

    @Expose
    @SerializedName("name")
    public String mName;

    /**
     * \u5708\u5b50\u63cf\u8ff0
     */
    @Expose
    @SerializedName("desc")
    public String mDescription;

    @Expose
    @SerializedName("icon")
    public String mIcon;

    @Expose
    @SerializedName("introduction")
    public String mIntroduction;

    @Expose
    @SerializedName("pic")
    public String mPic;

    /**
     * gmt_create stays a raw String. Nothing in this class parses it into a time, so callers
     * handle any date work themselves.
     */
    @Expose
    @SerializedName("gmt_create")
    public String mGmtCreate;
}
