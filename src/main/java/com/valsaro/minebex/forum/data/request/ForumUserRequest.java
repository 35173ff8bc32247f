/*
 * Builds a GET request to the user get API method, parsed as ForumUserData. Its only parameter is
 * api_v 3; it takes no user id.
 */
package com.valsaro.minebex.forum.data.request;

import com.minebex.android.bridge.netlibrary.BridgeBaseApiRequest;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.data.model.ForumUserData;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumUserRequest extends BridgeBaseApiRequest<ForumUserData> {
    public ForumUserRequest(){
        setApiMethod("yuerbao.user.get");
        mUrlParams.put("api_v",3);
        setRequestType(NetRequest.RequestType.GET);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
