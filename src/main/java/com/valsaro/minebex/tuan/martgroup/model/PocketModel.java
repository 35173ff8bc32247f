/*
 * Pocket-money state parsed by Gson on top of CommonData, with a balance, several messages, rule
 * and detail links, and two nested dialog payloads.
 */
package com.valsaro.minebex.tuan.martgroup.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

public class PocketModel extends CommonData {

    @Expose
    @SerializedName("balance")
    public String mBalance;

    @Expose
    @SerializedName("recharge_balance")
    public int mReChargeBalance;

    @Expose
    @SerializedName("deadline_message")
    public String mDeadLineMessage;

    @Expose
    @SerializedName("tip_message")
    public String mTipMessage;

    @Expose
    @SerializedName("apply_message")
    public String mApplyMessage;

    /**
     * Private; isActionAdd is its only reader.
     */
    @Expose
    @SerializedName("action")
    private String mAction;

    @Expose
    @SerializedName("rule_url")
    public String mRuleUrl;

    @Expose
    @SerializedName("detail_url")
    public String mDetailUrl;

    @Expose
    @SerializedName("pop_dialog_msg")
    public PocketPopInfo mPopInfo;

    @Expose
    @SerializedName("draw_dialog_msg")
    public PocketFeeInfo mBannerInfo;

    /**
     * Calls equals on the literal, so a null or missing action gives false instead of throwing;
     * the match is case-sensitive, so "Add" also gives false.
     */
    public boolean isActionAdd() {
        return "add".equals(mAction);
    }
}
