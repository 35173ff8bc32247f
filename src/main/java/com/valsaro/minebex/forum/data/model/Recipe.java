/*
 * Recipe details for a post: ingredient text plus age and time choices, each an id paired with a
 * label.
 */
package com.valsaro.minebex.forum.data.model;

import com.minebex.android.bridge.model.BridgeBaseModel;
import com.google.gson.annotations.SerializedName;

public class Recipe extends BridgeBaseModel {

    @SerializedName("ingredients")
    public String mIngredient;

    @SerializedName("age")
    public RecipeAge mAgeFit;

    @SerializedName("time")
    public RecipeTime mTimeCost;

    /**
     * toString returns the server label, so the object prints as its text; it is null when text
     * was absent.
     */
    public static class RecipeTime {
        @SerializedName("time_id")
        public int timeId;
        @SerializedName("text")
        public String text;

        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * Same id plus label shape as RecipeTime, with toString also giving the label.
     */
    public static class RecipeAge {
        @SerializedName("age_id")
        public int ageId;
        @SerializedName("text")
        public String text;

        @Override
        public String toString() {
            return text;
        }
    }
}
