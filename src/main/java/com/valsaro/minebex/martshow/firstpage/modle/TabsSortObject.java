/*
 * Gson model for one tab sort option: a description, the JSON key named key stored in mMethods,
 * and the choosed boolean.
 */
package com.valsaro.minebex.martshow.firstpage.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class TabsSortObject extends MineBexBaseModel {

    @Expose
    @SerializedName("desc")
    public String mDesc;

    @Expose
    @SerializedName("key")
    public String mMethods;

    @Expose
    @SerializedName("choosed")
    public boolean mChoosed;
}
