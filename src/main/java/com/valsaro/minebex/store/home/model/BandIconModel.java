/*
 * Gson-bound icon entry with an image string and a declared width and height. StoreInfoModel uses
 * it for its wpshop_types fields.
 */
package com.valsaro.minebex.store.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class BandIconModel extends MineBexBaseModel {

    @SerializedName("img")
    public String img;
    @SerializedName("height")
    public int height;
    @SerializedName("width")
    public int width;
}
