/*
 * Gson model for a coupon display block. It holds title texts, button text and colors as strings,
 * a status string and a total price as an int.
 */
package com.valsaro.minebex.store.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.model.MineBexBaseModel;

public class CouponModel extends MineBexBaseModel implements BizModel2{
    /**
     * Holds the same string as CouponItemList.CouponItem.STATUS_APPLIED_OUT but is declared as a
     * separate constant.
     */
    public static final String STATUS_OUT = "applied_out";//已经领完奖啊了

    @SerializedName("title")
    public String title;

    @SerializedName("num_color")
    public String numColor;

    @SerializedName("sub_title")
    public String subTitle;

    @SerializedName("btn_text")
    public String btnText;

    @SerializedName("btn_text_color")
    public String btnTextColor;

    @SerializedName("btn_bg_color")
    public String btnBgColor;

    @SerializedName("btn_stroke_color")
    public String btnStrokeColor;

    @SerializedName("status")
    public String status;

    @SerializedName("coupon_total_price")
    public int totalPrice;
}
