/*
 * Holds the captain upgrade card. It carries SimpleButton.ButtonData for the button, an upgrade
 * info line with activity start and end times, a count, a benefit list, a background URL, a coupon
 * block and a money calculator block. The calculator keeps template_data as a raw JsonObject
 * beside template_name, so that part stays untyped and is read by key.
 */
package com.valsaro.minebex.captain.home.bean;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.captain.views.SimpleButton;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class CaptainUpgradeCardBean extends MineBexBaseModel {


    @SerializedName("upgrade_btn")
    public SimpleButton.ButtonData mUpgradeBtn;
    @SerializedName("upgrade_info")
    public CaptainUpgradeInfo mUpgradeInfo;
    /**
     * num_count as an int; 0 when missing.
     */
    @SerializedName("num_count")
    public int mNumCount;
    @SerializedName("upgrade_benefit")
    public List<CaptainBenefit> mCaptainBenefits;
    @SerializedName("bg_url")
    public String bgUrl;
    @SerializedName("upgrade_vip_coupon")
    public UpgradeVipCoupon upgradeVipCoupon;
    @SerializedName("vip_upgrade_money_calculator")
    public VipUpgradeMoneyCalculator vipUpgradeMoneyCalculator;


    public class CaptainUpgradeInfo extends MineBexBaseModel {
        @SerializedName("text")
        public String mText;
        @SerializedName("target")
        public String mTarget;

        /**
         * Start and end times are longs, and a missing key gives 0.
         */
        @SerializedName("activity_start_time")
        public long activityStartTime;
        @SerializedName("activity_end_time")
        public long activityEndTime;
    }

    public class CaptainBenefit extends MineBexBaseModel {
        @SerializedName("benefit_icon")
        public String mBenefitIcon;
        @SerializedName("benefit_desc")
        public String mBenefitDesc;
    }

    //升级注册vip礼包
    public class UpgradeVipCoupon extends MineBexBaseModel {

        @SerializedName("title")
        public ImageCellBean title;
        /**
         * coupon_list is held as plain strings, with no per-coupon fields.
         */
        @SerializedName("coupon_list")
        public List<String> couponList;

    }

    public class VipUpgradeMoneyCalculator extends MineBexBaseModel {
        @SerializedName("icon")
        public String icon;

        @SerializedName("text")
        public String text;

        @SerializedName("template_name")
        public String templateName;

        /**
         * Left as a JsonObject instead of a typed bean, so any shape the server sends will parse.
         * Readers must look up keys themselves and allow for null.
         */
        @SerializedName("template_data")
        public JsonObject templateData;
    }
}
