/*
 * Response read by Gson holding a success flag, a message, an int count and the UserInfoItem list
 * under users. count is read separately from the list, so the two need not match.
 */
package com.valsaro.minebex.module.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class PopRecomFriendsList extends MineBexBaseModel {

    @Expose
    @SerializedName("success")
    public boolean success;

    @Expose
    @SerializedName("count")
    public int count;

    @Expose
    @SerializedName("message")
    public String message;


    @Expose
    @SerializedName("users")
    public List<UserInfoItem> mUserInfoList;

}
