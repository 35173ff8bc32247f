/*
 * The constructor fixes the API method name and the POST transport. The class defines no parameter
 * setters of its own.
 */
package com.valsaro.minebex.martshow.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * POST request for minebex.coupon.brand.check; the reply parses into CommonData.
 */
public class CheckCouponBrandRequest extends BaseApiRequest<CommonData>{
    public CheckCouponBrandRequest(){
        setApiMethod("minebex.coupon.brand.check");
        setRequestType(NetRequest.RequestType.POST);
    }
}
