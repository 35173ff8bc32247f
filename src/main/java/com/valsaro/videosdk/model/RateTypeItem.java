/*
 * Plain holder for one quality option: an integer rate id and its display name, with getters and
 * setters.
 */
package com.valsaro.videosdk.model;

/**
 * 一档清晰度：服务端给的码率 id 和显示名
 */
public class RateTypeItem {
    private int typeId;
    private String name;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
