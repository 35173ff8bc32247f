/*
 * Maps an integer pay type to a shared handler instance. Types not listed, such as 1 or 5, return
 * null, so callers must check the result before use.
 */
package com.valsaro.minebex.trade.payapi;

import com.valsaro.minebex.trade.payapi.alipay.AlipayPayment;
import com.valsaro.minebex.trade.payapi.alipay.WebPayment;

/**
 * 获取支付handler的工厂类
 * @see {@link BasePayHandler}.
 */
public final class PayHandlerFactory {

    /**
     * 创建相应的支付动作执行的handler
     */
    public static BasePayHandler create(int payType){
        BasePayHandler handler = null;
        switch (payType) {
            // Types 2 and 7 return the same AlipayPayment instance and differ only in useSdk.
            // Because the flag is written on that shared object, the most recent create call sets
            // it for every holder.
            case 2:
                handler = AlipayPayment.getInstance();
                handler.useSdk = false;
                break;
            case 3:
                handler = WeixinPayment.getWeixinInstance();
                break;
            case 4:
                handler = TenpayWapPayHandler.getInstance();
                break;
            case 6:
                handler = AlipayWapPayHandler.getInstance();
                break;
            case 7:
                handler = AlipayPayment.getInstance();
                handler.useSdk = true;
                break;
            case 8:
                handler = WeixinOtherPayHandler.getInstance();
                break;
            case 9:
                handler = BalancePayHandler.getInstance();
                break;
            case 10:
                handler = WebPayment.getWebInstance();
                break;
            case 11:
                handler = InstallmentPayHandler.getInstance();
                break;
            default:break;
        }
        return handler;
    }
}
