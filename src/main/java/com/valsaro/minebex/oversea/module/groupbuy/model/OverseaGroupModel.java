/*
 * Extends the mart show item with group-buy data: promotion text, group and buyer counts, the
 * group price, the promotion end time and delivery text.
 */
package com.valsaro.minebex.oversea.module.groupbuy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OverseaGroupModel extends OverseaMartShow implements Serializable {
    @SerializedName("um_promotion_desc")
    public String mPromotionDesc;

    @SerializedName("group_info")
    public String mGroupInfo;//成团信息

    @SerializedName("group_num_info")
    public String mGroupNumInfo;//拼团人数信息

    @SerializedName("gmt_promotion_end")
    public long mPromotionEnd;//营销活动结束时间

    @SerializedName("group_num")
    public int mGroupNum;//开团人数

    @SerializedName("buying_num")
    public int mBuyingNum;//一共买了

    @SerializedName("group_price")
    public int mGroupPrice;

    @SerializedName("buying_info")
    public String mBuyingInfo;

    @SerializedName("delivery_info")
    public String mDeliveryInfo;
}
