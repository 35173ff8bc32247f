/*
 * Serializable data object for one recommended item, filled by Gson from the JSON keys named in
 * each @SerializedName, with every field marked @Expose.
 */
package com.valsaro.minebex.martshow.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

import java.io.Serializable;

/**
 * 首页新人鲜亮抢model
 */
@Keep
public class MartShowIndexXianliangqiangItemModel implements Serializable {

    @Expose
    @SerializedName("img")
    public String img;
    @Expose
    @SerializedName("top_pic")
    public String topPic;
    @Expose
    @SerializedName("title")
    public String title;
    /**
     * Array of sub texts; null when the key is absent.
     */
    @Expose
    @SerializedName("sub_txt")
    public String[] subText;
    @Expose
    @SerializedName("sub_img")
    public String subImg;
    /**
     * Item id; stays 0 when the key is missing.
     */
    @Expose
    @SerializedName("iid")
    public long iId;
    @Expose
    @SerializedName("event_id")
    public long event_id;
    @Expose
    @SerializedName("item_track_data")
    public String itemTrackData;

    @Expose
    @SerializedName("module_key")
    public String moduleKey;
    @Expose
    @SerializedName("module_img")
    public String moduleImg;
    /**
     * No-argument constructor that Gson can use; the guarded body never runs.
     */
    public MartShowIndexXianliangqiangItemModel() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
