/*
 * Maps a payment type id to a pay helper. Ids 2 and 7 return the helper from the alipay subpackage
 * with sandbox mode set off or on. Ids 3, 4 and 6 return the Weixin, Tenpay and this package's
 * Alipay helper. Any other id returns null, so callers must check the result.
 */
package com.valsaro.minebex.settlement.payapi;

public class PayHelperFactory {
    public static PayHandler create(int id) {
        PayHandler helper = null;
        switch (id) {
            case 2:
                helper = com.valsaro.minebex.settlement.payapi.alipay.AlipayPayHelper.getInstance();
                helper.setSandboxMode(false);
                break;
            case 7:
                helper = com.valsaro.minebex.settlement.payapi.alipay.AlipayPayHelper.getInstance();
                helper.setSandboxMode(true);
                break;
            case 3:
                helper = WeixinPayHelper.getInstance();
                break;
            case 4:
                helper = TenpayPayHelper.getInstance();
                break;
            case 6:
                helper = AlipayPayHelper.getInstance();
                break;
            default:
                break;
        }

        return helper;
    }
}
