/*
 * Builds a GET call to the account detail API without the v2 suffix, parsed into
 * AssetDetailMainModel, with "page" and "type" URL parameters set through setPage and setType.
 */
package com.valsaro.minebex.beiji.assetdetail.request;

import com.valsaro.minebex.beiji.assetdetail.model.AssetDetailMainModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class AssetDetailRequest extends BaseApiRequest<AssetDetailMainModel> {

    /**
     * setType accepts any int; these constants supply 1, 2 and 3 for all, income and expense.
     */
    public static int TYPE_ALL = 1;
    public static int TYPE_INCOME = 2;
    public static int TYPE_EXPENSE = 3;

    public AssetDetailRequest() {
        setApiMethod("minebex.module.beiji.account.detail.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    public final void setPage(int page) {
        mUrlParams.put("page", page);
    }

    public final void setType(int type) {
        mUrlParams.put("type", type);
    }

}
