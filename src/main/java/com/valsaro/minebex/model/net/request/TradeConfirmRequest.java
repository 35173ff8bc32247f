/*
 * Builds the POST that confirms a trade, gathering cart ids, coupons, quantities, address and
 * payment options as entity parameters. The constructor marks the call as a first request and
 * turns cash balance on only for a user whose phone and email are both verified. Setters called
 * later put those keys again. Several setters skip empty or negative input, which leaves the key
 * out entirely.
 */
package com.valsaro.minebex.model.net.request;

import android.text.TextUtils;

import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.model.ConfirmResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class TradeConfirmRequest extends BaseApiRequest<ConfirmResult> {

    public TradeConfirmRequest() {
        this.setApiMethod("minebex.trade.confirm");
        this.setRequestType(NetRequest.RequestType.POST);
        this.setFirstRequest(true);
        // A missing user or missing multi-sign data counts as unverified, so use_cash_balance is
        // sent as 0.
        MinebexUserInfo userInfo = UserSessionManager.getUserInfo();
        // 手机和邮箱都已验证时才使用余额
        if (userInfo != null && userInfo.mMultiSign != null &&
                userInfo.mMultiSign.mTelephoneVerified && userInfo.mMultiSign.mEmailVerified) {
            this.setUseCashBalance(true);
        } else {
            this.setUseCashBalance(false);
        }
    }

    public TradeConfirmRequest setCartIds(String cartIds) {
        mEntityParams.put("cart_ids", cartIds);
        return this;
    }


    public TradeConfirmRequest setCouponIds(String couponIds) {
        mEntityParams.put("my_coupon_brand_ids", couponIds);
        return this;
    }

    public TradeConfirmRequest setC2CCouponIds(String couponIds) {
        // TextUtils.isEmpty treats null and "" alike, so neither one sends a key.
        if (!TextUtils.isEmpty(couponIds)) {
            mEntityParams.put("my_ctc_coupon_shop_ids", couponIds);
        }
        return this;
    }

    public TradeConfirmRequest setNums(String nums) {
        mEntityParams.put("nums", nums);
        return this;
    }

    public TradeConfirmRequest setCheckShipping(boolean checkShipping) {
        // Booleans are sent as 1 or 0, the same encoding the other flag setters here use.
        mEntityParams.put("check_shipping", (checkShipping ? 1 : 0));
        return this;
    }

    public TradeConfirmRequest setPayDirect() {
        mEntityParams.put("pay_direct", true);
        return this;
    }


    public static final int PAY_DIRECT_TYPE_PIN_TUAN = 8; // 拼团

    public TradeConfirmRequest setPayDirectType(int payDirectType) {
        // A negative type leaves pay_direct_type unset, while 0 and PAY_DIRECT_TYPE_PIN_TUAN (8)
        // are both sent.
        if (payDirectType >= 0)
            mEntityParams.put("pay_direct_type", payDirectType);
        return this;
    }

    public TradeConfirmRequest setGroupCode(String groupCode) {
        if (!TextUtils.isEmpty(groupCode)) {
            // A null or empty code is replaced by "1", so group_code is always present after this
            // call.
            mEntityParams.put("group_code", groupCode);
        } else {
            mEntityParams.put("group_code", "1");
        }

        return this;
    }

    public TradeConfirmRequest setUseCashBalance(boolean useBalance) {
        mEntityParams.put("use_cash_balance", (useBalance ? 1 : 0));
        return this;
    }

    public TradeConfirmRequest setHiddenCartItems(boolean hidden) {
        mEntityParams.put("hidden_cart_items", (hidden ? 1 : 0));
        return this;
    }


    public TradeConfirmRequest setUsePointFee(int usePointFee) {
        mEntityParams.put("use_point_fee", usePointFee);
        return this;
    }

    public TradeConfirmRequest setCouponId(String couponId) {
        if (!TextUtils.isEmpty(couponId)) {
            mEntityParams.put("coupon_id", couponId);
        }
        return this;
    }

    public TradeConfirmRequest setAid(int aid) {
        // The address id is sent as its decimal string; for example, 12 becomes "12".
        mEntityParams.put("aid", String.valueOf(aid));
        return this;
    }

    /**
     * 是否为第一次请求
     */
    public TradeConfirmRequest setFirstRequest(boolean isFirst) {
        mEntityParams.put("is_first_request", (isFirst ? 1 : 0));
        return this;
    }
}
