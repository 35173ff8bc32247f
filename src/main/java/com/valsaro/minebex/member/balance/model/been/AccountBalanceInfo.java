/*
 * Holds the account balance payload parsed from JSON by Gson: three amounts (total, withdrawable,
 * VIP cash back) with their display texts and target strings.
 */
package com.valsaro.minebex.member.balance.model.been;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class AccountBalanceInfo extends MineBexBaseModel {
    /**
     * Gson fills each field from the JSON key named in its SerializedName; Expose only takes
     * effect when the Gson instance excludes fields that lack it.
     */
    @Expose
    @SerializedName("total_balance")
    public int mTotalBalance;
    @Expose
    @SerializedName("top_tip")
    public String mTopTip;
    @Expose
    @SerializedName("back_img")
    public String mBackImg;
    /**
     * Amounts are stored as int values, not as formatted text.
     */
    @Expose
    @SerializedName("available_withdraw_balance")
    public int mAvailableWithdrawBalance;
    @Expose
    @SerializedName("available_withdraw_balance_message")
    public String mAvailableWithdrawBalanceMessage;
    @Expose
    @SerializedName("available_withdraw_balance_target")
    public String mAvailableWithdrawBalanceTarget;
    @Expose
    @SerializedName("prompt")
    public String mPrompt;
    @Expose
    @SerializedName("buy_target")
    public String mBuyTarget;
    @Expose
    @SerializedName("tip_target")
    public String mTipTarget;
    @Expose
    @SerializedName("vip_back_cash")
    public int mVipBackCash;
    @Expose
    @SerializedName("vip_back_cash_message")
    public String mVipBackCashMessage;
    @Expose
    @SerializedName("vip_back_cash_target")
    public String mVipBackCashTarget;
}
