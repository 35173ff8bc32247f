/*
 * Holds one album's details as parsed from JSON by Gson, with each field bound to a JSON key
 * through @SerializedName. When Gson is set to honour @Expose, only the marked fields are read or
 * written and the rest stay at their defaults. The three analyse methods override BaseModel hooks:
 * they report the album id as text under the key name "channel_id", and no recommendation id.
 */
package com.obterel.education.audio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.audio.model.AlbumImg;
import com.valsaro.android.net.model.BaseModel;

import java.util.List;

public class AlbumInfoModel extends BaseModel {
    /**
     * The is_favorite value that means the album is favorited; this class defines no other value.
     */
    public static final int IS_FAVORITE = 1;

    @SerializedName("play_users")
    public List<String> avatarUrls;

    @SerializedName("click_count")
    public int click_count;
    @Expose
    @SerializedName("desc")
    public String description;

    @Expose
    @SerializedName("album_id")
    public int id;
    @Expose
    @SerializedName("audio_thumbs")
    public AlbumImg albumImg;
    /**
     * Int flag read from "favorited", separate from the boolean mIsFavor read from "is_favor";
     * this class does not keep the two in step.
     */
    @SerializedName("favorited")
    public int is_favorite;

    @Expose
    @SerializedName("program_count")
    public int program_count;
    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("update_count")
    public int update_count;
    @Expose
    @SerializedName("update_time")
    public String update_time;
    @Expose
    @SerializedName("category_id")
    public int category_id;
    @Expose
    @SerializedName("iid")
    public int IId;

    @SerializedName("is_payed")
    public boolean mIsPayed;

    @Expose
    @SerializedName("type_label_img")
    public String mTypelabelImg;
    @SerializedName("unpayed_tip")
    public String mUnpayedTip;
    @SerializedName("is_favor")
    public boolean mIsFavor;
    @SerializedName("type")
    public int type;
    @SerializedName("play_count")
    public String playCount;
    @SerializedName("sku_id")
    public int mSkuId;
    @SerializedName("nick_desc")
    public String mNickDesc;
    @SerializedName("img")
    public String mImg;

    @SerializedName("price")
    public int mPrice;

    @SerializedName("pay_type")
    public int payType;

    @SerializedName("trial_buy_tip")
    public String mTrialBuyTip;

    @SerializedName("exchange_type")
    public int exchangeType;

    @SerializedName("coins")
    public int coins;

    @SerializedName("coins_tips")
    public String coinsTips;

    @SerializedName("user_desc")
    public String mUserDesc;
    @SerializedName("user_avatar")
    public String mUserAvatar;
    @SerializedName("tag_desc")
    public String mTagDesc;
    @SerializedName("tags")
    public List<String> mTags;

    @Override
    public String analyseId() {
        // The int id becomes text, so an album whose JSON lacks "album_id" reports "0".
        return String.valueOf(id);
    }

    @Override
    public String analyseIdName() {
        return "channel_id";
    }

    @Override
    public String analyseRecomId() {
        // null means an album carries no recommendation id.
        return null;
    }

    public boolean isFree() {
        // Only pay_type 0 counts as free and any other value counts as paid, so an object whose
        // JSON lacks "pay_type" keeps the default 0 and reads as free.
        return payType == 0;
    }
}
