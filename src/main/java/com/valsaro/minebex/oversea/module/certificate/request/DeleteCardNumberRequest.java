/*
 * Builds a POST call to the card deletion API method, with the reply parsed as CommonData; the
 * caller sets the card id with setCardId before sending.
 */
package com.valsaro.minebex.oversea.module.certificate.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class DeleteCardNumberRequest extends BaseApiRequest<CommonData> {

    public DeleteCardNumberRequest() {
        setApiMethod("minebex.user.card.del");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * Returns this so the call can be chained.
     */
    public final DeleteCardNumberRequest setCardId(int cardId) {
        mEntityParams.put("cid", cardId);
        return this;
    }

}
