/*
 * GET request for the captain share image elements, parsed into CaptainShareResult.
 */
package com.valsaro.minebex.pintuan.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.pintuan.model.CaptainShareResult;

public class CaptainShareRequest extends BaseApiRequest<CaptainShareResult> {

    /**
     * Only the api method and the GET type are set; no parameters are added.
     */
    public CaptainShareRequest(){
        setApiMethod("minebex.vip.captain.share.img.ele.get");
        setRequestType(NetRequest.RequestType.GET);
    }
}
