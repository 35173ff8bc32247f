/*
 * Requests group-buy list data for one item as a FightMoreList, and supplies its own REST URL
 * built from iid.
 */
package com.valsaro.minebex.settlement.pay.fight;

import com.valsaro.minebex.net.BaseApiRequest;

/**
 * 拼团xxx人参过的接口
 */
public class GetFightMoreListRequest extends BaseApiRequest<FightMoreList> {

    public GetFightMoreListRequest(int iid){
        setApiMethod("minebex.item.fightgroup.more.get");
        setApiType(1);
        mUrlParams.put("iid", iid);
    }

    @Override
    protected String getRestUrl() {
        // The int iid is boxed to Integer, so %d formats it, and an iid of 42 gives a path ending
        // in 42.html.
        return String.format("http://sapi.mall.example/item/fightgroup/more/%d.html", mUrlParams.get("iid"));
    }

    /**
     * This empty override ignores any loading type passed in.
     */
    @Override
    public void setLoadingType(int loadingType) {
        // 忽略加载类型
    }
}
