/*
 * Gson model of a forum user, with baby details and mute and admin flags.
 */
package com.valsaro.minebex.forum.data.model;

import com.minebex.android.bridge.model.BridgeBaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForumCommonUser extends BridgeBaseModel {
    @Expose
    @SerializedName("nick")
    public String mNickName;
    @Expose
    @SerializedName("uid")
    public String mUid;
    /**
     * The birthday arrives as an int here, unlike the string birthday in BabyInfo.
     */
    @Expose
    @SerializedName("baby_birthday")
    public int mBabyBirthday;
    @Expose
    @SerializedName("baby_name")
    public String mBabyName;
    @Expose
    @SerializedName("baby_gender")
    public int mBabyGender;
    @Expose
    @SerializedName("avatar")
    public String mAvatar;
    @SerializedName("is_muted")
    public int mIsMuted;
    @SerializedName("is_admin")
    public int mIsAdmin;
}
