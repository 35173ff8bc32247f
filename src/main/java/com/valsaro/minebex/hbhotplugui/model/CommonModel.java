/*
 * Gson model for a paged response on top of MineBexBaseModel. The "page_size" and "page" keys bind
 * to ints that default to 0 when absent, while "groups" and "extends_obj" are kept as raw Gson
 * trees.
 */
package com.valsaro.minebex.hbhotplugui.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;

public class CommonModel extends MineBexBaseModel {
    /**
     * Filled from "page_size", not from any separate total count.
     */
    @Expose
    @SerializedName("page_size")
    public int mTotalCount;
    @Expose
    @SerializedName("page")
    public int mCurentPage;

    @Expose
    @SerializedName("groups")
    public JsonArray mGroups;

    @Expose
    @SerializedName("extends_obj")
    public JsonObject extObj;

    public CommonModel() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
