/*
 * GET of the home top payload at API version 14, parsed into ForumHomeTopResult.
 */
package com.valsaro.minebex.forum.home.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.minebex.forum.home.model.ForumHomeTopResult;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 获取论坛首页数据
 */

public class ForumHomeTopRequest extends ForumApiRequest<ForumHomeTopResult> {

    public ForumHomeTopRequest() {
        setApiMethod("yuerbao.mom.homepage.top.get");
        setRequestType(NetRequest.RequestType.GET);
        putUrlParam("api_v", 14);
    }

    /**
     * Adds first_entry as a URL parameter and returns this so it can be chained, e.g. new
     * ForumHomeTopRequest().setFirstEntry(1).
     */
    public final ForumHomeTopRequest setFirstEntry(int firstEntry) {
        putUrlParam("first_entry", firstEntry);
        return this;
    }
}
