/*
 * Gson model of one forum feed item that can be a post, question, ad, wiki list, audio post, vote
 * or other kind, with numeric kind codes declared as constants. Most fields apply only to some
 * kinds, so any of them may be null or 0 for a given item. For analytics it reports the first
 * present of post id, wiki id and topic id. getUIType gives a fixed layout code.
 */
package com.valsaro.minebex.forum.post.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.analyse.model.BaseAnalyseModel;
import com.valsaro.minebex.forum.topic.model.ForumTopic;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛帖子
 */
public class ForumPostData extends BaseAnalyseModel {

    public static final int TYPE_CONTENT_BB_POST = 1;// 原创帖子
    public static final int TYPE_CONTENT_BB_RECOMMEND_TOPIC = 2;// 推荐话题
    public static final int TYPE_CONTENT_BB_PROMOTION = 3;// 推广帖子
    public static final int TYPE_CONTENT_BB_STICK_POST = 4;// 置顶帖子
    public static final int TYPE_CONTENT_BB_QUESTION = 5; // 圈子提问帖
    public static final int TYPE_CONTENT_BB_BREED_WIKI = 6;// 育儿百科
    public static final int TYPE_CONTENT_BB_ESSENCE_QUESTION = 7;// 专业提问精华
    public static final int TYPE_CONTENT_BB_NORMAL_ADS = 8;
    public static final int TYPE_CONTENT_BB_VIDEO_ADS = 9;// 广告多视频
    public static final int TYPE_CONTENT_BB_AN_XIN_QUESTION = 10;// 安心问答
    public static final int TYPE_CONTENT_BB_PROFESS_QUESTION = 11;
    public static final int TYPE_YUER_BAO_POST_ADS = 12; // 育儿宝广告
    public static final int TYPE_RECOMM_EXP = 13; // 社区推荐Tab 体验报告帖
    public static final int TYPE_ASK_PROFESSOR = 14;
    public static final int TYPE_CONTENT_BB_GAME = 25;// 前置游戏卡
    public static final int TYPE_CONTENT_BB_RECIPE = 26; // 食谱
    public static final int TYPE_CONTENT_BB_SUBJECT = 27;// 专题
    public static final int TYPE_CONTENT_BB_AUDIO = 28; // 语音帖
    public static final int TYPE_CONTENT_BB_VOTE = 29; // 投票


    /**
     * The wiki id is text here, unlike the int wiki ids in other models, and analyseId falls back
     * to it when mPostId is empty.
     */
    @Expose
    @SerializedName("wiki_id")
    public String mWikiId;

    @Expose
    @SerializedName("wiki_title")
    public String mWikiTitle;

    @Expose
    @SerializedName("user")
    public PostAuthor mUser;

    @Expose
    @SerializedName("subject")
    public String mSubject;

    @Expose
    @SerializedName("title")
    public String mTitle;

    /**
     * The post id is a string, and analyseId returns it first whenever it is non-empty.
     */
    @Expose
    @SerializedName("post_id")
    public String mPostId;

    @Expose
    @SerializedName("summary")
    public String mSummary;

    @Expose
    @SerializedName("imgs")
    public List<String> mImgList;

    @Expose
    @SerializedName("topic_name")
    public String mTopicName;

    @Expose
    @SerializedName("content_type")
    public int mContentType;

    @Expose
    @SerializedName("avatar")
    public String mAvatar;

    /**
     * Holds whatever string the server sends under update_at; nothing here parses it into a time.
     */
    @Expose
    @SerializedName("update_at")
    public String mTimeStatus;

    @Expose
    @SerializedName("baby_life_cycle")
    public String mBabyTime;

    /**
     * Three comment counts come from separate keys: comment_count and comment_cnt as text, and
     * comment_count_int as an int that reads 0 when absent.
     */
    @Expose
    @SerializedName("comment_count")
    public String mCommentCount;

    @Expose
    @SerializedName("comment_count_int")
    public int mCommentCountInt;

    @Expose
    @SerializedName("comment_cnt")
    public String mCommentCnt;

    /**
     * A single attached comment, whose author reuses the PostAuthor shape.
     */
    @Expose
    @SerializedName("comment")
    public PostComment mComment;

