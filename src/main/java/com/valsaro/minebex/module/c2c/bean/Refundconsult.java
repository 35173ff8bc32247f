/*
 * One entry in a refund negotiation history, with a title, lines of description, image strings and
 * a creation time.
 */
package com.valsaro.minebex.module.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class Refundconsult extends MineBexBaseModel{

    /**
     0	待卖家处理
     1	卖家处理过期
     2	卖家接受申请
     3	卖家拒绝申请
     4	买家提交发货
     5	卖家确认收货
     6	卖家无理由拒绝
     7	已收货，退款自动打入微信账号
     **/

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("descriptions")
    public List<String> mDescriptions;

    @Expose
    @SerializedName("imgs")
    public List<String> imgs;

    /**
     * Stored as a long, unlike the int time fields in SellerRefundItem.
     */
    @Expose
    @SerializedName("gmt_create")
    public long mGmtCrate;

}
