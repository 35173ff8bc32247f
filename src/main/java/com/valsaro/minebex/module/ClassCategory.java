/*
 * Gson model for one category, holding its name and the list of ClassifyAds entries that the JSON
 * carries under the key blocks.
 */
package com.valsaro.minebex.module;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.ClassifyAds;

import java.util.List;

public class ClassCategory extends MineBexBaseModel {

    @SerializedName("category_name")
    @Expose
    public String category_name;

    @SerializedName("blocks")
    @Expose
    public List<ClassifyAds> classifyAdses;

}
