/*
 * Builds a GET request whose response is parsed into ToutiaoRecomList. The constructor fixes the
 * API method name and URL parameters, including the current user's id Base64-encoded as xid, and
 * getHost supplies the gateway address.
 */
package com.valsaro.minebex.martshow.firstpage.request;

import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.martshow.firstpage.model.ToutiaoRecomList;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.Base64Util;

public class GetToutiaoRecomHotListRequest extends BaseApiRequest<ToutiaoRecomList> {

    public GetToutiaoRecomHotListRequest(){
        setApiMethod("minebex.toutiao.recom.hot.get");
        setRequestType(NetRequest.RequestType.GET);
        // The id is turned into text and parsed back; Integer.parseInt throws
        // NumberFormatException if that text is not a valid int.
        int uId = Integer.parseInt(AccountManager.getUserInfo().mUId + "");
        mUrlParams.put("xid", Base64Util.encode((uId + "").getBytes()));
        mUrlParams.put("scene_id", "app_minebex_toutiao_per_recom");
        mUrlParams.put("api_v", 1);
    }

    @Override
    protected String getHost() {
        return "http://ttapi.mall.example/gateway/route.html";
    }
}
