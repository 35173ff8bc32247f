/*
 * Gson model for the compact row with a brand header and a product list, read by ItemShowProvider.
 */
package com.valsaro.minebex.martshow.subpage.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.martshow.firstpage.model.MartShowFirstPagePromotionIcon;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ItemShowModel extends MineBexBaseModel {

    public String banner;

    /**
     * Brand-level link, opened when rlContainerRoot in ItemShowProvider is tapped.
     */
    public String target;

    /**
     * Because this is a primitive int, a missing event_id leaves 0.
     */
    @SerializedName("event_id")
    public int eventId;

    /**
     * country_circle_icon  String  国家图标
     */
    @SerializedName("country_circle_icon")
    public String countryIcon;

    /**
     * brand_name   String  品牌名称
     */
    @SerializedName("brand_name")
    public String brandName;

    /**
     * brand_logo   String  品牌 logo
     */
    @SerializedName("brand_logo")
    public String brandLogo;

    /**
     * item_new_info    String  新品标识
     */
    @SerializedName("item_new_info")
    public String itemNewInfo;

    /**
     * buying_info  String  购物信息
     */
    @SerializedName("buying_info")
    public String buyingInfo;

    /**
     * buying_info_icon String  购物信息图标
     */
    @SerializedName("buying_info_icon")
    public String buyingInfoIcon;

    /**
     * title    String  标题
     */
    public String title;

    /**
     * promotion_icon   Object  促销图标数据
     */
    @SerializedName("promotion_icon")
    public MartShowFirstPagePromotionIcon promotionInfo;

    /**
     * Passed unchanged into FeaturedItemInfo.subType by ItemShowProvider, along with the other
     * header fields.
     */
    @SerializedName("sub_type")
    public String subType;

    /**
     * 埋点参数
     */
    @SerializedName("item_track_data")
    public String itemTrackData;

    /**
     * @see ProductItemModel
     */
    public List<ProductItemModel> items;

}
