/*
 * Builds a GET for a user's home page data into ProfileInfoNew, with 20 items per page and
 * tab_type 1 unless changed. Each setter puts one URL parameter and returns the request so calls
 * chain.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.c2c.bean.ProfileInfoNew;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class C2CGetProfileInfoReqeust extends BaseApiRequest<ProfileInfoNew> {

    public C2CGetProfileInfoReqeust() {
        setApiMethod("minebex.home.get");
        setRequestType(NetRequest.RequestType.GET);
        mUrlParams.put("page_size", 20);
        // Sets the default through the public setter, so a later setTabType call puts tab_type
        // again with the new value.
        setTabType(1);
    }

    /**
     * Page number sent as page; the page size stays at 20, since no setter here changes it.
     */
    public final C2CGetProfileInfoReqeust setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    /* 主页用户id */
    public final C2CGetProfileInfoReqeust setHomeUid(String homeUid) {
        mUrlParams.put("home_uid", homeUid);
        return this;
    }

    /* 朋友圈id */
    public final C2CGetProfileInfoReqeust setMomentId(int momentId) {
        mUrlParams.put("moment_id", momentId);
        return this;
    }

    /* 直播id */
    public final C2CGetProfileInfoReqeust setLiveId(int liveId) {
        mUrlParams.put("live_id", liveId);
        return this;
    }

    /* 帖子id */
    public final C2CGetProfileInfoReqeust setPostId(int postId) {
        mUrlParams.put("post_id", postId);
        return this;
    }

    /* id集合 */
    public final C2CGetProfileInfoReqeust setIdSets(String idSets) {
        mUrlParams.put("id_sets", idSets);
        return this;
    }

    /* tab类型 */
    public final C2CGetProfileInfoReqeust setTabType(int tabType) {
        mUrlParams.put("tab_type", tabType);
        return this;
    }

}
