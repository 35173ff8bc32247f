/*
 * Holds one experience entry as mapped by Gson from the server keys in each @SerializedName. The
 * int flags is_hot, like_status and favorited become booleans through isHot, hasPraised and
 * isFavorited. Each check compares against a constant equal to 1, so any other value reads as
 * false. As a DisplayItem it always reports type 2, so ToolCommentAdapter shows it as a comment
 * row. For analytics it is identified by its comment id, falling back to its wiki id. mPos has no
 * @SerializedName and stays 0 unless code assigns it.
 */
package com.valsaro.minebex.forum.knowledge.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.analyse.model.BaseAnalyseModel;
import com.valsaro.minebex.forum.knowledge.model.DisplayItem;
import com.valsaro.minebex.forum.raisetool.model.ToolCommonUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 工具-经验列表
 */

public class ToolKnowledgeCommentBean extends BaseAnalyseModel implements DisplayItem {
    /**
     * 热门 0 不是
     */
    @SerializedName("is_hot")
    public int mIsHot;

    /**
     * 0 无赞1有赞
     */
    @SerializedName("like_status")
    public int mLikeStatus;

    /**
     * 是否已收藏0未收藏1已收藏
     */
    @SerializedName("favorited")
    public int mFavorited;

    /**
     * 楼层id
     */
    @SerializedName("comment_id")
    public String mCommentId;

    /**
     * 经验id
     */
    @SerializedName("wiki_id")
    public String mWikiId;

    /**
     * text
     */
    @SerializedName("content")
    public String mContent;

    /**
     * 人阶段时间
     * 胎儿26周
     * 宝宝一岁8个月
     */
    @SerializedName("baby_life_cycle")
    public String mLifeCycle;

    /**
     * 发布时
     * 如：09-18 23:30
     */
    @SerializedName("created_at")
    public String mCreatedAt;

    /**
     * 点赞数文案
     */
    @SerializedName("like_count")
    public String mLikeCount;

    /**
     * 点赞数
     */
    @SerializedName("like_count_int")
    public int mLikeCountInt;

    /**
     * 二级文案
     * 如：12条回复
     */
    @SerializedName("child_count")
    public String mChildCount;

    /**
     * 二级数
     * 0，普通评论没有二级评论
     */
    @SerializedName("child_count_int")
    public int mChildCountInt;

    @SerializedName("uid")
    public String mUid;

    /**
     * 用户多经验信息
     */
    @SerializedName("user")
    public ToolCommonUser mUser;

    /**
     * 所有经验
     */
    @SerializedName("nearly_comment_ids")
    public ArrayList<String> mAllExpIdList;

    /**
     * 主体经验
     */
    @SerializedName("wiki")
    public WikiInfo mWiki;

    /**
     * 分享图片
     */
    @SerializedName("share_img")
    public String mShareImg;

    /**
     * 分享summary
     */
    @SerializedName("share_summary")
    public String mShareSummary;

    /**
     * 分享url
     */
    @SerializedName("share_url")
    public String mShareUrl;

    /**
     * 图片列表
     */
    @SerializedName("imgs")
    public List<String> mImgs;

    /**
     * 宝宝时间
     */
    @SerializedName("life_cycle_at")
    public String mLifeCycleAt;

    /**
     * 记录item位置
     */
    public int mPos;

    /**
     * Holds the fields of the nested "wiki" object: the title, the H5 link and the comment count
     * text.
     */
    public final class WikiInfo {

        /**
         * text
         */
        @SerializedName("title")
        public String title;

        /**
         * H5链接
         */
        @SerializedName("target_url")
        public String targetUrl;

        /**
         * 评论数文案
         */
        @SerializedName("comment_cnt_desc")
        public String commentCountDesc;
    }

    /**
     * The three flag constants share the value 1 but are kept per field; each is the only value
     * its check treats as true.
     */
    public static final int TYPE_HOT_COMMENT = 1;

    public static final int TYPE_HAS_PRAISE = 1;

    public static final int TYPE_IS_FAVORITED = 1;

    /**
     * 是否是热门评论 0不是
     */
    public boolean isHot() {
        // For example, is_hot 1 gives true, while 0 or any other number such as 2 gives false.
        return mIsHot == TYPE_HOT_COMMENT;
    }

    /**
     * 0 未赞
     * 1 已赞
     */
    public boolean hasPraised() {
        return mLikeStatus == TYPE_HAS_PRAISE;
    }

    /**
     * 0未 1已
     */
    public boolean isFavorited() {
        return mFavorited == TYPE_IS_FAVORITED;
    }

    /**
     * Always 2, which makes ToolCommentAdapter create and bind a comment row for this item.
     */
    @Override
    public int getUIType() {
        return 2;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike. So comment_id "c1" gives "c1", while a missing
     * or empty comment_id returns mWikiId, which may itself be null.
     */
    @Override
    public String analyseId() {
        if (!TextUtils.isEmpty(mCommentId)) {
            return mCommentId;
        }
        return mWikiId;
    }

    /**
     * Constant key name that goes with the id from analyseId.
     */
    @Override
    public String analyseIdName() {
        return "ids";
    }
}
