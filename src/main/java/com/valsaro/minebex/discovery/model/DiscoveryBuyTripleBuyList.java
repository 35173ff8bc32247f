/*
 * Buy list payload of a DiscoveryBuyTripleItem as parsed by Gson. It has display fields (image,
 * title, descriptions, avatars, favor state and count, promotion icon) and two identifiers, a
 * string list_id and an integer list_plain_id. Its biz_id and item_track_data are what the wrapper
 * item reports as its id and tracking data.
 */
package com.valsaro.minebex.discovery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

public class DiscoveryBuyTripleBuyList extends MineBexBaseModel {
    @SerializedName("img")
    public String mImg;
    @SerializedName("title")
    public String mTitle;
    /**
     * Field names here differ from their keys: "buy_cnt_desc" fills mBuyListDesc, and
     * "answer_count_desc" further down fills mBuyListSubTitle.
     */
    @SerializedName("buy_cnt_desc")
    public String mBuyListDesc;
    @SerializedName("target")
    public String mTarget;
    @SerializedName("avatars")
    public List<String> mAvatars;
    @SerializedName("is_favor")
    public boolean isFavor;
    @SerializedName("favor_num")
    public int mFavorNum;
    @Expose
    @SerializedName("icon_promotion")
    public IconPromotion mIconPromotion;
    @SerializedName("answer_count_desc")
    public String mBuyListSubTitle;
    @SerializedName("biz_id")
    public int mBizId;
    @SerializedName("list_id")
    public String mListId;
    @SerializedName("list_plain_id")
    public int mListPlainId;
    // 加入track的字段
    @Expose
    @SerializedName("item_track_data")
    public String mItemTrackData = "default";

    /**
     * Returns item_track_data, or "default" when the response omits that key.
     */
    @Override
    public String analyseIdTrackData() {
        return mItemTrackData;
    }
}
