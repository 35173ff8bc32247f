/*
 * Gson model for the invite double-column product area: a title, a description and a list of
 * InviteItemsBean entries. Each entry carries an itemType plus three optional payloads, keyed by
 * the same strings as its type constants, and two of those payloads share
 * RecommendItemDoubleCaptainBean. Captain items extend normal items, adding commission, sales and
 * tag fields to the shared id, image, title, price and share data.
 */
package com.valsaro.minebex.captain.home.bean;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.bizview.model.BizModel;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * The top-level area bean extends BizModel rather than MineBexBaseModel, as InviteItemsBean does.
 */
public class InviteDoubleItems extends BizModel {

    /**
     * 标题
     */
    @SerializedName("title")
    public String title;

    /**
     * 描述
     */
    @SerializedName("desc")
    public String desc;

    /**
     * 双列商品
     */
    @SerializedName("invite_items")
    public List<InviteItemsBean> inviteItems;

    public static class InviteItemsBean extends BizModel {

        /**
         * header title
         */
        public static final String RECOMMEND_ITEM_HEADER_TITLE = "recommend_item_header_title";

        /**
         * 达人双列商品
         */
        public static final String RECOMMEND_ITEM_DOUBLE_CAPTAIN = "recommend_item_double_captain";

        /**
         * 达人双列商品 新样式
         */
        public static final String RECOMMEND_ITEM_DOUBLE_CAPTAIN_V2 = "recommend_item_double_captain_v2";

        /**
         * 普通双列商品
         */
        public static final String RECOMMEND_ITEM_DOUBLE_NORMAL = "recommend_item_double_normal";

        /**
         * 类型
         */
        public String itemType;

        /**
         * 达人双列商品
         */
        @SerializedName(RECOMMEND_ITEM_DOUBLE_CAPTAIN)
        public RecommendItemDoubleCaptainBean recommendItemDoubleCaptain;

        /**
         * 达人双列商品 新样式
         */
        @SerializedName(RECOMMEND_ITEM_DOUBLE_CAPTAIN_V2)
        public RecommendItemDoubleCaptainBean recommendItemDoubleCaptainV2;

        /**
         * 普通双列商品
         */
        @SerializedName(RECOMMEND_ITEM_DOUBLE_NORMAL)
        public RecommendItemDoubleNormalBean recommendItemDoubleNormal;

        /**
         * Explicit public no-argument constructor, which Gson can call to create entries while
         * deserializing.
         */
        public InviteItemsBean() {

        }

        /**
         * Payload shared by the "recommend_item_double_captain" and
         * "recommend_item_double_captain_v2" keys; the two cases differ only in which field holds
         * it.
         */
        public static class RecommendItemDoubleCaptainBean extends MineBexBaseModel {
            /**
             * 达人推荐商品列表
             */
            @SerializedName("items")
            public List<CaptainItemsBean> items;
        }

        /**
         * Payload for "recommend_item_double_normal", a list of NormalItemsBean entries.
         */
        public static class RecommendItemDoubleNormalBean extends MineBexBaseModel {
            /**
             * 普通商品列表
             */
            @SerializedName("items")
            public List<NormalItemsBean> items;
        }

        /**
         * A normal item plus captain fields. priceInt is an int while the inherited price is a
         * String; they are separate values read from different keys.
         */
        public static class CaptainItemsBean extends NormalItemsBean {

            /**
             * 达人佣金 单位 分
             */
            @SerializedName("price_int")
            public int priceInt;

            /**
             * 达人佣金前缀
             */
            @SerializedName("captain_cms_prefix")
            public String captainCmsPrefix;

            /**
             * 达人佣金描述
             */
            @SerializedName("captain_cms_desc")
            public String captainCmsDesc;

            /**
             * 销量
             */
            @SerializedName("sale_num")
            public String saleNum;

            /**
             * 标签
             */
            @SerializedName("product_tag")
            public String productTag;

            /**
             * 活动标签
             */
            @SerializedName("promotion_tag")
            public List<String> promotionTag;
        }

        /**
         * Base product fields shared with CaptainItemsBean. As a static nested class with an
         * implicit no-argument constructor, Gson runs the field initializer, so mItemTrackData
         * stays "" when "item_track_data" is absent.
         */
        public static class NormalItemsBean extends MineBexBaseModel {

            /**
             * item_track_data
             */
            @SerializedName("item_track_data")
            public String mItemTrackData = "";

            /**
             * ads_button_type
             */
            @SerializedName("ads_button_type")
            public String adsButtonType;


            /**
             * iid
             */
            @SerializedName("iid")
            public String iid;

            /**
             * img
             */
            @SerializedName("img")
            public String img;

            /**
             * target
             */
            @SerializedName("target")
            public String target;

            /**
             * title
             */
            @SerializedName("title")
            public String title;

            /**
             * 价格
             */
            @SerializedName("price")
            public String price;

            /**
             * 价格描述
             */
            @SerializedName("price_desc")
            public String priceDesc;

            /**
             * 分享底部按钮文案
             */
            @SerializedName("invite_btn_text")
            public String inviteBtnText;

            /**
             * 分享类型：1图文2小程序 为了区分一些ab实验
             */
            @SerializedName("share_type")
            public String shareType;
        }
    }

}
