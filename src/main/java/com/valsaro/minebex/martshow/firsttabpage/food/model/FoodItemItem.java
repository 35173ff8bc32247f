/*
 * Gson-mapped record for one food-channel product: id, text, main image, prices, stock, sales
 * count and promotion icons. isValidity accepts every product, so FoodItems.isValidity accepts an
 * "item" entry whenever this object is present.
 */
package com.valsaro.minebex.martshow.firsttabpage.food.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

/**
 * 商品个体
 */
public class FoodItemItem extends MineBexBaseModel {
    @Expose
    @SerializedName("iid")
    public int mIId;// iid

    @Expose
    @SerializedName("title")
    public String mTitle = "";// 标题

    @Expose
    @SerializedName("desc")
    public String mDesc = "";// 描述

    @Expose
    @SerializedName("img")
    public String mImg = "";// 宝贝主图

    @Expose
    @SerializedName("price")
    public int mPrice;// 价格

    @Expose
    @SerializedName("price_ori")
    public int mPriceOri;// 市场价

    @Expose
    @SerializedName("stock")
    public int mStock;// 库存

    @Expose
    @SerializedName("vid")
    public int mVid;

    @Expose
    @SerializedName("sold_num")
    public int mSoleNum;// 销量

    @Expose
    @SerializedName("buying_info")
    public String mBuyingInfo = "";

    @Expose
    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotion;

    public FoodItemItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String analyseId() {
        // Concatenation gives the id's decimal text, e.g. 1024 becomes "1024", and an absent iid
        // leaves 0, giving "0".
        return mIId + "";
    }

    public boolean isValidity() {
        return true;
    }
}
