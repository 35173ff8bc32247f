/*
 * Carries the channel, title, description, icon and link for sharing, each read by Gson from its
 * own key and each left null when its key is absent.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShareInfo {

    @Expose
    @SerializedName("share_channel")
    public String mShareChannal;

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

}
