package com.valsaro.minebex.trade.pay;

public class TradeResult<T> {

    public int type;
    public int status;
    public String message;
    public T data;

    public TradeResult() {

    }

    public TradeResult(int type) {
        this.type = type;
    }

}
