/*
 * Holds a scene's type, colour lists for on-sale and pre-sale states, and a scene icon.
 */
package com.valsaro.minebex.pdtdetail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class PdtSceneArea extends MineBexBaseModel {

    /**
     * Same string as PdtDetailPriceArea.TYPE_XIAN_LIANG_GOU, the value mType holds for that scene.
     */
    public static final String TYPE_XIAN_LIANG_GOU = "xianlianggou";// 限量购

    @SerializedName("type")
    public String mType;

    @SerializedName("onsale_color")
    public List<String> mOnSaleColor;

    @SerializedName("presale_color")
    public List<String> mPreSaleColor;

    @SerializedName("scene_icon")
    public String mSceneIcon;
}
