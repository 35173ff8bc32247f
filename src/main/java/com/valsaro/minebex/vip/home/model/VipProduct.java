/*
 * Gson model of the VIP product block: a header plus a list of VipProductItem entries.
 */
package com.valsaro.minebex.vip.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class VipProduct extends MineBexBaseModel {
    /**
     * vip购买优享模块头部
     */

    @SerializedName("item_header")
    public ItemHeader mTitleHeader;

    /**
     * vip商品
     */

    @SerializedName("items")
    public List<VipProductItem> mVipProductItems;


    /**
     * Declares no fields, so a parsed header only tells whether item_header was present.
     */
    public static final class ItemHeader {

    }
}
