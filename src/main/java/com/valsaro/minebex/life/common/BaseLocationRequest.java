/*
 * Paged request that copies the current location from the CityLocationHelper singleton into its
 * URL parameters. addLocationParams adds each location value only when present, always sets
 * geo_type, then calls addCoordinates; both methods return this so calls chain after withPage.
 */
package com.valsaro.minebex.life.common;

import android.text.TextUtils;

import com.valsaro.minebex.utils.location.CityLocationHelper;

public class BaseLocationRequest<T> extends BasePageRequest {

    /**
     * Empty strings and a selected city id of 0 count as absent and are left out of the
     * parameters.
     */
    public BaseLocationRequest addLocationParams() {
        String province = CityLocationHelper.getInstance().getProvince();
        if (!TextUtils.isEmpty(province)) {
            mUrlParams.put("province", province);
        }
        // 城市
        String cityName = CityLocationHelper.getInstance().getCityName();
        if (!TextUtils.isEmpty(cityName)) {
            mUrlParams.put("city_name", cityName);
        }

        String district = CityLocationHelper.getInstance().getDistrict();
        if (!TextUtils.isEmpty(district)) {
            mUrlParams.put("district", district);
        }

        String selectedCityName = CityLocationHelper.getInstance().getSelectedCityName();
        if (!TextUtils.isEmpty(selectedCityName)) {
            mUrlParams.put("selected_city_name", selectedCityName);
        }

        int selectedCityId = CityLocationHelper.getInstance().getSelectedCityId();
        if (selectedCityId != 0) {
            mUrlParams.put("selected_city_id", selectedCityId);
        }

        // geo_type is sent as 0 on every call, whatever values were found above.
        mUrlParams.put("geo_type", 0);
        addCoordinates();
        return this;
    }

    /**
     * Coordinates go out only as a pair: if either value is exactly 0, for example lng 116.4 with
     * lat 0, neither lng nor lat is added.
     */
    public BaseLocationRequest addCoordinates() {
        if (CityLocationHelper.getInstance().getLongitude() != 0
                && CityLocationHelper.getInstance().getLatitude() != 0) {
            mUrlParams.put("lng", CityLocationHelper.getInstance().getLongitude());
            mUrlParams.put("lat", CityLocationHelper.getInstance().getLatitude());
        }
        return this;
    }
}
