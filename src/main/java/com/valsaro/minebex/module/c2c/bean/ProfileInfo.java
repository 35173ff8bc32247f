/*
 * Wraps a profile response: the user's details, plus two 0/1 flags that say whether the profile is
 * the viewer's own and whether it can be edited.
 */
package com.valsaro.minebex.module.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ProfileInfo extends MineBexBaseModel {

    @Expose
    @SerializedName("user_info")
    public ProfileInfoItem mUserInfo;
    @Expose
    @SerializedName("is_self")
    //0他人 1自己
    public int mIsSelf;
    @Expose
    @SerializedName("can_edit")
    //0不能编辑 1可编辑
    public int mCanEdit;

}
