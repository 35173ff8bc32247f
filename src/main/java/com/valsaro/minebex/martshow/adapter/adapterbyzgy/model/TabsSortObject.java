/*
 * Gson model for one sort choice: its desc text, its key (stored in mMethods) and whether it is
 * choosed.
 */
package com.valsaro.minebex.martshow.adapter.adapterbyzgy.model;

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
