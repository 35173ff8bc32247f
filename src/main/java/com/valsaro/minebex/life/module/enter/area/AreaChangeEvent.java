/*
 * Plain holder whose constructor copies its three arguments unchanged into public mutable fields
 * for listeners of the area selection.
 */
package com.valsaro.minebex.life.module.enter.area;

/**
 * 选中商圈后发出：展示名称、区域 id 和商圈 id（0 表示整个区域）
 */
public class AreaChangeEvent {

    public String name;

    public int areaId;

    public int districtId;

    public AreaChangeEvent(String name, int areaId, int districtId) {
        this.name = name;
        this.areaId = areaId;
        this.districtId = districtId;
    }
}
