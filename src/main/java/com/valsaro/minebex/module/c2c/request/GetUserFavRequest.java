/*
 * Builds a GET call for the user.like method and decodes the reply into GetUserPostList, the same
 * result type the user post request uses. Page, page size, user id and type are each added as URL
 * parameters by chainable setters.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.model.net.request.BaseApiRequest.RequestType;
import com.valsaro.minebex.module.c2c.bean.GetUserPostList;

public class GetUserFavRequest extends BaseApiRequest<GetUserPostList> {

    public GetUserFavRequest() {
        setApiMethod("minebex.ctc.user.like.get");
        setRequestType(RequestType.GET);
        setTarget(GetUserPostList.class);
    }

    public GetUserFavRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetUserFavRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    /**
     * The user id is a string here, unlike the int id taken by the shop notice request.
     */
    public GetUserFavRequest setUserId(String userId) {
        mUrlParams.put("user_id", userId);
        return this;
    }

    public GetUserFavRequest setType(int type) {
        mUrlParams.put("type", type);
        return this;
    }
}
