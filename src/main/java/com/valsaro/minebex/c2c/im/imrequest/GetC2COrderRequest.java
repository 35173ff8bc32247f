/*
 * Builds a paged request to the minebex.im.order.list.get API method, and the reply is parsed as
 * C2COrderList. The constructor sets a page size of 20. Each setter adds one URL parameter and
 * returns this, so calls can be chained.
 */
package com.valsaro.minebex.c2c.im.imrequest;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.c2c.im.immodel.C2COrderList;
import com.valsaro.minebex.net.BaseApiRequest;

/**
 * C2C IM-获取订单列表
 */
public class GetC2COrderRequest extends BaseApiRequest<C2COrderList> {
    public GetC2COrderRequest() {
        setApiMethod("minebex.im.order.list.get");
        setPageSize(20);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public GetC2COrderRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetC2COrderRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    public GetC2COrderRequest setUserId(String userId) {
        mUrlParams.put("user_id", userId);
        return this;
    }

    public GetC2COrderRequest setIsSeller(int isSeller) {
        // is_seller is sent as the text of the int, so 1 becomes "1".
        mUrlParams.put("is_seller", String.valueOf(isSeller));
        return this;
    }
}
