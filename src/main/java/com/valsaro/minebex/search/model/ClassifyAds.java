/*
 * One titled block inside a ClassCategory, with an integer block type and the CategoryAds entries
 * read from the subdivision_categorys key.
 */
package com.valsaro.minebex.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ClassifyAds extends MineBexBaseModel{
    @Expose
    @SerializedName("block_name")
    public String block_name;

    /**
     * block_type arrives as a number; a non-numeric value makes Gson parsing fail.
     */
    @Expose
    @SerializedName("block_type")
    public int mBlockType;

    @Expose
    @SerializedName("subdivision_categorys")
    public List<CategoryAds> subdivisionCategorys;
}
