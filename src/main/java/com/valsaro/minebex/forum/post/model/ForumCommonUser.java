/*
 * Gson model of a forum user with nick, avatar and baby details.
 */
package com.valsaro.minebex.forum.post.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

public class ForumCommonUser extends BaseModel {

    @Expose
    @SerializedName("uid")
    public String mUid;

    @Expose
    @SerializedName("nick")
    public String mNickName;

    @Expose
    @SerializedName("avatar")
    public String mAvatar;

    @Expose
    @SerializedName(value = "baby_name")
    public String mBabyName;

    @Expose
    @SerializedName(value = "baby_gender")
    public int mBabyGender;

    @Expose
    @SerializedName(value = "baby_birthday")
    public int mBabyBirthday;

    @SerializedName(value = "is_muted")
    public int mIsMuted;

    @SerializedName(value = "is_admin")
    public int mIsAdmin;
}
