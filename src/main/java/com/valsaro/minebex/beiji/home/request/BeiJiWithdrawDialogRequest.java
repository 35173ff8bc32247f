/*
 * Builds the GET call for the withdraw dialog content, parsed into WithdrawDialogModel; it sets no
 * parameters and uses the same router as BeiJiHomeRequest, differing only in api method.
 */
package com.valsaro.minebex.beiji.home.request;

import com.valsaro.minebex.beiji.home.model.WithdrawDialogModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class BeiJiWithdrawDialogRequest extends BaseApiRequest<WithdrawDialogModel> {

    public BeiJiWithdrawDialogRequest() {
        setApiMethod("minebex.module.beiji.withdraw.dialog.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    @Override
    public String getRouter() {
        return "bb/beiji/asset";
    }
}
