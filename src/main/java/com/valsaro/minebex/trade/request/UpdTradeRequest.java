/*
 * A POST request for minebex.trade.update on the trade named by tid, returning TradeCreateResult
 * like trade creation. Its int setters write without conditions, so 0 is sent as a value.
 * setPayMethod is the only setter that can leave its key out.
 */
package com.valsaro.minebex.trade.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.pay.model.TradeCreateResult;

/**
 * 修改trade
 */
public class UpdTradeRequest extends BaseApiRequest<TradeCreateResult> {

	public UpdTradeRequest() {
		this.setApiMethod("minebex.trade.update");
		this.setRequestType(NetRequest.RequestType.POST);
	}
	
	/**
	 * 订单id
	 */
	public final UpdTradeRequest setTid(String tid) {
		this.mEntityParams.put("tid", tid);
		return this;
	}

	public final UpdTradeRequest setPayment(int payment) {
		this.mEntityParams.put("payment", payment);
		return this;
	}

	public final UpdTradeRequest setBalance(int balance) {
		this.mEntityParams.put("balance", balance);
		return this;
	}

	/**
	 * bank_id is written even for null.
	 */
	public final UpdTradeRequest setBankId(String bannkId) {
		this.mEntityParams.put("bank_id", bannkId);
		return this;
	}

	/**
	 * 贝贝币：防刷ts
	 */
	public final UpdTradeRequest setTs(int ts) {
		this.mEntityParams.put("ts", ts);
		return this;
	}

	/**
	 * 贝贝币：防刷签名
	 */
	public final UpdTradeRequest setSign(String sign) {
		this.mEntityParams.put("sign", sign);
		return this;
	}

	/**
	 * term_num is sent as given, with no range check.
	 */
	public final UpdTradeRequest setTermNum(int termNum) {
		this.mEntityParams.put("term_num", termNum);
		return this;
	}

	public final UpdTradeRequest setPrice(int price) {
		this.mEntityParams.put("price", price);
		return this;
	}

	public final UpdTradeRequest setPayMethod(String payMethod) {
		// A null method leaves the key out.
		if (payMethod != null) {
			this.mEntityParams.put("pay_method", payMethod);
		}
		return this;
	}
}
