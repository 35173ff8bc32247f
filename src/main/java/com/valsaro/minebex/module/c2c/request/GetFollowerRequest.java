/*
 * Builds the paged GET for a user's follower list, parsed into FollowingList, the same type
 * GetFollowingRequest returns. page, page_size and user_id are ints stored in mUrlParams.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.module.c2c.bean.FollowingList;

/**
 *
 * 获得粉丝列表
 * page              页数
 * page_size   每页显示个数
 * user_id           用户id
 *
 * 返回值：返回打包的值 FollowingList
 */
public class GetFollowerRequest extends BaseApiRequest<FollowingList>{

    public GetFollowerRequest() {
        setApiMethod("minebex.ctc.user.follower.get");
        setRequestType(RequestType.GET);
        setTarget(FollowingList.class);
    }

    public GetFollowerRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetFollowerRequest setPageSize(int page_size) {
        mUrlParams.put("page_size", page_size);
        return this;
    }

    /**
     * user_id is an int here, whereas FollowRequest takes following_uid as a string, so callers
     * moving between the two must convert.
     */
    public GetFollowerRequest setUserId(int user_id) {
        mUrlParams.put("user_id", user_id);
        return this;
    }



}
