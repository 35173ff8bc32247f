/*
 * Builds a GET for the newest favourites, parsed into C2CHotShopInfo, with no parameters added
 * here.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.c2c.bean.C2CHotShopInfo;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class C2CHotShopRequest  extends BaseApiRequest<C2CHotShopInfo> {

    public C2CHotShopRequest() {
        setApiMethod("minebex.ctc.favorite.new.get");
        setRequestType(NetRequest.RequestType.GET);
    }
}
