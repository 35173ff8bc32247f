/*
 * Builds the POST request that claims an award for an order, where setOId and setAwardType each
 * add one entity parameter and return this so they can be chained.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.OrderShareSuccess;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class AwardRequest extends BaseApiRequest<OrderShareSuccess> {

    public AwardRequest() {
        setApiMethod("minebex.user.award");
        setRequestType(NetRequest.RequestType.POST);
    }

    public AwardRequest setOId(String oid) {
        mEntityParams.put("oid", oid);
        return this;
    }

    /**
     * 种草东西类型：1打卡；2亲友圈
     */
    public AwardRequest setAwardType(int awardType) {
        mEntityParams.put("award_type", awardType);
        return this;
    }
}
