/*
 * Builds the GET call for one group's details: the constructor sets the API method name and puts
 * group_id into the URL parameters, and the reply is parsed into ForumGroupInfoReqResult.
 */
package com.valsaro.minebex.forum.group.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.group.model.ForumGroupInfoReqResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumGroupInfoRequest extends BaseApiRequest<ForumGroupInfoReqResult> {
    public ForumGroupInfoRequest(String groupId) {
        setApiMethod("yuerbao.forum.group.detail.get");
        mUrlParams.put("group_id", groupId);
        setRequestType(NetRequest.RequestType.GET);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
