/*
 * Gson model for a named template with its data object, plus a check that both are present.
 */
package com.valsaro.minebex.hbscene.model;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class SceneAutumnModel extends MineBexBaseModel {

    @SerializedName("template_name")
    public String mTempName;

    @SerializedName("data")
    public JsonObject mJsonObject;

    /**
     * 是否有效的秋影数据
     */
    public boolean isValidity(){
        // Valid only when the name is non-empty and the data object has at least one entry; for
        // example, a name with "data": {} gives false.
        return !TextUtils.isEmpty(mTempName) && mJsonObject != null && mJsonObject.size() != 0;
    }
}
