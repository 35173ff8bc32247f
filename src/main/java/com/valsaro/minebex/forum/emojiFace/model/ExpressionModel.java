/*
 * Gson-mapped single expression item, holding its id, image, code and name as strings under the
 * JSON keys given by each SerializedName.
 */
package com.valsaro.minebex.forum.emojiFace.model;

import com.minebex.android.bridge.model.BridgeBaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * 表情item
 */
public class ExpressionModel extends BridgeBaseModel {
    @SerializedName("expression_id")
    public String mExpressionId;
    @SerializedName("img")
    public String mImg;
    @SerializedName("code")
    public String mCode;
    @SerializedName("name")
    public String mName;
}
