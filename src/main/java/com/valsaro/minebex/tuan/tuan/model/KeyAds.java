/*
 * Gson-exposed model pairing a list of ads with an insert_line number.
 */
package com.valsaro.minebex.tuan.tuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class KeyAds extends MineBexBaseModel {

    /**
     * Stays 0 when insert_line is absent from the JSON.
     */
    @Expose
    @SerializedName("insert_line")
    public int mInsertLine;

    /**
     * Stays null when key_lists is absent.
     */
    @Expose
    @SerializedName("key_lists")
    public List<Ads> mLimitAdsList;
}
