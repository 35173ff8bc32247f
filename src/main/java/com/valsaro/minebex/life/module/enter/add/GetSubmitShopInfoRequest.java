/*
 * POST request that submits a shop application, with the reply parsed into SubmitShopInfoModel.
 * Each with method puts one body parameter into mEntityParams and returns this, so the calls chain
 * in any order.
 */
package com.valsaro.minebex.life.module.enter.add;

import android.text.TextUtils;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetSubmitShopInfoRequest extends BaseApiRequest<SubmitShopInfoModel> {
    public GetSubmitShopInfoRequest()
    {
        super.setApiMethod("minebex.module.life.shop.apply.add");
        super.setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * Both phone numbers and refresh_mode are left out entirely when null or empty, so a blank
     * second number sends no shop_tel2 key. Every other parameter is put whatever its value,
     * including zero ids and unset strings.
     */
    public GetSubmitShopInfoRequest withShopTel(String shop_tel) {
        if (!TextUtils.isEmpty(shop_tel)) {
            mEntityParams.put("shop_tel",shop_tel);
        }
        return this;
    }
    public GetSubmitShopInfoRequest withShopTel2(String shop_tel2) {
        if (!TextUtils.isEmpty(shop_tel2)) {
            mEntityParams.put("shop_tel2",shop_tel2);
        }
        return this;
    }
    /**
     * lng and lat go as doubles, as held in EnterShopInfoModel.
     */
    public GetSubmitShopInfoRequest withLng(double lng) {
        mEntityParams.put("lng", lng);
        return this;
    }
    public GetSubmitShopInfoRequest withDetailAddress(String detail_address) {
        mEntityParams.put("detail_address", detail_address);
        return this;
    }
    /**
     * open_time and close_time are ints, matching ShopTimeInfo's minute fields.
     */
    public GetSubmitShopInfoRequest withOpenTime(int open_time) {
        mEntityParams.put("open_time", open_time);
        return this;
    }
    public GetSubmitShopInfoRequest withCloseTime(int close_time) {
        mEntityParams.put("close_time", close_time);
        return this;
    }
    public GetSubmitShopInfoRequest withShopName(String shop_name) {
        mEntityParams.put("shop_name", shop_name);
        return this;
    }

    public GetSubmitShopInfoRequest withAreaId(int area_id) {
        mEntityParams.put("area_id", area_id);
        return this;
    }

    public GetSubmitShopInfoRequest withShopId(int shop_id) {
        mEntityParams.put("shop_id", shop_id);
        return this;
    }
    public GetSubmitShopInfoRequest withApplyId(int apply_id) {
        mEntityParams.put("apply_id", apply_id);
        return this;
    }
    /**
     * The city is sent both by name and, through withCityId, by id.
     */
    public GetSubmitShopInfoRequest withCityName(String city_name) {
        mEntityParams.put("city_name", city_name);
        return this;
    }
    public GetSubmitShopInfoRequest withWorkdays(String workdays) {
        mEntityParams.put("workdays", workdays);
        return this;
    }
    public GetSubmitShopInfoRequest withCategoryId(int category_id) {
        mEntityParams.put("category_id", category_id);
        return this;
    }

    public GetSubmitShopInfoRequest withApplyShopId(int apply_shop_id) {
        mEntityParams.put("apply_shop_id", apply_shop_id);
        return this;
    }

    /**
     * district_id is paired with area_id, matching DistrictInfo's two ids.
     */
    public GetSubmitShopInfoRequest withDistrictId(int district_id) {
        mEntityParams.put("district_id", district_id);
        return this;
    }

    public GetSubmitShopInfoRequest withLat(double lat) {
        mEntityParams.put("lat", lat);
        return this;
    }
    public GetSubmitShopInfoRequest withCityId(int city_id) {
        mEntityParams.put("city_id", city_id);
        return this;
    }
    public GetSubmitShopInfoRequest withGeoType(int geoType) {
        mEntityParams.put("geo_type", geoType);
        return this;
    }
    public GetSubmitShopInfoRequest withRefreshMode(String refreshMode) {
        if (!TextUtils.isEmpty(refreshMode)) {
            mEntityParams.put("refresh_mode",refreshMode);
        }
        return this;
    }
}
