package com.valsaro.minebex.trade.term;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * One installment option of the loanfees answer: the number of terms and its commission text.
 */
public class TermItem extends MineBexBaseModel {

    @SerializedName("term")
    public int term;

    @SerializedName("commission")
    public String commission;
}
