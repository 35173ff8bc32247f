/*
 * Holds one playable program from an album's "audio_programs" list. It nests a MediaInfo with the
 * stream data and a share block, and it reports its item id to BaseModel's analyse hooks under the
 * name "item_id".
 */
package com.obterel.education.audio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.ShareInfo;
import com.valsaro.android.net.model.BaseModel;

public class MediaItem extends BaseModel {
    @SerializedName("album_title")
    public String mAlbumTitle;//所属专辑
    @Expose
    @SerializedName("mediainfo")
    public MediaInfo mediainfo;
    @Expose
    @SerializedName("desc")
    public String description;

    @Expose
    @SerializedName("item_id")
    public int program_id;

    @Expose
    @SerializedName("title")
    public String title;

    @SerializedName("type")
    public int type;

    @Expose
    @SerializedName("update_time")
    public String update_time;

    /**
     * Kept as the server's text rather than parsed into a number.
     */
    @SerializedName("like_count")
    public String mLikeCount;

    @SerializedName("is_like")
    public boolean mIsLike;

    @SerializedName("is_hardware_favor")
    public boolean mIsHardwareFavor;

    @SerializedName("unpayed_tip")
    public String mUnpayedTip;
    @Expose
    @SerializedName("label")
    public String label;

    @SerializedName("share_info")
    public ShareInfo mShareInfo;

    @Expose
    @SerializedName("is_favor")
    public boolean mIsFavor;

    @Expose
    @SerializedName("is_trial")
    public boolean mIsTrial;

    @SerializedName("img")
    public String mImg;

    @Override
    public String analyseId() {
        // Program id as text, which is "0" when "item_id" is missing from the JSON.
        return String.valueOf(program_id);
    }

    @Override
    public String analyseIdName() {
        return "item_id";
    }

    @Override
    public String analyseRecomId() {
        // A single item reports no recommendation id.
        return null;
    }
}
