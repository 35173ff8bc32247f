/*
 * Holds one shared, mutable location record reached through Holder.INSTANCE, plus a parser for
 * coordinate strings.
 */
package com.valsaro.minebex.utils.location;

import android.text.TextUtils;

public final class LocationInfo {
    public double latitude = 0;
    public double longitude = 0;
    public boolean located = false;

    public String address;
    public String province;
    public String city;
    public String district;
    public int type;

    private LocationInfo() {
    }

    /**
     * Returns 0 for blank input and, after printing the stack trace, for unparsable text; a null
     * argument throws at trim.
     */
    public final static double parseCoordinate(String coordinate) {
        if (TextUtils.isEmpty(coordinate.trim())) {
            return 0;
        }
        double result = 0;
        try {
            result = Double.parseDouble(coordinate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static final class Holder {
        public static final LocationInfo INSTANCE = new LocationInfo();
    }
}
