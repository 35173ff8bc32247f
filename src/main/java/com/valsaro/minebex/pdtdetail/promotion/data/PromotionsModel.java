/*
 * Gson-mapped promotion group: a type string, an icon, the activity items, and a shop coupon list.
 * The two type constants give the expected values of promotionType. The checks on each item
 * compare fields with fixed strings through TextUtils.equals, which is null-safe, so a missing
 * field gives false rather than an exception.
 */
package com.valsaro.minebex.pdtdetail.promotion.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class PromotionsModel extends MineBexBaseModel {

    /**
     * Expected values of promotionType; only the declarations are shown, no check against them.
     */
    public static final String TYPE_ACTIVITY_GROUP = "activity_group";
    public static final String TYPE_WPSHOP_COUPON = "wpshop_coupon";

    @SerializedName("activity_items")
    public List<PromotionItemModel> promotionItemModelList;

    @SerializedName("promotion_type")
    public String promotionType;

    @SerializedName("promotion_icon")
    public PromotionIconsModel promotionIcon;

    @SerializedName("wpshop_coupon")
    public List<PromotionWpCouponModel> wpCouponModelList;

    public static class PromotionItemModel extends MineBexBaseModel {

        public static final String SHOW_TYPE_POP = "pop";
        /**
         * Compared against ruleUrl, not mShowType, so a rule URL of exactly "share" marks the item
         * as shared.
         */
        public static final String SHARE = "share";

        @SerializedName("promotion_title")
        public String message;
        @SerializedName("promotion_begin")
        public int promotionBegin;
        @SerializedName("promotion_end")
        public int promotionEnd;

        @SerializedName("promotion_tip")
        public String promotionTip;

        @SerializedName("promotion_tag")
        public PromotionIconsModel tag;

        @SerializedName("show_type")
        public String mShowType;


        @SerializedName("promotion_arrow_show")
        public boolean showPromotionArrow;

        @SerializedName("promotion_rule_url")
        public String ruleUrl;

        @SerializedName("promotion_tip_color")
        public String promotionTipColor;

        /**
         * True only when show_type is exactly "pop"; null or any other value gives false.
         */
        public boolean isShowDialog() {
            return TextUtils.equals(SHOW_TYPE_POP, mShowType);
        }

        public boolean isShare(){
            return TextUtils.equals(SHARE, ruleUrl);
        }
    }

}
