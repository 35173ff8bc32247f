/*
 * Gson-mapped description of one tab: type, icon and selected icon, category, description, target
 * and an API URL. All are kept as raw JSON strings, with no parsing or checks.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FightTab extends MineBexBaseModel {

    @Expose
    @SerializedName("type")
    public String mType;

    @Expose
    @SerializedName("icon")
    public String mIcon;

    @Expose
    @SerializedName("icon_selected")
    public String mIconSelected;

    @Expose
    @SerializedName("cat")
    public String mCat;

    @Expose
    @SerializedName("desc")
    public String mDesc;

    @Expose
    @SerializedName("target")
    public String mTarget;

    @Expose
    @SerializedName("api_url")
    public String mApiUrl;

}
