/*
 * Holds a user profile parsed by Gson from the avatar, gender, introduce and nick keys, with nick
 * filling nickName.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WeiboUserInfoModel extends MineBexBaseModel {
    @Expose
    @SerializedName("avatar")
    public String avatar;
    @Expose
    @SerializedName("gender")
    public String gender;
    @Expose
    @SerializedName("introduce")
    public String introduce;
    @Expose
    @SerializedName("nick")
    public String nickName;

}
