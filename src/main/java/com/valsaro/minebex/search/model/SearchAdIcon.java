/*
 * Holds a single icon URL string read from the android JSON key.
 */
package com.valsaro.minebex.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class SearchAdIcon extends MineBexBaseModel {

    @SerializedName("android")
    @Expose
    public String mAndroidUrl;
}
