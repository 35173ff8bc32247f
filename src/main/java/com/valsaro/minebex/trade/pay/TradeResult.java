package com.valsaro.minebex.trade.pay;

public class TradeResult<T> {

    public int type;
    public int status;
    public String message;
    public T data;
    // Pay list that came with the trade confirm or process answer; the pay screen casts it to PayListModel.
    public Object payList;

    public TradeResult() {

    }

    public TradeResult(int type) {
        this.type = type;
    }

}
