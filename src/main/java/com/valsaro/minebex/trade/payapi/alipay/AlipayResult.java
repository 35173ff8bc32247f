package com.valsaro.minebex.trade.payapi.alipay;

import java.util.Map;

/**
 * The answer of the Alipay client's payV2: "resultStatus" (9000 paid, 8000 being confirmed, any
 * other value failed) and "result", the signed order data.
 */
public class AlipayResult {
    public String resultStatus;
    public String result;

    public AlipayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }
}
