/*
 * Gson mapping of the categories response; the activity reads only the classification list and
 * cidFlag, and it appends cidFlag to every search link.
 */
package com.valsaro.minebex.store.category.data;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class WpshopModel extends MineBexBaseModel {
    @SerializedName("classifications")
    public List<ClassificationsModel> classifications;
    @SerializedName("cid_flag")
    public int cidFlag;
    @SerializedName("message")
    public String message;
    @SerializedName("page")
    public int page;
    @SerializedName("success")
    public boolean success;
    @SerializedName("data")
    public String data;
}
