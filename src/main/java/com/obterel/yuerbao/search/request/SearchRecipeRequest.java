/*
 * Recipe search request fully set in its constructor from keyword, optional stage and an int
 * argument.
 */
package com.obterel.yuerbao.search.request;

import android.text.TextUtils;

import com.obterel.yuerbao.forum.ForumPageRequest;
import com.obterel.yuerbao.search.model.SearchRecipeItems;

public class SearchRecipeRequest extends ForumPageRequest<SearchRecipeItems>{

    public SearchRecipeRequest(String keyword,String stage,int type) {
        setApiMethod("yuerbao.forum.recipe.search");

        putUrlParam("keyword",keyword);

        // Stage is added only when not null or empty, as TextUtils.isEmpty decides.
        if(!TextUtils.isEmpty(stage)){
            putUrlParam("stage",stage);
        }
        putUrlParam("page",Integer.valueOf(type));
    }
}
