/*
 * Maps one city's id, name and pinyin from JSON. The no-argument constructor sets mHotCitys to an
 * empty list, and Gson uses an existing no-argument constructor, so parsed instances start with
 * that empty list; the field itself has no @Expose or @SerializedName.
 */
package com.valsaro.minebex.family.home.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;
import java.util.List;

public class CityName extends MineBexBaseModel{

    public CityName() {
        mHotCitys = new ArrayList<>();
    }

    @Expose
    @SerializedName("city_id")
    public int mCityId;
    @Expose
    @SerializedName("city_name")
    public String mCityName;
    @Expose
    @SerializedName("pinyin")
    public String mPinYin;

    public List<CityName> mHotCitys;


}
