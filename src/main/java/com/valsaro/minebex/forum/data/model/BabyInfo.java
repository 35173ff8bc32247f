/*
 * Gson model of a baby profile tied to a user: the uid and avatar plus the baby's nickname,
 * birthday and day value, each bound to its JSON key.
 */
package com.valsaro.minebex.forum.data.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class BabyInfo extends MineBexBaseModel{
    @SerializedName("avatar")
    public String mAvatar;
    @SerializedName("uid")
    public long mUid;
    // 宝宝姓名
    @SerializedName("baby_nick")
    public String mBabyNick;
    // 宝宝生日
    @SerializedName("baby_birthday")
    public String mBabyBirthday;

    @SerializedName("baby_day")
    public String mBabyDay;

}
