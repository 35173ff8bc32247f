/*
 * Builds a paged GET request for the toast list, with page, page size and scene id carried in
 * mUrlParams and placed into the URL path instead of the query string. The constructor sets page 1
 * and 40 per page, and callers chain setSceneId and any other setters before sending.
 */
package com.valsaro.minebex.views.fighttoast;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 邀请人拼团succ的谁谁刚邀请，请求的Request
 */
 class GetFightToastRequest extends BaseApiRequest<FightToastModel> {

    public GetFightToastRequest() {
        setApiMethod("minebex.module.buy.toast");
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);

        // These defaults run through the same setters, so a caller that only sets the scene id
        // still gets a full path.
        setPage(1);
        setPageSize(40);
    }

    @Override
    protected String getRestUrl() {
        // Placeholders fill in page, page_size and scene_id in that order, e.g. page 2, size 40,
        // scene "s1" gives ".../toast/2-40-s1.html".
        return String.format("%s/toast/%s-%s-%s.html",
                "http://api.shop.example", mUrlParams.get("page"), mUrlParams.get("page_size"),
                mUrlParams.get("scene_id"));
    }

    public GetFightToastRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetFightToastRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    public GetFightToastRequest setSceneId(String sceneId) {
        mUrlParams.put("scene_id", sceneId);
        return this;
    }
}
