package com.valsaro.minebex.hbautumn.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Autumn 接口返回实体
 */
public class AutumnModel extends MineBexBaseModel {

    @SerializedName("templates")
    @Expose
    public JsonObject templates;

    /**
     * The page's blocks, top to bottom: each names its template ("template") and the data it renders ("data").
     */
    @SerializedName("layout")
    @Expose
    public JsonArray layout;

    public JsonArray getLayout() {
        return layout;
    }
}
