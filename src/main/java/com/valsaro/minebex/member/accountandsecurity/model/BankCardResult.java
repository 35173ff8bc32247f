/*
 * Gson model for a bank card list reply: a success flag, a message, and the JSON data array read
 * into a list of BankCardItem.
 */
package com.valsaro.minebex.member.accountandsecurity.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class BankCardResult extends MineBexBaseModel {
    @SerializedName("success")
    public boolean success;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public List<BankCardItem> bankCardList;

}
