/*
 * Gson-mapped option pairing an age_id with display text, plus an isSelect flag that carries no
 * @SerializedName key.
 */
package com.valsaro.minebex.idle.post.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class FitAge extends MineBexBaseModel {

    @SerializedName("age_id")
    public int mAgeId;

    @SerializedName("text")
    public String mText;
    public boolean isSelect;
}
