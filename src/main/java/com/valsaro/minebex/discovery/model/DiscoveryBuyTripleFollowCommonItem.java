/*
 * Post payload of a DiscoveryBuyTripleFollowItem, used for both the experience type and the long
 * article type. It holds the author's avatar, nick and target, a title, description, image list,
 * like state and counts, creation time, comment count, linked product and a more-pictures label.
 * The wrapper reports its biz_id and item_track_data, and biz_id is the only field here without
 * @Expose.
 */
package com.valsaro.minebex.discovery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class DiscoveryBuyTripleFollowCommonItem extends MineBexBaseModel {
    @Expose
    @SerializedName("avatar")
    public String mAvatar;
    @Expose
    @SerializedName("nick")
    public String mNick;
    @Expose
    @SerializedName("title")
    public String mTitle;
    @SerializedName("biz_id")
    public int mBizId;
    @Expose
    @SerializedName("user_target")
    public String mUserTarget;
    @Expose
    @SerializedName("target")
    public String mTarget;
    /**
     * "is_favor" fills the like flag isLike; "like_cnt" holds the number and "like_cnt_str" holds
     * its text form.
     */
    @Expose
    @SerializedName("is_favor")
    public boolean isLike;
    @Expose
    @SerializedName("like_cnt")
    public int mLikeCnt;
    @Expose
    @SerializedName("like_cnt_str")
    public String mLikeCntstr;
    @Expose
    @SerializedName("create_time")
    public String mCreateTime;
    @Expose
    @SerializedName("comment_cnt")
    public String mCommentCnt;
    @Expose
    @SerializedName("link_product")
    public String mLinkProduct;
    @Expose
    @SerializedName("has_more_pic")
    public String mHasMorePicDesc;
    @Expose
    @SerializedName("imgs")
    public List<String> mImgs;
    @Expose
    @SerializedName("desc")
    public String mDesc;
    // 加入track的字段
    @Expose
    @SerializedName("item_track_data")
    public String mItemTrackData = "default";

    @Override
    public String analyseIdTrackData() {
        return mItemTrackData;
    }
}
