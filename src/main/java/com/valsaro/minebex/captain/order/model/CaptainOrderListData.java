/*
 * One page of the captain order list: the page number, whether more pages follow, and the orders
 * on it. The page track data stays an empty string when the JSON leaves that key out.
 */
package com.valsaro.minebex.captain.order.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 团长订单列表数据
 */
public class CaptainOrderListData extends MineBexBaseModel {

    @SerializedName("page")
    public int mPage;

    @SerializedName("has_more")
    public boolean mHasMore;

    @SerializedName("groups")
    public List<CaptainOrderData> mCaptainOrderDatas;

    @SerializedName("page_track_data")
    public String page_track_data = "";
}
