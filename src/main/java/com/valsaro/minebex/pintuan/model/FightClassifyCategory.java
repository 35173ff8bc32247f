/*
 * Maps one category entry of a classify reply: an integer id from "cid" and a display name from
 * "cate_name".
 */
package com.valsaro.minebex.pintuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class FightClassifyCategory extends MineBexBaseModel {
    @Expose
    @SerializedName("cid")
    public int mCid;
    @Expose
    @SerializedName("cate_name")
    public String mCateName;
}
