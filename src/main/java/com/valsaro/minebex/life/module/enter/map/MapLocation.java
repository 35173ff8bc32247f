package com.valsaro.minebex.life.module.enter.map;

/**
 * The point picked on the map in SelectMapActivity, posted through EventBus when no city was given
 * (AddShopAcitity fills the shop address from it).
 */
public class MapLocation {
    public double latitude;
    public double longitude;
    public String address;
}
