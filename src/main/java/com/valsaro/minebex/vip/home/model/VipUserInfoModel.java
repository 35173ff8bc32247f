/*
 * Gson-mapped model of the VIP home summary: expiration info, a list of account entries, grade
 * progress, an upgrade channel and total income, each bound to the JSON key in its
 * @SerializedName. The nested types are public-field holders with no behaviour of their own.
 * Fields marked @Deprecated still map their keys like the others.
 */
package com.valsaro.minebex.vip.home.model;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class VipUserInfoModel extends MineBexBaseModel {

    @SerializedName(value = "expiration")
    public Expiration mExpiration;

    @SerializedName(value = "vip_account_infos")
    public List<VipAccountInfo> mVipAccountInfos;

    @SerializedName(value = "grade_info")
    public VipGradeInfo mVipGradeInfo;

    @Deprecated
    @SerializedName(value = "maturity_string")
    public String mOverTime;

    @SerializedName(value = "upgrade_channel_normal")
    public UpgradeChannelNormalModel mUpgradeChannelNormal;

    @Deprecated
    @SerializedName(value = "benefits_info_text")
    public String mBenefitsInfoText;

    @Deprecated
    @SerializedName(value = "benefits_info_target")
    public String mBenefitsInfoTarget;

    @SerializedName(value = "total_income_info")
    public VipTotalIncome mVipTotalIncome;

    public static class Expiration extends MineBexBaseModel {
        @SerializedName(value = "expiration_icon")
        public String mExpirationIcon;
        @SerializedName(value = "expiration_time")
        public String mExpirationTime;
        @SerializedName(value = "expiration_target")
        public String mExpirationTarget;
    }

    public static class VipGradeInfo extends MineBexBaseModel {
        @SerializedName(value = "grade_info")
        public String mGradeInfo;
        /**
         * Raw int from grade_percent; nothing in this class limits it to a 0–100 range.
         */
        @SerializedName(value = "grade_percent")
        public int mPercent;
        @SerializedName(value = "progress_bar_left_icon")
        public String mCurrentVipLevel;
        @SerializedName(value = "progress_bar_right_icon")
        public String mNextVipLevel;
        /**
         * Held as a fastjson JSONObject rather than a typed class, so its keys and values are
         * looked up by name wherever it is read.
         */
        @SerializedName(value = "color_maps")
        public JSONObject mColorMaps;
        @SerializedName(value = "target")
        public String mTarget;
    }

    public static class VipTotalIncome extends MineBexBaseModel {
        @SerializedName(value = "title")
        public String mTitle;
        @SerializedName(value = "money")
        public int mTotalIncome;
        /**
         * Starts at -1 rather than the int default of 0, so a value that was never filled in
         * differs from a start amount of 0.
         */
        @SerializedName(value = "start_money")
        public int mLastMoney = -1;
        @SerializedName(value = "target")
        public String mTarget;
    }
}
