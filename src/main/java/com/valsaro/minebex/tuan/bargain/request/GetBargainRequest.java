/*
 * Builds a GET request for a bargain list whose API method the caller chooses, with 30 items per
 * page by default. It formats the setApiUrl template with page, page size and a third argument for
 * the event id.
 */
package com.valsaro.minebex.tuan.bargain.request;

import android.text.TextUtils;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.tuan.bargain.model.BargainList;

public class GetBargainRequest extends BaseApiRequest<BargainList> {

    private String apiUrl;

    public GetBargainRequest(String apiMethod) {
        setApiType(1);
        // An empty or null apiMethod is skipped, leaving setApiMethod uncalled.
        if(!TextUtils.isEmpty(apiMethod)) {
            setApiMethod(apiMethod);
        }
        setRequestType(NetRequest.RequestType.GET);
        setPageSize(30);
    }

    @Override
    protected String getRestUrl() {
        return String.format(apiUrl
                , mUrlParams.get("page")
                , mUrlParams.get("page_size")
                , mUrlParams.get("event_id") != null ? mUrlParams.get("event_id") : "");
    }

    public GetBargainRequest setPage(int page) {
        mUrlParams.put("page",page);
        return this;
    }

    public GetBargainRequest setPageSize(int size) {
        mUrlParams.put("page_size",size);
        return this;
    }
    public GetBargainRequest setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
        mUrlParams.put("api_url",apiUrl);
        return this;
    }

    public GetBargainRequest setEventId(String eventId) {
        mUrlParams.put("event_id",eventId);
        return this;
    }
}
