/*
 * Builds a POST that checks whether a coupon can be used for a given sku and quantity, typed as
 * CommonData; chained setters put serial_number, sku_id and num into mEntityParams.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.BaseApiRequest;

/**
 *  检验是否可用的请求
 *
 * ctc 详情页领券
 *          serial_number 序列号
         * sku_id    贝贝sku id
         * num         数量
         *
         * 返回值 公用返回
 */
public class CheckC2CCouponRequest extends BaseApiRequest<CommonData>{
    public CheckC2CCouponRequest() {
        setApiMethod("minebex.ctc.promotion.coupon.check");
        setRequestType(BaseApiRequest.RequestType.POST);
    }

    public CheckC2CCouponRequest setSerialNumber(String serialNumber){
        mEntityParams.put("serial_number",serialNumber);
        return this;
    }

    public CheckC2CCouponRequest setSkuId(String sku_id){
        mEntityParams.put("sku_id",sku_id);
        return this;
    }

    /**
     * num takes a String here, so the caller must convert a count first, for example
     * String.valueOf(2).
     */
    public CheckC2CCouponRequest setNum(String num){
        mEntityParams.put("num",num);
        return this;
    }
}
