/*
 * Paged list of recommended products parsed by Gson. Its "items" array is exposed through
 * ListModel.getList, next to paging fields, a total count and recommendation and page tracking
 * strings that default to "default". Each Item holds one product's image, title, prices and event
 * data. An Item reports its iid as its id and its own item_track_data for tracking.
 */
package com.valsaro.minebex.discovery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class DiscoveryBetterChoiceModel extends MineBexBaseModel implements
        ListModel<DiscoveryBetterChoiceModel.Item> {
    @SerializedName("has_more")
    public boolean mHasMore;
    @SerializedName("count")
    public int mCount;
    @SerializedName("items")
    public List<Item> mItems;
    @SerializedName("page_size")
    public int mPageSize;
    @SerializedName("page")
    public int mPage;
    /**
     * Both tracking strings keep "default" when their keys are absent from the response.
     */
    @SerializedName("recom_id")
    public String mRecomId="default";
    @SerializedName("page_track_data")
    public String mPageTrackData="default";

    /**
     * Returns the parsed items list itself, which is null if the response has no "items" key.
     */
    @Override
    public List<Item> getList() {
        return mItems;
    }

    public static class Item extends MineBexBaseModel {
        @SerializedName("img")
        public String mImg;
        @SerializedName("title")
        public String mTitle;
        /**
         * "price" and "item_price" are separate integer keys, and either one reads 0 when absent.
         */
        @SerializedName("price")
        public int mPrice;
        @SerializedName("item_price")
        public int mItemPrice;
        @SerializedName("iid")
        public int mIid;
        @SerializedName("event_id")
        public int mEventId;
        @SerializedName("event_type")
        public String mEventType;
        @SerializedName("product_id")
        public int mProductId;
        @SerializedName("group_in_num")
        public int mGroupInNum;
        @SerializedName("buying_info")
        public String mBuyingInfo;
        // 加入track的字段
        @Expose
        @SerializedName("item_track_data")
        public String mItemTrackData = "default";

        /**
         * Builds the id from iid alone, e.g. iid 1024 gives "1024" and a missing iid gives "0".
         */
        @Override
        public String analyseId() {
            return String.valueOf(mIid);
        }

        @Override
        public String analyseIdTrackData() {
            return mItemTrackData;
        }
    }
}
