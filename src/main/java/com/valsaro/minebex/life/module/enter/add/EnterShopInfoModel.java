/*
 * Gson-mapped shop application data, used both as the server reply when loading and as the form
 * state that AddShopAcitity edits and submits. Top-level fields map to snake_case keys. City,
 * district and opening-time details sit in nested objects that are created with the model, so a
 * fresh form can be written into directly. geoType has no SerializedName and is set on the client
 * from the map location.
 */
package com.valsaro.minebex.life.module.enter.add;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class EnterShopInfoModel extends MineBexBaseModel
{

    @SerializedName("category_name")
    public String categoryName;

    @SerializedName("category_id")
    public int categoryId;

    @SerializedName("apply_shop_id")
    public int applyShopId;

    @SerializedName("shop_id")
    public int shopId;

    /**
     * success and message are part of this model too, so a loaded reply can carry a status
     * alongside the shop data.
     */
    @SerializedName("success")
    public boolean success;

    @SerializedName("message")
    public String message;

    @SerializedName("shop_tel2")
    public String shopTel2;

    @SerializedName("shop_tel")
    public String shopTel;

    @SerializedName("shop_name")
    public String shopName;

    @SerializedName("city_info")
    public CityInfo cityInfo = new CityInfo();

    @SerializedName("district_info")
    public DistrictInfo districtInfo = new DistrictInfo();

    @SerializedName("shop_time_info")
    public ShopTimeInfo shopTimeInfo = new ShopTimeInfo();

    @SerializedName("detail_address")
    public String detailAddress;

    @SerializedName("lng")
    public double lng;

    @SerializedName("lat")
    public double lat;

    public String geoType;

    public static class ShopTimeInfo extends MineBexBaseModel {

        /**
         * open_time and close_time hold the minute values taken from BusinessTimeEvent, while
         * open_time_desc is the ready-made text shown after a load.
         */
        @SerializedName("close_time")
        public int closeTime;

        @SerializedName("open_time")
        public int openTime;

        @SerializedName("workday")
        public String workDay;

        @SerializedName("open_time_desc")
        public String openTimeDesc;
    }

    public static class DistrictInfo extends MineBexBaseModel {

        /**
         * area_id and district_id are set together from AreaChangeEvent; after a load the activity
         * shows district_name.
         */
        @SerializedName("area_id")
        public int areaId;

        @SerializedName("district_id")
        public int districtId;

        @SerializedName("area_name")
        public String areaName;

        @SerializedName("district_name")
        public String districtName;
    }

    public static class CityInfo extends MineBexBaseModel {

        @SerializedName("city_id")
        public int cityId;

        @SerializedName("city_name")
        public String cityName;
    }
}
