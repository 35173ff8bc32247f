/*
 * Sends a GET to the search coupon list API method and keeps the reply as a raw Gson JsonObject
 * instead of a model class.
 */
package com.valsaro.minebex.search.request;

import com.google.gson.JsonObject;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetSearchCouponListRequest extends BaseApiRequest<JsonObject> {
    public GetSearchCouponListRequest() {
        setApiMethod("minebex.module.search.coupon.list");
        setRequestType(NetRequest.RequestType.GET);
    }
}
