/*
 * Serializable promotion entry for a first-page shortcut block. It holds ids, track data, images,
 * text arrays, time-slot arrays and a list of OrderNotice entries.
 */
package com.valsaro.minebex.martshow.firstpage.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.io.Serializable;
import java.util.List;

public class MartshowFirstPageShortCutPromotionItem extends MineBexBaseModel implements Serializable {

    public String rid;

    @Expose
    @SerializedName("recom_key")
    public String recomKey;

    @Expose
    @SerializedName("item_track_data")
    public String itemTrackData;

    @Expose
    @SerializedName("page_track_data")
    public String pageTrackData;

    public String target;

    @Expose
    @SerializedName("top_img")
    public String topImg;

    @Expose
    @SerializedName("main_img")
    public String mainImg;

    @Expose
    @SerializedName("sub_text")
    public String[] subTexts;

    public String iid;

    public String sid;

    public String title;

    @Expose
    @SerializedName("sub_img")
    public String[] subImgs;

    @Expose
    @SerializedName("time_slots")
    public String[] timeSlots;

    public String e_name;

    public String attach_id;

    @SerializedName("order_notices")
    public List<OrderNotice> mOrderNotices;


}
