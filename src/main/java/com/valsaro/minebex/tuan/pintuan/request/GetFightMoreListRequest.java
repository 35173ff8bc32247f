/*
 * A GET request for more group-buy items tied to one item id, parsed as FightGroupList. setItemId
 * fills the id that getRestUrl puts into the path.
 */
package com.valsaro.minebex.tuan.pintuan.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.tuan.pintuan.model.FightGroupList;

public class GetFightMoreListRequest extends BaseApiRequest<FightGroupList> {

    public GetFightMoreListRequest() {
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
    }

    @Override
    protected String getRestUrl() {
        // For example, setItemId(42) yields .../fightgroup/more/42.html.
        return String.format("http://sapi.shop.example/item/fightgroup/more/%d.html", mUrlParams.get("iid"));
    }

    public GetFightMoreListRequest setItemId(int value) {
        mUrlParams.put("iid", value);
        return this;
    }
}
