/*
 * Builds a GET request for TuanChannalList whose path is chosen in getRestUrl: a fixed template
 * when api_url is empty, otherwise a template that puts api_url into the path between page_size
 * and sub_cat. The constructor defaults page to 1 and page_size to 30; the setters store into
 * mUrlParams and return this.
 */
package com.valsaro.minebex.tuan.tuan.request;

import android.text.TextUtils;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.tuan.tuan.model.TuanChannalList;

public class GetTuanChannalListRequest extends BaseApiRequest<TuanChannalList> {

    public GetTuanChannalListRequest() {
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
        setApiMethod("minebex.martshow.tuan.get");
        setPage(1);
        setPageSize(30);
    }

    @Override
    protected String getRestUrl() {
        String apiUrl = null;
        // Only a CharSequence value is taken, so a non-text value under api_url counts as missing
        // and the fixed template is used.
        if (mUrlParams.get("api_url") != null && mUrlParams.get("api_url") instanceof CharSequence) {
            apiUrl = mUrlParams.get("api_url").toString();
        }
        if (TextUtils.isEmpty(apiUrl)) {
            apiUrl = "http://sapi.minebex.com/martshow/tuan/%d-%d-home_limit-%s.html";
            return String.format(apiUrl, mUrlParams.get("page"), mUrlParams.get("page_size"), mUrlParams.get("sub_cat"));
        } else {
            // Here api_url is a path segment, not a whole address; for example page 1, size 30,
            // api_url "x", sub_cat "y" and no pid give the segment 1-30-x-y-.html.
            return String.format("http://sapi.minebex.com/martshow/tuan" + "/%d-%d-%s-%s-%s.html", mUrlParams.get("page"), mUrlParams.get("page_size"),
                    apiUrl, mUrlParams.get("sub_cat"), mUrlParams.get("pid") == null ? "" : mUrlParams.get("pid"));
        }
    }

    public GetTuanChannalListRequest setApiUrl(String url) {
        mUrlParams.put("api_url", url);
        return this;
    }

    public GetTuanChannalListRequest setSubCat(String cat) {
        mUrlParams.put("sub_cat", cat);
        return this;
    }

    public GetTuanChannalListRequest setPid(String pid) {
        mUrlParams.put("pid", pid);
        return this;
    }

    public GetTuanChannalListRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetTuanChannalListRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

}
