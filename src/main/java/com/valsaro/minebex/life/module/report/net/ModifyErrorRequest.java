/*
 * POST request that submits a correction report for a shop, answered with ModifyErrorModel. Each
 * setter returns this for chaining and puts one field into the entity parameters.
 */
package com.valsaro.minebex.life.module.report.net;

import com.valsaro.minebex.life.module.report.net.model.ModifyErrorModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ModifyErrorRequest extends BaseApiRequest<ModifyErrorModel>
{
  public ModifyErrorRequest()
  {
    setApiMethod("minebex.module.life.shop.error.modify");
    setRequestType(NetRequest.RequestType.POST);
  }

  public ModifyErrorRequest setShopId(int shopId)
  {
    // Calling a setter again puts a new value under the same key.
    this.mEntityParams.put("shop_id", Integer.valueOf(shopId));
    return this;
  }

  public ModifyErrorRequest setReasonType(String reasonType)
  {
    // Reason and error type strings are stored as given, with no check against the items listed by
    // the error info response.
    this.mEntityParams.put("reason_type", reasonType);
    return this;
  }

  public ModifyErrorRequest setErrorType(String errorType)
  {
    this.mEntityParams.put("error_type", errorType);
    return this;
  }

  public ModifyErrorRequest setUpdateInfo(String updateInfo)
  {
    this.mEntityParams.put("update_info", updateInfo);
    return this;
  }
}
