/*
 * Builds a GET request to the forum favorite-list API. It always sends api_v 1 as a URL param, and
 * callers may add a biz_type URL param before executing it.
 */
package com.valsaro.minebex.forum.favorites2.request;

import com.obterel.yuerbao.forum.ForumPageRequest;
import com.valsaro.minebex.forum.favorites2.bean.ForumFavorList;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumFavorRequest extends ForumPageRequest<ForumFavorList> {

    public ForumFavorRequest() {
        setApiMethod("yuerbao.forum.favorite.list");
        setRequestType(NetRequest.RequestType.GET);
        mUrlParams.put("api_v", 1);
    }

    /**
     * Returns void, unlike the delete request's setters, so this call cannot be chained.
     */
    public final void setBizType(int type) {
        mUrlParams.put("biz_type", type);
    }

}
