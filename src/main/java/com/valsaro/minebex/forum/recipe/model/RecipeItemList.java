/*
 * One page of recipes from RecipeListRequest. getList hands the recipes array to the paging base,
 * and the home page URL is read by the favourites fragment.
 */
package com.valsaro.minebex.forum.recipe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.frame.model.PageModel;

import java.util.List;

public class RecipeItemList extends PageModel<RecipeItem> {
    @Expose
    @SerializedName("recipe_home_page_url")
    public String mRecipeHomeUrl;

    @Expose
    @SerializedName("recipes")
    public List<RecipeItem> mFavorItems;

    @Override
    public List<RecipeItem> getList() {
        return mFavorItems;
    }
}
