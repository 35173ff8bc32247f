/*
 * Shared payload type for both the experience entries and the article entries of
 * DiscoveryBuyTripleItem, parsed by Gson. It carries an image with its width and height, the
 * author's avatar, nick and user target, a title, content, favor state and count, a promotion icon
 * and a recommendation page. Its biz_id and item_track_data are what the wrapper returns from its
 * analyse methods.
 */
package com.valsaro.minebex.discovery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

public class DiscoveryBuyTripleCommonItem extends MineBexBaseModel {
    @SerializedName("img")
    public String mImg;
    /**
     * Width and height come from the "background_img_width" and "background_img_height" keys and
     * read 0 when absent.
     */
    @SerializedName("background_img_width")
    public int mImgWidth;
    @SerializedName("background_img_height")
    public int mImgHeight;
    @SerializedName("avatar")
    public String mAvatar;
    @SerializedName("nick")
    public String mNick;
    @SerializedName("title")
    public String mTitle;
    @SerializedName("content")
    public String mContent;
    @SerializedName("user_target")
    public String mUserTarget;
    @SerializedName("target")
    public String mTarget;
    @SerializedName("is_favor")
    public boolean isFavor;
    /**
     * The "uid" key fills mUserId.
     */
    @SerializedName("uid")
    public int mUserId;
    @SerializedName("favor_num")
    public int mFavorNum;
    @SerializedName("recom_page")
    public int mRecomPage;
    @Expose
    @SerializedName("icon_promotion")
    public IconPromotion mIconPromotion;
    @SerializedName("biz_id")
    public int mBizId;
    // 加入track的字段
    @Expose
    @SerializedName("item_track_data")
    public String mItemTrackData = "default";

    @Override
    public String analyseIdTrackData() {
        return mItemTrackData;
    }
}
