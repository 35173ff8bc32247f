/*
 * Wraps the ms_names array as a list of MartShowName objects for Gson.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 专场名称
 */
public class MartShowNameList extends MineBexBaseModel {

    @Expose
    @SerializedName("ms_names")
    public List<MartShowName> mMartshowNames;
}
