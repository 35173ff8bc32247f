/*
 * Builds the POST request that processes a trade, deciding from the current user whether the cash
 * balance may be used.
 */
package com.valsaro.minebex.trade.request;

import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.trade.model.ProcessResult;

public class ProcTradeRequest extends BaseApiRequest<ProcessResult> {

    public ProcTradeRequest(){
        setApiMethod("minebex.trade.process");
        setRequestType(NetRequest.RequestType.POST);
        MinebexUserInfo minebexUserInfo = UserManager.getUser();
        // Balance use is 1 only when the user exists and both phone and email are verified; a null
        // user or sign object gives 0.
        if(minebexUserInfo!=null && minebexUserInfo.mMultiSign!=null && minebexUserInfo.mMultiSign.mTelephoneVerified && minebexUserInfo.mMultiSign.mEmailVerified){
            setUseCashBalance(true);
        }else{
            setUseCashBalance(false);
        }
    }

    /**
     * Unlike most builders here, these setters return nothing, so calls cannot chain.
     */
    public void setTid(String tid){
        mEntityParams.put("tid",tid);
    }

    public void setUseCashBalance(boolean use_cash_balance) {
        mEntityParams.put("use_cash_balance", (use_cash_balance)?1:0);
    }
}
