/*
 * A profile page response: the user header in ProfileInfoItem, a list of ProfileMomentItem
 * moments, and the can_edit and is_self flags, which are kept as ints.
 */
package com.valsaro.minebex.shop.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ProfileInfo extends MineBexBaseModel {

    @Expose
    @SerializedName("user_info")
    public ProfileInfoItem mUserInfo;
    @Expose
    @SerializedName("moments")
    public List<ProfileMomentItem> mMoments;
    @Expose
    @SerializedName("can_edit")
    public int mCanEdit;
    @Expose
    @SerializedName("is_self")
    public int mIsSelf;
}
