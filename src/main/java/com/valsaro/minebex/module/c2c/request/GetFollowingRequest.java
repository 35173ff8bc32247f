/*
 * Builds the GET for a user's following list, parsed into FollowingList. Every setter takes an int
 * and stores it in mUrlParams, with all and pinyin sent as extra int values alongside the paging
 * ones.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.module.c2c.bean.FollowingList;

/**
 * 获取关注列表
 * <p/>
 * page              页数
 * page_size   每页显示个数
 * user_id           用户id
 * all                     获取所有关注
 * pinyin
 *
 * 返回值：返回打包的值 FollowingList
 */
public class GetFollowingRequest extends BaseApiRequest<FollowingList> {

    public GetFollowingRequest() {
        setApiMethod("minebex.ctc.user.following.get");
        setRequestType(RequestType.GET);
        setTarget(FollowingList.class);
    }

    public GetFollowingRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetFollowingRequest setPageSize(int page_size) {
        mUrlParams.put("page_size", page_size);
        return this;
    }

    public GetFollowingRequest setUserId(int user_id) {
        mUrlParams.put("user_id", user_id);
        return this;
    }


    public GetFollowingRequest setAll(int all) {
        mUrlParams.put("all", all);
        return this;
    }


    /**
     * The argument is named all but is stored under the pinyin key, so setting it does not affect
     * the value setAll puts under all.
     */
    public GetFollowingRequest setPinyin(int all){
        mUrlParams.put("pinyin",all);
        return this;
    }
}
