/*
 * Holds a user profile with nickname, avatar and baby details, plus admin and muted flags kept as
 * ints.
 */
package com.valsaro.minebex.forum.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ToolCommonUser extends MineBexBaseModel{
    @Expose
    @SerializedName("uid")
    public String mUid;
    @Expose
    @SerializedName("nick")
    public String mNickName;
    @Expose
    @SerializedName("baby_gender")
    public int mBabyGender;
    @Expose
    @SerializedName("baby_birthday")
    public int mBabyBirthday;
    @Expose
    @SerializedName("baby_name")
    public String mBabyName;
    @Expose
    @SerializedName("avatar")
    public String mAvatar;
    @SerializedName("is_admin")
    public int mIsAdmin;
    @SerializedName("is_muted")
    public int mIsMuted;

    public ToolCommonUser() {
    }

}
