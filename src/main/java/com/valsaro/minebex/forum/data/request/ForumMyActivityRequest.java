/*
 * Builds a GET request for the mine activity API with api_v fixed at 2 in mUrlParams.
 * ForumNewActivityRequest uses the same version against the homepage activity method.
 */
package com.valsaro.minebex.forum.data.request;

import com.minebex.android.bridge.frame.model.BridgeBaseFrameRequest;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.data.model.ForumMyActivityData;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumMyActivityRequest extends BridgeBaseFrameRequest<ForumMyActivityData> {

    public ForumMyActivityRequest() {
        setApiMethod("yuerbao.forum.activity.mine.get");
        setRequestType(NetRequest.RequestType.GET);
        mUrlParams.put("api_v", 2);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
