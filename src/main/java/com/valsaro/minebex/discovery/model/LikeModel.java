/*
 * Extends CommonData with a like count as an integer and a string form, mapped from like_cnt and
 * like_cnt_str.
 */
package com.valsaro.minebex.discovery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

public class LikeModel extends CommonData {
    @Expose
    @SerializedName("like_cnt")
    public int mLikeCnt;

    @Expose
    @SerializedName("like_cnt_str")
    public String mLikeCntStr;

}
