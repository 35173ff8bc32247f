/*
 * GET request that fetches one page of favorites for a single biz_type and parses the reply into
 * ForumFavorList.
 */
package com.valsaro.minebex.forum.favorites.request;

import com.obterel.yuerbao.forum.ForumPageRequest;
import com.valsaro.minebex.forum.favorites.model.ForumFavorList;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumFavorRequest extends ForumPageRequest<ForumFavorList> {
    public ForumFavorRequest(int page, int bizType) {
        setApiMethod("yuerbao.forum.favorite.list");
        setRequestType(NetRequest.RequestType.GET);
        // api_v, page and biz_type all go into the URL query; page and bizType are passed on
        // unchanged.
        mUrlParams.put("api_v", 1);
        mUrlParams.put("page", page);
        mUrlParams.put("biz_type", bizType);
    }
}
