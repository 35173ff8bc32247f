/*
 * Gson model of a similar-items response: the recommended SingleItem list plus the recommendation
 * id, tip, count, success flag and page tracking data.
 */
package com.valsaro.minebex.martshow.findsimilar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class FindSimilarResult extends MineBexBaseModel {
    @SerializedName("count")
    public int mCount;

    @Expose
    @SerializedName("recom_items")
    public List<SingleItem> recomList;

    @Expose
    @SerializedName("recom_id")
    public String mRecomId;

    @Expose
    @SerializedName("tip")
    public String mPayTip;

    @SerializedName("is_success")
    public boolean mIsSuccess;

    @SerializedName("page_track_data")
    public String page_track_data;
}
