package com.valsaro.minebex.forum.post.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.account.MinebexUserInfo;

/**
 * Author info built on MinebexUserInfo; the group owner flags are ints that read 0 when missing.
 */
public class ForumPostUserInfo extends MinebexUserInfo {
    @SerializedName("verification_type")
    public int mVerificationType;

    @SerializedName("baby_life_cycle")
    public String mBabyLifeCycle;

    @SerializedName("follow_type")
    public int mFollowType;

    @SerializedName("is_group_owner")
    public int mIsGroupOwner;

    @SerializedName("is_group_vice_owner")
    public int mIsGroupViceOwner;
}
