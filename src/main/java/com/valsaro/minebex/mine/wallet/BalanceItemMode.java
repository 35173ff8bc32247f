/*
 * Gson model for one cash balance record, with a helper that turns the integer cash field into a
 * decimal string.
 */
package com.valsaro.minebex.mine.wallet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.math.BigDecimal;

public class BalanceItemMode extends MineBexBaseModel {

    @SerializedName("trade_type")
    @Expose
    public String mTradeType;
    @SerializedName("trade_time")
    @Expose
    public int mTradeTime;
    @SerializedName("trade_num_desc")
    @Expose
    public String mTradeNumDesc;
    @SerializedName("trade_num")
    @Expose
    public String mTradeNum;
    @SerializedName("cash")
    @Expose
    public int mCash;


    /**
     * Treats mCash as hundredths and divides by 100 to two places with half-up rounding, so 1234
     * gives "12.34", 5 gives "0.05" and -250 gives "-2.50".
     */
    public String getCashString() {
        BigDecimal price = new BigDecimal(mCash);
        price = price.divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP);
        return price.toString();
    }
}
