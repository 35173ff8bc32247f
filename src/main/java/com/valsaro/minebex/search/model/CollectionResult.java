/*
 * Collection status reply built on CommonData: the JSON code value lands in the int hasCollected,
 * next to a boolean flag for the client.
 */
package com.valsaro.minebex.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

public class CollectionResult extends CommonData {

    @Expose
    @SerializedName("code")
    public int hasCollected;
    // 客户端使用的收藏状态，不参与解析
    public boolean mCollect;

}
