/*
 * Profile page response holding self and edit flags as ints, the mall link, a list of moments, the
 * user's info, and brand data that reuses C2CBrandCardItem's nested BrandData type.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ProfileInfo extends MineBexBaseModel {
    @Expose
    @SerializedName("is_self")
    public int mIsSelf;
    @Expose
    @SerializedName("can_edit")
    public int mCanEdit;
    @Expose
    @SerializedName("mall_url")
    public String mMall_url;
    @Expose
    @SerializedName("moments")
    public List<ProfileMomentItem> mMoments;
    @Expose
    @SerializedName("user_info")
    public ProfileInfoItem mUserInfo;
    @Expose
    @SerializedName("brand_item")
    public C2CBrandCardItem.BrandData mBrandItem;

}
