/*
 * Gson-mapped detail record shared by posts, recipes and activities, with server keys bound
 * through @SerializedName. Several fields apply only to some of the three kinds, as their trailing
 * comments note. Counts arrive as strings except mCommentCountInt. Flags such as mIsQuestionPost
 * and canEdit arrive as ints, and isQuestPost and isCanEdit read them as true only when they equal
 * 1. analyseIdName and analyseId override BaseModel hooks to report post_id and its value as this
 * record's identity.
 */
package com.valsaro.minebex.forum.post.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

import java.util.List;

/**
 * 帖子/菜谱/活动数据结构
 */
public class Post extends BaseModel {

    /**
     * Kind constants; no kind with the value 1 is declared here.
     */
    public static final int TYPE_POST = 0;

    public static final int TYPE_RECIPE = 2;

    public static final int TYPE_ACTIVITY = 3;

    /*
    * 通用的
    * */
    @SerializedName("post_id")
    public String mPostId;

    @SerializedName("op_uid")
    public String mOpUid;

    //暂时还是字符串
    @SerializedName("share_url")
    public String shareUrl;

    @SerializedName("h5") // post & recipe
    public String mHtml;

    @SerializedName("update_at") // post & recipe
    public String mUpdateAt;

    /**
     * comment_cnt and comment_count are separate server keys, each kept in its own string field.
     */
    @SerializedName("comment_cnt") // post & recipe
    public String mCommentCnt;

    @SerializedName("read_count")
    public String mReadCount;

    @SerializedName("comment_count") // post & activity
    public String mCommentCount;

    @SerializedName("favorited") // post & recipe
    public int mFavorited;

    //是否是问答贴
    @SerializedName("is_question_post")
    public int mIsQuestionPost;

    //是否是作者本人
    @SerializedName("can_edit")
    public int canEdit;


    /*
    * 帖子独有的
    * */
    @SerializedName("imgs")
    public List<String> mImgs;

    /**
     * 精灵信息
     */
    @SerializedName("pins")
    public List<Pins> mPins;

    /*答主信息*/
    @SerializedName("user")
    public UserModel mUser;

    /**
     * 1、1：1张图模式；2、2：3图模式；3、3：5图模式；4、4：9图模式
     */
    @SerializedName("img")
    public String mImg;


    /**
     * Integer form of the comment count, held apart from the string count fields.
     */
    @SerializedName("comment_count_int")
    public int mCommentCountInt;

    /**
     * 摘要
     **/
    @SerializedName("summary")
    public String mSummary;

    /**
     * Raw type string from the server; nothing in this class maps it to the int TYPE_ constants.
     */
    @SerializedName("type")
    public String mType;

    /*
    * 菜谱独有的
    * */
    @SerializedName("content")
    public String mContent;

    //菜谱入口
    @SerializedName("target_url")
    public String mTargetUrl;

    //活动id
    @SerializedName("activity_id")
    public String mActivityId;

    //主题
    @SerializedName("subject")
    public String mSubject;

    //评论默认hint文案
    @SerializedName("comment_input_default")
    public String mCommentDefaultHint;

    /**
     * Reports the same key that mPostId is bound to, so the name and the value from analyseId stay
     * paired.
     */
    @Override
    public String analyseIdName() {
        return "post_id";
    }

    @Override
    public String analyseId() {
        return mPostId;
    }

    /**
     * Any value other than 1, including a missing field left at 0, gives false.
     */
    public boolean isQuestPost() {
        return mIsQuestionPost == 1;
    }

    public boolean isCanEdit() {
        return canEdit == 1;
    }

}
