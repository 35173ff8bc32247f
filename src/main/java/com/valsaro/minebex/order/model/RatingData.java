/*
 * Holds point texts, a share link and payload, an invite flag, coupon and rule texts, a shared
 * item as OrderShare, and nested share-coupon texts, on top of CommonData. Every nested type is
 * Serializable, so the whole object can be serialized.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.CommonData;

import java.io.Serializable;

public class RatingData extends CommonData implements Serializable {

    @Expose
    @SerializedName("rate_point")
    public String ratepoint;
    @Expose
    @SerializedName("share_point")
    public String sharepoint;
    @Expose
    @SerializedName("share_url")
    public String shareurl;
    @Expose
    @SerializedName("share_data")
    public String shareData;
    @Expose
    public boolean can_invite;
    @Expose
    @SerializedName("register_coupon")
    public String register_coupon;
    @Expose
    @SerializedName("rul_eurl")
    public String ruleurl;
    @Expose
    @SerializedName("op_text")
    public String optext;
    @Expose
    @SerializedName("share_platform")
    public String shareplatform;
    @Expose
    @SerializedName ("share_order_item")
    public OrderShare shareorderitem;
    /**
     * Also named through Gson's field naming policy, like can_invite.
     */
    @Expose
    public String moment_id;
    @Expose
    @SerializedName("share_coupon_info")
    public ShareCouponInfo shareCouponInfo;

    /** 评价成功页的分享领券信息 */
    public static class ShareCouponInfo implements Serializable {
        @Expose
        public ResultView result_view;
        @Expose
        public PopView pop_view;
    }

    /** 评价成功页的文案 */
    public static class ResultView implements Serializable {
        @Expose
        public String title;
        @Expose
        public String coupon_title;
        @Expose
        public String finish_title;
        @Expose
        public String button_title;
    }

    /** 分享领券弹框 */
    public static class PopView implements Serializable {
        @Expose
        public String title;
        @Expose
        public String sub_title;
        @Expose
        public String button_title;
        @Expose
        public String button_img;
    }

    public RatingData() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
