/*
 * Gson model for one icon shortcut: its image, title, subtitle, target and ad ids come from JSON,
 * and IconSingleLineModule shows it in its strip and turns it into an Ads object when it is
 * tapped.
 */
package com.valsaro.minebex.martshow.home.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class IconModel extends MineBexBaseModel {
    @Expose
    @SerializedName("subtitle")
    public String subTitle;

    @SerializedName("img")
    public String mImg;
    @SerializedName("target")
    public String mTarget;
    @SerializedName("ver")
    public String mVer;
    @SerializedName("rid")
    public int mRid;
    @SerializedName("e_name")
    public String mEname;
    @SerializedName("sid")
    public int mSid;
    @SerializedName("desc")
    public String mDesc;
    @SerializedName("title")
    public String mTitle;

    /**
     * Has no JSON mapping annotation; the icon adapter writes the current theme colour here, and
     * the holder reads it to colour the title.
     */
    private int textColor;

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
