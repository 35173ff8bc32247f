/*
 * Gson-mapped response for a VIP card selection popup. The top level carries success, message,
 * popup title, button text, protocol text and target, and three lists: atmosphere entries, profit
 * entries and selectable VIP cards. Each VipCard nests its own AutoRenew block. Every JSON key is
 * bound through @SerializedName, so a field can be renamed without changing what is read, while
 * editing a key string changes which JSON value fills the field.
 */
package com.valsaro.minebex.pay.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class PayVipSelectModel extends MineBexBaseModel {

    @SerializedName("atmosphere")
    public List<Atmosphere> atmosphereList;

    @SerializedName("message")
    public String mMessage;

    @SerializedName("pop_title")
    public String mPopTitle;

    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("vip_btn_text")
    public String mVipBtnText;

    /**
     * List of selectable cards. Gson leaves it null when the key is absent, so readers must check
     * for null before iterating.
     */
    @SerializedName("vip_card")
    public List<VipCard> mVipCard;

    @SerializedName("vip_protocol_desc")
    public String mVipProtocolDesc;

    @SerializedName("vip_protocol_target")
    public String mVipProtocolTarget;

    @SerializedName("profit")
    public List<Profit> profitList;

    public static class AutoRenew extends MineBexBaseModel {
        @SerializedName("auto_renew_checked")
        public boolean mAutoRenewChecked;

        @SerializedName("desc")
        public String mDesc;

        @SerializedName("show_status")
        public boolean mShowStatus;

        @SerializedName("title")
        public String mTitle;
    }

    public static class Atmosphere extends MineBexBaseModel {
        @SerializedName("avatar")
        public String avatar;

        @SerializedName("desc")
        public String desc;
    }

    public static class Profit extends MineBexBaseModel {
        @SerializedName("img")
        public String img;

        @SerializedName("sub_title")
        public String subTitle;

        @SerializedName("title")
        public String title;
    }

    public static class VipCard extends MineBexBaseModel {
        @SerializedName("auto_renew")
        public AutoRenew mAutoRenew;

        /**
         * Two separate keys: auto_renew is parsed as an AutoRenew object, while auto_renewal is
         * read as a plain string, and neither fills the other.
         */
        @SerializedName("auto_renewal")
        public String mAutoRenewal;

        @SerializedName("card_type")
        public String mCardType;

        @SerializedName("checked")
        public boolean mChecked;

        @SerializedName("effective_time_desc")
        public String mEffectiveTimeDesc;

        @SerializedName("name")
        public String mName;

        /**
         * Prices are plain ints and this class sets no unit for them. A missing key leaves 0,
         * which cannot be told apart from a real zero price.
         */
        @SerializedName("origin_price")
        public int mOriginPrice;

        @SerializedName("price")
        public int mPrice;

        @SerializedName("promotion_desc")
        public String mPromotionDesc;

        @SerializedName("rule")
        public String mRule;
    }
}
