/*
 * Issues a GET to the shop.home.get API method and reads the reply as ShopHomeReqResult; the
 * constructor sets no parameters.
 */
package com.valsaro.minebex.shop.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.shop.model.ShopHomeReqResult;

public class ShopHomeListRequest extends BaseApiRequest<ShopHomeReqResult> {

    public ShopHomeListRequest() {
        setApiMethod("minebex.shop.home.get");
        setRequestType(NetRequest.RequestType.GET);
    }

}
