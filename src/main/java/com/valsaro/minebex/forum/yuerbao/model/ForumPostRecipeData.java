/*
 * A recipe post as Gson reads it: post fields sit at the top level, and the recipe's image,
 * ingredients and time come from the nested "recipe" object.
 */
package com.valsaro.minebex.forum.yuerbao.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

public class ForumPostRecipeData extends BaseModel {

    @SerializedName("subject")
    @Expose
    public String mTitle;

    /**
     * mType and mStatus stay 0 when their keys are missing from the JSON.
     */
    @SerializedName("type")
    @Expose
    public int mType;

    @SerializedName("status")
    @Expose
    public int mStatus;

    @SerializedName("post_id")
    @Expose
    public String mPostId;

    /**
     * Keeps the raw "update_at" string as it arrives; nothing in this class parses it.
     */
    @SerializedName("update_at")
    @Expose
    public String mTimeStatus;

    @SerializedName("recipe")
    @Expose
    public Recipe mRecipe;

    /**
     * All three recipe fields are plain strings, null when absent.
     */
    public static class Recipe extends BaseModel {
        @SerializedName("img")
        @Expose
        public String mImg;

        @SerializedName("ingredients")
        @Expose
        public String mIngredients;

        @SerializedName("time")
        @Expose
        public String mTime;
    }
}
