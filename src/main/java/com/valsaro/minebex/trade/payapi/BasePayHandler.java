/*
 * Shared base for the pay handlers. pay delegates to the subclass's doPay, and buildRequest turns
 * the caller's string map into a GetMineBexPayRequest whose listener hands the server reply to the
 * subclass's onRequestSuccess or onRequestError. The public callback field is where results are
 * reported, so it has to be assigned before pay runs. buildRequest splits the order into at most
 * two pay entries: one for the chosen outside method and one for the balance, each added only when
 * its amount in fen is positive.
 */
package com.valsaro.minebex.trade.payapi;

import android.app.Activity;
import android.text.TextUtils;

import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.trade.model.MineBexPayParam;
import com.valsaro.minebex.trade.model.PayData;
import com.valsaro.minebex.trade.model.PayMethodData;
import com.valsaro.minebex.trade.request.GetMineBexPayRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 支付动作执行的父类
 */
public abstract class BasePayHandler {
    /**
     * Assigned by the caller; the subclasses report outcomes through it.
     */
    public PayCallback callback;
    /**
     * Set by PayHandlerFactory: false for type 2 and true for type 7.
     */
    boolean useSdk = false;
    /** Test mode: when true the Alipay wap URL is requested for the "web" source instead of "app". */
    protected boolean enabled = false;

    /**
     * 支付
     */
    public void pay(Activity activity, Map<String, String> data) {
        doPay(activity, data);
    }

    protected abstract void doPay(Activity activity, Map<String, String> data);

    /**
     * 构建要发起支付的请求
     */
    public final GetMineBexPayRequest buildRequest(Map<String, String> data) {
        // Amounts arrive in yuan as strings and are turned into whole fen; the 0.001 offset keeps
        // float error from truncating down, so "10.00" gives 1000 and "0.29" gives 29.
        float tmpTotalFee = Float.valueOf(data.get("total_fee"));
        int totalFee = (int) ((tmpTotalFee + 0.001) * 100);
        float tmpCashBalanceCost = Float.valueOf(data.get("cash_balance_cost"));
        int cashBalanceCost = (int) ((tmpCashBalanceCost + 0.001) * 100);

        List<PayMethodData> list = new ArrayList<>();
        // With total_fee "0" and cash_balance_cost "5.00", only the balance entry with amt 500 is
        // sent; with both at zero the list is empty.
        if (totalFee > 0) {
            PayMethodData methodData = new PayMethodData();
            methodData.payMethod = data.get("pay_method");
            // The token goes into the outside-method entry only for bdpay, while the balance entry
            // always carries it.
            if (TextUtils.equals("bdpay", methodData.payMethod)) {
                methodData.token = data.get("token");
            }
            methodData.amt = totalFee;
            methodData.term_num = data.get("term_num");
            methodData.bd_coupon_id = data.get("bd_coupon_id");
            list.add(methodData);
        }

        if (cashBalanceCost > 0) {
            PayMethodData methodData = new PayMethodData();
            methodData.subType = data.get("sub_type");
            methodData.token = data.get("token");
            methodData.payMethod = "minebex";
            methodData.amt = cashBalanceCost;
            list.add(methodData);
        }

        MineBexPayParam params = new MineBexPayParam();
        params.source = data.get("source");
        params.tid = data.get("out_trade_no");
        params.timeStamp = data.get("ts");
        params.mPayParams = list;

        GetMineBexPayRequest request = new GetMineBexPayRequest();
        request.setPayParam(params);
        // onComplete does nothing; results go only through the two abstract hooks, so each
        // subclass decides how to report them.
        request.setRequestListener(new RequestListener<PayData>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(PayData data) {
                onRequestSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                onRequestError();
            }
        });
        return request;
    }

    /**
     * 支付请求返回数据
     */
    public abstract void onRequestSuccess(PayData data);

    /**
     * 支付请求返回错误
     */
    public abstract void onRequestError();

    public interface PayCallback {
        /**
         * 支付成功
         */
        void onSuccess(String msg);

        /**
         * 支付失败
         */
        void onFailure(String msg);
    }
}
