/*
 * Shapes the group detail response: Gson fills mGroupInfo from the group key. The nested bean
 * carries the group's counts as strings, its texts and images, the owner and vice owners as
 * ForumGroupMemberData, and the joined flag for the current user. No field here has @Expose, so a
 * Gson instance built to require that annotation would leave every field null.
 */
package com.valsaro.minebex.forum.group.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.base.ForumBaseModel;

import java.util.List;

public class ForumGroupInfoReqResult extends ForumBaseModel {
    /**
     * Static nested class, so Gson can create it without an enclosing ForumGroupInfoReqResult;
     * member_count and post_count are kept as strings, not parsed to numbers.
     */
    public static class GroupInfoBean extends ForumBaseModel {
        @SerializedName("group_id")
        public String mGroupId;

        @SerializedName("name")
        public String mName;

        @SerializedName("img")
        public String mImg;

        @SerializedName("member_count")
        public String mMemberCnt;

        @SerializedName("post_count")
        public String mPostCnt;

        @SerializedName("introduction")
        public String mIntroduce;

        @SerializedName("rule")
        public String mRule;

        @SerializedName("slogan")
        public String mSlogan;

        @SerializedName("owner")
        public ForumGroupMemberData mOwners;

        @SerializedName("vice_owners")
        public List<ForumGroupMemberData> mSecondOwners;

        @SerializedName("show_more_link")
        public String mLink;

        @SerializedName("background_img")
        public String mBackgroundImg; //背景图

        @SerializedName("joined")
        public int mIsGroupMember;    //查询用户是否已经在圈子内

        public GroupInfoBean() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    @SerializedName("group")
    public GroupInfoBean mGroupInfo;

    public ForumGroupInfoReqResult() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
