/*
 * Gson model for one post card on a user's home page. The content type selects the layout: text,
 * mixed text and image, image only, or a recommended entry. The subject, summary and group fields
 * are shown differently depending on the recommend flag. The recommend position defaults to
 * NO_RECOMMEND when the JSON omits it, because Gson keeps field initializers on classes that have
 * a no-argument constructor. mPosition is not serialized and is set locally by the view code.
 */
package com.valsaro.minebex.forum.yuerbao.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.forum.base.ForumBaseModel;
import com.valsaro.minebex.forum.data.model.Poll;

/**
 * 我的 帖子 图文 单元
 */
public class ForumMyPostData extends ForumBaseModel{

    /**
     * These four values are the possible mContentType codes sent by the server.
     */
    public static final int TYPE_CONTENT_TXT = 1;//文字
    public static final int TYPE_CONTENT_MIX = 2;//图文混排
    public static final int TYPE_CONTENT_PIC = 3;//图片
    public static final int TYPE_CONTENT_RECOMMEND = 4;//推荐嫩妈

    /**
     * Compared against isRecommendType, where 1 marks a recommended post and 0 marks any other
     * post.
     */
    public static final int TYPE_RECOMMEND_GROUP = 1;

    @Expose
    @SerializedName("post_id")
    public String mPostId;

    @Expose
    @SerializedName("type")
    public int mType;

    @Expose
    @SerializedName("content_type")
    public int mContentType;//1: 文字，2：图文混排，3：图片 4。推荐嫩妈

    @Expose
    @SerializedName("img")
    public String mImg; //图文混排时，有图片，否则无图片

    @Expose
    @SerializedName("like_count")
    public String mLikeCount;

    @Expose
    @SerializedName("comment_count")
    public String mCommentCount;

    @Expose
    @SerializedName("recommend_group")
    public int isRecommendType; //0 其他类型 ， 1 推荐类型

    @Expose
    @SerializedName("subject")
    public String mSubject;

    @Expose
    @SerializedName("summary")
    public String mSummary;//非recommend 类型 subject为话题的话题名称，否则为一条状态内容， summary字段为正文

    @Expose
    @SerializedName("group")
    public PostGroup mGroup;//非推荐居家类型 ，加粗展示mGroup  上面subeject为正文

    @Expose
    @SerializedName("poll")
    public Poll mPoll;

    @Expose
    @SerializedName("target_url")
    public String mTargetUrl;

    /**
     * Starts at -1, which equals NO_RECOMMEND, so a post without a "position" key reads as not
     * recommended.
     */
    @Expose
    @SerializedName("position")
    public int mRecommendPosition = -1;

    public static final int NO_RECOMMEND = -1;


    //view position
    public int mPosition;

    //用户话题类实体
    public static class PostGroup {

        /**
         * Group id and display name of the topic the post belongs to.
         */
        @Expose
        @SerializedName("group_id")
        public String groupId;

        @Expose
        @SerializedName("name")
        public String name;
    }


}
