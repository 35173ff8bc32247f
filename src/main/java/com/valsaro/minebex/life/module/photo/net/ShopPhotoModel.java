/*
 * Gson model of the album page reply to GetShopPhotoRequest: the nav tabs, the image strings, and
 * the paging fields hasMore, page and pageSize.
 */
package com.valsaro.minebex.life.module.photo.net;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;
import java.util.List;

public class ShopPhotoModel extends MineBexBaseModel {

    @SerializedName("nav")
    public ArrayList<NavModel> nav;
    @SerializedName("shop_imgs")
    public List<String> shopImgs;
    @SerializedName("has_more")
    public boolean hasMore;
    @SerializedName("page")
    public int page;
    @SerializedName("page_size")
    public int pageSize;
}
