/*
 * Holds one page of the tomorrow tuan list response, with each field filled from the JSON key
 * named in its @SerializedName annotation. ExposeTomorrowFragment reads mTuanItems to fill its
 * adapter, mHasMore to decide whether another page may be fetched, and mEmptyDesc as the text
 * shown when a refresh returns no items. The other fields are carried on the model but are not
 * read by the fragment.
 */
package com.valsaro.minebex.martshow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.martshow.firsttabpage.normaltab.model.TimeSlots;
import com.valsaro.minebex.martshow.firsttabpage.normaltab.model.TuanHotItem;
import com.valsaro.minebex.model.PagedModel;
import com.valsaro.minebex.module.tuan.model.TuanItem;

import java.util.List;

public class TuanList extends PagedModel {

    @Expose
    @SerializedName("sort")
    public String mSort;
    @Expose
    @SerializedName("tuan_items")
    public List<TuanItem> mTuanItems;
    @Expose
    @SerializedName("has_more")
    public boolean mHasMore;
    @Expose
    @SerializedName("tuan_ad")
    public Ads mAd;
    @Expose
    @SerializedName("filter_sellout")
    public boolean mFilterSellout;
    @Expose
    @SerializedName("hot_items")
    public List<TuanHotItem> mHotItems;
    @Expose
    @SerializedName("empty_desc")
    public String mEmptyDesc;
    @Expose
    @SerializedName("time_slots")
    public List<TimeSlots> time_slots;// 场次
    @Expose
    @SerializedName("time_slot_id")
    public int time_slot_id;//当前选中的场次
    @Expose
    @SerializedName("tuan_begin")
    public long begin_time;//开团时间
    @Expose
    @SerializedName("tuan_end")
    public long end_time;//结束时间

    @Expose
    @SerializedName("forenotice")
    public LimitForeNoticeModel mForeNotice;
    @Expose
    @SerializedName("start_tip")
    public String mStartTip;

    /**
     * The constructor sets no fields. The branch never runs, because Boolean.FALSE unboxes to
     * false, so it only references Hack.
     */
    public TuanList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
