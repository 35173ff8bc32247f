/*
 * Posts encrypted trade data to get Weixin prepay parameters as a WeixinPrepay, with caching
 * turned off.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.WeixinPrepay;
import com.valsaro.minebex.utils.SecurityUtils;

public class GetWeixinPrepayRequest extends BaseApiRequest<WeixinPrepay> {

    public GetWeixinPrepayRequest() {
        setApiMethod("minebex.weixin.prepay.get");
        setTarget(WeixinPrepay.class);
        setRequestType(RequestType.POST);
        setSupportCache(false);
    }

    public GetWeixinPrepayRequest setTidPrice(String tid, String price) {
        try {
            // Joins tid and price as tid|price before encrypting, so tid A1 with price 100 becomes
            // A1|100; if encryption throws, trade_data is left unset.
            mEntityParams.put("trade_data", SecurityUtils.desEncrypt(tid + "|" + price));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }
}
