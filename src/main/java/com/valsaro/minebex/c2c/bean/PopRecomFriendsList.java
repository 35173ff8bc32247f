/*
 * Recommended-friends response holding a count, a success flag, a message and the user list, all
 * decoded by Gson. The field names match the JSON keys except for the list.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class PopRecomFriendsList extends MineBexBaseModel {
    @Expose
    @SerializedName("count")
    public int count;
    @Expose
    @SerializedName("success")
    public boolean success;
    @Expose
    @SerializedName("message")
    public String message;
    @Expose
    @SerializedName("users")
    public List<UserInfoItem> mUserInfoList;
}
