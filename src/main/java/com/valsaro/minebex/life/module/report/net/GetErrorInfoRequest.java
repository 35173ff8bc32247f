/*
 * GET request for the life error information, parsed into LifeErrorInfoModel. It sets API type 1,
 * which the shop info request does not.
 */
package com.valsaro.minebex.life.module.report.net;

import com.valsaro.minebex.life.module.report.net.model.LifeErrorInfoModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetErrorInfoRequest extends BaseApiRequest<LifeErrorInfoModel>
{
  public GetErrorInfoRequest()
  {
    setApiMethod("minebex.life.error.info");
    setApiType(1);
    setRequestType(NetRequest.RequestType.GET);
  }

  @Override
  protected String getRestUrl()
  {
    // Formats the fixed base address with the error info path, so no per-request value goes into
    // the URL.
    return String.format("%s/life/error_info.html", new Object[] { "http://api.example" });
  }
}
