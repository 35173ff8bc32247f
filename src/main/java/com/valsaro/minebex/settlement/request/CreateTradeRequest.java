/*
 * Collects the fields of a trade-creation POST into the body through chainable setters, each
 * returning this so the whole request can be built in one expression. Most setters pass their
 * value to put unconditionally, including null strings and zero amounts. Four of them leave their
 * field out on null, empty or negative input, so the server never receives that key.
 * setAdditionalInfo turns an object into a JSON string before storing it.
 */
package com.valsaro.minebex.settlement.request;

import android.text.TextUtils;

import com.valsaro.minebex.model.TradeCreateResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.settlement.model.AdditionalInfo;
import com.valsaro.minebex.utils.JsonUtils;

public class CreateTradeRequest extends BaseApiRequest<TradeCreateResult> {

    public CreateTradeRequest() {
        setApiMethod("minebex.trade.create");
        setRequestType(NetRequest.RequestType.POST);
    }

    public CreateTradeRequest setCartIds(String cartIds) {
        mEntityParams.put("cart_ids", cartIds);
        return this;
    }

    public CreateTradeRequest setNums(String nums) {
        mEntityParams.put("nums", nums);
        return this;
    }

    public CreateTradeRequest setAid(int aid) {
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

    public CreateTradeRequest setBankId(String bankId) {
        mEntityParams.put("bank_id", bankId);
        return this;
    }

    public CreateTradeRequest setBalance(int balance) {
        mEntityParams.put("balance", balance);
        return this;
    }

    public CreateTradeRequest setPayment(int payment) {
        mEntityParams.put("payment", payment);
        return this;
    }

    public CreateTradeRequest setPointFee(int pointFee) {
        mEntityParams.put("point_fee", pointFee);
        return this;
    }

    /**
     * Null info leaves the field out. Otherwise the object is serialized at call time, so later
     * changes to info are not sent.
     */
    public CreateTradeRequest setAdditionalInfo(AdditionalInfo info) {
        if (info != null) {
            mEntityParams.put("additional_info_for_trade", JsonUtils.toJsonString(info));
        }
        return this;
    }

    public CreateTradeRequest setShippingFee(int shippingFee) {
        mEntityParams.put("shipping_fee", shippingFee);
        return this;
    }

    public CreateTradeRequest setTs(int ts) {
        mEntityParams.put("ts", ts);
        return this;
    }

    /**
     * sign and balance_sign are separate body keys, set by this setter and setBalanceSign below.
     */
    public CreateTradeRequest setSign(String sign) {
        mEntityParams.put("sign", sign);
        return this;
    }

    public CreateTradeRequest setBalanceSign(String sign) {
        mEntityParams.put("balance_sign", sign);
        return this;
    }

    public CreateTradeRequest setCouponId(String couponId) {
        mEntityParams.put("coupon_id", couponId);
        return this;
    }

    public CreateTradeRequest setMfCouponId(String mfCouponId) {
        mEntityParams.put("mf_coupon_id", mfCouponId);
        return this;
    }

    public CreateTradeRequest setRemark(String remark) {
        mEntityParams.put("remark", remark);
        return this;
    }

    public CreateTradeRequest setRetryTime(int retryTime) {
        mEntityParams.put("retry_time", retryTime);
        return this;
    }

    /**
     * Takes no argument and always sends true; to leave pay_direct out, skip the call.
     */
    public CreateTradeRequest setPayDirect() {
        mEntityParams.put("pay_direct", true);
        return this;
    }

    /**
     * Any negative value, such as -1, leaves pay_direct_type out of the body, while 0 and above
     * are sent.
     */
    public CreateTradeRequest setPayDirectType(int payDirectType) {
        if (payDirectType >= 0) {
            mEntityParams.put("pay_direct_type", payDirectType);
        }
        return this;
    }

    /**
     * A null or empty group code is not sent at all.
     */
    public CreateTradeRequest setGroupCode(String groupCode) {
        if (!TextUtils.isEmpty(groupCode)) {
            mEntityParams.put("group_code", groupCode);
        }
        return this;
    }

    /**
     * Unlike setMyCtcCouponShopIds below, this passes brandIds to put even when it is null or
     * empty.
     */
    public CreateTradeRequest setMyCouponBrandIds(String brandIds) {
        mEntityParams.put("my_coupon_brand_ids", brandIds);
        return this;
    }

    /**
     * Skipped for null or empty shopIds, the same rule GetCartRequest and
     * GetPromotionNoticeRequest use for this key.
     */
    public CreateTradeRequest setMyCtcCouponShopIds(String shopIds) {
        if (!TextUtils.isEmpty(shopIds)) {
            mEntityParams.put("my_ctc_coupon_shop_ids", shopIds);
        }
        return this;
    }
}
