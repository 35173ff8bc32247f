/*
 * Recommended groups together with the server time and the baby's birth details that came with
 * them.
 */
package com.valsaro.minebex.forum.data.model;

import com.minebex.android.bridge.model.BridgeBaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecommendGroupData extends BridgeBaseModel {
    @SerializedName("recommend_groups")
    public List<RecommendGroup> mRecommendGroup;

    /**
     * Times are held as long, so wide epoch values fit without overflow.
     */
    @SerializedName("gmt_now")
    public long mGmtNow;

    @SerializedName("birth_type")
    public int mBirthType;

    @SerializedName("baby_birthday")
    public long mBabyBirth;
}
