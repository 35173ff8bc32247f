/*
 * Builds the GET request for the forum homepage API on ForumBasePageRequest. api_v is fixed at 6
 * in mUrlParams, and no other parameters are set in this class.
 */
package com.valsaro.minebex.forum.data.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.base.ForumBasePageRequest;
import com.valsaro.minebex.forum.data.model.ForumHomeReqResult;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumHomeRequest extends ForumBasePageRequest<ForumHomeReqResult> {

    public ForumHomeRequest() {
        setApiMethod("yuerbao.forum.homepage.get");
        setRequestType(NetRequest.RequestType.GET);
        mUrlParams.put("api_v", 6);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
