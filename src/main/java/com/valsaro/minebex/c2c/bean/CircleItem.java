/*
 * Describes one circle as Gson decodes it: id, icon, name, picture, two text descriptions and a
 * creation time, all kept as strings.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class CircleItem extends MineBexBaseModel {
    @Expose
    @SerializedName("circle_id")
    public String mCircleId;
    @Expose
    @SerializedName("icon")
    public String mIcon;
    @Expose
    @SerializedName("name")
    public String mName;
    @Expose
    @SerializedName("pic")
    public String mPic;
    /**
     * Filled from the desc key; introduction is a separate key.
     */
    @Expose
    @SerializedName("desc")
    public String mDescription;
    @Expose
    @SerializedName("introduction")
    public String mIntroduction;
    @Expose
    @SerializedName("gmt_create")
    public String mGmtCreate;
}
