/*
 * Holds the category list page's filter state as five int fields, each read and written only
 * through its getter and setter with no checks, so any value, negatives included, is stored as
 * given. Nothing links the fields: setting an area does not clear the district, and setting a
 * parent category does not clear the sub category.
 */
package com.valsaro.minebex.life.module.top.category;

/**
 * 类目列表页的筛选条件：大类、子类、排序、商圈（区域和其中的地段），未选时为 0。
 */
public class FilterParams {

    private int parentCid;
    private int subCid;
    private int sortId;
    private int areaId;
    private int districtId;

    public int getParentCid() {
        return parentCid;
    }

    public void setParentCid(int parentCid) {
        this.parentCid = parentCid;
    }

    public int getSubCid() {
        return subCid;
    }

    public void setSubCid(int subCid) {
        this.subCid = subCid;
    }

    public int getSortId() {
        return sortId;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public int getDistrictId() {
        return districtId;
    }

    public void setDistrictId(int districtId) {
        this.districtId = districtId;
    }
}
