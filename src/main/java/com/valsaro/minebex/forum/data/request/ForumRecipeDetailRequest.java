/*
 * Builds the post detail request used for recipes, with post_id and api_v 4 in the URL parameters.
 * No request type is set, so the base class default applies.
 */
package com.valsaro.minebex.forum.data.request;

import com.minebex.android.bridge.netlibrary.BridgeBaseApiRequest;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.data.model.ForumPostDetailData;

public class ForumRecipeDetailRequest extends BridgeBaseApiRequest<ForumPostDetailData> {

    public ForumRecipeDetailRequest(int postId) {
        setApiMethod("yuerbao.forum.post.detail.get");
        mUrlParams.put("post_id", postId);
        mUrlParams.put("api_v", 4);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
