/*
 * Builds a POST to "minebex.order.refund.apply" for a new after-sale application, using chained
 * setters that fill mEntityParams. The id is passed through SecurityUtils.desEncrypt before it is
 * stored, while oid and iid are sent as given. The refund type can go under either refund_type or
 * temai_refund_type; RefundRequestManager picks one based on the refund mode.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.SecurityUtils;

import java.util.List;

/**
 * 申请售后
 */
public class ApplyAfterSaleRequest extends BaseApiRequest<CommonData> {

    public ApplyAfterSaleRequest() {
        super();
        setApiMethod("minebex.order.refund.apply");
        setRequestType(NetRequest.RequestType.POST);
    }

    public final ApplyAfterSaleRequest setId(String id) {
        try {
            // If encryption throws, the stack trace is printed, no id key is added and this is
            // still returned, so the chain goes on and the request can be sent without an id.
            mEntityParams.put("id", SecurityUtils.desEncrypt(id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public final ApplyAfterSaleRequest setOid(String oid) {
        mEntityParams.put("oid", oid);
        return this;
    }

    public final ApplyAfterSaleRequest setReason(int reason) {
        mEntityParams.put("reason", reason);
        return this;
    }

    public final ApplyAfterSaleRequest setNum(int num) {
        mEntityParams.put("num", num);
        return this;
    }

    public final ApplyAfterSaleRequest setSkuId(int skuId) {
        mEntityParams.put("sku_id", skuId);
        return this;
    }

    public final ApplyAfterSaleRequest setExchangeSkuInfo(String exchange_sku_info) {
        mEntityParams.put("exchange_sku_info", exchange_sku_info);
        return this;
    }

    public final ApplyAfterSaleRequest setIid(String iid) {
        mEntityParams.put("iid", iid);
        return this;
    }

    /**
     * Same joining as the edit request: ["a","b"] is sent as "a;b", and a null or empty list adds
     * no imgs key.
     */
    public final ApplyAfterSaleRequest setImgs(List<String> imgs) {
        if (imgs == null || imgs.isEmpty()) {
            return this;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (String img : imgs) {
            stringBuilder.append(img).append(";");
        }
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        mEntityParams.put("imgs", stringBuilder.toString());
        return this;
    }

    public final ApplyAfterSaleRequest setDesc(String desc) {
        mEntityParams.put("desc", desc);
        return this;
    }

    public final ApplyAfterSaleRequest setRefund(int refund) {
        mEntityParams.put("refund", refund);
        return this;
    }

    public final ApplyAfterSaleRequest setRefundType(int refundType) {
        mEntityParams.put("refund_type", refundType);
        return this;
    }

    /**
     * The other key for the refund type; RefundRequestManager calls this one whenever the refund
     * mode is not "c2c".
     */
    public final ApplyAfterSaleRequest setTemaiRefundType(int temai_refund_type) {
        mEntityParams.put("temai_refund_type", temai_refund_type);
        return this;
    }

    public final ApplyAfterSaleRequest setOpType(int opType) {
        // In RefundRequestManager, op_type and orid are set only by applyAfterSaleWithShipping.
        mEntityParams.put("op_type", opType);
        return this;
    }

    public final ApplyAfterSaleRequest setOrid(int orid) {
        mEntityParams.put("orid", orid);
        return this;
    }

    /**
     * 是否是上门自提
     * @param isHomeDelivery true:上门自提  false:不是上门自提
     */
    public final ApplyAfterSaleRequest setHomeDelivery(boolean isHomeDelivery) {
        // Sent as a boolean value, unlike the int flags that the other setters pass.
        mEntityParams.put("is_home_delivery", isHomeDelivery);
        return this;
    }


    public final ApplyAfterSaleRequest setProductStatus(int productStatus) {
        mEntityParams.put("product_status", productStatus);
        return this;
    }
}
