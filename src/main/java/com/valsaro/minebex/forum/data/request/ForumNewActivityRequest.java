/*
 * Builds a GET request for the homepage activity API with api_v fixed at 2 in mUrlParams. It
 * differs from ForumMyActivityRequest only in its API method and result type.
 */
package com.valsaro.minebex.forum.data.request;

import com.minebex.android.bridge.frame.model.BridgeBaseFrameRequest;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.data.model.ForumNewActivityData;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumNewActivityRequest extends BridgeBaseFrameRequest<ForumNewActivityData> {

    public ForumNewActivityRequest() {
        setApiMethod("yuerbao.forum.activity.homepage.get");
        setRequestType(NetRequest.RequestType.GET);
        mUrlParams.put("api_v", 2);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
