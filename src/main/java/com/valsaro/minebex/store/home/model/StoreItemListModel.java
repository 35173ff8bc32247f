/*
 * Holds one page of store items read by Gson. The count, page, page_size and has_more fields (the
 * last kept as an int), plus the seller id, a sale title image and page track data, go with
 * itemList of StoreItemModel.
 */
package com.valsaro.minebex.store.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 商品数据类
 */
public class StoreItemListModel extends MineBexBaseModel {
    @SerializedName("count")
    public long count;

    @SerializedName("page_size")
    public int pageSize;

    @SerializedName("page")
    public int page;

    @SerializedName("has_more")
    public int hasMore;

    @SerializedName("sale_title_img")
    public String saleTitleImg;

    @SerializedName("page_track_data")
    public String mPageTrackData;

    // 卖家Id
    @SerializedName("seller_uid")
    public long sellerUid;

    @SerializedName("items")
    public List<StoreItemModel> itemList;
}
