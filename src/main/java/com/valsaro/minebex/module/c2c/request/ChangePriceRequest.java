/*
 * Builds the seller's price-change POST: the order id and two fee amounts go into mEntityParams,
 * and the reply is CommonData.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.BaseApiRequest;

/**
 * 卖家修改交易价格
 * <p>
 * oid    交易订单id
 * total_fee     修改后的交易价格  元
 * shipping_fee    修改后的运费      元
 * <p>
 * 返回值： 参考基础返回值
 */
public class ChangePriceRequest extends BaseApiRequest<CommonData> {
    public ChangePriceRequest() {
        setApiMethod("minebex.ctc.trade.fee.update");
        setRequestType(BaseApiRequest.RequestType.POST);
        setTarget(CommonData.class);
    }


    public ChangePriceRequest setOid(String oid) {
        mEntityParams.put("oid", oid);
        return this;
    }


    /**
     * The float is stored as given, with no rounding or conversion, so setTotalFee(19.9f) puts
     * 19.9f under total_fee.
     */
    public ChangePriceRequest setTotalFee(float totalFee) {
        mEntityParams.put("total_fee", totalFee);
        return this;
    }


    public ChangePriceRequest setShippingFee(float shippingFee) {
        mEntityParams.put("shipping_fee", shippingFee);
        return this;
    }

}
