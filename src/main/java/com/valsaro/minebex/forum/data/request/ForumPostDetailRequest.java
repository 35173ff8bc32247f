/*
 * Builds the request for one post's detail, putting post_id and an api_v of 3 into mUrlParams. No
 * request type is set here, so it keeps the one inherited from BridgeBaseApiRequest.
 */
package com.valsaro.minebex.forum.data.request;

import com.minebex.android.bridge.netlibrary.BridgeBaseApiRequest;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.data.model.ForumPostDetailData;

public class ForumPostDetailRequest extends BridgeBaseApiRequest<ForumPostDetailData> {

    public ForumPostDetailRequest(int postId) {
        setApiMethod("yuerbao.forum.post.detail.get");
        mUrlParams.put("post_id", postId);
        mUrlParams.put("api_v", 3);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
