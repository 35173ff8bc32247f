/*
 * Gson model for one product in a compact row; ItemShowProvider reads img, title, price, oriPrice,
 * iconPromotion and target for each slot.
 */
package com.valsaro.minebex.martshow.subpage.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

public class ProductItemModel extends MineBexBaseModel {

    public int iid;

    public String img;

    public String title;

    /** 商品价格 */
    public int price;

    /** 原价 */
    @SerializedName("price_ori")
    public int oriPrice;

    /**
     * 促销图标列表
     */
    @SerializedName("icon_promotions")
    public List<IconPromotion> iconPromotion;

    /**
     * 点击跳转链接
     */
    public String target;

    /**
     * 商品价格文案
     */
    @SerializedName("item_price")
    public String mItemPrice;

}
