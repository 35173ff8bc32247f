/*
 * Gson model of one category entry with its ids, name, count and a list of sizes. Every field
 * carries @Expose, so each is still read when Gson handles only exposed fields.
 */
package com.valsaro.minebex.store.home.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class CategoryItemModel extends MineBexBaseModel {
    @Expose
    @SerializedName("cid")
    public int mCid;
    @Expose
    @SerializedName("count")
    public int mCount;
    @Expose
    @SerializedName("id")
    public int mId;
    @Expose
    @SerializedName("name")
    public String mName;
    @Expose
    @SerializedName("sizes")
    public List<Size> sizes;

    /**
     * A non-static inner class, so each Size instance belongs to an enclosing CategoryItemModel.
     */
    public class Size extends MineBexBaseModel {
        @Expose
        @SerializedName("name")
        public String name;
        @Expose
        @SerializedName("vid")
        public int vid;
    }
}
