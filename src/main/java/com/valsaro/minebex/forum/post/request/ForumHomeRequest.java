/*
 * Requests the forum home page with a GET to yuerbao.forum.homepage.get and api_v=6; it extends
 * ForumBasePageRequest and adds no page parameters of its own.
 */
package com.valsaro.minebex.forum.post.request;

import com.valsaro.minebex.forum.base.ForumBasePageRequest;
import com.valsaro.minebex.forum.post.model.ForumHomeReqResult;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumHomeRequest extends ForumBasePageRequest<ForumHomeReqResult> {

	public ForumHomeRequest() {
		setApiMethod("yuerbao.forum.homepage.get");
		setRequestType(NetRequest.RequestType.GET);
        mUrlParams.put("api_v",6);
	}

}
