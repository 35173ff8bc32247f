/*
 * Gson-mapped coupon entry with title, subtitle, total price, button text and colors, a status
 * string and the seller and brand ids. It has no logic, and STATUS_OUT holds the "applied_out"
 * status text as a constant.
 */
package com.valsaro.minebex.martshow.newbrand.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class CouponModel extends MineBexBaseModel {

    public static final String STATUS_OUT = "applied_out";

    @SerializedName("title")
    public String title;
    @SerializedName("sub_title")
    public String subTitle;
    @SerializedName("coupon_total_price")
    public int totalPrice;
    @SerializedName("btn_text")
    public String btnText;
    @SerializedName("status")
    public String status;
    @SerializedName("seller_uid")
    public int sellerID;
    /**
     * Brand id is a String here, unlike the int brand_id in BrandInfoModelEx.
     */
    @SerializedName("brand_id")
    public String mBrandId;


    @SerializedName("btn_bg_color")
    public String btnBgColor;
    @SerializedName("btn_text_color")
    public String btnTextColor;
    @SerializedName("btn_stroke_color")
    public String btnStrokeColor;
    @SerializedName("num_color")
    public String numColor;
}
