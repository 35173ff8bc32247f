/*
 * Builds a GET request for the captain share image elements; iid, biz_type and utm_source are
 * added as URL parameters through setters that can be chained.
 */
package com.valsaro.minebex.captain.share.request;

import com.valsaro.minebex.captain.share.model.CaptainShareResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class CaptainShareRequest extends BaseApiRequest<CaptainShareResult> {

    public CaptainShareRequest() {
        setApiMethod("minebex.vip.captain.share.img.ele.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    /**
     * Each setter writes one key into mUrlParams and returns this, so calls can be chained before
     * the request is sent.
     */
    public final CaptainShareRequest setIid(String iid) {
        mUrlParams.put("iid", iid);
        return this;
    }

    public final CaptainShareRequest setBizType(String bizType) {
        mUrlParams.put("biz_type", bizType);
        return this;
    }

    public final CaptainShareRequest setUtmSource(String utmSource) {
        mUrlParams.put("utm_source", utmSource);
        return this;
    }

    @Override
    public String getRouter() {
        return "bb/captain/share_request";
    }

}
