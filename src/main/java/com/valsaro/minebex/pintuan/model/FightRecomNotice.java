/*
 * Holds three int settings of a recommendation notice, read from "status", "render_type" and
 * "margin_top"; each stays 0 when its key is missing.
 */
package com.valsaro.minebex.pintuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class FightRecomNotice extends MineBexBaseModel {
    @Expose
    @SerializedName("status")
    public int mStatus;

    @Expose
    @SerializedName("render_type")
    public int mRenderType;

    @Expose
    @SerializedName("margin_top")
    public int mMarginTop;
}
