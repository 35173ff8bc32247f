/*
 * Gson model of the two-column recommended-products block. It has a header with title, label, icon
 * and target, and a list of recommend entries, each holding its own list of product items. The
 * items extend BizModel rather than MineBexBaseModel.
 */
package com.valsaro.minebex.vip.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.bizview.model.BizModel;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 小贝选品（会员权益中心）
 */
public class VipDoubleItemModel extends MineBexBaseModel {

    /**
     * Null when the JSON has no item_header.
     */
    @SerializedName("item_header")
    public ItemHeaderBean itemHeaderBean;
    /**
     * Each entry wraps a list of items rather than a single product.
     */
    @SerializedName("recommend_items")
    public List<RecommendItemBean> recommendItems;

    public static class ItemHeaderBean extends MineBexBaseModel {

        @SerializedName("label")
        public String label;
        @SerializedName("target")
        public String target;
        @SerializedName("title")
        public String title;
        @SerializedName("title_icon")
        public String titleIcon;
    }

    public static class RecommendItemBean extends MineBexBaseModel {
        public int mItemType = 1;//本地标记item类型

        @SerializedName("items")
        public List<ItemsBean> items;


        /**
         * Price and its description stay strings as served, while iid, gmt_end and user_type are
         * parsed as ints.
         */
        public static class ItemsBean extends BizModel {
            @SerializedName("ads_button_type")
            public String adsButtonType;
            /**
             * The two captain_cms fields start as empty strings, so absent keys read as empty
             * rather than null.
             */
            @SerializedName("captain_cms_desc")
            public String captainCmsDesc = "";
            @SerializedName("captain_cms_prefix")
            public String captainCmsPrefix = "";
            @SerializedName("gmt_end")
            public int gmtEnd;
            @SerializedName("iid")
            public int iid;
            @SerializedName("img")
            public String img;
            @SerializedName("invite_btn_text")
            public String inviteBtnText;
            @SerializedName("price")
            public String price;
            @SerializedName("price_desc")
            public String priceDesc;
            @SerializedName("share_type")
            public String shareType;
            @SerializedName("target")
            public String target;
            @SerializedName("title")
            public String title;
            @SerializedName("user_type")
            public int userType;
        }
    }
}
