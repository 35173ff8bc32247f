/*
 * Pages through the posts a user liked and reads them as GetUserPostList. The two-argument
 * constructor fills user_id and type at once but leaves the request type to the base class. The
 * no-argument constructor sets GET and expects setUserId and setType to be chained afterwards.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.c2c.bean.GetUserPostList;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetUserFavRequest extends PageRequest<GetUserPostList> {

    public GetUserFavRequest(String userId, int type) {
        setApiMethod("minebex.ctc.user.like.get");
        mUrlParams.put("user_id", userId);
        mUrlParams.put("type", type);
    }

    public GetUserFavRequest() {
        setApiMethod("minebex.ctc.user.like.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    public GetUserFavRequest setUserId(String userId) {
        mUrlParams.put("user_id", userId);
        return this;
    }

    public GetUserFavRequest setType(int type) {
        mUrlParams.put("type", type);
        return this;
    }
}
