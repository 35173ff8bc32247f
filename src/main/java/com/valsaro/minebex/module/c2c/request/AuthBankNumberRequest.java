/*
 * Posts a card number to minebex.ctc.user.realname.auth as the body field card_number. The
 * constructor sets only the method name and POST, with no setTarget call.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.mine.realnameauth.BankNumberResult;

public class AuthBankNumberRequest extends BaseApiRequest<BankNumberResult> {

    public AuthBankNumberRequest() {
        setApiMethod("minebex.ctc.user.realname.auth");
        setRequestType(RequestType.POST);
    }

    public AuthBankNumberRequest setCardNumber(String cardNumber) {
        mEntityParams.put("card_number", cardNumber);
        return this;
    }
}
