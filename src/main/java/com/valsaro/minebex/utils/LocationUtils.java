package com.valsaro.minebex.utils;

/**
 * Location results handed to a page: the located place, or why none was found.
 */
public class LocationUtils {

    public interface LocationCallback {
        void onLocated(String province, String city, String district, double lat, double lng);

        void onFailed(String msg);
    }
}
