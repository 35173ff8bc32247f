/*
 * Wraps the ms_names JSON array as a list of MartShowName brands, each with its own nested events.
 */
package com.valsaro.minebex.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class MartShowNameList extends MineBexBaseModel{

    @Expose
    @SerializedName("ms_names")
    public List<MartShowName> mMartshowNames;
}
