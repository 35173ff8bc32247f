/*
 * GET request for one shop's details, parsed into ShopInfoModel. Callers set the shop through the
 * chaining setter before sending.
 */
package com.valsaro.minebex.life.module.report.net;

import com.valsaro.minebex.life.module.report.net.model.ShopInfoModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetShopInfoRequest extends BaseApiRequest<ShopInfoModel>
{
  public GetShopInfoRequest()
  {
    setApiMethod("minebex.life.shop.info.get");
    setRequestType(NetRequest.RequestType.GET);
  }

  public GetShopInfoRequest setShopId(int shopId)
  {
    // Shop id goes into the URL parameters as a boxed Integer, which fits the GET request type.
    this.mUrlParams.put("shop_id", Integer.valueOf(shopId));
    return this;
  }
}
