/*
 * Request for the user's coupon list, sent as a GET to the named API method, with the reply parsed
 * into a CashCouponResult.
 */
package com.valsaro.minebex.member.cashandcoupon.request;

import com.valsaro.minebex.member.cashandcoupon.model.CashCouponResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetCashCouponRequest extends BaseApiRequest<CashCouponResult> {

    public GetCashCouponRequest() {
        setApiMethod("minebex.user.coupon.list");
        setRequestType(NetRequest.RequestType.GET);
    }
}
