/*
 * Collects the fields for creating a trade: item (sku_id, num), address (aid), invoice
 * (invoice_type, invoice_name), payment (bank_id, balance, payment, point_fee, shipping_fee,
 * coupon_id), signing (ts, sign, balance_sign), remark and retry_time. Each setter writes one body
 * key and returns this, so calls chain in any order. A field whose setter is never called is never
 * put into mEntityParams, and no setter checks or converts its value.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.TradeCreateResult;
import com.valsaro.minebex.model.net.request.BaseApiRequest;

/**
 * Builds the POST for minebex.ctc.trade.create. Every value goes in the body, and the reply is
 * parsed as TradeCreateResult.
 */
public class C2CCreateTradeRequest extends BaseApiRequest<TradeCreateResult> {
    public C2CCreateTradeRequest() {
        setApiMethod("minebex.ctc.trade.create");
        setRequestType(RequestType.POST);
        setTarget(TradeCreateResult.class);
    }

    public C2CCreateTradeRequest setSkuId(String skuId) {
        mEntityParams.put("sku_id", skuId);
        return this;
    }
    /**
     * num is sent as a String, while the amount fields below (balance, payment, point_fee,
     * shipping_fee) are ints.
     */
    public C2CCreateTradeRequest setNum(String num) {
        mEntityParams.put("num", num);
        return this;
    }
    public C2CCreateTradeRequest setAid(int address) {
        mEntityParams.put("aid", address);
        return this;
    }
    public C2CCreateTradeRequest setInvoiceType(int type) {
        mEntityParams.put("invoice_type", type);
        return this;
    }
    public C2CCreateTradeRequest setInvoiceName(String invoiceName) {
        mEntityParams.put("invoice_name", invoiceName);
        return this;
    }
    public C2CCreateTradeRequest setBankId(String bankId) {
        mEntityParams.put("bank_id", bankId);
        return this;
    }
    public C2CCreateTradeRequest setBalance(int balance) {
        mEntityParams.put("balance", balance);
        return this;
    }

    public C2CCreateTradeRequest setPayment(int payment) {
        mEntityParams.put("payment", payment);
        return this;
    }
    public C2CCreateTradeRequest setPointFee(int pointFee) {
        mEntityParams.put("point_fee", pointFee);
        return this;
    }
    public C2CCreateTradeRequest setShippingFee(int fee) {
        mEntityParams.put("shipping_fee", fee);
        return this;
    }
    /**
     * ts, sign and balance_sign are passed through unchanged. Nothing in this class computes them
     * from the other fields.
     */
    public C2CCreateTradeRequest setTs(int ts) {
        mEntityParams.put("ts", ts);
        return this;
    }
    public C2CCreateTradeRequest setSign(String sign) {
        mEntityParams.put("sign", sign);
        return this;
    }
    public C2CCreateTradeRequest setBalanceSign(String sign) {
        mEntityParams.put("balance_sign", sign);
        return this;
    }
    public C2CCreateTradeRequest setCouponId(String coupon) {
        mEntityParams.put("coupon_id", coupon);
        return this;
    }
    public C2CCreateTradeRequest setRemark(String remark) {
        mEntityParams.put("remark", remark);
        return this;
    }
    /**
     * retry_time is only another body field. This class does not resend the request itself.
     */
    public C2CCreateTradeRequest setRetryTime(int time) {
        mEntityParams.put("retry_time", time);
        return this;
    }
}
