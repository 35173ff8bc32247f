/*
 * Model for the more-events block: the ads key maps to a list of Ads, held in the exposed field
 * mMoreEvents.
 */
package com.valsaro.minebex.member.shake.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 摇一摇页"更多活动"的广告列表；mMoreEvents stays null when "ads" is missing.
 */
public class ShakeMoreEvents extends MineBexBaseModel {
    @Expose
    @SerializedName("ads")
    public List<Ads> mMoreEvents;
}
