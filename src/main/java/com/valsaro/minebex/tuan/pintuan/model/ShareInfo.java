/*
 * A Gson-mapped model for share data: title, description, icon, link and channel strings. Each
 * field is filled from the snake_case JSON key in its SerializedName annotation. When Gson is
 * built to honour Expose, only these annotated fields take part.
 */
package com.valsaro.minebex.tuan.pintuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ShareInfo extends MineBexBaseModel {

    @Expose
    @SerializedName("share_title")
    public String mShareTitle;

    @Expose
    @SerializedName("share_desc")
    public String mShareDesc;

    @Expose
    @SerializedName("share_icon")
    public String mShareIcon;

    @Expose
    @SerializedName("share_link")
    public String mShareLink;

    @Expose
    @SerializedName("share_channel")
    public String mShareChannal;

}
