/*
 * Gson model for the loan-fee reply: a success flag and message, amount and credit texts kept as
 * strings, the fee, and the list of repayment terms.
 */
package com.valsaro.minebex.trade.term;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class TermResult extends MineBexBaseModel {

    @Expose
    @SerializedName("success")
    public boolean success;
    @Expose
    @SerializedName("message")
    public String message;

    @SerializedName("total_amount")
    public String total_amount;
    @SerializedName("total_amount_text")
    public String total_amount_text;
    @SerializedName("loan_available")
    public String loan_available;
    @SerializedName("loan_amount")
    public String loan_amount;

    @SerializedName("loanfees")
    public String loanfees;

    /**
     * The selection page feeds this list into its adapter as the installment rows.
     */
    @SerializedName("repays")
    public List<TermItem> repays;

}
