/*
 * Gson model of the upgrade gift block: a VipCellHeader and the VipSpecialCoupon list read from
 * items.
 */
package com.valsaro.minebex.vip.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class VipUpgradePresent extends MineBexBaseModel {

    /**
     * vip权益赠送vip权益模块头部
     */

    @SerializedName("item_header")
    public VipCellHeader mVipCellHeader;

    /**
     * vip权益赠送的卡券
     */

    @SerializedName("items")
    public List<VipSpecialCoupon> mVipSpecialCoupons;
}
