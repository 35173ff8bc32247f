/*
 * Invited friends area: a title, an optional assist-double block, the friend list and an optional
 * expanded-info block, each mapped by Gson from its own key.
 */
package com.valsaro.minebex.beiji.orderdetailv2.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class InvitedFriends extends MineBexBaseModel{
    @SerializedName("title")
    public String mTitle;

    @SerializedName("assistance_double_info")
    public AssistDoubleInfo mAssistDoubleInfo;

    @SerializedName("friends")
    public List<BeijiOrderFriend> mFriends;

    /**
     * FriendsModule shows the collapsed avatar summary while this is non-null, and clears it on
     * tap to switch to the full list.
     */
    @SerializedName("expended_info")
    public ExpendedInfo mExpendedInfo;

    public static class AssistDoubleInfo extends MineBexBaseModel {
        @SerializedName("icon")
        public String mIcon;

        @SerializedName("desc")
        public String mDesc;

        @SerializedName("btn_txt")
        public String mBtnTxt;
    }

    public static class ExpendedInfo extends MineBexBaseModel {
        @SerializedName("avatars")
        public List<String> mAvatars;

        @SerializedName("title")
        public String mTitle;

        @SerializedName("btn_txt")
        public String mBtnTxt;
    }

}
