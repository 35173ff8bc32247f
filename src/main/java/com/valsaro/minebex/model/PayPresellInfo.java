/*
 * Carries presale payment details built from either a ConfirmResult or a Trade. Both factories
 * return null when the step value does not qualify, so callers must check for null.
 * mShowPresellProtocol holds the step: STEP_1 for the deposit and STEP_2 for the final payment.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 跟 pay presell info 相关模型，有时候 presell info 并不是从 ConfirmResult 获得的
 */
public class PayPresellInfo extends MineBexBaseModel {

    /**
     * Constant label only; nothing in this class reads it.
     */
    public static final String TAG = "pay_presell_info";
    /** 1，预付款状态 */
    public static final int STEP_1 = 1;
    /** 2，尾款状态 */
    public static final int STEP_2 = 2;

    // 是否显示预售协议 0/1
    @Expose
    @SerializedName("show_presell_protocol")
    public int mShowPresellProtocol;
    // 定金抵扣
    @Expose
    @SerializedName("presell_deduction")
    public double mPresellDeduction;
    // 预售付款开始时间
    @Expose
    @SerializedName("presell_paytime_begin")
    public long mPreSellPayTimeBegin;
    // 预售付款结束时间
    @Expose
    @SerializedName("presell_paytime_end")
    public long mPreSellPayTimeEnd;
    // 定金，预付款
    @Expose
    @SerializedName("presell_deposit")
    public double mPresellDeposit;
    // 尾款
    @Expose
    @SerializedName("presell_final_payment")
    public double mPresellPayment;
    // 预售协议 url
    @Expose
    @SerializedName("presell_protocol_url")
    public String mPresellProtocolUrl;


    /**
     * 提供创建 PayPresellInfo 的几个方法
     */
    public static PayPresellInfo createInstance(ConfirmResult confirmResult) {
        // Only STEP_1 produces an instance; any other value, STEP_2 included, returns null. All
        // presale fields, the protocol url included, are copied from the confirm result.
        if (confirmResult.mShowPresellProtocol == STEP_1) {
            PayPresellInfo info = new PayPresellInfo();
            info.mShowPresellProtocol = confirmResult.mShowPresellProtocol;
            info.mPresellDeduction = confirmResult.mPresellDeduction;
            info.mPreSellPayTimeBegin = confirmResult.mPreSellPayTimeBegin;
            info.mPreSellPayTimeEnd = confirmResult.mPreSellPayTimeEnd;
            info.mPresellDeposit = confirmResult.mPresellDeposit;
            info.mPresellDeduction = confirmResult.mPresellDeduction;
            info.mPresellPayment = confirmResult.mPresellPayment;
            info.mPresellProtocolUrl = confirmResult.mPresellProtocolUrl;
            return info;
        }
        return null;
    }


    public static PayPresellInfo createInstance(Trade trade, int showPresellProtocol) {
        // The step comes from the argument, not from trade, and both STEP_1 and STEP_2 are
        // accepted. mPresellProtocolUrl is not copied and stays null.
        if (showPresellProtocol == STEP_1 || showPresellProtocol == STEP_2) {
            PayPresellInfo info = new PayPresellInfo();
            info.mShowPresellProtocol = showPresellProtocol;
            info.mPreSellPayTimeBegin = trade.mPresellBeginTime;
            info.mPreSellPayTimeEnd = trade.mPresellEndTime;
            info.mPresellDeposit = trade.mPresellDeposit;
            info.mPresellDeduction = trade.mPresellDeduction;
            info.mPresellPayment = trade.mPresellFinalPayment;
            return info;
        }
        return null;
    }

}
