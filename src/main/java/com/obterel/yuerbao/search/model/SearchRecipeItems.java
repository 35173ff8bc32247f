/*
 * Response of the recipe search, holding the stage, keyword, recipe hits and ingredients. The two
 * lists are private and reached only through getters that never return null.
 */
package com.obterel.yuerbao.search.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class SearchRecipeItems extends BaseModel {

    @SerializedName("stage")
    public String mStage;

    @SerializedName("keyword")
    public String keyword;

    @SerializedName("recipes")
    private List<SearchRecipeItem> mRecipes;

    @SerializedName("ingredients")
    private List<Ingredient> mIngredients;

    /**
     * Replaces a missing list with an empty one stored in the field, so later calls return that
     * same list and callers need no null check.
     */
    public List<SearchRecipeItem> getRecipes() {
        if (mRecipes == null) {
            mRecipes = new ArrayList<>(0);
        }
        return mRecipes;
    }

    /**
     * Same lazy empty-list rule as getRecipes, applied to ingredients.
     */
    public List<Ingredient> getIngredients() {
        if (mIngredients == null) {
            mIngredients = new ArrayList<>(0);
        }
        return mIngredients;
    }
}
