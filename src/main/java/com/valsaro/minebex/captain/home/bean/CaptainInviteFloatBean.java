/*
 * Holds the floating invite element as five strings: image, text, item id, share type and ads
 * button type. Gson reads them and nothing here processes them.
 */
package com.valsaro.minebex.captain.home.bean;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class CaptainInviteFloatBean extends MineBexBaseModel {
    @SerializedName("img")
    public String img;
    @SerializedName("text")
    public String text;
    @SerializedName("iid")
    public String iid;
    @SerializedName("share_type")
    public String shareType;
    @SerializedName("ads_button_type")
    public String adsButtonType;
}
