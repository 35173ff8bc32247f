/*
 * Describes a GET API request, typed to TuanLimitPageModel, that names the tuan user remind method
 * with API type 0 and takes no parameters.
 */
package com.valsaro.minebex.tuan.tuanlimit.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.tuan.tuanlimit.model.TuanLimitPageModel;

public class GetRemindListRequest extends BaseApiRequest<TuanLimitPageModel> {
    public GetRemindListRequest() {
        setApiMethod("minebex.martgoods.tuan.user.remind.get");
        setApiType(0);
        setRequestType(NetRequest.RequestType.GET);
    }
}
