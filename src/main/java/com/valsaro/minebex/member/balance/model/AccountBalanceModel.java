/*
 * Starts the network request that fetches the account balance, handing the caller's listener to a
 * new request and sending it; the model keeps only its most recent request.
 */
package com.valsaro.minebex.member.balance.model;

import com.valsaro.minebex.member.balance.BalanceContract;
import com.valsaro.minebex.member.balance.model.been.AccountBalanceInfo;
import com.valsaro.minebex.member.balance.request.GetAccountInfoRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;

public final class AccountBalanceModel implements BalanceContract.Model {

    private GetAccountInfoRequest request;

    @Override
    public final void loadBalance(RequestListener<AccountBalanceInfo> requestListener) {
        // Any earlier request is finished before it is replaced.
        if (request != null) {
            request.finish();
        }
        request = new GetAccountInfoRequest();
        request.setRequestListener(requestListener);
        RequestSender.send(request);
    }
}
