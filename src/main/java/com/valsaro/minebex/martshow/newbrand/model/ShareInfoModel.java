/*
 * Share settings that Gson maps from string JSON fields by their SerializedName keys.
 * CouponBrandModel embeds this under share_info, so those keys must match the payload.
 */
package com.valsaro.minebex.martshow.newbrand.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ShareInfoModel extends MineBexBaseModel {
    @SerializedName("share_icon")
    public String mShareIcon;

    @SerializedName("share_desc")
    public String mShareDesc;

    @SerializedName("share_channel")
    public String mShareChannel;

    @SerializedName("share_link")
    public String mShareLink;

    @SerializedName("share_title")
    public String mShareTitle;

    @SerializedName("share_sub_text")
    public String mShareSubText;

    @SerializedName("share_main_text")
    public String mShareMainText;

    @SerializedName("share_success_text")
    public String mShareSuccessText;
}
