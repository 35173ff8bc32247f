/*
 * Describes one promotion page on top of PagedModel: the start tips, the begin and end of the
 * promotion window, its items, a single ad and the list of time slots.
 */
package com.valsaro.minebex.module.oversea.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.PagedModel;
import com.valsaro.minebex.module.tuan.model.TimeSlots;

import java.util.List;

public class OverseaPromotion extends PagedModel {
  @Expose
  @SerializedName("start_tip")
  public String mStartTip;

  @Expose
  @SerializedName("tab_start_tip")
  public String mTabStartTip;

  /**
   * Kept as raw long values from promotion_begin and promotion_end.
   */
  @Expose
  @SerializedName("promotion_begin")
  public long mTimeBegin;

  @Expose
  @SerializedName("promotion_end")
  public long mTimeEnd;

  /**
   * Read from the oversea_items key, despite the field name.
   */
  @Expose
  @SerializedName("oversea_items")
  public List<OverseaItem> mHotItems;

  @Expose
  @SerializedName("tuan_ad")
  public Ads mAd;

    /**
     * Both time-slot fields keep their JSON key names as field names.
     */
    @Expose
    @SerializedName("time_slot_id")
    public int time_slot_id;

    @Expose
    @SerializedName("time_slots")
    public List<TimeSlots> time_slots;

}
