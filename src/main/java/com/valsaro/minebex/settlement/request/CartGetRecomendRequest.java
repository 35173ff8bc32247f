/*
 * Builds a POST to minebex.cart.item.recom.get that sends the current user's uid and the given
 * cart_ids in the body.
 */
package com.valsaro.minebex.settlement.request;

import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.settlement.model.RecomendResult;

public class CartGetRecomendRequest extends BaseApiRequest<RecomendResult> {

    public CartGetRecomendRequest(String cartIds) {
        setApiMethod("minebex.cart.item.recom.get");
        setRequestType(NetRequest.RequestType.POST);
        // The uid is read when the request is constructed, not when it is dispatched.
        mEntityParams.put("uid", AccountManager.getUserInfo().mUId);
        mEntityParams.put("cart_ids", cartIds);
    }
}
