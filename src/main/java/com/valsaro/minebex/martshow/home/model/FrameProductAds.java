/*
 * Gson-mapped product ad group: a list of ads, animation duration, interval and type kept as raw
 * strings, and a nested Frame giving a rectangle by position and size.
 */
package com.valsaro.minebex.martshow.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class FrameProductAds extends MineBexBaseModel {

    @SerializedName("goods")
    public List<Ads> mGoods;

    @SerializedName("animate_duration")
    public String mAnimateDuration;

    @SerializedName("animate_interval")
    public String mAnimateInterval;

    @SerializedName("animate_type")
    public String mAnimateType;

    @SerializedName("frame")
    public Frame mFrame;

    /**
     * Position and size of the frame; values absent from the JSON stay 0.
     */
    public static class Frame extends MineBexBaseModel {

        @SerializedName("height")
        public int height;

        @SerializedName("width")
        public int width;

        @SerializedName("x")
        public int x;

        @SerializedName("y")
        public int y;

    }
}
