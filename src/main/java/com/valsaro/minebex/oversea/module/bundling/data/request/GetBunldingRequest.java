/*
 * Request for one page of bundling sale items, parsed into BundlingModel. The setters store page,
 * tab and top ids in mUrlParams, and getRestUrl joins those three values into the path of the page
 * URL.
 */
package com.valsaro.minebex.oversea.module.bundling.data.request;

import android.annotation.SuppressLint;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.oversea.module.bundling.data.model.BundlingModel;

public class GetBunldingRequest extends BaseApiRequest<BundlingModel> {

    public GetBunldingRequest() {
        setApiMethod("minebex.oversea.bundling.sale.get");
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected String getRestUrl() {
        // The three values are joined with hyphens in the order page, tab, top ids. For example
        // page 2, tab 5 and top ids "a,b" give a path ending in 2-5-a,b.html. Call all three
        // setters first; a key that was never put formats as the text null.
        String url = String.format("%s/%s-%s-%s.html",
                "http://sapi.shop.example/oversea/bundling_sale",
                mUrlParams.get("page"),
                mUrlParams.get("tab_Id"),
                mUrlParams.get("top_Id")
        );
        return url;
    }

    /**
     * The key must match the "tab_Id" lookup in getRestUrl exactly, including its capital I. Each
     * setter returns this so calls can be chained.
     */
    public GetBunldingRequest setTabId(int tabId) {
        mUrlParams.put("tab_Id", tabId);
        return this;
    }

    public GetBunldingRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetBunldingRequest setTopIds(String topIds) {
        mUrlParams.put("top_Id", topIds);
        return this;
    }
}
