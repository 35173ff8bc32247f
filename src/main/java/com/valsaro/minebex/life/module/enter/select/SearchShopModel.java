/*
 * Gson model of a shop search response: success and message, paging fields (total_count, has_more,
 * page), the shop list, and an optional "shop_more" entry.
 */
package com.valsaro.minebex.life.module.enter.select;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class SearchShopModel extends MineBexBaseModel {

    @SerializedName("message")
    public String message;
    @SerializedName("success")
    public boolean success;
    @SerializedName("total_count")
    public int totalCount;
    @SerializedName("shop_more")
    public ShopMore shopMore;
    @SerializedName("shop_list")
    public List<ShopListModel> shopList;
    @SerializedName("has_more")
    public boolean hasMore;
    @SerializedName("page")
    public int page;

    public static class ShopMore extends MineBexBaseModel{
        @SerializedName("shop_img")
        public String shopImg = "";
        public String title = "";
        public String desc = "";

        /**
         * Turns the extra entry into a ShopListModel of type "shop_more", mapping shopImg across,
         * title to shopName and desc to detailAddress, so that it fits into a list of
         * ShopListModel.
         */
        public ShopListModel toShopList(){
            ShopListModel shopListModel = new ShopListModel();
            shopListModel.setType("shop_more");
            shopListModel.shopImg = shopImg;
            shopListModel.shopName = title;
            shopListModel.detailAddress = desc;
            return shopListModel;
        }
    }


}
