/*
 * Gson model for one recipe entry in a list response. Each field is bound to its JSON key through
 * @SerializedName, and the time arrives as a nested object.
 */
package com.valsaro.minebex.forum.recipe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

public class RecipeItem extends BaseModel {
    @Expose

    @SerializedName("post_id")
    public int mPostId;
    @Expose

    @SerializedName("img")
    public String mImg;
    @Expose

    @SerializedName("subject")
    public String mSubject;
    @Expose

    @SerializedName("ingredients")
    public String mIngredient;
    @Expose

    @SerializedName("time")
    public RecipeTime mTime;
    @Expose

    @SerializedName("type")
    public int mType;
    @Expose

    @SerializedName("status_desc")
    public String mStatusDesc;

    @Expose
    @SerializedName("status")
    public int mStatus;

    @Override
    public String analyseId() {
        return mPostId + "";
    }

    @Override
    public String analyseIdName() {
        return "id";
    }

    /**
     * Nested object for the time key, holding a numeric id and its display text.
     */
    public static class RecipeTime extends BaseModel {
        @Expose
        @SerializedName("time_id")
        public int mTimeId;
        @Expose
        @SerializedName("text")
        public String mTimeText;
    }
}
