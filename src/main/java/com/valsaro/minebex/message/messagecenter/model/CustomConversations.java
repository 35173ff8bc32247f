package com.valsaro.minebex.message.messagecenter.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * The message center's menu entries, from the message_menus array (null when absent).
 */
public class CustomConversations extends MineBexBaseModel {

    @SerializedName("message_menus")
    public List<CustomConversation> customConversations;
}
