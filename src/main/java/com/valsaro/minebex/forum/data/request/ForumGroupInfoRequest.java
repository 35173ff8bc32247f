/*
 * Builds a GET request for one group's detail. The given group_id is put into mUrlParams
 * unchanged, and the constructor is the only place it is set, so each instance serves one group.
 */
package com.valsaro.minebex.forum.data.request;

import com.minebex.android.bridge.netlibrary.BridgeBaseApiRequest;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.data.model.ForumGroupInfoReqResult;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumGroupInfoRequest extends BridgeBaseApiRequest<ForumGroupInfoReqResult> {

    public ForumGroupInfoRequest(String group_id) {
        setApiMethod("yuerbao.forum.group.detail.get");
        mUrlParams.put("group_id", group_id);
        setRequestType(NetRequest.RequestType.GET);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
