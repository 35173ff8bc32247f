/*
 * Gson model for the cash-back and VIP-upgrade blocks, each a static nested holder class filled
 * from its own JSON key. UpgradeInfo also derives two flags from the integer user_type.
 */
package com.valsaro.minebex.trade.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.share.BBShareModel;

/**
 * @description 贝集返现，升级vip信息model
 * cash：返利信息
 * upgrade：升级vip信息
 */
public class CashAndUpgradeInfoModel extends MineBexBaseModel {

    @SerializedName("upgrade_info")
    public UpgradeInfo upgradeInfo;

    @SerializedName("cash_info")
    public CashInfo cashInfo;

    public static final class CashInfo {
        @SerializedName("title_html_text")
        public String title;
        @SerializedName("price_html_text")
        public String priceHtml;
        @SerializedName("tip_html_text")
        public String tipHtml;
        @SerializedName("button_text")
        public String buttonText;
        @SerializedName("beiji_share_info")
        public BBShareModel shareInfo;
    }

    public static final class UpgradeInfo {
        @SerializedName("title_html_text")
        public String titleHtml;
        @SerializedName("sub_title_html_text")
        public String subTitleHtml;
        @SerializedName("desc_html_text")
        public String descHtml;
        @SerializedName("target")
        public String target;
        @SerializedName("button_text")
        public String buttonText;
        @SerializedName("user_type")
        public int userType;// 0-非会员，1-vip, 2-超级会员

        @SerializedName("type")
        public int type;

        /**
         * True only for user_type 1, a VIP who is not yet a super member.
         */
        public final boolean isVipNotCaptain() {
            // With user_type 1 this returns true; with 0 or 2 it returns false. A missing
            // user_type leaves the int at 0, so the result is false.
            return userType == 1;
        }

        public final boolean isUpgradable() {
            // True only for user_type 2; for example 1 gives false here while isVipNotCaptain
            // gives true, so at most one of the two flags holds.
            return userType==2;
        }
    }
}
