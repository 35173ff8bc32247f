/*
 * GET request whose response is parsed into RecoFightList. The item id stored by setItemId becomes
 * the variable segment of the REST path built in getRestUrl.
 */
package com.valsaro.minebex.pintuan.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.pintuan.model.RecoFightList;

/**
 * 拼团 推荐接口
 */
public class GetRecommendFightRequest extends BaseApiRequest<RecoFightList> {
    public GetRecommendFightRequest() {
        setApiMethod("minebex.fightgroup.recommend.get");
        setRequestType(NetRequest.RequestType.GET);
        setApiType(1);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public GetRecommendFightRequest setItemId(int id) {
        mUrlParams.put("iid",id);
        return this;
    }

    @Override
    public String getRestUrl() {
        // setItemId must be called before this runs; otherwise String.format writes the missing
        // value as the text "null" in the path.
        return String.format("http://api.shop.example/fightgroup/visitor_recom/%s-1.html",mUrlParams.get("iid"));
    }
}
