/*
 * Brand category with id, name, item count and a list of sizes, each a vid and name, plus a label
 * for the size list.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BrandCat extends MineBexBaseModel {
    @SerializedName("cid")
    @Expose
    public int mCid;
    @SerializedName("name")
    @Expose
    public String mName;
    @SerializedName("count")
    @Expose
    public int mCount;
    @SerializedName("sizes")
    @Expose
    public List<Size> sizes;
    @SerializedName("sizes_label")
    @Expose
    public String mSizeLabel;

    /**
     * Size is an inner class, not static, and itself extends the base model.
     */
    public class Size extends MineBexBaseModel {
        @SerializedName("vid")
        @Expose
        public int vid;
        @SerializedName("name")
        @Expose
        public String name;
    }
}
