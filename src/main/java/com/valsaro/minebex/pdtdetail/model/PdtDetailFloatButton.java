/*
 * Maps a floating button's image and target from the JSON keys img and target, with no behaviour
 * of its own.
 */
package com.valsaro.minebex.pdtdetail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PdtDetailFloatButton extends MineBexBaseModel {

    @SerializedName("img")
    public String mFloatImg;


    @SerializedName("target")
    public String mTarget;

}
