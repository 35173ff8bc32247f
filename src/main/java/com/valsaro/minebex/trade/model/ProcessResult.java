/*
 * Gson model for a trade processing response: amounts as ints, cash-balance usage, available pay
 * methods with per-method descriptions, installment choice, credit-pay popups, a default method,
 * activity tags and a signature. Every field carries Expose, so it still deserializes when Gson is
 * built to exclude fields without that annotation.
 */
package com.valsaro.minebex.trade.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.ConfirmPayPop;
import com.valsaro.minebex.model.ExpensesInfo;
import com.valsaro.minebex.model.PayMethodDesc;
import com.valsaro.minebex.model.SelectInstallment;
import com.valsaro.minebex.model.TradeActivityInfo;
import com.valsaro.minebex.model.net.request.BeidaiPayAuthePop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProcessResult extends MineBexBaseModel {

    /*后台返回服务器时间戳，通过该设定时间戳*/
    @Expose
    @SerializedName("ts")
    public int timestamp;

    @Expose
    @SerializedName("success")
    public boolean success;

    @Expose
    @SerializedName("message")
    public String message;

    @Expose
    @SerializedName("expenses")
    public ArrayList<ExpensesInfo> mExpenses;

    /**
     * mPayment, mRealPayment, balance, mTotalPayment, mCashBalanceCost and mDeductionAmount are
     * plain ints, so a missing key leaves 0 rather than null.
     */
    @Expose
    @SerializedName("payment")
    public int mPayment;

    @Expose
    @SerializedName("real_payment")
    public int mRealPayment;

    @Expose
    @SerializedName("cash_balance")
    public int balance;

    /**
     * Method names arrive as strings; mPayMethodDescV2 maps string keys to PayMethodDesc, and a
     * key absent from that map makes get return null.
     */
    @Expose
    @SerializedName("pay_methods")
    public List<String> mPayMethods;

    @Expose
    @SerializedName("coupon_denominations")
    public int coupon_denominations;

    @Expose
    @SerializedName("return_amount_text")
    public String mReturnAmountText;

    @Expose
    @SerializedName("cash_balance_text")
    public String mCashBalanceText;

    /**
     * Pairs with mCashBalanceText and mCashBalanceCost; a missing key decodes as false.
     */
    @Expose
    @SerializedName("used_cash_balance")
    public boolean mUsedCashBalance;

    @Expose
    @SerializedName("total_payment")
    public int mTotalPayment;//实际总支付(包括所有运费)

    @Expose
    @SerializedName("cash_balance_cost")
    public int mCashBalanceCost;

    @Expose
    @SerializedName("promotion_title")
    public String promotionTitle;

    @Expose
    @SerializedName("pay_methods_desc_v2")
    public HashMap<String, PayMethodDesc> mPayMethodDescV2;

    @Expose
    @SerializedName("select_installment")
    public SelectInstallment mSelectInstallment;


    @Expose
    @SerializedName("manfan_desc")
    public String manfan_desc;

    @Expose
    @SerializedName("confirm_beidai_pay_popup")
    public ConfirmPayPop mConfirmPayPop;

    /**
     * Two popups share the ConfirmPayPop type under different JSON keys, while the double popup
     * uses BeidaiPayAuthePop.
     */
    @Expose
    @SerializedName("select_beidai_pay_popup")
    public ConfirmPayPop mSelectCreditPayPop;

    @Expose
    @SerializedName("select_double_beidai_pay_popup")
    public BeidaiPayAuthePop mSelectDoubleCreditPayPop;

    @Expose
    @SerializedName("default_pay_method")
    public String mDefaultPayMethod;

    @Expose
    @SerializedName("activity_infos")
    public List<TradeActivityInfo> mTradeActivityInfos;

    @Expose
    @SerializedName("deduction_amount")
    public int mDeductionAmount;//付款优惠，折扣price

    /**
     * 签名
     */
    @Expose
    @SerializedName("sign")
    public String sign;

}
