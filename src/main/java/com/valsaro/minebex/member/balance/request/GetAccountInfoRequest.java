/*
 * Sets up a GET request to the account-info API method, with the reply typed as
 * AccountBalanceInfo.
 */
package com.valsaro.minebex.member.balance.request;

import com.valsaro.minebex.member.balance.model.been.AccountBalanceInfo;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 账户余额
 */
public class GetAccountInfoRequest extends BaseApiRequest<AccountBalanceInfo> {

    public GetAccountInfoRequest() {
        setApiMethod("minebex.user.account.info.get");
        setRequestType(NetRequest.RequestType.GET);
    }
}
