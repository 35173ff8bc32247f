package com.valsaro.minebex.utils.location;

/**
 * A located position (province, city, district and coordinates), posted sticky on the EventBus so a page created
 * later reads the last one.
 */
public class LocationEvent {
    public final String province;
    public final String city;
    public final String district;
    public final double lat;
    public final double lng;

    public LocationEvent(String province, String city, String district, double lat, double lng) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.lat = lat;
        this.lng = lng;
    }
}
