/*
 * Request for the recipe list API, sending the caller's type as a URL parameter.
 */
package com.valsaro.minebex.forum.recipe.model;

import com.obterel.yuerbao.forum.ForumPageRequest;

public class RecipeListRequest extends ForumPageRequest<RecipeItemList>{

    public RecipeListRequest(int type) {
        setApiMethod("yuerbao.tool.recipe.mine.list");
        mUrlParams.put("type", type);
    }
}
