/*
 * Gson model of a promotion timer: labels for before, during and after the window, plus begin and
 * end values.
 */
package com.valsaro.minebex.martshow.productdetail.promotion.v2;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PromotionTimer extends MineBexBaseModel {

    @SerializedName("before_text")
    public String beforeText;

    @SerializedName("running_text")
    public String runingText;

    @SerializedName("after_text")
    public String afterText;

    /**
     * Held as int, so Gson rejects JSON numbers outside 32 bits.
     */
    @SerializedName("gmt_begin")
    public int gmtBegin;

    @SerializedName("gmt_end")
    public int gmtEnd;


}
