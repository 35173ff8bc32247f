/*
 * Pages through a group's members with a GET to yuerbao.forum.group.member.list, sending group_id
 * as a URL parameter and setting the page size to 20 through the PageRequest base.
 */
package com.valsaro.minebex.forum.post.request;

import com.valsaro.minebex.forum.group.model.ForumGroupMemberListReqResult;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumGroupMemberRequest extends PageRequest<ForumGroupMemberListReqResult> {

	public ForumGroupMemberRequest(String groupId) {
		setApiMethod("yuerbao.forum.group.member.list");
		mUrlParams.put("group_id", groupId);
		setRequestType(NetRequest.RequestType.GET);
		setPageSize(20);
	}

}
