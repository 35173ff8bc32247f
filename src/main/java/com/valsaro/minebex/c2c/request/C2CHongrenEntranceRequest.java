/*
 * Sets up a GET for the hongren entrance API method, with its response typed as C2CEntranceResult.
 * It supplies its own REST URL through getRestUrl.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.c2c.bean.C2CEntranceResult;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

  public class C2CHongrenEntranceRequest extends BaseApiRequest<C2CEntranceResult> {

      /**
       * The scheme is fixed per instance from the HTTPS setting at construction, so a later change
       * to that setting does not affect requests already built.
       */
      private final String restUrl =  ConfigManager.getInstance().isUseHttps() ? "https://sapi.shop.example/hongren/entrance.html" : "http://sapi.shop.example/hongren/entrance.html";

      public C2CHongrenEntranceRequest(){
        setApiMethod("minebex.hongren.entrance.get");
        setRequestType(NetRequest.RequestType.GET);
          setApiType(1);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getRestUrl() {
      return restUrl;
    }
}
