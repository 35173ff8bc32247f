/*
 * Wraps a single Trade in a model object, keeping the reference passed to the constructor.
 */
package com.valsaro.minebex.order.model;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.Trade;

/**
 * Order明细的Trade列表:Trade
 */
public class TradeTime extends MineBexBaseModel {

    public Trade mTrade;

    public TradeTime(Trade trade){
        mTrade = trade;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
