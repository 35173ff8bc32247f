/*
 * Recommended friends area: a title and a list of BeijiOrderFriend entries, which FriendsModule
 * draws as up to four rows.
 */
package com.valsaro.minebex.beiji.orderdetailv2.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class RecommendFriends extends MineBexBaseModel{
    @SerializedName("title")
    public String mTitle;

    @SerializedName("friends")
    public List<BeijiOrderFriend> mFriends;
}
