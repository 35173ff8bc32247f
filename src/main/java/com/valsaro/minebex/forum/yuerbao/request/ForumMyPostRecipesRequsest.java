package com.valsaro.minebex.forum.yuerbao.request;

import com.obterel.yuerbao.forum.ForumPageRequest;
import com.valsaro.minebex.forum.yuerbao.model.ForumPostRecipeResult;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * Pages of the signed-in user's own recipe posts, the recipe counterpart of ForumMyPostExpsRequsest.
 */
public class ForumMyPostRecipesRequsest extends ForumPageRequest<ForumPostRecipeResult> {
    public ForumMyPostRecipesRequsest() {
        setApiMethod("yuerbao.user.recipe.list");
        setRequestType(NetRequest.RequestType.GET);
    }
}
