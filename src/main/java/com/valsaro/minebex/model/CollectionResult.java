/*
 * Extends CommonData with a boolean collected flag and an int read from the JSON key "code".
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CollectionResult extends CommonData {
    // 是否已收藏
    public boolean mCollect;

    @Expose
    @SerializedName("code")
    public int hasCollected;

}
