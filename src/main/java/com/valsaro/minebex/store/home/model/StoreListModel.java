/*
 * A Gson-mapped response for one page of store items. It holds a success flag, a message field and
 * a Data payload. The payload carries the items as ProductBizModel entries, plus paging fields
 * (page, page_size, count, has_more), filter and promotion-module switches, a sale title with its
 * icon, and page tracking data.
 */
package com.valsaro.minebex.store.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.bizview.model.ProductBizModel;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class StoreListModel extends MineBexBaseModel {

    @SerializedName("success")
    public boolean success;

    @SerializedName("message")
    public boolean message;

    @SerializedName("data")
    public Data data;

    /**
     * The payload of one page. Note that has_more and has_new_item arrive as ints, not booleans,
     * so callers compare them against numbers.
     */
    public static class Data extends MineBexBaseModel {

        @SerializedName("position_priority")
        public int positionPriority;

        @SerializedName("has_more")
        public int hasMore;

        @SerializedName("icon_new_tab")
        public String newTabIcon;

        @SerializedName("items")
        public List<ProductBizModel> items;

        @SerializedName("page_size")
        public int pageSize;

        @SerializedName("is_by_filter")
        public boolean isByFilter;

        @SerializedName("page")
        public int page;

        @SerializedName("title")
        public String saleTitle;

        @SerializedName("has_new_item")
        public int hasNewItem;

        @SerializedName("count")
        public int count;

        @SerializedName("title_img")
        public String saleTitleIcon;

        @SerializedName("is_show_promotion_module")
        public boolean isShowPromotionModule;

        @SerializedName("is_show_evaluate_module")
        public boolean isShowEvaluateModule;

        /**
         * Starts as the empty string rather than null, and is replaced only when the response
         * carries the key.
         */
        @SerializedName("page_track_data")
        public String mPageTrackData = "";

    }

}
