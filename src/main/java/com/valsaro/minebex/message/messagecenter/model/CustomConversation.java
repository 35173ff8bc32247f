package com.valsaro.minebex.message.messagecenter.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * One entry of the message center's menu: its icon, name and type, the last message with its
 * time, a description and the page it opens.
 */
public class CustomConversation extends MineBexBaseModel {

    @SerializedName("last_message")
    public String last_message;

    @SerializedName("gmt_last_message")
    public long gmt_last_message;

    @SerializedName("menu_icon")
    public String menu_icon;

    @SerializedName("menu_name")
    public String menu_name;

    @SerializedName("menu_type")
    public int menu_type;

    @SerializedName("menu_desc")
    public String mMenuDesc;

    @SerializedName("target_url")
    public String mTargetUrl;
}
