/*
 * Holds the child profile that Gson reads by the SerializedName keys; ToolHomeResult carries it
 * under the "user" key.
 */
package com.valsaro.minebex.forum.raisetool.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class BabyInfo extends MineBexBaseModel {

    @SerializedName("uid")
    public long mUid;

    @SerializedName("avatar")
    public String mAvatar;

    @SerializedName("baby_nick")
    public String mBabyNick;

    @SerializedName("baby_birthday")
    public String mBabyBirthday;

    @SerializedName("baby_day")
    public String mBabyDay;

}
