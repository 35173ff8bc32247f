/*
 * Builds the seller's delivery-confirmation POST, returning CommonData; oid, type, ship_name and
 * ship_code each enter mEntityParams only through their own setter.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.BaseApiRequest;

/**
 *卖家确认快递信息
 *
 * oid  订单号
 * type 发货方式 0 无需物流 1速递 2 上门自提 默认1
 * ship_name   公司名称 无需物流空
 * ship_code   物流单号 无需物流空
 * <p>
 * 返回值  参考基础返回值
 */
public class DeliverRequest extends BaseApiRequest<CommonData> {
    public DeliverRequest() {
        setApiMethod("minebex.ctc.order.delivery");
        setRequestType(BaseApiRequest.RequestType.POST);
        setTarget(CommonData.class);
    }


    public DeliverRequest setOid(String oid) {
        mEntityParams.put("oid", oid);
        return this;
    }


    /**
     * The int is stored without a range check, so values outside 0 to 2 reach the server
     * unchanged; for type 0 the caller can leave out the two ship setters.
     */
    public DeliverRequest setType(int type) {
        mEntityParams.put("type", type);
        return this;
    }

    public DeliverRequest setShipName(String ship_name) {
        mEntityParams.put("ship_name", ship_name);
        return this;
    }

    public DeliverRequest setShipCode(String ship_code) {
        mEntityParams.put("ship_code", ship_code);
        return this;
    }

}
