/*
 * Builds a POST asking for an item's shipping fee, parsed into CheckC2CShippingData; aid, num and
 * sku_id go into mEntityParams.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.module.c2c.bean.CheckC2CShippingData;

/**
 * ctc-档口运费价格接口
 * aid num sku_id
 */
public class CheckC2CTradeShippingRequest extends BaseApiRequest<CheckC2CShippingData> {
    public CheckC2CTradeShippingRequest() {
        setApiMethod("minebex.ctc.trade.shipping.check");
        setRequestType(RequestType.POST);
        setTarget(CheckC2CShippingData.class);
    }

    public CheckC2CTradeShippingRequest setAid(int aid) {
        mEntityParams.put("aid", aid);
        return this;
    }

    public CheckC2CTradeShippingRequest setNum(int num) {
        mEntityParams.put("num", num);
        return this;
    }

    /**
     * Unlike CheckC2CCouponRequest, sku_id and num are ints here, so values cannot be passed
     * between the two classes' setters unconverted.
     */
    public CheckC2CTradeShippingRequest setSkuId(int sku_id) {
        mEntityParams.put("sku_id", sku_id);
        return this;
    }
}
