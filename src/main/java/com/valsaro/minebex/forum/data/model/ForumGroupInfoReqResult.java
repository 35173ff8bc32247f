/*
 * Gson model of a group's home page response, wrapping one GroupInfoBean under the group key. The
 * bean holds the group's identity, images, text fields and its member and post counts as strings.
 * It also holds its owner and vice-owner records as ForumGroupMemberData.
 */
package com.valsaro.minebex.forum.data.model;

import com.minebex.android.bridge.model.BridgeBaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 小组主页模型
 */
public class ForumGroupInfoReqResult extends BridgeBaseModel {

    @SerializedName("group")
    public GroupInfoBean mGroupInfo;

    public static class GroupInfoBean extends BridgeBaseModel{
        @SerializedName("group_id")
        public String mGroupId;

        //是否是小组成员
        @SerializedName("joined")
        public int mIsGroupMember;

        @SerializedName("name")
        public String mName;
        @SerializedName("img")
        public String mImg;

        //小组banner
        @SerializedName("background_img")
        public String mBackgroundImg;
        @SerializedName("slogan")
        public String mSlogan;

        //小组介绍
        @SerializedName("introduction")
        public String mIntroduce;
        //查看更多链接
        @SerializedName("show_more_link")
        public String mLink;
        //小组成员数量
        @SerializedName("member_count")
        public String mMemberCnt;
        //帖子数量
        @SerializedName("post_count")
        public String mPostCnt;
        //小组规则
        @SerializedName("rule")
        public String mRule;

        /**
         * A single owner record, while vice_owners is a list that may hold several; both reuse the
         * member model with uid, nick and avatar.
         */
        @SerializedName("owner")
        public ForumGroupMemberData mOwners;

        @SerializedName("vice_owners")
        public List<ForumGroupMemberData> mSecondOwners;
    }
}
