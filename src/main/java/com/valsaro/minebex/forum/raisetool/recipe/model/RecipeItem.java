/*
 * Describes one recipe entry read from JSON by Gson, with each field bound to its wire key and a
 * nested RecipeTime object for the time value. The two overrides give the base model an identifier
 * taken from post_id and that identifier's name.
 */
package com.valsaro.minebex.forum.raisetool.recipe.model;

import com.minebex.android.bridge.model.BridgeBaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecipeItem extends BridgeBaseModel{
    @Expose
    @SerializedName("post_id")
    public int mPostId;
    @Expose
    @SerializedName("type")
    public int mType;
    @Expose
    @SerializedName("subject")
    public String mSubject;
    @Expose
    @SerializedName("time")
    public RecipeTime mTime;
    @Expose
    @SerializedName("ingredients")
    public String mIngredient;
    @Expose
    @SerializedName("img")
    public String mImg;
    @Expose
    @SerializedName("status")
    public int mStatus;
    @Expose
    @SerializedName("status_desc")
    public String mStatusDesc;

    public static class RecipeTime extends  BridgeBaseModel{
        @Expose
        @SerializedName("time_id")
        public int mTimeId;
        @Expose
        @SerializedName("text")
        public String mTimeText;
    }

    @Override
    public String analyseId() {
        // Converts the int post id by string concatenation, so post_id 42 yields "42". A missing
        // post_id leaves the int at 0 and yields "0".
        return mPostId+"";
    }

    @Override
    public String analyseIdName() {
        return "id";
    }
}
