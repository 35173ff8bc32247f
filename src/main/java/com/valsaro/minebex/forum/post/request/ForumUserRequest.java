/*
 * Fetches user data as ForumUserData with a GET to yuerbao.user.get, sending only api_v=3 as a URL
 * parameter.
 */
package com.valsaro.minebex.forum.post.request;

import com.valsaro.minebex.forum.post.model.ForumUserData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumUserRequest extends BaseApiRequest<ForumUserData>
{
    public ForumUserRequest()
    {
        setApiMethod("yuerbao.user.get");
        mUrlParams.put("api_v", 3);
        setRequestType(NetRequest.RequestType.GET);
    }
}
