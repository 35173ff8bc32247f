/*
 * Builds a POST request for the post digest mark API. It passes the string post id and the int
 * type to put, and the type value is forwarded as given without checks.
 */
package com.valsaro.minebex.forum.data.request;

import com.minebex.android.bridge.netlibrary.BridgeBaseApiRequest;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.base.ForumBaseModel;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumPostDigestMarkRequest extends BridgeBaseApiRequest<ForumBaseModel> {
    public ForumPostDigestMarkRequest(String postId, int type) {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("yuerbao.forum.post.digest.mark");
        put("post_id", postId);
        put("type", type);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
