/*
 * Gson-mapped envelope for the asset detail response: a success flag, a message and the
 * AssetDetailModel payload under the "data" key.
 */
package com.valsaro.minebex.beiji.assetdetail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class AssetDetailMainModel extends MineBexBaseModel {

    //	判断请求是否成功
    @SerializedName("success")
    public boolean mSuccess;

    //	信息
    @SerializedName("message")
    public String mMessage;

    @SerializedName("data")
    public AssetDetailModel mData;
}
