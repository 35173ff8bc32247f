/*
 * Builds the GET call for the beiji home data, parsed into BeiJiHomeModel. setPage and setCat
 * store page and cat as URL parameters. It shares the bb/beiji/asset router with
 * BeiJiWithdrawDialogRequest and differs only in api method.
 */
package com.valsaro.minebex.beiji.home.request;

import com.valsaro.minebex.beiji.home.model.BeiJiHomeModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 贝集币主页
 */
public class BeiJiHomeRequest extends BaseApiRequest<BeiJiHomeModel> {

    public BeiJiHomeRequest() {
        setApiMethod("minebex.module.beiji.home.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    public final void setPage(int page) {
        mUrlParams.put("page", page);
    }

    public final void setCat(String cat) {
        mUrlParams.put("cat", cat);
    }

    @Override
    public String getRouter() {
        return "bb/beiji/asset";
    }
}
