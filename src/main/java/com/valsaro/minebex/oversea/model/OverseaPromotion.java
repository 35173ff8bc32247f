/*
 * Gson-mapped paged promotion response. On top of PagedModel it adds an ad banner, the list of
 * time slots with the chosen time_slot_id, start tip texts, the promotion's begin and end times as
 * longs, and its product entries.
 */
package com.valsaro.minebex.oversea.model;

import cn.jiajixin.nuwa.Hack;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.PagedModel;

import java.util.List;

/**
 * 优选model
 */
public class OverseaPromotion extends PagedModel {

    @Expose
    @SerializedName("tuan_ad")
    public Ads mAd;

    @Expose
    @SerializedName("time_slots")
    public List<TimeSlots> time_slots;

    @Expose
    @SerializedName("start_tip")
    public String mStartTip;

    @Expose
    @SerializedName("tab_start_tip")
    public String mTabStartTip;

    @Expose
    @SerializedName("time_slot_id")
    public int time_slot_id;

    @Expose
    @SerializedName("promotion_begin")
    public long mTimeBegin;

    @Expose
    @SerializedName("promotion_end")
    public long mTimeEnd;

    /**
     * Parsed from the oversea_items key, because the field name plays no part in matching.
     */
    @Expose
    @SerializedName("oversea_items")
    public List<OverseaMartShow> mHotItems;

    public OverseaPromotion() {
        // references Hack for the Nuwa hotfix
        Class<Hack> hackClass = Hack.class;
    }
}
