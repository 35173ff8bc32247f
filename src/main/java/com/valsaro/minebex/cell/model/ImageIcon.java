/*
 * Holds an image string plus an integer height and width, each filled by Gson from its JSON key.
 */
package com.valsaro.minebex.cell.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ImageIcon extends MineBexBaseModel {

    @SerializedName("img")
    public String img;
    @SerializedName("height")
    public int height;
    @SerializedName("width")
    public int width;
}
