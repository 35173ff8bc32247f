/*
 * Builds a GET request for one page of an author's articles against a fixed gateway host. setPage
 * and setAuthorUid write URL parameters and return the request for chaining, as the fragment's
 * createRequest does.
 */
package com.valsaro.minebex.toutiao.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.toutiao.model.ToutiaoAccountArticleList;

public class ToutiaoAccountArticleListRequest extends BaseApiRequest<ToutiaoAccountArticleList> {
    public ToutiaoAccountArticleListRequest() {
        setApiMethod("minebex.toutiao.account.article.list");
        setRequestType(NetRequest.RequestType.GET);
    }

    public ToutiaoAccountArticleListRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public ToutiaoAccountArticleListRequest setAuthorUid(long authorUid) {
        mUrlParams.put("author_uid", authorUid);
        return this;
    }

    @Override
    protected String getHost() {
        return "http://api.example/gateway/route.html";
    }
}
