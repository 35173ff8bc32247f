package com.valsaro.minebex.utils.remind.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.remind.model.RemindResponseModel;

/**
 * Adds a reminder for an item, taking the coupon of the given activity with it. Posts iid,
 * from_type and page_type in the body.
 */
public class RemindAddCouponTakeRequest extends BaseApiRequest<RemindResponseModel> {

    public RemindAddCouponTakeRequest() {
        setApiMethod("minebex.user.remind.add");
        setRequestType(NetRequest.RequestType.POST);
    }

    public RemindAddCouponTakeRequest setIId(int iid) {
        mEntityParams.put("iid", iid);
        return this;
    }

    public RemindAddCouponTakeRequest setFromType(String fromType) {
        mEntityParams.put("from_type", fromType);
        return this;
    }

    public RemindAddCouponTakeRequest setPageType(int pageType) {
        mEntityParams.put("page_type", pageType);
        return this;
    }
}
