/*
 * Holds one page of recipes from the "recipes" JSON array plus a home page URL. getList hands that
 * array to the paging base class, and it stays null when the key is absent.
 */
package com.valsaro.minebex.forum.raisetool.recipe.model;

import com.minebex.android.bridge.frame.model.BridgePageModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecipeItemList extends BridgePageModel<RecipeItem> {
    @Expose
    @SerializedName("recipes")
    public List<RecipeItem> mFavorItems;
    @Expose
    @SerializedName("recipe_home_page_url")
    public String mRecipeHomeUrl;

    @Override
    public List<RecipeItem> getList() {
        return mFavorItems;
    }
}
