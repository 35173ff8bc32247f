/*
 * Posts to minebex.module.member.bankcard.unbinding and reads an UnbindModel reply; setCardId and
 * setToken fill the "card_id" and "token" entity parameters sent with it.
 */
package com.valsaro.minebex.member.accountandsecurity.request;

import com.valsaro.minebex.member.accountandsecurity.model.UnbindModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class UnbindBankCardRequest extends BaseApiRequest<UnbindModel> {

    public UnbindBankCardRequest() {
        setApiMethod("minebex.module.member.bankcard.unbinding");
        setRequestType(NetRequest.RequestType.POST);
    }

    public final void setCardId(String cardId) {
        mEntityParams.put("card_id", cardId);
    }

    public final void setToken(String token) {
        mEntityParams.put("token", token);
    }
}
