/*
 * Describes one item category of a brand page, parsed from JSON with its id, count, name, size
 * label and the selectable sizes under it.
 */
package com.valsaro.minebex.oversea.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class OverseaBrandCat extends MineBexBaseModel {

    @Expose
    @SerializedName("cid")
    public int mCid;

    @Expose
    @SerializedName("count")
    public int mCount;

    @Expose
    @SerializedName("name")
    public String mName;

    @Expose
    @SerializedName("sizes_label")
    public String mSizeLabel;

    @Expose
    @SerializedName("sizes")
    public List<Size> sizes;

    /**
     * Declared as an inner class, not a static one, so each Size holds a reference to an enclosing
     * OverseaBrandCat instance.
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
