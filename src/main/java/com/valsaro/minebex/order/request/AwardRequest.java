package com.valsaro.minebex.order.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.order.model.OrderShareSuccess;

/**
 * POSTs to minebex.user.award. oid and award_type go into the request body, and each builder
 * returns this so calls can be chained.
 */
public class AwardRequest extends BaseApiRequest<OrderShareSuccess> {

    public AwardRequest() {
        setApiMethod("minebex.user.award");
        setRequestType(NetRequest.RequestType.POST);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public AwardRequest withOid(String oid) {
        mEntityParams.put("oid", oid);
        return this;
    }

    public AwardRequest withAwardType(int awardType) {
        mEntityParams.put("award_type", awardType);
        return this;
    }
}
