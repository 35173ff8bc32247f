/*
 * Gson model for the invite top product area: a title, subtitle, description and target, and a
 * list of ItemsBean products. Each item carries commission, price, tag and share fields. Each item
 * reports its iid and item track data through the analyse overrides.
 */
package com.valsaro.minebex.captain.home.bean;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class InviteTopItemAreaBean extends MineBexBaseModel {
    /**
     * Null when "items" is missing, and an empty list when the JSON sends [].
     */
    @SerializedName("items")
    public List<ItemsBean> items;

    @SerializedName("sub_title")
    public String subTitle;

    @SerializedName("title")
    public String title;

    @SerializedName("target")
    public String target;

    @SerializedName("desc")
    public String desc;

    /**
     * One product. The commission priceInt is an int, while price and priceDesc are strings read
     * from other keys.
     */
    public static class ItemsBean extends MineBexBaseModel {
        /**
         * 商品上新标签
         */
        @SerializedName("product_hot_tip")
        public String productHotTip;

        /**
         * 商品活动标签
         */
        @SerializedName("product_activity")
        public List<String> productActivity;

        /**
         * 用户类型
         */
        @SerializedName("user_type")
        public int userType;

        /**
         * 商品id
         */
        @SerializedName("iid")
        public String iid;

        /**
         * 图片
         */
        @SerializedName("img")
        public String img;

        /**
         * 商品简介 title
         */
        @SerializedName("title")
        public String title;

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
         * 标题
         */
        @SerializedName("brand_name")
        public String brandName;

        /**
         * 分享按钮文案
         */
        @SerializedName("invite_btn_text")
        public String inviteBtnText;

        /**
         * 跳转地址
         */
        @SerializedName("target")
        public String target;

        /**
         * 埋点参数
         */
        @SerializedName("item_track_data")
        public String itemTrackData = "";

        /**
         * Like itemTrackData it defaults to "", but neither analyse override returns it.
         */
        @SerializedName("page_track_data")
        public String pageTrackData = "";

        /**
         * ads_button_type
         */
        @SerializedName("ads_button_type")
        public String adsButtonType;

        /**
         * Read as a plain int from "gmt_end"; it is 0 when absent.
         */
        @SerializedName("gmt_end")
        public int gmtEnd;

        /**
         * 分享类型：1图文2小程序 为了区分一些ab实验
         */
        @SerializedName("share_type")
        public String shareType;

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
         * Returns iid unchanged, which is null if the key was missing.
         */
        @Override
        public String analyseId() {
            return iid;
        }

        /**
         * Returns itemTrackData, which is "" when "item_track_data" was absent, because the field
         * initializer ran.
         */
        @Override
        public String analyseIdTrackData() {
            return itemTrackData;
        }
    }
}
