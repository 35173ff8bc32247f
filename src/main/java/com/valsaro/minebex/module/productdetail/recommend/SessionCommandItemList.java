/*
 * Gson response model that adds the recommended items under the "recom_items" key to the fields of
 * MartShowItemList.
 */
package com.valsaro.minebex.module.productdetail.recommend;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MartShowItemList;

import java.util.List;

public class SessionCommandItemList extends MartShowItemList {

    @Expose
    @SerializedName("recom_items")
    public List<SessionCommandModel> sessionCommandModels;

}
