/*
 * Holds one forum topic parsed by Gson from the topic list response, and serves as the item type
 * of the topic list and its adapter. Flags arrive as ints, and isQuestionTopic turns
 * is_question_topic into a boolean.
 */
package com.valsaro.minebex.forum.topic.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

import java.util.List;

public class ForumTopic extends BaseModel {

    /**
     * 1：提问；2：回答
     */
    public static final int TAG_TYPE_ANSWER = 2;

    @SerializedName("topic_id")
    public int mTopicId;

    @SerializedName("img")
    public String mTopicIcon;

    @SerializedName("name")
    public String mTopicName;

    /**
     * Member and post counts arrive as strings and are kept as given; nothing here parses them as
     * numbers.
     */
    @SerializedName("member_count")
    public String mMemberCountNum;

    @SerializedName("post_count")
    public String mPostCountNum;

    @SerializedName("member_count_desc")
    public String mMemberCountDesc;

    @SerializedName("avatars")
    public List<String> mMemberAvatars;

    @SerializedName("owner")
    public String mOwner;

    @SerializedName("publish_tag_type")
    public int mPublishTagType;

    @SerializedName("target_url")
    public String mTargetUrl;

    @SerializedName("background_img")
    public String mBackgroundImg;

    @SerializedName("introduce")
    public String mIntroduce;

    @SerializedName("exercpt")
    public String mExcerpt;

    @SerializedName("is_question_topic")
    public int mIsQuestionTopic;

    /**是否可以发布菜谱 0-不可以 1-可以*/
    @SerializedName("can_publish_recipe")
    public int mCanPublishRecipe;

    /**
     * 1 已关注 0 未关注
     */
    @Expose
    @SerializedName("joined")
    public int mJoined;

    public ForumTopic() {

    }

    /**
     * Only exactly 1 counts as true; 0, 2 or any other value gives false.
     */
    public boolean isQuestionTopic() {
        return 1 == mIsQuestionTopic;
    }
}
