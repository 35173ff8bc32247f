/*
 * Wraps a single Trade, which is set only through the constructor.
 */
package com.valsaro.minebex.model;

public class TradeTime extends MineBexBaseModel {

    public Trade mTrade;

    public TradeTime(Trade trade){
        this.mTrade = trade;
    }
}
