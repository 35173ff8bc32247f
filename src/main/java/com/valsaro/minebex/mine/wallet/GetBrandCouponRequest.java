/*
 * Builds a GET request for the brand coupon list API method, parsed as BrandCouponResult;
 * withStatus and withPage add URL parameters and return the request so calls can be chained.
 */
package com.valsaro.minebex.mine.wallet;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetBrandCouponRequest extends BaseApiRequest<BrandCouponResult> {

  public GetBrandCouponRequest() {
    setApiMethod("minebex.coupon.brand.my.list");
    setRequestType(NetRequest.RequestType.GET);
  }

  public GetBrandCouponRequest withStatus(int status) {
    mUrlParams.put("status", status);
    return this;
  }

  public GetBrandCouponRequest withPage(int page) {
    mUrlParams.put("page", page);
    return this;
  }
}
