/*
 * Gson model for a member's level panel. It holds total income with a link, grade progress info
 * and an expiry string. The grade info nests a second "grade_info" key that carries its text.
 */
package com.valsaro.minebex.vip.home.model;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class VipLevel extends MineBexBaseModel{
    @SerializedName("total_income_info")
    public VipTotalIncome mVipTotalIncome;
    /**
     * The outer "grade_info" object maps to VipGradeInfo, and inside it another "grade_info" key
     * maps to the string mGradeInfo.
     */
    @SerializedName("grade_info")
    public VipGradeInfo mVipGradeInfo;
    /**
     * Kept as the raw "maturity_string" text; it is not parsed into a time.
     */
    @SerializedName("maturity_string")
    public String mOverTime;


    public static class VipGradeInfo extends MineBexBaseModel{
        /**
         * Labels for the two ends of the progress bar, read from "progress_bar_left_name" and
         * "progress_bar_right_name".
         */
        @SerializedName("progress_bar_left_name")
        public String mCurrentVipLevel;
        @SerializedName("progress_bar_right_name")
        public String mNextVipLevel;
        @SerializedName("grade_info")
        public String mGradeInfo;
        /**
         * Integer progress value from "grade_percent".
         */
        @SerializedName("grade_percent")
        public int mPercent;
        @SerializedName("target")
        public String mTarget;
        /**
         * Held as a fastjson JSONObject map.
         */
        @SerializedName("color_maps")
        public JSONObject mColorMaps;
    }

    public static class VipTotalIncome extends MineBexBaseModel {
        @SerializedName("money")
        public int mTotalIncome;
        @SerializedName("target")
        public String mTarget;
    }
}
