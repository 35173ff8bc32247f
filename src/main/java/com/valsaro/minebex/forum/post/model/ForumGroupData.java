/*
 * Group entry for lists. Besides server groups, factories make client-only entries: clientType 1
 * for placeholders and 2 for function items. Groups decoded from the server keep the default 0.
 */
package com.valsaro.minebex.forum.post.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

public class ForumGroupData extends BaseModel {

    //公共的逻辑 站位专用
    public static final int PLACEHOLDER_TYPE = 1;
    //公共的逻辑 功能性专用
    public static final int FUNCTION_TYPE = 2;

    public static final int GROUP_UNJOIN = 0;
    public static final int GROUP_JOINED = 1;

    //判断是用于公共逻辑处理的类型
    public int clientType;

    /**
     * Set on the client only; it has no serialization annotation.
     */
    public boolean isRecommandGroup;

    @SerializedName(value = "category_id")
    @Expose
    public int mCategoryId;

    @SerializedName(value = "img")
    @Expose
    public String mGroupAvatar;

    @SerializedName(value = "group_id")
    @Expose
    public String mGroupId;

    @SerializedName(value = "name")
    @Expose
    public String mGroupName;

    @SerializedName(value = "post_count")
    @Expose
    public String mPostCount;

    @SerializedName(value = "sub_name")
    @Expose
    public String mSubName;

    @SerializedName(value = "member_count")
    @Expose
    public String mMemberCount;

    @SerializedName(value = "member_count_desc")
    @Expose
    public String mMemberCountDesc;

    // 是否加入
    @SerializedName(value = "joined")
    @Expose
    public int mJoined;

    @SerializedName(value = "can_publish_post")
    @Expose
    public int mCanPublish;

    //占位字段，存放占位文字，不参与转换
    public String mPlaceHoldName;

    /**
     * Blank entry with no placeholder text.
     */
    public static ForumGroupData generatePlaceHolder() {
        ForumGroupData placeHolderModel = new ForumGroupData();
        placeHolderModel.clientType = PLACEHOLDER_TYPE;
        return placeHolderModel;
    }

    /**
     * Placeholder carrying text in mPlaceHoldName.
     */
    public static ForumGroupData generatePlaceHolder(String holderName) {
        ForumGroupData placeHolderModel = new ForumGroupData();
        placeHolderModel.clientType = PLACEHOLDER_TYPE;
        placeHolderModel.mPlaceHoldName = holderName;
        return placeHolderModel;
    }

    /**
     * Entry whose only set field is clientType, which is FUNCTION_TYPE.
     */
    public static ForumGroupData generateFunctionHolder() {
        ForumGroupData placeHolderModel = new ForumGroupData();
        placeHolderModel.clientType = FUNCTION_TYPE;
        return placeHolderModel;
    }


    /**
     * Only a can_publish_post value of 1 counts as allowed.
     */
    public boolean isCanPublishPost() {
        return mCanPublish == 1;
    }
}
