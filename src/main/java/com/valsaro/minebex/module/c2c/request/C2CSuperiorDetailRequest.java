/*
 * Builds a paged GET for the discovery category detail list, parsed into AuthSuperior, the same
 * result type as C2CSuperiorRequest. Every setter writes one query value into mUrlParams and
 * returns this for chaining.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.module.c2c.bean.AuthSuperior;

/**
 *贝贝二手列表数据请求(精品页面的)
 */
public class C2CSuperiorDetailRequest extends BaseApiRequest<AuthSuperior> {

    public C2CSuperiorDetailRequest() {
        setApiMethod("minebex.ctc.discovery.category.detail.get");
        setRequestType(RequestType.GET);
        setTarget(AuthSuperior.class);
    }

    public C2CSuperiorDetailRequest setPageSize(int page_size) {
        mUrlParams.put("page_size", page_size);
        return this;
    }

    /**
     * The key oritaion_type is sent exactly as spelled, so renaming it here would change the key
     * the request carries.
     */
    public C2CSuperiorDetailRequest setOritaionType(int oritaion_type) {
        mUrlParams.put("oritaion_type", oritaion_type);
        return this;
    }

    public C2CSuperiorDetailRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }


    public C2CSuperiorDetailRequest setTabType(int tab_type) {
        mUrlParams.put("tab_type", tab_type);
        return this;
    }

    public C2CSuperiorDetailRequest setCids(String cids) {
        mUrlParams.put("cids", cids);
        return this;
    }
}
