/*
 * Builds a POST request for the initial group recommendation API. Its only parameter is api_v,
 * fixed at 1 and placed in mUrlParams rather than passed to put.
 */
package com.valsaro.minebex.forum.data.request;

import com.minebex.android.bridge.netlibrary.BridgeBaseApiRequest;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.data.model.ForumGuideData;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumGuideGetGroupRequest extends BridgeBaseApiRequest<ForumGuideData> {
    public ForumGuideGetGroupRequest() {
        setRequestType(NetRequest.RequestType.POST);
        mUrlParams.put("api_v", 1);
        setApiMethod("yuerbao.forum.initial.group.recommend");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
