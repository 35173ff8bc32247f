package com.valsaro.minebex.module.shake.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

import java.util.List;

/**
 * One shake result: its type picks the dialog in ShakeDialogs, mShakeItem fills it.
 */
public class ShakeModel extends CommonData {
    @Expose
    @SerializedName("type")
    public String mType;

    @Expose
    @SerializedName("template_data")
    public ShakeItem mShakeItem;

    /**
     * Display fields of the result dialog. Amounts and counts arrive as strings.
     */
    public static class ShakeItem {
        @Expose
        @SerializedName("top_title")
        public String mTitle;

        @Expose
        @SerializedName("title_img")
        public String mTitleBg;

        @Expose
        @SerializedName("main_img")
        public String mImg;

        @Expose
        @SerializedName("prize_amount")
        public String mPrice;

        @Expose
        @SerializedName("prize_img")
        public String mPriceBg;

        @Expose
        @SerializedName("prize_title")
        public String mDesc1;

        @Expose
        @SerializedName("prize_desc")
        public String mDesc2;

        @Expose
        @SerializedName("fans_title")
        public String mFansTitle;

        @Expose
        @SerializedName("fans_num")
        public String mFansCount;

        @Expose
        @SerializedName("sale_title")
        public String mSaledTitle;

        @Expose
        @SerializedName("sale_num")
        public String mSaledCount;

        @Expose
        @SerializedName("shake_menus")
        public List<ShakeButton> mButtons;
    }

    /**
     * One dialog button; mTarget is the JSON of the ad it opens.
     */
    public static class ShakeButton {
        @Expose
        @SerializedName("button_title")
        public String mText;

        @Expose
        @SerializedName("button_target")
        public String mTarget;
    }
}
