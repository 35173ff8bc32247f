/*
 * Row model shown by the city list. mPinYin holds the group key, which is "*" for hot cities.
 */
package com.valsaro.minebex.life.module.city.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;
import java.util.List;

public class LifeCityStruct extends MineBexBaseModel {
    @Expose
    @SerializedName("city_id")
    public int mCityId;
    @Expose
    @SerializedName("city_name")
    public String mCityName;
    @Expose
    @SerializedName("pinyin")
    public String mPinYin;

    /**
     * Filled only for the single hot-cities row and left empty for ordinary city rows.
     */
    public List<LifeCityStruct> mHotCitys = new ArrayList();
}
