/*
 * Carries the picked city from the city selection page to its listeners in two public mutable
 * fields that the constructor sets once.
 */
package com.valsaro.minebex.life.module.city.model;

/**
 * 城市选择页选中城市后发出，cityId 为 0 表示定位到的城市（没有城市 id）。
 */
public class CityChangeEvent {

    public String cityName;

    public int cityId;

    public CityChangeEvent(String cityName, int cityId) {
        this.cityName = cityName;
        this.cityId = cityId;
    }
}
