/*
 * Gson model for a banner row of the featured list, carrying the same brand header fields as
 * ItemShowModel but with a banner and target instead of a product list.
 */
package com.valsaro.minebex.martshow.subpage.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.martshow.firstpage.model.MartShowFirstPagePromotionIcon;
import com.valsaro.minebex.model.MineBexBaseModel;

public class BannerShowModel extends MineBexBaseModel {

    public String banner;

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

    @SerializedName("sub_type")
    public String subType;

    /**
     * 埋点参数
     */
    @SerializedName("item_track_data")
    public String itemTrackData;

}
