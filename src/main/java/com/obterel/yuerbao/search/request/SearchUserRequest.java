/*
 * GET user search request; the keyword is supplied afterwards through addKeyword.
 */
package com.obterel.yuerbao.search.request;

import com.obterel.yuerbao.forum.ForumPageRequest;
import com.obterel.yuerbao.search.model.SearchUserResult;
import com.valsaro.minebex.netlibrary.NetRequest;

public class SearchUserRequest extends ForumPageRequest<SearchUserResult> {

    public SearchUserRequest() {
        setApiMethod("yuerbao.user.search");
        setRequestType(NetRequest.RequestType.GET);
    }

    /**
     * Returns nothing, so unlike the other builders it cannot be chained.
     */
    public void addKeyword(String keyword) {
        putUrlParam("keyword",keyword);
    }
}
