/*
 * Builds a GET for products of favourite categories, sending the tab type, category ids and user
 * ids from the constructor as URL parameters; page and size are added through setPage and
 * setPageSize.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.c2c.bean.C2CHotPerson;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class C2CHotPersonRequest extends BaseApiRequest<C2CHotPerson>{

    public C2CHotPersonRequest(int tabType, String cids, String puids) {
        setApiMethod("minebex.ctc.favorite.cid.product.native.get");
        setRequestType(NetRequest.RequestType.GET);
        mUrlParams.put("tab_type",tabType);
        // cids and puids are sent as the given strings, without parsing.
        mUrlParams.put("cids",cids);
        mUrlParams.put("puids",puids);
    }

    public final C2CHotPersonRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public final C2CHotPersonRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }


}
