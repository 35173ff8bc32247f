/*
 * Decodes a list of recommended groups together with a birthday, a birth type and a current-time
 * value. Both times are longs, so values beyond int range decode without overflow.
 */
package com.valsaro.minebex.forum.post.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.forum.base.ForumBaseModel;

import java.util.List;

public class RecommendGroupData extends ForumBaseModel {
    @SerializedName("recommend_groups")
    public List<RecommendGroup> mRecommendGroup;
    @SerializedName("baby_birthday")
    public long mBabyBirth;
    @SerializedName("birth_type")
    public int mBirthType;
    @SerializedName("gmt_now")
    public long mGmtNow;
}
