/*
 * Describes one forum group parsed from JSON, and also serves as a client-made list item, so a
 * list can mix real groups with extra rows. The static factories build empty instances whose
 * clientType is PLACEHOLDER_TYPE or FUNCTION_TYPE, while a group parsed from JSON keeps the
 * default 0. The fields with no @Expose or @SerializedName annotation (the placeholder name,
 * clientType and isRecommandGroup) are set in code.
 */
package com.valsaro.minebex.forum.group.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.base.ForumBaseModel;

public class ForumGroupData extends ForumBaseModel {

    public static final int GROUP_UNJOIN = 0;
    public static final int GROUP_JOINED = 1;

    /**
     * Values for clientType; 0, the default for a parsed group, is neither, so a plain group never
     * matches either type.
     */
    public static final int PLACEHOLDER_TYPE = 1;
    public static final int FUNCTION_TYPE = 2;

    @Expose
    @SerializedName("group_id")
    public String mGroupId;

    @Expose
    @SerializedName("name")
    public String mGroupName;

    @Expose
    @SerializedName("img")
    public String mGroupAvatar; //icon

    @Expose
    @SerializedName("member_count")
    public String mMemberCount;

    @Expose
    @SerializedName("post_count")
    public String mPostCount;

    @Expose
    @SerializedName("sub_name")
    public String mSubName; //介绍

    @Expose
    @SerializedName("joined")
    public int mJoined; //是否已经加入

    @Expose
    @SerializedName("category_id")
    public int mCategoryId;

    @Expose
    @SerializedName("can_publish_post")
    public int mCanPublish;

    public String mPlaceHoldName;

    public int clientType;//伪造客户端需要展示的item类型，比如占位item开关等，value是以上的XXXX_TYPE
    public boolean isRecommandGroup;

    public ForumGroupData() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Placeholder with no name: mPlaceHoldName stays null, unlike the overload below.
     */
    public static ForumGroupData generatePlaceHolder() {
        ForumGroupData forumGroupData = new ForumGroupData();
        forumGroupData.clientType = PLACEHOLDER_TYPE;
        return forumGroupData;
    }

    public static ForumGroupData generatePlaceHolder(String placeHolderName) {
        ForumGroupData forumGroupData = new ForumGroupData();
        forumGroupData.clientType = PLACEHOLDER_TYPE;
        forumGroupData.mPlaceHoldName = placeHolderName;
        return forumGroupData;
    }

    public static ForumGroupData generateFunctionHolder() {
        ForumGroupData forumGroupData = new ForumGroupData();
        forumGroupData.clientType = FUNCTION_TYPE;
        return forumGroupData;
    }

    /**
     * Only the exact value 1 counts, so 0, a missing key (int default 0) or any other number gives
     * false.
     */
    public boolean isCanPublishPost() {
        return mCanPublish == 1; //1: can publish  0: can not
    }
}
