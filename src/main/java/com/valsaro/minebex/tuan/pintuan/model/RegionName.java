/*
 * Gson model of one province: id, name and pinyin from JSON.
 */
package com.valsaro.minebex.tuan.pintuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;
import java.util.List;

public class RegionName extends MineBexBaseModel {
    @Expose
    @SerializedName("province_id")
    public int mRegionId;
    @Expose
    @SerializedName("province_name")
    public String mRegionName;
    @Expose
    @SerializedName("pinyin")
    public String mPinYin;

    /**
     * Has no serialization annotations and starts as an empty ArrayList, so code can add hot
     * cities without a null check.
     */
    public List<RegionName> mHotCitys = new ArrayList<>();

}
