/*
 * Builds a GET request whose URL getRestUrl formats from the page, page_size and type values
 * stored in mUrlParams. The constructor sets page 1 and 40 per page, and the chaining setters can
 * change them before the URL is built.
 */
package com.valsaro.minebex.martshow.fighttoast.request;

import com.valsaro.minebex.martshow.fighttoast.model.ToastList;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetToastRequest extends BaseApiRequest<ToastList> {

    public GetToastRequest(int type) {
        setApiMethod("minebex.fightgroup.order.notice.get");
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
        setPage(1);
        setPageSize(40);
        setType(type);
    }

    @Override
    protected String getRestUrl() {
        // For example, type 2 with the defaults gives
        // ".../fightgroup/1-40-order_notice.html?type=2"; the setters store boxed ints, which
        // match %d.
        return String.format("http://sapi.shop.example/fightgroup/%d-%d-order_notice.html?type=%d",
                mUrlParams.get("page"), mUrlParams.get("page_size"), mUrlParams.get("type"));
    }

    public GetToastRequest setType(int type) {
        mUrlParams.put("type", type);
        return this;
    }

    public GetToastRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetToastRequest setPageSize(int size) {
        mUrlParams.put("page_size", size);
        return this;
    }

}
