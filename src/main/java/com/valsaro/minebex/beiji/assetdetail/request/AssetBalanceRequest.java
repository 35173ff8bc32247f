/*
 * Builds a GET call to the v2 account detail API whose response Gson parses into
 * AssetDetailMainModel; setPage puts "page" into mUrlParams and getRouter returns a fixed route
 * path.
 */
package com.valsaro.minebex.beiji.assetdetail.request;

import com.valsaro.minebex.beiji.assetdetail.model.AssetDetailMainModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class AssetBalanceRequest extends BaseApiRequest<AssetDetailMainModel> {

    public AssetBalanceRequest() {
        setApiMethod("minebex.module.beiji.account.detail.get.v2");
        setRequestType(NetRequest.RequestType.GET);
    }

    public final void setPage(int page) {
        mUrlParams.put("page", page);
    }

    @Override
    public String getRouter() {
        return "bb/beiji/asset_balance";
    }
}
