/*
 * Gson model of one footprint category. isCheck is not read from the JSON; it marks the picker's
 * current choice.
 */
package com.valsaro.minebex.martshow.footprints.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class Category extends MineBexBaseModel {

    @SerializedName("cid")
    public int mCid;
    @SerializedName("name")
    public String mName;
      //是否已选择
    public boolean isCheck;

    /**
     * Needs cid >= 0 and a name that is not blank after trim. For example, cid 0 with name " "
     * fails.
     */
    public boolean isValidity(){
        return mCid >= 0 && !TextUtils.isEmpty(mName) && mName.trim().length() > 0;
    }
}
