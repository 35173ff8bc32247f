/*
 * A filter property with its values: Gson fills the id, name, current selection and the PropValue
 * list, while popupWindow_status has no JSON mapping.
 */
package com.valsaro.minebex.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class FilterProp extends MineBexBaseModel{
    @Expose
    @SerializedName("pid")
    public String mPid;

    @Expose
    @SerializedName("name")
    public String mName;

    @Expose
    @SerializedName("selected_id")
    public int mSelectedId;

    @Expose
    @SerializedName("selected_name")
    public String mSelectedName;

    @Expose
    @SerializedName("prop_values")
    public List<PropValue> mPropValueList;

    public int popupWindow_status;
}
