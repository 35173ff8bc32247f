/*
 * Builds a request for the recipe list API method, sending the given type as a URL parameter and
 * typed to parse a RecipeItemList reply.
 */
package com.valsaro.minebex.forum.raisetool.recipe.request;

import com.minebex.android.bridge.frame.model.BridgeBaseFrameRequest;
import com.valsaro.minebex.forum.raisetool.recipe.model.RecipeItemList;

public class RecipeListRequest extends BridgeBaseFrameRequest<RecipeItemList> {

    public RecipeListRequest(int type) {
        super();
        setApiMethod("yuerbao.tool.recipe.mine.list");
        mUrlParams.put("type", type);
    }

}
