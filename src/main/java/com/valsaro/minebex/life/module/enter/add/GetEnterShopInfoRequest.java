/*
 * GET request for stored shop application info, parsed into EnterShopInfoModel. withShopId and
 * withApplyShopId add URL parameters and return the request so the calls can chain.
 */
package com.valsaro.minebex.life.module.enter.add;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetEnterShopInfoRequest extends BaseApiRequest<EnterShopInfoModel>
{
    public GetEnterShopInfoRequest()
    {
        super.setApiMethod("minebex.module.life.shop.apply.get");
        super.setRequestType(NetRequest.RequestType.GET);
    }

    public GetEnterShopInfoRequest withShopId(int shop_id) {
        mUrlParams.put("shop_id", shop_id);
        return this;
    }
    public GetEnterShopInfoRequest withApplyShopId(int apply_shop_id) {
        mUrlParams.put("apply_shop_id", apply_shop_id);
        return this;
    }
}
