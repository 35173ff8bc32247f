/*
 * Builds the POST request for the "minebex.trade.confirm" API, whose result is a PayListModel of
 * ConfirmResult. The constructor sets version 2, use_cash_balance from the user's verification
 * state, and use_bjj_deduction 1. Every setter writes one key into mEntityParams and returns this,
 * so calls can be chained in any order before sending. Booleans go out as 1 or 0, and many string
 * setters skip null or empty input, leaving the key out instead of sending an empty value.
 */
package com.valsaro.minebex.pay.request;

import android.text.TextUtils;

import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.model.ConfirmResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.pay.model.PayListModel;

/**
 * 支付请求<br />
 *
 */
public class TradeConfirmNewRequest extends BaseApiRequest<PayListModel<ConfirmResult>> {

    public TradeConfirmNewRequest() {
        setApiMethod("minebex.trade.confirm");
        setRequestType(NetRequest.RequestType.POST);
        mEntityParams.put("version", 2);
        // 手机和邮箱都已验证时才使用可提现余额
        MinebexUserInfo info = UserSessionManager.getUserInfo();
        // Same rule as the process request: only a user with both phone and email verified gets 1,
        // and a null user or null mMultiSign gives 0. A later setUseCashBalance call writes the
        // same key again.
        if (info != null && info.mMultiSign != null && info.mMultiSign.mTelephoneVerified
                && info.mMultiSign.mEmailVerified) {
            setUseCashBalance(true);
        } else {
            setUseCashBalance(false);
        }

        // Deduction is on by default; setUseBjjDeduction(false) writes 0 under the same key.
        mEntityParams.put("use_bjj_deduction", 1);
    }

    /**
     * Cart id list.
     *
     * @param orderIds comma separated ids
     * @return the minebex trade confirm request
     */
    public final TradeConfirmNewRequest setCartIds(String orderIds) {
        // Ids arrive already joined by commas, e.g. "12,15". The string is sent unchanged, with no
        // empty check.
        mEntityParams.put("cart_ids", orderIds);
        return this;
    }

    public final TradeConfirmNewRequest setMyCouponBrandIds(String ylbBrand) {
        mEntityParams.put("my_coupon_brand_ids", ylbBrand);
        return this;
    }

    public final TradeConfirmNewRequest setMyCtcCouponShopIds(String couponShopIds) {
        // Null or empty shop ids write nothing. This differs from setMyCouponBrandIds just above,
        // which writes its value as given.
        if (!TextUtils.isEmpty(couponShopIds)) {
            mEntityParams.put("my_ctc_coupon_shop_ids", couponShopIds);
        }
        return this;
    }

    public final TradeConfirmNewRequest setNums(String nums) {
        mEntityParams.put("nums", nums);
        return this;
    }

    public final TradeConfirmNewRequest setCheckShipping(boolean checkShipping) {
        mEntityParams.put("check_shipping", checkShipping ? 1 : 0);
        return this;
    }

    /**
     * 设置当前支付为直接支付
     *
     * @return the minebex trade confirm request
     */
    public final TradeConfirmNewRequest payDirect() {
        // Only ever writes 1; no call here writes 0 for pay_direct.
        mEntityParams.put("pay_direct", 1);
        return this;
    }

    /**
     * 设置直接支付类型，小于0时不设置
     */
    public final TradeConfirmNewRequest setPayDirectType(int type) {
        // Negative types are dropped, so -1 can be passed to leave the key out. 0 and above are
        // sent, e.g. 0 writes pay_direct_type 0.
        if (type >= 0) {
            mEntityParams.put("pay_direct_type", type);
        }
        return this;
    }

    /**
     * 设置拼团类型
     *
     * @param groupCode 拼团类型，为空时默认为"1"
     */
    public final TradeConfirmNewRequest setGroupCode(String groupCode) {
        // group_code is always written: "3" stays "3", while null or "" becomes "1".
        if (!TextUtils.isEmpty(groupCode)) {
            mEntityParams.put("group_code", groupCode);
        } else {
            mEntityParams.put("group_code", "1");
        }
        return this;
    }

    /**
     * 是否使用可提现余额
     *
     * @param use the useCashBalance to set
     */
    public final TradeConfirmNewRequest setUseCashBalance(boolean use) {
        mEntityParams.put("use_cash_balance", use ? 1 : 0);
        return this;
    }

    /**
     * The int goes out as given; no range check is made here.
     */
    public final TradeConfirmNewRequest setUsePointFee(int fee) {
        mEntityParams.put("use_point_fee", fee);
        return this;
    }

    /**
     * 设置优惠券ID
     */
    public final TradeConfirmNewRequest setCouponId(String id) {
        // A null or empty id writes nothing, so no coupon_id key is sent.
        if (!TextUtils.isEmpty(id)) {
            mEntityParams.put("coupon_id", id);
        }
        return this;
    }

    public final TradeConfirmNewRequest setAid(int aid) {
        // aid is the only int here sent as a string, e.g. 42 becomes "42".
        this.mEntityParams.put("aid", String.valueOf(aid));
        return this;
    }

    /**
     * 是否第一次请求
     */
    public final TradeConfirmNewRequest setFirstRequest(boolean first) {
        mEntityParams.put("is_first_request", first ? 1 : 0);
        return this;
    }

    /**
     * 设置手机号
     */
    public final TradeConfirmNewRequest setPhoneNum(String phoneNum) {
        this.mEntityParams.put("phone_num", phoneNum);
        return this;
    }

    /**
     * 设置是否使用会员卡
     */
    public final TradeConfirmNewRequest setUseClubCard(int use_club_card) {
        this.mEntityParams.put("use_club_card", use_club_card);
        return this;
    }

