/*
 * Gson model for one entry of an ask list, whose fields map to the JSON keys named in
 * SerializedName. Its type field separates recommended questions from question-and-answer
 * interactions.
 */
package com.valsaro.minebex.discovery.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class DiscoveryAskListItem extends MineBexBaseModel{

    /**
     * These two constants correspond to mType, but nothing in this class checks mType against
     * them.
     */
    public static final int TYPE_ASK_RECOM = 1;//推荐问答
    public static final int TYPE_ASK_AND_ANSWER = 2;//问答交互

    @SerializedName("type")
    public int mType;
    @SerializedName("target")
    public String mTarget;
    @SerializedName("question_id")
    public String mQuestionId;
    @SerializedName("title")
    public String mTitle;
    @SerializedName("avatar")
    public String mAvatar;
    @SerializedName("nick")
    public String mNick;
    @SerializedName("answer")
    public String mAnswer;
    @SerializedName("head_first")
    public String mHeadFirst;
    @SerializedName("head_second")
    public String mHeadSecond;
    @SerializedName("follow_count_desc")
    public String mFollowCountDesc;
    @SerializedName("target_title")
    public String mTargetTitle;
}