    @Expose
    @SerializedName("target_url")
    public String mTargetUrl;

    @Expose
    @SerializedName("post_type")
    public int mPostType;

    @Expose
    @SerializedName("target_text")
    public String mTargetText;

    @Expose
    @SerializedName("group")
    public GroupInfo mGroup;

    @Expose
    @SerializedName("nick")
    public String mNickName;

    @Expose
    @SerializedName("comment_content")
    public String mCommentContent;

    @Expose
    @SerializedName("img")
    public String mImg;

    /**
     * Ad image width and height as ints. Both read 0 when the payload omits them, so any layout
     * using their ratio must guard against a zero height.
     */
    @Expose
    @SerializedName("width")
    public int mAdsWidth;

    @Expose
    @SerializedName("height")
    public int mAdsHeight;

    @Expose
    @SerializedName("status")
    public int mStatus;

    @Expose
    @SerializedName("member_count_desc")
    public String mMemberCountDesc;

    /**
     * Each Pins entry maps its own type code to a drawable through getDrawableRes.
     */
    @Expose
    @SerializedName("pins")
    public List<Pins> mPins;

    @Expose
    @SerializedName("audio_period")
    public String mAudioPeriod;

    @Expose
    @SerializedName("listen_count_text")
    public String mListenCount;

    @Expose
    @SerializedName("breed_wiki_items")
    public ArrayList<BreedWikiItem> mBreedWikiList;

    /**
     * Nested topic object; analyseId reads its mTopicId only when both string ids are empty.
     */
    @Expose
    @SerializedName("topic")
    public ForumTopic mTopic;

    @Expose
    @SerializedName("avatars")
    public List<String> mPromotionAvatars;

    @Expose
    @SerializedName("deadline")
    public String mDeadline;

    @Expose
    @SerializedName("download_yuerbao_url")
    public String mDownloadYuerbaoUrl;

    @Expose
    @SerializedName("footer_tag")
    public String mFooterTag;

    @Expose
    @SerializedName("top_right_icon")
    public String mTopRightIcon;

    @Expose
    @SerializedName("read_count")
    public String mReadCount;

    @Override
    public String analyseRecomId() {
        // Always null, because no recommendation id is carried.
        return null;
    }

    @Override
    public String analyseId() {
        // TextUtils.isEmpty treats null and "" alike, so an empty post_id falls through to the
        // next source.
        if (!TextUtils.isEmpty(mPostId)) {
            return mPostId;
        }

        if(!TextUtils.isEmpty(mWikiId)){
            return mWikiId;
        }

        // Example: mPostId "", mWikiId null and topic id 7 give "7"; with no topic either, the
        // method returns "0".
        if (mTopic != null) {
            return "" + mTopic.mTopicId;
        }
        return "0";
    }

    @Override
    public String analyseIdName() {
        // The key name is "ids", whereas ForumLabelKnowledgeItem reports "id".
        return "ids";
    }

    public int getUIType(){
        // Returns 3 for every item, whatever mContentType or any other field holds.
        return 3;
    }

    /**
     * One linked wiki entry in mBreedWikiList, with an image, a name and a target URL.
     */
    public static final class BreedWikiItem {

        @Expose
        @SerializedName("img")
        public String img;

        @Expose
        @SerializedName("name")
        public String name;

        @Expose
        @SerializedName("target_url")
        public String targetUrl;
    }

    /**
     * Author summary used both for the item's user and for the author of its attached comment;
     * sameAge reads false when is_same_age is missing.
     */
    public static final class PostAuthor {

        @Expose
        @SerializedName("avatar")
        public String avatar;

        @Expose
        @SerializedName("nick")
        public String nick;

        @Expose
        @SerializedName("baby_life_cycle")
        public String babyLifeCycle;

        @Expose
        @SerializedName("is_same_age")
        public boolean sameAge;
    }

    public static final class PostComment {

        @Expose
        @SerializedName("content")
        public String content;

        @Expose
        @SerializedName("user")
        public PostAuthor user;
    }


    /**
     * Group reference that carries only the group's name.
     */
    public static final class GroupInfo {
        @Expose
        @SerializedName("name")
        public String name;
    }
}
