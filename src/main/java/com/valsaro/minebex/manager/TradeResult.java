/*
 * Fields are public and unchecked; code stays 0 unless set, so a caller reporting failure must set
 * it explicitly.
 */
package com.valsaro.minebex.manager;

/**
 * 交易流程某一步的结果：type 是步骤，code 为 0 表示成功，data 是这一步返回的数据。
 */
public class TradeResult<T> {

	public int type;
	public int code;
	public int step;
	public String message;
	public T data;

	public TradeResult() {
	}

	public TradeResult(int type) {
		this.type = type;
	}
}
