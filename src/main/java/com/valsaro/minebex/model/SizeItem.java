/*
 * Maps a vid to its list of size key/value pairs, both read by Gson.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SizeItem extends MineBexBaseModel {

    @Expose
    @SerializedName("vid")
    public String mVid;

    @Expose
    @SerializedName("sizes")
    public List<SizeKV> mSizes;


    /**
     * SizeKV is a non-static inner class, so creating one in code needs an enclosing SizeItem
     * instance.
     */
    public class SizeKV extends MineBexBaseModel {

        @Expose
        @SerializedName("key")
        public String mKey;

        @Expose
        @SerializedName("value")
        public String mValue;

    }
}
