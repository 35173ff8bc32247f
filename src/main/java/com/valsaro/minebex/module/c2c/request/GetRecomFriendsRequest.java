/*
 * Builds the paged GET for recommended users to follow, parsed into RecomFriendsList; chained
 * setters that return this store page and page_size in mUrlParams.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.module.c2c.bean.RecomFriendsList;

/**
 * 推荐关注列表
 */
public class GetRecomFriendsRequest extends BaseApiRequest<RecomFriendsList> {

    public GetRecomFriendsRequest() {
        setApiMethod("minebex.ctc.user.recom.get");
        setRequestType(RequestType.GET);
        setTarget(RecomFriendsList.class);
    }

    public GetRecomFriendsRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetRecomFriendsRequest setPageSize(int page_size) {
        mUrlParams.put("page_size", page_size);
        return this;
    }
}
