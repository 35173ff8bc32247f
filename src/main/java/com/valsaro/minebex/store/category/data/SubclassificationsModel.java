/*
 * Gson mapping of one subcategory, holding the id and name used for its grid cell and search link.
 */
package com.valsaro.minebex.store.category.data;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class SubclassificationsModel extends MineBexBaseModel {
    @SerializedName("class_id")
    public int classId;
    @SerializedName("name")
    public String name;
}
