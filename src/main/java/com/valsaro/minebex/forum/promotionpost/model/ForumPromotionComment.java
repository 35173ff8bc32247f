/*
 * Gson-mapped comment on a promotion post, holding its text, author, image URLs and an image, and
 * its reply and like counts in both string and integer form. isLike turns the numeric liked flag
 * into a boolean.
 */
package com.valsaro.minebex.forum.promotionpost.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.forum.data.model.ForumCommonUser;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ForumPromotionComment extends MineBexBaseModel{


    /**
     * This field is filled from the comment_id key, so it holds the comment's own id.
     */
    @SerializedName("comment_id")
    public String promotionId;
    @SerializedName("content")
    public String mContent;
    @SerializedName("user")
    public ForumCommonUser mUser;
    @SerializedName("imgs")
    public List<String> mImgs;
    @SerializedName("child_count")
    public String mChildCommentCountStr;
    @SerializedName("child_count_int")
    public int mChildCommentCountInt;
    //    点赞与否标识
    @SerializedName("liked")
    public int mLikedStatus;
    // 点赞数目
    @SerializedName("like_count")
    public String mLikeCountStr;
    // 点赞数目
    @SerializedName("like_count_int")
    public int mLikeCountInt;

    @SerializedName("img")
    public String mImg;

    public static final int TYPE_HAS_PRAISE = 1;

    /**
     * Only a liked value equal to TYPE_HAS_PRAISE (1) counts as liked, so 0 or any other number
     * reads as not liked.
     */
    public boolean isLike() {
        return mLikedStatus == TYPE_HAS_PRAISE;
    }

}
