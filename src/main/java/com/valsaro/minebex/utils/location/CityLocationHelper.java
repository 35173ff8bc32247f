/*
 * Lazily created singleton that keeps three groups of values in memory and in the private
 * "city_location" SharedPreferences file: the last located place with its previous city, the city
 * in use, and the server's selected city. The constructor loads every value once. Each save method
 * updates the fields first and then writes with apply, so getters see new values at once while the
 * disk write finishes in the background. Saves and getInstance are synchronized, but getters read
 * the fields without locking.
 */
package com.valsaro.minebex.utils.location;

import android.content.Context;
import android.content.SharedPreferences;

import com.valsaro.minebex.AppGlobals;

/**
 * 城市与定位信息: 最近一次定位到的省/市/区与经纬度, 用户当前使用的城市 (名称与 id), 以及服务端返回的已选城市.
 * 都保存在本地, 下次启动仍然可用.
 */
public class CityLocationHelper {

    private static final String PREFS_NAME = "city_location";

    private static CityLocationHelper instance;

    private String province;
    private String city;
    private String district;
    private double latitude;
    private double longitude;
    /** 上一次定位到的城市 (本次定位保存之前的那个) */
    private String lastCity;
    /** 当前使用的城市 */
    private String cityName;
    private String cityId;
    private String selectedCityName;
    private int selectedCityId;

    public static synchronized CityLocationHelper getInstance() {
        if (instance == null) {
            instance = new CityLocationHelper();
        }
        return instance;
    }

    private CityLocationHelper() {
        // AppGlobals.getApplication must already be available when getInstance is first called,
        // because the constructor reads preferences at once.
        SharedPreferences sp = prefs();
        province = sp.getString("province", "");
        city = sp.getString("city", "");
        district = sp.getString("district", "");
        // SharedPreferences has no double type, so each coordinate is stored as its long bit
        // pattern. When nothing has been saved, the default bits of 0 decode to 0.0.
        latitude = Double.longBitsToDouble(sp.getLong("latitude", Double.doubleToLongBits(0)));
        longitude = Double.longBitsToDouble(sp.getLong("longitude", Double.doubleToLongBits(0)));
        lastCity = sp.getString("last_city", "");
        cityName = sp.getString("city_name", "");
        cityId = sp.getString("city_id", "");
        selectedCityName = sp.getString("selected_city_name", "");
        selectedCityId = sp.getInt("selected_city_id", 0);
    }

    private static SharedPreferences prefs() {
        return AppGlobals.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存一次定位结果; 之前定位到的城市记为 lastCity.
     */
    public synchronized void saveLocation(double latitude, double longitude, String province, String city, String district) {
        // This must run before city is overwritten. For example, with "A" stored, saving "B" gives
        // lastCity "A" and city "B", and saving "B" again makes lastCity "B".
        this.lastCity = this.city;
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.district = district;
        // All location keys go into one editor, so they are written together.
        prefs().edit()
                .putString("last_city", lastCity)
                .putLong("latitude", Double.doubleToLongBits(latitude))
                .putLong("longitude", Double.doubleToLongBits(longitude))
                .putString("province", province)
                .putString("city", city)
                .putString("district", district)
                .apply();
    }

    /**
     * 切换当前使用的城市; cityId 为 0 表示没有城市 id.
     */
    public synchronized void saveCity(String cityName, int cityId) {
        this.cityName = cityName;
        // For example, 310 is stored as "310", while 0 or any negative id is stored as "", meaning
        // no id.
        this.cityId = cityId > 0 ? String.valueOf(cityId) : "";
        prefs().edit().putString("city_name", this.cityName).putString("city_id", this.cityId).apply();
    }

    /**
     * Unlike saveCity, the id is kept as an int as given, 0 and negatives included.
     */
    public synchronized void saveSelectedCity(String selectedCityName, int selectedCityId) {
        this.selectedCityName = selectedCityName;
        this.selectedCityId = selectedCityId;
        prefs().edit().putString("selected_city_name", selectedCityName).putInt("selected_city_id", selectedCityId).apply();
    }

    public String getProvince() {
        return province;
    }

    /** 定位到的城市 */
    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * This stays "" until a second location is saved, because the first save copies the initially
     * empty city.
     */
    public String getLastCity() {
        return lastCity;
    }

    /** 当前使用的城市 */
    public String getCityName() {
        return cityName;
    }

    /**
     * Returns "" rather than "0" when there is no city id.
     */
    public String getCityId() {
        return cityId;
    }

    public String getSelectedCityName() {
        return selectedCityName;
    }

    public int getSelectedCityId() {
        return selectedCityId;
    }
}
