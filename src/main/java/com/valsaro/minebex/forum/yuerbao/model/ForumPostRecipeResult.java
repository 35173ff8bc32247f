/*
 * Page result for recipe posts. Gson fills mRecipeList from "recipe_posts", and getList returns
 * it, or null when that key is missing.
 */
package com.valsaro.minebex.forum.yuerbao.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.frame.model.PageModel;

import java.util.List;

public class ForumPostRecipeResult extends PageModel<ForumPostRecipeData> {

    @SerializedName("recipe_posts")
    @Expose
    public List<ForumPostRecipeData> mRecipeList;

    @Override
    public List<ForumPostRecipeData> getList() {
        return mRecipeList;
    }

}
