/*
 * Gson model of one recommended category tile: its cid, product image, title and target route.
 */
package com.valsaro.minebex.store.home.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class CategoryRecommendModel extends MineBexBaseModel {

    @SerializedName("cid")
    public String cid;
    @SerializedName("product_img")
    public String mProductImg;
    @SerializedName("title")
    public String mTitle;
    @SerializedName("target")
    public String mTarget;

    /**
     * Valid only when the image, title and target are all non-empty. cid is not checked.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(mProductImg) && !TextUtils.isEmpty(mTitle) && !TextUtils.isEmpty(mTarget);
    }
}
