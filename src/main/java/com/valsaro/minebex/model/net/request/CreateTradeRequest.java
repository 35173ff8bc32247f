/*
 * Builds the trade-creation call, whose reply decodes into TradeCreateResult. Callers fill the
 * cart, quantities, address, invoice, payment amounts, coupons and signatures into the body before
 * sending, and only setC2CCouponIds filters its input.
 */
package com.valsaro.minebex.model.net.request;

import android.text.TextUtils;

import com.valsaro.minebex.model.TradeCreateResult;

/**
 * POST to minebex.trade.create. Every setter adds one entity parameter and returns this, so calls
 * can be chained.
 */
public class CreateTradeRequest extends BaseApiRequest<TradeCreateResult> {

    public CreateTradeRequest() {
        setApiMethod("minebex.trade.create");
        setRequestType(RequestType.POST);
        setTarget(TradeCreateResult.class);
    }

    
    public CreateTradeRequest setCartIds(String cartIds) {
        mEntityParams.put("cart_ids", cartIds);
        return this;
    }

    public CreateTradeRequest setNums(String nums) {
        mEntityParams.put("nums", nums);
        return this;
    }

    public CreateTradeRequest setAddressId(int aid) {
        mEntityParams.put("aid", aid);
        return this;
    }

    public CreateTradeRequest setInvoiceType(int invoiceType) {
        mEntityParams.put("invoice_type", invoiceType);
        return this;
    }

    public CreateTradeRequest setInvoiceName(String invoiceName) {
        mEntityParams.put("invoice_name", invoiceName);
        return this;
    }

    /**
     * The body key is bank_id, not "bank".
     */
    public CreateTradeRequest setBank(String bankId) {
        mEntityParams.put("bank_id", bankId);
        return this;
    }
    
    public CreateTradeRequest setBalance(int balance) {
        mEntityParams.put("balance", balance);
        return this;
    }
        
    /**
     * Despite the method name, the amount is written under the key "payment", as an int passed
     * through unchanged.
     */
    public CreateTradeRequest setPrice(int payment) {
        mEntityParams.put("payment", payment);
        return this;
    }
    
    public CreateTradeRequest setPointFee(int pointFee) {
        mEntityParams.put("point_fee", pointFee);
        return this;
    }

    public CreateTradeRequest setShippingFee(int shippingFee) {
        mEntityParams.put("shipping_fee", shippingFee);
        return this;
    }

    /**
     * The timestamp is an int sent under "ts"; this class neither reads the clock nor checks the
     * value.
     */
    public CreateTradeRequest setTimestamp(int ts) {
        mEntityParams.put("ts", ts);
        return this;
    }

    /**
     * sign and balance_sign are sent exactly as given, and nothing in this class computes or
     * verifies them.
     */
    public CreateTradeRequest setSign(String sign) {
        mEntityParams.put("sign", sign);
        return this;
    }
    
    public CreateTradeRequest setBalanceSign(String balanceSign) {
        mEntityParams.put("balance_sign", balanceSign);
        return this;
    }

    public CreateTradeRequest setCouponId(String couponId) {
        mEntityParams.put("coupon_id", couponId);
        return this;
    }
    
    /**
     * The value goes under mf_coupon_id, not a key spelled after the method name.
     */
    public CreateTradeRequest setManfanId(String mf_coupon_id) {
        mEntityParams.put("mf_coupon_id", mf_coupon_id);
        return this;
    }

    public CreateTradeRequest setRemark(String remark) {
        mEntityParams.put("remark", remark);
        return this;
    }

    /**
     * The retry count is whatever the caller passes; nothing here increments it between attempts.
     */
    public CreateTradeRequest setRetryTime(int delta) {
        mEntityParams.put("retry_time", delta);
        return this;
    }
    
    /**
     * Takes no argument, so the only value it can send is true, and not calling it leaves
     * pay_direct out of the body.
     */
    public CreateTradeRequest setPayDirect() {
        mEntityParams.put("pay_direct", true);
        return this;
    }
    
    /**
     * Writes my_coupon_brand_ids every time, even for null or "", unlike setC2CCouponIds below.
     */
    public CreateTradeRequest setCouponsId(String my_coupon_brand_id) {
        mEntityParams.put("my_coupon_brand_ids", my_coupon_brand_id);
        return this;
    }

    public CreateTradeRequest setC2CCouponIds(String my_ctc_coupon_shop_id) {
        // TextUtils.isEmpty is true for null and "", so such input leaves the key absent rather
        // than empty, while any other string is added unchanged.
        if (!TextUtils.isEmpty(my_ctc_coupon_shop_id)) {
            mEntityParams.put("my_ctc_coupon_shop_ids", my_ctc_coupon_shop_id);
        }
        return this;
    }
}
