/*
 * Builds a POST request for the brand coupon apply call by putting the event, coupon and source
 * values into the inherited mEntityParams map. The coupon id is never stored as a plain number,
 * only in encoded form.
 */
package com.valsaro.minebex.martshow.brand.request;

import com.valsaro.minebex.martshow.model.BrandCouponGetModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.SecurityUtils;

/**
 * Request for the minebex.coupon.brand.apply API; each setter returns this so calls can be chained.
 */
public class GetCouponBrandRequest extends BaseApiRequest<BrandCouponGetModel> {

    public GetCouponBrandRequest() {
        setApiMethod("minebex.coupon.brand.apply");
        setRequestType(NetRequest.RequestType.POST);
    }

    public GetCouponBrandRequest setEventId(int eventId) {
        mEntityParams.put("event_id", eventId);
        return this;
    }

    public GetCouponBrandRequest setCouponId(int couponId) {
        // Joins the id and the current epoch milliseconds with a space, so 12 becomes "12
        // <millis>"; the encoded value therefore differs on every call.
        String str = couponId + " " + System.currentTimeMillis();
        mEntityParams.put("coupon_id", SecurityUtils.desEncrypt(str));
        return this;
    }

    public GetCouponBrandRequest setSource(String source) {
        mEntityParams.put("source", source);
        return this;
    }
}
