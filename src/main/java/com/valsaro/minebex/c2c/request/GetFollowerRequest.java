/*
 * Builds a GET to minebex.ctc.user.follower.get that returns a FollowingList, the same result type
 * as the following and recommend requests. Page, page size and user id go into mUrlParams as ints,
 * and each setter returns this so the calls can be chained.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.c2c.bean.FollowingList;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetFollowerRequest extends BaseApiRequest<FollowingList> {

    public GetFollowerRequest() {
        setApiMethod("minebex.ctc.user.follower.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    /**
     * 页码
     */
    public final GetFollowerRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    /**
     * 数量
     */
    public final GetFollowerRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    /**
     * 用户id
     */
    public final GetFollowerRequest setUserId(int userId) {
        mUrlParams.put("user_id", userId);
        return this;
    }
}
