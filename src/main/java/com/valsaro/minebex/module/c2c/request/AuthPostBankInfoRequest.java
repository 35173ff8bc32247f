/*
 * Builds the POST for minebex.ctc.user.realname.tel.confirm, with the reply typed as
 * BankGoPayData. The four setters put bank_address, bank_branch, bank_bound_calls and bank_name
 * into the body, and each returns this for chaining. No value is checked here, and the constructor
 * makes no setTarget call.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.BankGoPayData;
import com.valsaro.minebex.model.net.request.BaseApiRequest;

public class AuthPostBankInfoRequest extends BaseApiRequest<BankGoPayData> {

    public AuthPostBankInfoRequest() {
        setApiMethod("minebex.ctc.user.realname.tel.confirm");
        setRequestType(RequestType.POST);
    }


    public AuthPostBankInfoRequest setBankAddress(String bankAddress) {
        mEntityParams.put("bank_address", bankAddress);
        return this;
    }

    public AuthPostBankInfoRequest setBankBranch(String bankBranch) {
        mEntityParams.put("bank_branch", bankBranch);
        return this;
    }

    public AuthPostBankInfoRequest setBankBoundCalls(String bankBoundCalls) {
        mEntityParams.put("bank_bound_calls", bankBoundCalls);
        return this;
    }

    public AuthPostBankInfoRequest setBankName(String bankName) {
        mEntityParams.put("bank_name", bankName);
        return this;
    }
}
