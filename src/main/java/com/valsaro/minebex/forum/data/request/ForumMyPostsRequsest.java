/*
 * Builds a GET call for the user's post list. The list kind goes in the URL parameters rather than
 * the body, and the reply is read as ForumMyPostsReqResult.
 */
package com.valsaro.minebex.forum.data.request;

import com.valsaro.minebex.forum.base.ForumBasePageRequest;
import com.valsaro.minebex.forum.data.model.ForumMyPostsReqResult;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumMyPostsRequsest extends ForumBasePageRequest<ForumMyPostsReqResult>
{
    public ForumMyPostsRequsest(int type) {
		setApiMethod("minebex.forum.user.post.list");
        mUrlParams.put("type", type);
        setRequestType(NetRequest.RequestType.GET);
    }


}
