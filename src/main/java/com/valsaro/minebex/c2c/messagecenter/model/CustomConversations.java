/*
 * Gson wrapper that reads the message_menus array into a list of CustomConversation entries.
 */
package com.valsaro.minebex.c2c.messagecenter.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class CustomConversations extends MineBexBaseModel {

    @SerializedName("message_menus")
    public List<CustomConversation> customConversations;

}
