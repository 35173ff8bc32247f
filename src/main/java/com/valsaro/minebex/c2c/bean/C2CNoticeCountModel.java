/*
 * Gson bean holding two int counters parsed from order_notice and refund_notice, and absent keys
 * leave them at 0.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class C2CNoticeCountModel extends MineBexBaseModel
{
    @Expose
    @SerializedName("order_notice")
    public int orderCount;

    @Expose
    @SerializedName("refund_notice")
    public int refundCount;

}
