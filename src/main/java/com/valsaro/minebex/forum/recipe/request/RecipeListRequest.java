/*
 * Configures the request for the user's own recipe list, with RecipeItemList as the result type.
 */
package com.valsaro.minebex.forum.recipe.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.recipe.model.RecipeItemList;
import com.valsaro.minebex.frame.model.PageRequest;

/**
 * 我的菜谱列表
 */

public class RecipeListRequest extends PageRequest<RecipeItemList> {
    public RecipeListRequest(int type){
        setApiMethod("yuerbao.tool.recipe.mine.list");
        // The caller's type is stored as the "type" URL parameter in the map inherited from
        // PageRequest.
        mUrlParams.put("type", type);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
