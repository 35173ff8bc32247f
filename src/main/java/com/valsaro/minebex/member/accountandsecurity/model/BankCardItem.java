/*
 * Gson model for one bank card entry, with bankCard, bankId and bankDeposite read from JSON keys
 * of the same names.
 */
package com.valsaro.minebex.member.accountandsecurity.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class BankCardItem extends MineBexBaseModel {
    @SerializedName("bankCard")
    public String bankCard;

    @SerializedName("bankId")
    public String bankId;

    @SerializedName("bankDeposite")
    public String bankDeposite;

}
