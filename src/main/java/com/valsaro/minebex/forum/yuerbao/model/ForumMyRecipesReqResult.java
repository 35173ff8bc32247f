/*
 * Paged response wrapper for a user's recipe posts, mapping "recipe_posts" onto recipe item models
 * for the paging framework.
 */
package com.valsaro.minebex.forum.yuerbao.model;

import com.minebex.android.bridge.frame.model.BridgePageModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 我的营养单
 */
public class ForumMyRecipesReqResult extends BridgePageModel{

    @Expose
    @SerializedName("recipe_posts")
    public List<RecipePostItem> mRecipesList;

    /**
     * Returns the deserialized list directly, which is null if the key is absent.
     */
    @Override
    public List<RecipePostItem> getList() {
        return mRecipesList;
    }
}
