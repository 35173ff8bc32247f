/*
 * Builds a paged GET request for a group's member list. The constructor sets group_id and calls
 * the overridden setPageSize with 20. The setPage and setPageSize overrides write page and
 * page_size into mUrlParams.
 */
package com.valsaro.minebex.forum.data.request;

import com.minebex.android.bridge.frame.model.BridgeBaseFrameRequest;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.data.model.ForumGroupMemberListReqResult;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumGroupMemberRequest extends BridgeBaseFrameRequest<ForumGroupMemberListReqResult> {

    public ForumGroupMemberRequest(String group_id) {
        setApiMethod("yuerbao.forum.group.member.list");
        mUrlParams.put("group_id", group_id);
        setRequestType(NetRequest.RequestType.GET);
        // This runs the override below, so page_size is 20 in mUrlParams from construction onward.
        setPageSize(20);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void setPage(int page) {
        mUrlParams.put("page", page);
    }

    @Override
    public void setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
    }

}
