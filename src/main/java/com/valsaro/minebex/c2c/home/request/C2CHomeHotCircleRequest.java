/*
 * Describes a GET request for the API method minebex.ctc.hot.circle.get, whose response is parsed
 * into HotCircleReqResult. The constructor asks for page 1 with 10 items per page. Each setter
 * stores its value under a fixed key in mUrlParams and returns this, so calls can be chained.
 */
package com.valsaro.minebex.c2c.home.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.c2c.home.bean.HotCircleReqResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class C2CHomeHotCircleRequest extends BaseApiRequest<HotCircleReqResult> {

    public C2CHomeHotCircleRequest(){
        setApiMethod("minebex.ctc.hot.circle.get");
        setRequestType(NetRequest.RequestType.GET);
        setPage(1);
        setPageSize(10);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public C2CHomeHotCircleRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public C2CHomeHotCircleRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }
}
