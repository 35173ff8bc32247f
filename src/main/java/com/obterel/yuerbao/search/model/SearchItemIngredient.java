/*
 * Ingredient search entry holding an id, name, image, description and a list of typed fit levels.
 * It reports ingredient_id as its analytics id.
 */
package com.obterel.yuerbao.search.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.analyse.model.BaseAnalyseModel;

import java.util.List;

public class SearchItemIngredient extends BaseAnalyseModel {
    @Override
    public String analyseId() {
        // Returns the string field as is, so a missing ingredient_id yields null, while Ingredient
        // yields "null".
        return mIngredientId;
    }

    @SerializedName("ingredient_id")
    public String mIngredientId;

    @SerializedName("name")
    public String mName;

    @SerializedName("img")
    public String mImg;

    @SerializedName("desc")
    public String mDesc;

    @SerializedName("fits")
    public List<Fit> mFits;
    /**
     * Each fits item pairs an int level from "fit" with a name.
     */
    public static final class Fit {
        @SerializedName("fit")
        public int fitLevel;
        @SerializedName("name")
        public String name;
    }

}
