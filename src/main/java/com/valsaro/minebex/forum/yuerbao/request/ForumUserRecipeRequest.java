/*
 * GET request for a user's recipe list, whose response is parsed into the paged recipes wrapper.
 */
package com.valsaro.minebex.forum.yuerbao.request;

import com.minebex.android.bridge.frame.model.BridgeBaseFrameRequest;
import com.valsaro.minebex.forum.yuerbao.model.ForumMyRecipesReqResult;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumUserRecipeRequest extends BridgeBaseFrameRequest<ForumMyRecipesReqResult>{

    /**
     * Sets the recipe list API method, adds the user id as the "user_id" parameter and selects
     * GET.
     */
    public ForumUserRecipeRequest(String userId){
        setApiMethod("yuerbao.user.home.recipe.list");
        mUrlParams.put("user_id", userId);
        setRequestType(NetRequest.RequestType.GET);
    }
}
