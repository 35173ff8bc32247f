/*
 * Fetches ForumMineData with a GET to yuerbao.forum.home.get, adding no URL or entity parameters
 * of its own.
 */
package com.valsaro.minebex.forum.post.request;

import com.valsaro.minebex.forum.post.model.ForumMineData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumMineRequest extends BaseApiRequest<ForumMineData>
{
    public ForumMineRequest()
    {
        setRequestType(NetRequest.RequestType.GET);
        setApiMethod("yuerbao.forum.home.get");
    }
}
