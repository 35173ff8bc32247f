/*
 * Carries the product detail carousel data: a thumbnail map kept in JSON order by LinkedHashMap,
 * an optional video URL, gallery images and icon promotions, plus one check for whether the video
 * URL is usable.
 */
package com.valsaro.minebex.pdtdetail.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class PdtDetailCarouselArea extends MineBexBaseModel {

    @Expose
    @SerializedName("imgs")
    public LinkedHashMap<String, String> rawThumbnail;

    @Expose
    @SerializedName("video_url")
    public String videoUrl;

    @Expose
    @SerializedName("detail_imgs")
    public ArrayList<PdtDetailHeaderImg> galleryImgs;

    @Expose
    @SerializedName("icon_promotions")
    public List<IconPromotion> iconPromotions;

    public boolean isVideoUrlAvailable() {
        // TextUtils.isEmpty rejects null and "", and the trim check also rejects a whitespace-only
        // URL such as "  ", which would pass the first test alone.
        return !TextUtils.isEmpty(videoUrl) && videoUrl.trim().length() != 0;
    }
}
