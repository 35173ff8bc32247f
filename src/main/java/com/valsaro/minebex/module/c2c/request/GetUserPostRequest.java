/*
 * Builds a GET call for a user's posts and decodes the reply into GetUserPostList, in one of two
 * modes fixed at construction. The flag picks both the API method and the key that setType writes.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.model.net.request.BaseApiRequest.RequestType;
import com.valsaro.minebex.module.c2c.bean.GetUserPostList;

public class GetUserPostRequest extends BaseApiRequest<GetUserPostList> {

    private boolean tabMode;

    public GetUserPostRequest() {
        // The no-argument form uses the non-tab method and the plain type key.
        this(false);
    }

    public GetUserPostRequest(boolean useNewApi) {
        this.tabMode = useNewApi;
        setApiMethod(useNewApi ? "minebex.ctc.user.post.tab.get" : "minebex.ctc.user.post.get");
        setRequestType(RequestType.GET);
        setTarget(GetUserPostList.class);
    }

    public GetUserPostRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetUserPostRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    public GetUserPostRequest setUserId(String userId) {
        mUrlParams.put("user_id", userId);
        return this;
    }

    public GetUserPostRequest setType(int type) {
        // For example, new GetUserPostRequest(true).setType(2) adds tab_type=2, while the default
        // form adds type=2.
        mUrlParams.put(tabMode ? "tab_type" : "type", type);
        return this;
    }

    public GetUserPostRequest setSeq(int seq) {
        mUrlParams.put("seq", seq);
        return this;
    }

}
