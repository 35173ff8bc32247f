/*
 * Gson model for one cash record: trade number, amount, description, type and time, bound to their
 * JSON keys, plus a formatter that turns the integer amount into a two-decimal string.
 */
package com.valsaro.minebex.module.wallet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.math.BigDecimal;

public class BalanceItemMode extends MineBexBaseModel {
    @SerializedName("trade_num")
    @Expose
    public String mTradeNum;//交易号

    @SerializedName("cash")
    @Expose
    public int mCash;

    @SerializedName("trade_num_desc")
    @Expose
    public String mTradeNumDesc;

    @SerializedName("trade_type")
    @Expose
    public String mTradeType;

    @SerializedName("trade_time")
    @Expose
    public int mTradeTime;

    /**
     * 金额放大100倍
     */
    public String getCashString(){
       // mCash counts hundredths, and dividing an integer by 100 at scale 2 is always exact, so
       // HALF_UP never actually rounds: 1234 gives "12.34", 5 gives "0.05", -7 gives "-0.07".
       BigDecimal b = new BigDecimal(mCash);
        BigDecimal BD_PER_UNIT =b.divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP);
       return BD_PER_UNIT.toString();
    }
}
