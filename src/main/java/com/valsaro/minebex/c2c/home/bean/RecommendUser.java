/*
 * Gson model for a recommended-user stream entry: the user plus a title and icon.
 */
package com.valsaro.minebex.c2c.home.bean;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.c2c.bean.UserInfoItem;
import com.valsaro.minebex.model.MineBexBaseModel;

public class RecommendUser extends MineBexBaseModel{

    /**
     * StreamItem.analyseId reads this user's mUid, so it must be present for a recommend entry.
     */
    @SerializedName("recommend_user")
    public UserInfoItem mUserInfo;

    @SerializedName("title")
    public String mTitle;

    @SerializedName("icon")
    public String mIcon;

}
