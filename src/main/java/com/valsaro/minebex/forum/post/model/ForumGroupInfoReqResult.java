/*
 * Gson result wrapping the group detail object: intro, rules, owner, vice owners, counts and
 * membership flag.
 */
package com.valsaro.minebex.forum.post.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

import java.util.List;

public class ForumGroupInfoReqResult extends BaseModel {
    @SerializedName("group")
    public GroupInfoBean mGroupInfo;

    /**
     * Counts are kept as strings, each alongside a separate description string.
     */
    public static class GroupInfoBean extends BaseModel {
        @SerializedName("group_id")
        public String mGroupId;
        @SerializedName("name")
        public String mName;
        @SerializedName("img")
        public String mImg;
        @SerializedName("background_img")
        public String mBackgroundImg;
        @SerializedName("introduction")
        public String mIntroduce;
        @SerializedName("rule")
        public String mRule;
        @SerializedName("show_more_link")
        public String mLink;
        /**
         * Single owner; vice_owners is a separate list.
         */
        @SerializedName("owner")
        public ForumGroupMemberData mOwners;
        @SerializedName("vice_owners")
        public List<ForumGroupMemberData> mSecondOwners;
        @SerializedName("member_count")
        public String mMemberCnt;
        @SerializedName("member_count_desc")
        public String mMemberCntDesc;
        @SerializedName("post_count")
        public String mPostCnt;
        @SerializedName("slogan")
        public String mSlogan;
        @SerializedName("joined")//是否加入 0：未加入； 1：加入
        public int mIsGroupMember;
    }

}
