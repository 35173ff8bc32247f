/*
 * Gson-mapped payload for the two-card recommendation row: an "items" list of RecommendItemBean,
 * with each field filled from the JSON key named in its @SerializedName. DoubleItemHolder reads
 * only the first two entries and uses their img, title, price, prefix, desc, sale text and target.
 */
package com.valsaro.minebex.beiji.common.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class RecommendItemDoubleModel extends MineBexBaseModel {
    @SerializedName("items")
    public List<RecommendItemBean> mRecommendItemBeans;

    /**
     * The price fields are plain ints; DoubleItemHolder shows mPrice through
     * PriceFormatter.formatPriceYuan.
     */
    public static class RecommendItemBean extends MineBexBaseModel {
        @SerializedName("iid")
        public int mIid;
        @SerializedName("img")
        public String mImg;
        @SerializedName("price")
        public int mPrice;
        @SerializedName("product_id")
        public int mProductId;
        @SerializedName("captain_cms_desc")
        public String mCmsDesc;
        @SerializedName("sale_num_txt")
        public String mSaleNumTxt;
        @SerializedName("captain_cms_price")
        public int mCmsPrice;
        @SerializedName("target")
        public String mTarget;
        @SerializedName("title")
        public String mTitle;
        @SerializedName("captain_cms_prefix")
        public String mCmsPrefix;
        /**
         * Starts as an empty string rather than null when the object is built through its
         * constructor.
         */
        @SerializedName("item_track_data")
        public String mItemTrackData = "";
    }
}
