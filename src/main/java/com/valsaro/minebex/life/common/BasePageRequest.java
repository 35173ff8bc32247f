/*
 * Base request that puts a page number into the URL parameters and returns itself for chaining.
 */
package com.valsaro.minebex.life.common;

import com.valsaro.minebex.net.BaseApiRequest;

public class BasePageRequest<T> extends BaseApiRequest {

    public BasePageRequest withPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }
}
