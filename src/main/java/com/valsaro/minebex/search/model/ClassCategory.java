/*
 * Top-level classification group: a name plus its blocks, each a ClassifyAds section of
 * CategoryAds entries; ClassifySelectResult carries a list of these.
 */
package com.valsaro.minebex.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ClassCategory extends MineBexBaseModel{
    @Expose
    @SerializedName("category_name")
    public String category_name;  //A级分类名

    @Expose
    @SerializedName("blocks")
    public List<ClassifyAds> classifyAdses;
}
