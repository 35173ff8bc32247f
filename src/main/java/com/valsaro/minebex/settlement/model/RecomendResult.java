/*
 * Recommendation block with a title and items read from "recom_title" and "recom_items"; neither
 * field has @Expose.
 */
package com.valsaro.minebex.settlement.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.RecomendItem;

import java.util.List;

public class RecomendResult extends MineBexBaseModel {

    @SerializedName("recom_title")
    public String mTitle;

    @SerializedName("recom_items")
    public List<RecomendItem> mRecList;
}
