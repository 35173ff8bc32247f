package com.valsaro.minebex.forum.knowledge.bean;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.forum.knowledge.model.WikiCommentCard;

import java.util.ArrayList;

/**
 * 工具-经验详情
 */
public class ToolExpDetailResult extends BaseModel {

    /**
     * 经验主体
     */
    @SerializedName("comment")
    public ToolKnowledgeCommentBean mMainComment;

    /**
     * 用户点赞提示
     */
    @SerializedName("like_remind_text")
    public String mLikeRemindText;

    /**
     * 同龄人在看
     */
    @SerializedName("same_age_comments")
    public ArrayList<WikiCommentCard> mRecommendList;

    /**
     * 二级楼层
     */
    @SerializedName("child_comments")
    public ArrayList<ToolKnowledgeCommentBean> mChildCommentList;
}
