/*
 * Gson-mapped icon: an image string with its width and height, both 0 when the JSON omits them.
 */
package com.valsaro.minebex.martshow.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ImageIconBean extends MineBexBaseModel {
    @SerializedName("height")
    public int height;

    @SerializedName("width")
    public int width;

    @SerializedName("img")
    public String img;

}
