package com.valsaro.minebex.discovery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

/**
 * Gson model for one cell of the discovery feed; mDataType selects which of its many optional
 * fields are populated. It also supplies analytics ids through analyseId overrides.
 */
public class DiscoveryBuyProductItem extends MineBexBaseModel {
    /**
     * Values of mDataType; 3 and 4 mark buy-list and want-to-buy cells.
     */
    public static final int DATA_TYPE_PRODUCT = 1;//数据类型为商品
    public static final int DATA_TYPE_ADS = 2;//数据类型为广告
    public static final int DATA_TYPE_BUY_LIST = 3;
    public static final int DATA_TYPE_WANT_TO_BUY = 4;


    @SerializedName("data_type")
    public int mDataType;
    @SerializedName("show_type")
    public int mShowType;
    @SerializedName("user_id")
    public int mUserId;
    @SerializedName("item_id")
    public int mItemId;
    @SerializedName("iid")
    public int mIid;
    @SerializedName("title")
    public String mTitle;
    @SerializedName("desc")
    public String mDesc;
    @SerializedName("target")
    public String mTarget;
    @SerializedName("target_title")
    public String mTargetTitle;
    @SerializedName("background_img")
    public String mImg;
    @SerializedName("favor_num")
    public String mFavorNum;
    /**
     * Numeric twin of mFavorNum, which holds the count as a display string.
     */
    @SerializedName("favor_num_int")
    public int mFavorNumCnt;
    /**
     * Expose only has an effect when the Gson instance is built to honor it; the "default"
     * initializer applies when the key is absent.
     */
    @Expose
    @SerializedName("item_track_data")
    public String mItemTrackData = "default";
    @Expose
    @SerializedName("xinde_icon")
    public IconPromotion mIconPromotion;
    @SerializedName("avatars")
    public List<String> mAvatars;
    @SerializedName("buy_cnt_desc")
    public String mBuyListDesc;
    @SerializedName("item_imgs")
    public List<String> mBuyListImgs;
    /**
     * Filled from "answer_count_desc" despite the subtitle name.
     */
    @SerializedName("answer_count_desc")
    public String mBuyListSubTitle;
    @SerializedName("price")
    public int mPrice;
    @SerializedName("nick")
    public String mNick;
    @SerializedName("avatar")
    public String mAvatar;
    @SerializedName("user_target")
    public String mUserTarget;
    @SerializedName("ad_img")
    public String mAdImg;
    @SerializedName("question_content")
    public String mQuestionContent;
    @SerializedName("answer_content")
    public String mAnswerContent;

    @SerializedName("questions")
    public List<DiscoveryWantToBuyQuestionModel> mWantToBuyQuestions;

    /**
     * Has no SerializedName, so Gson reads it only from a key named exactly isFavor and otherwise
     * leaves it false.
     */
    public boolean isFavor = false;

    @Override
    public String analyseId() {
        // Uses mItemId, not mIid; an item without item_id yields "0".
        return String.valueOf(mItemId);
    }

    @Override
    public String analyseIdTrackData() {
        return mItemTrackData;
    }
}
