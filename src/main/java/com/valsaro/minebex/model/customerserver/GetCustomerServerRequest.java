/*
 * GET request to minebex.im.seller.customer.get that returns a CustomerServerModel; each setter
 * puts one URL parameter and returns this, so the calls chain.
 */
package com.valsaro.minebex.model.customerserver;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetCustomerServerRequest extends BaseApiRequest<CustomerServerModel> {
    public GetCustomerServerRequest() {
        setApiMethod("minebex.im.seller.customer.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    /**
     * seller_uid is sent as text, while buyer_uid and entry_id are ints.
     */
    public GetCustomerServerRequest setSellerUid(String uid) {
        mUrlParams.put("seller_uid", uid);
        return this;
    }

    public GetCustomerServerRequest setEntryId(int entryId) {
        mUrlParams.put("entry_id", entryId);
        return this;
    }

    public GetCustomerServerRequest setBuyerUid(int buyerId) {
        mUrlParams.put("buyer_uid", buyerId);
        return this;
    }
}
