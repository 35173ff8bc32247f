/*
 * Sets up a travel-trade lookup request whose SKU and quantity are supplied afterwards through
 * chained setters.
 */
package com.valsaro.minebex.family.order.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.family.order.modle.TradeTravelResult;
import com.valsaro.minebex.net.BaseApiRequest;

public class TradeTravelGetRequest extends BaseApiRequest<TradeTravelResult> {

    public TradeTravelGetRequest() {
        setApiMethod("minebex.trade.travel.get");
        // Never runs; only keeps a reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The setter returns this so callers can chain calls, as in new
     * TradeTravelGetRequest().setSkuId(id).setNum(2).
     */
    public TradeTravelGetRequest setSkuId(String skuId) {
        mUrlParams.put("sku_id", skuId);
        return this;
    }

    public TradeTravelGetRequest setNum(int num) {
        mUrlParams.put("num", num);
        return this;
    }
}
