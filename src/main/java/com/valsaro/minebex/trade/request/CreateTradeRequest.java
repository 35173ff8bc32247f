/*
 * Builds the POST body for the minebex.trade.create call, whose reply is parsed as
 * TradeCreateResult. Each setter writes one key into the inherited mEntityParams and returns this
 * for chaining. Most int setters write without conditions, so zero is sent as a real value. Many
 * String setters skip null or empty input and leave the key absent. setPayDirectType skips
 * negatives and setAdditionalInfo skips null.
 */
package com.valsaro.minebex.trade.request;

import android.text.TextUtils;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.pay.model.TradeCreateResult;
import com.valsaro.minebex.trade.model.AdditionalInfo;
import com.valsaro.minebex.utils.GsonUtils;

/**
 * 生成交易
 */
public class CreateTradeRequest extends BaseApiRequest<TradeCreateResult> {

    /**
     * Parameters go into mEntityParams, not mUrlParams, matching the POST type set here.
     */
    public CreateTradeRequest() {
        this.setApiMethod("minebex.trade.create");
        this.setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * cart_ids and nums are passed as the strings given. No format or pairing between them is
     * checked.
     */
    public final CreateTradeRequest setCartIds(String cartIds) {
        this.mEntityParams.put("cart_ids", cartIds);
        return this;
    }

    public final CreateTradeRequest setNums(String nums) {
        this.mEntityParams.put("nums", nums);
        return this;
    }

    /**
     * Sent even when 0.
     */
    public final CreateTradeRequest setAid(int aid) {
        this.mEntityParams.put("aid", aid);
        return this;
    }

    public final CreateTradeRequest setInvoiceType(int invoiceType) {
        this.mEntityParams.put("invoice_type", invoiceType);
        return this;
    }

    public final CreateTradeRequest setInvoiceName(String invoiceName) {
        this.mEntityParams.put("invoice_name", invoiceName);
        return this;
    }

    /**
     * put is called even with null here, unlike the String setters that check TextUtils.isEmpty.
     */
    public final CreateTradeRequest setBankId(String bannkId) {
        this.mEntityParams.put("bank_id", bannkId);
        return this;
    }

    /**
     * balance, payment and point_fee are plain ints with no range check. Zero and negatives are
     * sent unchanged.
     */
    public final CreateTradeRequest setBalance(int balance) {
        this.mEntityParams.put("balance", balance);
        return this;
    }

    public final CreateTradeRequest setPayment(int payment) {
        this.mEntityParams.put("payment", payment);
        return this;
    }

    public final CreateTradeRequest setPointFee(int pointFee) {
        this.mEntityParams.put("point_fee", pointFee);
        return this;
    }

    public final CreateTradeRequest setAdditionalInfo(AdditionalInfo additionalInfo) {
        if (additionalInfo != null) {
            // Serialised with GsonUtils into a single JSON string, so the server receives one text
            // field.
            this.mEntityParams.put("additional_info_for_trade", GsonUtils.toJson(additionalInfo));
        }
        return this;
    }

    /**
     * 设置运费
     */
    public final CreateTradeRequest setShippingFee(int shippingFee) {
        this.mEntityParams.put("shipping_fee", shippingFee);
        return this;
    }

    /**
     * 贝贝币：防刷ts
     */
    public final CreateTradeRequest setTs(int ts) {
        // ts, sign and balance_sign are separate keys. This class computes none of them, so the
        // caller supplies values that belong together.
        this.mEntityParams.put("ts", ts);
        return this;
    }

    /**
     * 贝贝币：防刷签名
     */
    public final CreateTradeRequest setSign(String sign) {
        this.mEntityParams.put("sign", sign);
        return this;
    }

    /**
     * 贝贝币：使用贝贝币签名
     */
    public final CreateTradeRequest setBalanceSign(String sign) {
        this.mEntityParams.put("balance_sign", sign);
        return this;
    }

    /**
     * 使用优惠券
     */
    public final CreateTradeRequest setCouponId(String couponId) {
        // coupon_id is always written, while setCouponCode skips empty input.
        this.mEntityParams.put("coupon_id", couponId);
        return this;
    }

    /**
     * 订单留言
     */
    public final CreateTradeRequest setRemark(String remark) {
        this.mEntityParams.put("remark", remark);
        return this;
    }

    /**
     * 生成trade次数
     */
    public final CreateTradeRequest setRetryTime(int time) {
        // The count is sent as given. setRetry only adds a fixed flag.
        this.mEntityParams.put("retry_time", time);
        return this;
    }

    /**
     * 使用会员卡
     */
    public final CreateTradeRequest setUseClubCard(int useClubCard) {
        this.mEntityParams.put("use_club_card", useClubCard);
        return this;
    }

    public final CreateTradeRequest setBizData(String bizData) {
        this.mEntityParams.put("biz_data", bizData);
        return this;
    }

    /**
     * 立即购买请求参数
     */
    public final CreateTradeRequest setPayDirect() {
        // Takes no argument and writes Boolean true.
        this.mEntityParams.put("pay_direct", true);
        return this;
    }

    public final CreateTradeRequest setUtmSource(String utmSource) {
        this.mEntityParams.put("utm_source", utmSource);
        return this;
    }

    // 负数时不传该参数
    public final CreateTradeRequest setPayDirectType(int type){
        // For example, -1 leaves pay_direct_type out, while 0 is sent as 0.
        if(type>=0) {
            this.mEntityParams.put("pay_direct_type", type);
        }
        return this;
    }

    public final CreateTradeRequest setGroupCode(String groupCode) {
        if (!TextUtils.isEmpty(groupCode)) {
            this.mEntityParams.put("group_code", groupCode);
        }
        return this;
    }

    //可使用的品牌券id
    public final CreateTradeRequest setMyCouponBrandIds(String ids){
        // Unlike setMyCtcCouponShopIds below, this writes even a null or empty string.
        this.mEntityParams.put("my_coupon_brand_ids",ids);
        return this;
    }

    public final CreateTradeRequest setMyCtcCouponShopIds(String ctcShopIds) {
        if (!TextUtils.isEmpty(ctcShopIds)) {
            this.mEntityParams.put("my_ctc_coupon_shop_ids", ctcShopIds);
        }
        return this;
    }

    public final CreateTradeRequest setMemberCardConfirm(int memberCardConfirm) {
        this.mEntityParams.put("member_card_confirm", memberCardConfirm);
        return this;
    }

    public final CreateTradeRequest setVirtualPurchaseType(int type){
        this.mEntityParams.put("virtual_purchase_type",type);
        return this;
    }

    public final CreateTradeRequest setVipCardType(String type) {
        mEntityParams.put("vip_card_type", type);
        return this;
    }

    public final CreateTradeRequest setAutoRenew(String renew) {
        mEntityParams.put("auto_renew", renew);
        return this;
    }

    public final CreateTradeRequest setDeductionAmount(int amount) {
        mEntityParams.put("deduction_amount", amount);
        return this;
    }

    public final CreateTradeRequest setRetry() {
        // Writes the fixed int 1.
        this.mEntityParams.put("retry", 1);
        return this;
    }

    public final CreateTradeRequest setItemIds(String itemIds) {
        if (!TextUtils.isEmpty(itemIds)) {
            this.mEntityParams.put("item_ids", itemIds);
        }
        return this;
    }

    public final CreateTradeRequest setShippingType(int shippingType) {
        this.mEntityParams.put("shipping_type", shippingType);
        return this;
    }

    public final CreateTradeRequest setSourceType(int sourceType) {
        this.mEntityParams.put("source_type", sourceType);
        return this;
    }

    /**
     * Both overloads write address_id. The int form always writes. The String form skips null or
     * empty, so setAddressId("") leaves any earlier value in place.
     */
    public final CreateTradeRequest setAddressId(int addressId) {
        this.mEntityParams.put("address_id", addressId);
        return this;
    }

    public final CreateTradeRequest setAddressId(String addressId) {
        if (!TextUtils.isEmpty(addressId)) {
            this.mEntityParams.put("address_id", addressId);
        }
        return this;
    }

    public final CreateTradeRequest setFromCart(int fromCart) {
        this.mEntityParams.put("from_cart", fromCart);
        return this;
    }

    public final CreateTradeRequest setActivityId(int activityId) {
        this.mEntityParams.put("activity_id", activityId);
        return this;
    }

    /**
     * weixin_param and alipay_param are only added when non-empty.
     */
    public final CreateTradeRequest setWeixinParam(String weixinParam) {
        if (!TextUtils.isEmpty(weixinParam)) {
            this.mEntityParams.put("weixin_param", weixinParam);
        }
        return this;
    }

    public final CreateTradeRequest setAlipayParam(String alipayParam) {
        if (!TextUtils.isEmpty(alipayParam)) {
            this.mEntityParams.put("alipay_param", alipayParam);
        }
        return this;
    }

    public final CreateTradeRequest setCouponCode(String couponCode) {
        if (!TextUtils.isEmpty(couponCode)) {
            this.mEntityParams.put("coupon_code", couponCode);
        }
        return this;
    }

    public final CreateTradeRequest setPlatform(String platform) {
        if (!TextUtils.isEmpty(platform)) {
            this.mEntityParams.put("platform", platform);
        }
        return this;
    }

    public final CreateTradeRequest setPayMethod(String payMethod) {
        if (!TextUtils.isEmpty(payMethod)) {
            this.mEntityParams.put("pay_method", payMethod);
        }
        return this;
    }

    /**
     * price is written as given, including 0.
     */
    public final CreateTradeRequest setPrice(int price) {
        this.mEntityParams.put("price", price);
        return this;
    }

    public final CreateTradeRequest setWaitCount(int waitCount) {
        this.mEntityParams.put("wait_count", waitCount);
        return this;
    }

    public final CreateTradeRequest setCoupons(String coupons) {
        if (!TextUtils.isEmpty(coupons)) {
            this.mEntityParams.put("coupons", coupons);
        }
        return this;
    }

    public final CreateTradeRequest setAlipayExtra(String alipayExtra) {
        if (!TextUtils.isEmpty(alipayExtra)) {
            this.mEntityParams.put("alipay_extra", alipayExtra);
        }
        return this;
    }

    public final CreateTradeRequest setShareId(String shareId) {
        if (!TextUtils.isEmpty(shareId)) {
            this.mEntityParams.put("share_id", shareId);
        }
        return this;
    }

    public final CreateTradeRequest setInvoice(String invoice) {
        if (!TextUtils.isEmpty(invoice)) {
            this.mEntityParams.put("invoice", invoice);
        }
        return this;
    }

    /**
     * Always written, even when 0, unlike the String-based setCoupons.
     */
    public final CreateTradeRequest setCouponAmount(int couponAmount) {
        this.mEntityParams.put("coupon_amount", couponAmount);
        return this;
    }

    /**
     * An empty channel is skipped.
     */
    public final CreateTradeRequest setChannel(String channel) {
        if (!TextUtils.isEmpty(channel)) {
            this.mEntityParams.put("channel", channel);
        }
        return this;
    }
}