    /**
     * 设置会员卡引导类型
     */
    public final TradeConfirmNewRequest setClubCardGuideType(String club_card_guide_type) {
        this.mEntityParams.put("club_card_guide_type", club_card_guide_type);
        return this;
    }

    public final TradeConfirmNewRequest setVirtualPurchaseType(int type) {
        this.mEntityParams.put("virtual_purchase_type", type);
        return this;
    }

    /**
     * 设置分期期数
     */
    public final TradeConfirmNewRequest setTermNum(int termNum) {
        this.mEntityParams.put("term_num", termNum);
        return this;
    }

    /**
     * 设置购买会员的卡类型
     */
    public final TradeConfirmNewRequest setVipCardType(String vipCardType) {
        // vip_card_type and auto_renew are put as given, with no emptiness check, unlike the
        // skip-if-empty setters.
        this.mEntityParams.put("vip_card_type", vipCardType);
        return this;
    }

    /**
     * 设置自动续约
     */
    public final TradeConfirmNewRequest setAutoRenew(String autoRenew) {
        this.mEntityParams.put("auto_renew", autoRenew);
        return this;
    }

    /**
     * 用户主动不使用优惠券
     */
    public final TradeConfirmNewRequest setUserDisableCoupon(boolean user_disable_coupon) {
        // Only true writes the key, as 1. Passing false adds nothing, so it cannot undo an earlier
        // true call on the same request.
        if (user_disable_coupon) {
            this.mEntityParams.put("user_disable_coupon", 1);
        }
        return this;
    }

    /**
     * 付款方式
     */
    public final TradeConfirmNewRequest setPayMethod(String payMethod) {
        if (!TextUtils.isEmpty(payMethod)) {
            this.mEntityParams.put("pay_method", payMethod);
        }
        return this;
    }

    public final TradeConfirmNewRequest setUseBjjDeduction(boolean use) {
        mEntityParams.put("use_bjj_deduction", use ? 1 : 0);
        return this;
    }

    /**
     * Writes retry 1; there is no way here to send 0.
     */
    public final TradeConfirmNewRequest setRetry() {
        this.mEntityParams.put("retry", 1);
        return this;
    }

    public final TradeConfirmNewRequest setItemIds(String itemIds) {
        if (!TextUtils.isEmpty(itemIds)) {
            this.mEntityParams.put("item_ids", itemIds);
        }
        return this;
    }

    /**
     * shipping_type, source_type, from_cart, activity_id and group_buy are written as given, 0
     * included.
     */
    public final TradeConfirmNewRequest setShippingType(int shippingType) {
        this.mEntityParams.put("shipping_type", shippingType);
        return this;
    }

    public final TradeConfirmNewRequest setSourceType(int sourceType) {
        this.mEntityParams.put("source_type", sourceType);
        return this;
    }

    public final TradeConfirmNewRequest setAddressId(String addressId) {
        if (!TextUtils.isEmpty(addressId)) {
            this.mEntityParams.put("address_id", addressId);
        }
        return this;
    }

    public final TradeConfirmNewRequest setFromCart(int fromCart) {
        this.mEntityParams.put("from_cart", fromCart);
        return this;
    }

    public final TradeConfirmNewRequest setActivityId(int activityId) {
        this.mEntityParams.put("activity_id", activityId);
        return this;
    }

    public final TradeConfirmNewRequest setWeixinParam(String weixinParam) {
        // weixin_param and alipay_param are each sent only when non-empty, and passed through as
        // unparsed strings.
        if (!TextUtils.isEmpty(weixinParam)) {
            this.mEntityParams.put("weixin_param", weixinParam);
        }
        return this;
    }

    public final TradeConfirmNewRequest setAlipayParam(String alipayParam) {
        if (!TextUtils.isEmpty(alipayParam)) {
            this.mEntityParams.put("alipay_param", alipayParam);
        }
        return this;
    }

    public final TradeConfirmNewRequest setCouponCode(String couponCode) {
        if (!TextUtils.isEmpty(couponCode)) {
            this.mEntityParams.put("coupon_code", couponCode);
        }
        return this;
    }

    public final TradeConfirmNewRequest setGroupBuy(int groupBuy) {
        this.mEntityParams.put("group_buy", groupBuy);
        return this;
    }

    public final TradeConfirmNewRequest setCheckoutScene(String checkoutScene) {
        if (!TextUtils.isEmpty(checkoutScene)) {
            this.mEntityParams.put("checkout_scene", checkoutScene);
        }
        return this;
    }

    public final TradeConfirmNewRequest setAddressCheck(boolean addressCheck) {
        // address_check follows the same 1/0 boolean encoding.
        this.mEntityParams.put("address_check", addressCheck ? 1 : 0);
        return this;
    }

    /**
     * balance is written as given; nothing here checks it against use_cash_balance.
     */
    public final TradeConfirmNewRequest setBalance(int balance) {
        this.mEntityParams.put("balance", balance);
        return this;
    }

    public final TradeConfirmNewRequest setLuckyNums(String luckyNums) {
        // lucky_nums, phone_charged and extra_params all follow the skip-if-empty rule, so passing
        // "" writes nothing for them.
        if (!TextUtils.isEmpty(luckyNums)) {
            this.mEntityParams.put("lucky_nums", luckyNums);
        }
        return this;
    }

    public final TradeConfirmNewRequest setPhoneCharged(String phoneCharged) {
        if (!TextUtils.isEmpty(phoneCharged)) {
            this.mEntityParams.put("phone_charged", phoneCharged);
        }
        return this;
    }

    public final TradeConfirmNewRequest setExtraParams(String extraParams) {
        if (!TextUtils.isEmpty(extraParams)) {
            this.mEntityParams.put("extra_params", extraParams);
        }
        return this;
    }
}
