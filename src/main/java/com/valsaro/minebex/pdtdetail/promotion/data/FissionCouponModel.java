/*
 * Gson-mapped data for the expanding coupon promotion: the "status" string names which of three
 * sibling status objects is current, and FissionPromotionHolder reads only that one. Each status
 * object carries its own coupon prefix and postfix text, title, required member count, avatar URLs
 * and share data, so the server can word every stage separately.
 */
package com.valsaro.minebex.pdtdetail.promotion.data;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class FissionCouponModel extends MineBexBaseModel {
    public static final String STATUS_FETCH_COUPON = "fetch_coupon";
    public static final String STATUS_ON_GOING = "ongoing";
    public static final String STATUS_SUCCESS = "success";

    /**
     * Defaults to an empty string, so an absent key still reads as empty, and
     * FissionPromotionHolder hides the whole block in that case.
     */
    @SerializedName("status")
    public String statusName = "";

    /**
     * The JSON key of each status object equals the status value that selects it, so "ongoing"
     * picks the object under the key "ongoing".
     */
    @SerializedName(STATUS_FETCH_COUPON)
    public StatusModel fetchCouponStatus;

    @SerializedName(STATUS_ON_GOING)
    public StatusModel onGoingStatus;

    @SerializedName(STATUS_SUCCESS)
    public StatusModel successStatus;

    @SerializedName("coupon_id")
    public int couponId;

    public static class StatusModel extends MineBexBaseModel {
        @SerializedName("coupon_prefix")
        public String coupon_prefix = "";

        @SerializedName("coupon_postfix")
        public String coupon_postfix = "";

        @SerializedName("title")
        public String title = "";

        /**
         * Number of member slots to draw; zero or less makes FissionPromotionHolder.renderMembers
         * draw none.
         */
        @SerializedName("require_num")
        public int require_num = 0;

        @SerializedName("avatars")
        public List<String> avatars;

        @SerializedName("share_info")
        public ShareInfo shareInfo;
    }

    public static class ShareInfo extends MineBexBaseModel {
        @SerializedName("link")
        public String link = "";
        @SerializedName("miniprogram_path")
        public String miniprogram_path = "";
        @SerializedName("miniprogram_id")
        public String miniprogram_id = "";
        @SerializedName("title")
        public String title = "";
        @SerializedName("image_url")
        public String image_url = "";
        @SerializedName("desc")
        public String desc = "";
    }
}
