/*
 * POST to minebex.coupon.brand.check that pairs an event_id with a my_coupon_brand_id, both ints
 * stored as entity parameters; the reply is parsed as CommonData, and each setter returns this.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class CheckCouponBrandRequest extends BaseApiRequest<CommonData> {
    public CheckCouponBrandRequest() {
        setApiMethod("minebex.coupon.brand.check");
        setRequestType(NetRequest.RequestType.POST);
    }

    public CheckCouponBrandRequest setEventId(int eventId) {
        mEntityParams.put("event_id", eventId);
        return this;
    }

    public CheckCouponBrandRequest setCouponBrandId(int id) {
        mEntityParams.put("my_coupon_brand_id", id);
        return this;
    }
}
