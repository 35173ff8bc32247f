/*
 * Gson mapping of one top-level shop category with its id, name and subcategory list, which may be
 * null or empty.
 */
package com.valsaro.minebex.store.category.data;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ClassificationsModel extends MineBexBaseModel {
    @SerializedName("class_id")
    public int classId;
    @SerializedName("name")
    public String name;
    @SerializedName("subclassifications")
    public List<SubclassificationsModel> subclassifications;
}
