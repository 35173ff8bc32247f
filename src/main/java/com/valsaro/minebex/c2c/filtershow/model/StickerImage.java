/*
 * Gson model for one sticker image entry, each field bound to the JSON key named in its
 * @SerializedName. The MARK_ constants are the three string codes for the mark key: none, new and
 * hot.
 */
package com.valsaro.minebex.c2c.filtershow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class StickerImage extends MineBexBaseModel {
    public static final String MARK_HOT = "2";
    public static final String MARK_NEW = "1";
    public static final String MARK_NONE = "0";
    @Expose
    @SerializedName("img")
    public String mImg;
    @Expose
    @SerializedName("mark")
    public String mMark;
    @Expose
    @SerializedName("sticker_id")
    public String mStickerId;
    @Expose
    @SerializedName("sticker_title")
    public String mStickerTitle;
    @Expose
    @SerializedName("sticker_topic")
    public String mStickerTopic;
}
