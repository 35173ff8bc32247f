/*
 * Builds a GET request for one forum group's data, parsed as ForumPostsGroupData. Unlike the POST
 * requests here, it writes group_id to mUrlParams directly rather than calling put.
 */
package com.valsaro.minebex.forum.data.request;

import com.minebex.android.bridge.netlibrary.BridgeBaseApiRequest;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.data.model.ForumPostsGroupData;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumPostsGroupDataRequest extends BridgeBaseApiRequest<ForumPostsGroupData> {

    public ForumPostsGroupDataRequest(String groupId) {
        mUrlParams.put("group_id", groupId);
        setApiMethod("yuerbao.forum.group.get");
        setRequestType(NetRequest.RequestType.GET);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
