/*
 * Builds the paged GET for the discovery category list, parsed into AuthSuperior; page, page_size
 * and tab_type go into mUrlParams. Compared with C2CSuperiorDetailRequest, it calls a different
 * API method and has no oritaion_type or cids setters.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.module.c2c.bean.AuthSuperior;

/**
 *贝贝二手的精品列表页面请求
 */
public class C2CSuperiorRequest extends BaseApiRequest<AuthSuperior> {

    public C2CSuperiorRequest() {
        setApiMethod("minebex.ctc.discovery.category.get");
        setRequestType(RequestType.GET);
        setTarget(AuthSuperior.class);
    }

    public C2CSuperiorRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public C2CSuperiorRequest setPageSize(int page_size) {
        mUrlParams.put("page_size", page_size);
        return this;
    }


    public C2CSuperiorRequest setTabType(int tab_type) {
        mUrlParams.put("tab_type", tab_type);
        return this;
    }



}
