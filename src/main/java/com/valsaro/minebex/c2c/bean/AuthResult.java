/*
 * Gson-mapped result of an identity check: the holder's name and card number, whether verification
 * passed, desc and notice texts, and a blacklist flag read from in_backlist.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class AuthResult extends MineBexBaseModel {

    @SerializedName("full_name")
    public String mFullName;
    @SerializedName("card_number")
    public String mCardNumber;
    @SerializedName("verified")
    public boolean isVerified;
    @SerializedName("desc")
    public String mDesc;
    @SerializedName("notice")
    public String mNotice;
    @SerializedName("in_backlist")
    public boolean inInBlackList;
}
