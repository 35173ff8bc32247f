/*
 * Builds a GET request for the user's brand coupon list, typed to BrandCouponResult. Page,
 * page_size and status are set as URL parameters.
 */
package com.valsaro.minebex.module.brandcoupon;

import com.valsaro.minebex.model.net.request.BaseApiRequest;

public class GetBrandCouponRequest extends BaseApiRequest<BrandCouponResult>
{

    public GetBrandCouponRequest()
    {
        setApiMethod("minebex.coupon.brand.my.list");
        setRequestType(BaseApiRequest.RequestType.GET);
    }

    /**
     * Each setter returns this so that calls can chain, for example
     * setPage(1).setPageSize(20).setStatus(0).
     */
    public GetBrandCouponRequest setPage(int i)
    {
        mUrlParams.put("page", Integer.valueOf(i));
        return this;
    }

    public GetBrandCouponRequest setPageSize(int i)
    {
        mUrlParams.put("page_size", Integer.valueOf(i));
        return this;
    }

    public GetBrandCouponRequest setStatus(int i)
    {
        mUrlParams.put("status", Integer.valueOf(i));
        return this;
    }
}
