/*
 * Builds a GET to minebex.ctc.user.following.get that returns a FollowingList. Each setter stores
 * one int in mUrlParams under a snake_case key and returns this, so a caller chains only the
 * filters it needs; this class adds no other keys.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.c2c.bean.FollowingList;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetFollowingRequest extends BaseApiRequest<FollowingList> {

    public GetFollowingRequest() {
        setApiMethod("minebex.ctc.user.following.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    /**
     * 页码
     */
    public final GetFollowingRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    /**
     * 数量
     */
    public final GetFollowingRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    /**
     * userId
     */
    public final GetFollowingRequest setUserId(int userId) {
        mUrlParams.put("user_id", userId);
        return this;
    }

    /**
     * 是否要获取全部
     */
    public final GetFollowingRequest setAll(int all) {
        mUrlParams.put("all", all);
        return this;
    }

    /**
     * Sends the integer as the pinyin query parameter, passed through unchanged like the value in
     * setAll.
     */
    public final GetFollowingRequest setPinyin(int pinyin) {
        mUrlParams.put("pinyin", pinyin);
        return this;
    }
}
