/*
 * Gson model of one message-menu entry: the last message's text and time, plus the menu's icon,
 * name and integer type.
 */
package com.valsaro.minebex.c2c.messagecenter.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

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

}
