/*
 * GET of the homepage tab list at API version 5. The response becomes a ForumHomeTabListResult,
 * whose getList never returns null.
 */
package com.valsaro.minebex.forum.home.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.minebex.forum.home.model.ForumHomeTabListResult;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumHomeTabConfigRequest extends ForumApiRequest<ForumHomeTabListResult> {

    public ForumHomeTabConfigRequest() {
        setApiMethod("yuerbao.mom.homepage.tab.list");
        setRequestType(NetRequest.RequestType.GET);
        putUrlParam("api_v", 5);
    }
}
