/*
 * Gson-mapped shop summary: the owner's avatar and nick, sale and product counts, a mall link and
 * a list of StoreItem entries. Each entry has a numeric price, a price text, an image and an item
 * id.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class StoreInfo extends MineBexBaseModel {

    @Expose
    @SerializedName("items")
    public List<StoreItem> mStoreItems;

    @Expose
    @SerializedName("avatar")
    public String mAvatar;

    @Expose
    @SerializedName("nick")
    public String mNick;

    @Expose
    @SerializedName("sale_num")
    public int mSaleNum;

    @Expose
    @SerializedName("product_num")
    public int mProductNum;

    @Expose
    @SerializedName("mall_url")
    public String mMall_url;

    /**
     * Declared as a non-static inner class, so creating one in code needs an enclosing StoreInfo
     * instance.
     */
    public class StoreItem extends MineBexBaseModel {

        @Expose
        @SerializedName("price")
        public int mPrice;

        @Expose
        @SerializedName("img")
        public String mImg;

        @Expose
        @SerializedName("item_price")
        public String mItemPrice;

        /**
         * An int here, while other beans in this package read "iid" as a String.
         */
        @Expose
        @SerializedName("iid")
        public int mIid;

    }
}
